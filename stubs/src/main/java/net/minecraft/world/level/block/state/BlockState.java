// Stand-in for Minecraft's BlockState (not available here): only what this mod calls.
package net.minecraft.world.level.block.state;

import java.util.List;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/** One combination of a block's property values; states are shared, so == compares them. */
public class BlockState {
    private final Block block;
    private final Map<Property<?>, Comparable<?>> values;
    private final List<BlockState> siblings;

    BlockState(Block block, Map<Property<?>, Comparable<?>> values, List<BlockState> siblings) {
        this.block = block; this.values = values; this.siblings = siblings;
    }

    public Block m_60734_() { return block; }
    public boolean m_60713_(Block b) { return block == b; }
    public boolean m_204336_(TagKey<Block> tag) { return tag.m_203886_(block); }
    public boolean m_60795_() { return block.properties().isAir(); }
    public boolean hasBlockEntity() { return block instanceof EntityBlock; }
    public FluidState m_60819_() { return block.getFluidState(this); }

    public boolean m_61138_(Property<?> p) { return values.containsKey(p); }
    public <T extends Comparable<T>> T m_61143_(Property<T> p) {
        Comparable<?> v = values.get(p);
        if (v == null) throw new IllegalArgumentException("Cannot get property " + p + " as it does not exist in " + block);
        return p.getValueClass().cast(v);
    }
    public <T extends Comparable<T>, V extends T> BlockState m_61124_(Property<T> p, V value) {
        if (!values.containsKey(p)) throw new IllegalArgumentException("Cannot set property " + p + " as it does not exist in " + block);
        if (!p.getPossibleValues().contains(value)) throw new IllegalArgumentException("Cannot set property " + p + " to " + value + " on " + block);
        if (values.get(p).equals(value)) return this;
        for (BlockState s : siblings) {
            boolean match = true;
            for (Map.Entry<Property<?>, Comparable<?>> e : values.entrySet()) {
                Object want = e.getKey() == p ? value : e.getValue();
                if (!s.values.get(e.getKey()).equals(want)) { match = false; break; }
            }
            if (match) return s;
        }
        throw new IllegalStateException("No state for " + p + "=" + value);
    }

    public VoxelShape getShape(BlockGetter level, BlockPos pos) { return block.m_5940_(this, level, pos, CollisionContext.empty()); }
    public VoxelShape m_60812_(BlockGetter level, BlockPos pos) { return block.m_5939_(this, level, pos, CollisionContext.empty()); }
    public float m_60800_(BlockGetter level, BlockPos pos) { return block.properties().destroyTime(); }
    public boolean m_60804_(BlockGetter level, BlockPos pos) { return block.properties().isRedstoneConductor(this, level, pos); }
    public boolean m_247087_() { return block.properties().isReplaceable(); }
    /** Solid: something that is neither replaceable nor without collision. */
    public boolean m_280296_() { return !block.properties().isReplaceable() && block.properties().hasCollision(); }

    public BlockState m_60717_(Rotation rotation) { return block.m_6843_(this, rotation); }

    public InteractionResult m_60664_(Level level, Player player, InteractionHand hand, BlockHitResult hit) {
        return block.m_6227_(this, level, hit.m_82425_(), player, hand, hit);
    }

    /**
     * This stub prints the values as a Java map, such as {lit=false, open=true}; Minecraft writes
     * them as [lit=false,open=true].
     */
    @Override public String toString() { return block + (values.isEmpty() ? "" : values.toString()); }
}
