// Stand-in for Minecraft's BlockBehaviour (not available here): only what this mod calls.
package net.minecraft.world.level.block.state;

import java.util.function.ToIntFunction;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.level.pathfinder.PathComputationType;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public abstract class BlockBehaviour {
    protected final Properties properties;

    protected BlockBehaviour(Properties properties) { this.properties = properties; }

    public Properties properties() { return properties; }

    // Hooks the level calls; blocks override them.
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean isMoving) {
        if (state.hasBlockEntity() && !state.m_60713_(newState.m_60734_())) level.removeBlockEntity(pos);
    }
    public void m_6807_(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean isMoving) { }
    public BlockState m_7417_(BlockState state, Direction direction, BlockState neighborState,
                              LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
        return state;
    }
    public void m_6861_(BlockState state, Level level, BlockPos pos, Block block, BlockPos fromPos, boolean isMoving) { }
    public void m_213897_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) { }
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player,
                                     InteractionHand hand, BlockHitResult hit) {
        return InteractionResult.PASS;
    }
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return Shapes.m_83144_();
    }
    public VoxelShape m_5939_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return properties.hasCollision ? state.getShape(level, pos) : Shapes.m_83040_();
    }
    public RenderShape m_7514_(BlockState state) { return RenderShape.MODEL; }
    public BlockState m_6843_(BlockState state, Rotation rotation) { return state; }
    public BlockState m_6943_(BlockState state, Mirror mirror) { return state; }
    /**
     * This stub ignores the type and is true only for an empty collision shape. Minecraft answers
     * true for land and air whenever the collision shape is not a full block, and for water
     * whenever that position holds water.
     */
    public boolean m_7357_(BlockState state, BlockGetter level, BlockPos pos, PathComputationType type) {
        return state.m_60812_(level, pos).m_83281_();
    }
    /**
     * This stub ignores the context; Minecraft also refuses when the item in hand is this block's
     * own item.
     */
    public boolean m_6864_(BlockState state, BlockPlaceContext context) { return state.m_247087_(); }
    public FluidState getFluidState(BlockState state) { return Fluids.EMPTY.defaultFluidState(); }

    @FunctionalInterface
    public interface StatePredicate {
        boolean test(BlockState state, BlockGetter level, BlockPos pos);
    }

    public static class Properties {
        float destroyTime, explosionResistance;
        boolean hasCollision = true, noLootTable, air, replaceable, requiresCorrectTool;
        StatePredicate isRedstoneConductor = (s, l, p) -> s.m_280296_() && s.m_60812_(l, p) == Shapes.m_83144_();

        public static Properties m_284310_() { return new Properties(); }
        /** A copy of another block's properties. */
        public static Properties m_60926_(BlockBehaviour block) {
            Properties o = block.properties, p = new Properties();
            p.destroyTime = o.destroyTime; p.explosionResistance = o.explosionResistance; p.hasCollision = o.hasCollision;
            p.noLootTable = o.noLootTable; p.air = o.air; p.replaceable = o.replaceable; p.requiresCorrectTool = o.requiresCorrectTool;
            p.isRedstoneConductor = o.isRedstoneConductor;
            return p;
        }

        // Map colour, sound, occlusion, suffocation, piston reaction and light play no part here.
        public Properties m_284180_(MapColor color) { return this; }
        public Properties m_60978_(float strength) { return strength(strength, strength); }
        public Properties strength(float destroyTime, float resistance) {
            this.destroyTime = destroyTime; this.explosionResistance = Math.max(0, resistance); return this;
        }
        /** Drops its loot only when mined with the correct tool (Item.isCorrectToolForDrops). */
        public Properties m_60999_() { requiresCorrectTool = true; return this; }
        public Properties m_60918_(SoundType sound) { return this; }
        public Properties m_60955_() { return this; }
        public Properties noCollision() { hasCollision = false; return this; }
        public Properties m_60960_(StatePredicate p) { isRedstoneConductor = p; return this; }
        public Properties m_60971_(StatePredicate p) { return this; }
        public Properties m_222994_() { noLootTable = true; return this; }
        public Properties m_278166_(PushReaction r) { return this; }
        public Properties m_60953_(ToIntFunction<BlockState> light) { return this; }
        public Properties replaceable() { replaceable = true; return this; }
        /** Air: replaceable, no collision (used for the vanilla air blocks). */
        public Properties air() { air = true; replaceable = true; return noCollision(); }

        /**
         * The flag comes only from air(), which here also makes the block replaceable and without
         * collision; Minecraft's air() sets this flag alone.
         */
        public boolean isAir() { return air; }
        public boolean isReplaceable() { return replaceable; }
        public boolean hasCollision() { return hasCollision; }
        public boolean hasLootTable() { return !noLootTable; }
        public boolean requiresCorrectTool() { return requiresCorrectTool; }
        public float destroyTime() { return destroyTime; }
        public float explosionResistance() { return explosionResistance; }
        public boolean isRedstoneConductor(BlockState s, BlockGetter l, BlockPos p) { return isRedstoneConductor.test(s, l, p); }
    }
}
