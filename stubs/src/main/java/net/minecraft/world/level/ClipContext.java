// Stand-in for Minecraft's ClipContext (not available here): only what this mod calls.
package net.minecraft.world.level;

import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class ClipContext {
    private final Vec3 from, to;
    private final Block block;
    private final Fluid fluid;
    @Nullable private final Entity entity;

    public ClipContext(Vec3 from, Vec3 to, Block block, Fluid fluid, @Nullable Entity entity) {
        this.from = from; this.to = to; this.block = block; this.fluid = fluid; this.entity = entity;
    }
    public Vec3 getFrom() { return from; }
    public Vec3 getTo() { return to; }
    public VoxelShape getBlockShape(BlockState state, BlockGetter level, BlockPos pos) {
        CollisionContext ctx = entity == null ? CollisionContext.empty() : CollisionContext.of(entity);
        return switch (block) {
            case COLLIDER -> state.m_60734_().m_5939_(state, level, pos, ctx);
            // VISUAL gives the outline shape here, where Minecraft uses the block's visual shape.
            case OUTLINE, VISUAL -> state.m_60734_().m_5940_(state, level, pos, ctx);
        };
    }
    public VoxelShape getFluidShape(FluidState state, BlockGetter level, BlockPos pos) {
        if (fluid == Fluid.NONE || state.isEmpty()) return Shapes.m_83040_();
        if (fluid == Fluid.SOURCE_ONLY && !state.m_76170_()) return Shapes.m_83040_();
        // Any accepted fluid is a full cube here; Minecraft uses the fluid's own, lower shape.
        return Shapes.m_83144_();
    }

    public enum Block { COLLIDER, OUTLINE, VISUAL }
    public enum Fluid { NONE, SOURCE_ONLY, ANY }
}
