// Stand-in for Minecraft's LiquidBlock (not available here): only what this mod calls.
package net.minecraft.world.level.block;

import java.util.function.Supplier;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FlowingFluid;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/** A block holding a still fluid: no collision, replaceable, its fluid state is the fluid's source. */
public class LiquidBlock extends Block {
    private final Supplier<? extends FlowingFluid> fluid;

    public LiquidBlock(Supplier<? extends FlowingFluid> fluid, Properties properties) {
        super(properties.noCollision().replaceable());
        this.fluid = fluid;
    }
    public LiquidBlock(FlowingFluid fluid, Properties properties) { this(() -> fluid, properties); }

    /**
     * Always the source here; Minecraft maps the block's level property to flowing states.
     */
    @Override public FluidState getFluidState(BlockState state) { return fluid.get().m_5615_().defaultFluidState(); }
    @Override public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) { return Shapes.m_83040_(); }
}
