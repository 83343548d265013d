package com.example.examplemod.client.renderer;

import com.example.examplemod.block.MicroscopeBlock;
import com.example.examplemod.blockentity.MicroscopeBlockEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.model.data.ModelData;

/**
 * Renders the Microscope from its baked block models via BlockRenderDispatcher.
 *
 * The static body uses the state with slide_model=false; the moving slide uses
 * slide_model=true and is shifted along Z by the current slide progress.
 */
@OnlyIn(Dist.CLIENT)
public class MicroscopeBlockEntityRenderer implements BlockEntityRenderer<MicroscopeBlockEntity> {

    /** How far the slide travels at full progress */
    private static final float SLIDE_DISTANCE = 0.19375f;

    private final BlockRenderDispatcher blockRenderer;

    public MicroscopeBlockEntityRenderer(BlockEntityRendererProvider.Context ctx) {
        this.blockRenderer = ctx.m_173584_(); // m_173584_() = getBlockRenderer()
    }

    @Override
    public void m_6922_(MicroscopeBlockEntity be, float partialTick, PoseStack ps,
                        MultiBufferSource buffers, int packedLight, int packedOverlay) {
        // The facing and the slide progress are both read per frame. The progress is interpolated
        // with partialTick so the motion stays smooth between ticks.
        BlockState state = be.m_58900_();
        Direction facing = state.m_61143_(MicroscopeBlock.FACING);
        float slideProgress = be.getSlideProgress(partialTick);

        // Outer push for the facing rotation. It is closed by the second pop below.
        ps.m_85836_();

        // Center on block origin, rotate to match facing, then move back
        ps.m_85837_(0.5, 0.0, 0.5);
        ps.m_252781_(Axis.f_252436_.m_252977_(getFacingAngle(facing)));
        ps.m_85837_(-0.5, 0.0, -0.5);

        // ── Base microscope model ────────────────────────────────────
        // Rendered before the slide offset is applied.
        VertexConsumer consumer = buffers.m_6299_(RenderType.m_110451_());
        // SLIDE_MODEL false selects the fixed body. It is drawn before the slide translation so
        // that the body stays still.
        BlockState staticState = state.m_61124_(MicroscopeBlock.SLIDE_MODEL, false);
        BakedModel staticModel = blockRenderer.m_110907_().m_110893_(staticState);
        blockRenderer.m_110937_().renderModel(
                ps.m_85850_(), consumer, null, staticModel,
                1f, 1f, 1f, packedLight, packedOverlay,
                ModelData.EMPTY, null);

        // ── Moving slide ─────────────────────────────────────────────
        // Offset along Z by the slide progress.
        ps.m_85836_();
        // The offset is applied in local space after the rotation, so the slide moves along the
        // model's own Z axis. For example, progress 0.5 gives 0.5 × 0.19375 = 0.096875 blocks.
        ps.m_252880_(0f, 0f, slideProgress * SLIDE_DISTANCE);

        BlockState movingState = state.m_61124_(MicroscopeBlock.SLIDE_MODEL, true);
        BakedModel movingModel = blockRenderer.m_110907_().m_110893_(movingState);
        blockRenderer.m_110937_().renderModel(
                ps.m_85850_(), consumer, null, movingModel,
                1f, 1f, 1f, packedLight, packedOverlay,
                ModelData.EMPTY, null);

        ps.m_85849_(); // end Z translation for slide
        ps.m_85849_(); // end block rotation
    }

    /**
     * Here NORTH is 0 and SOUTH is 180. The same table is used by the pump and the vehicle block.
     */
    private static float getFacingAngle(Direction facing) {
        return switch (facing) {
            case NORTH -> 0f;
            case EAST  -> 270f;
            case SOUTH -> 180f;
            case WEST  -> 90f;
            default    -> 0f;
        };
    }

    @Override
    public boolean m_5932_(MicroscopeBlockEntity be) {
        return true;
    }
}
