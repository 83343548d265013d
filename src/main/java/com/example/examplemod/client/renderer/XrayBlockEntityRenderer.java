/*
 * Animates the X-ray block entity by drawing three variants of its block state in nested poses.
 * The block entity's state and its tick within that state, plus partialTick, feed computeTilt and
 * computeSlide. The base variant is drawn under the facing turn only, the A variant is also tilted
 * about a fixed pivot, and the B variant is tilted and then shifted along X. The three saves, for
 * facing, tilt and slide, are closed in reverse order by three restores.
 */
package com.example.examplemod.client.renderer;

import com.example.examplemod.block.XrayBlock;
import com.example.examplemod.blockentity.XrayBlockEntity;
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
 * XrayBlockEntity renderer: renders the static block model, the tilting A part
 * and the B part, which slides along X on top of the tilt.
 */
@OnlyIn(Dist.CLIENT)
public class XrayBlockEntityRenderer implements BlockEntityRenderer<XrayBlockEntity> {

    /** Tilt pivot in block units. */
    private static final float PIVOT_X =  5.5f / 16f;
    /**
     * The pivot values are in sixteenths of a block; for example, PIVOT_Z is 32/16 = 2 blocks and
     * PIVOT_X is 5.5/16 = 0.34375. They are applied in the frame that has already been turned by
     * facing.
     */
    private static final float PIVOT_Y = -2.5f / 16f;
    private static final float PIVOT_Z =  32f / 16f;

    private final BlockRenderDispatcher blockRenderer;

    public XrayBlockEntityRenderer(BlockEntityRendererProvider.Context ctx) {
        this.blockRenderer = ctx.m_173584_();
    }

    @Override
    public void m_6922_(XrayBlockEntity be, float partialTick, PoseStack ps, MultiBufferSource buffers, int light, int overlay) {
        BlockState blockState = be.m_58900_();
        Direction facing = blockState.m_61143_(XrayBlock.FACING);
        // Adding partialTick to the whole-tick count smooths motion between ticks; for example,
        // tick 20 with partialTick 0.5 gives 20.5.
        float tick = be.getStateTick() + partialTick;
        float tiltAngle  = computeTilt(be.getState(), tick);
        float slideUnits = computeSlide(be.getState(), tick);

        VertexConsumer consumer = buffers.m_6299_(RenderType.m_110451_());

        ps.m_85836_();
        ps.m_85837_(0.5, 0, 0.5);

        float yRot = getFacingAngle(facing);
        ps.m_252781_(Axis.f_252436_.m_252977_(yRot));

        ps.m_85837_(-0.5, 0, -0.5);

        // Base model
        BlockState baseState = blockState.m_61124_(XrayBlock.A_ONLY, false).m_61124_(XrayBlock.B_ONLY, false);
        BakedModel baseModel = blockRenderer.m_110907_().m_110893_(baseState);
        blockRenderer.m_110937_().renderModel(
            ps.m_85850_(), consumer, null, baseModel, 1f, 1f, 1f, light, overlay, ModelData.EMPTY, null);

        // Tilt group
        ps.m_85836_();
        // Moving to the pivot, rotating and moving back makes the A and B parts swing about that
        // point instead of the block origin.
        ps.m_252880_(PIVOT_X, PIVOT_Y, PIVOT_Z);
        ps.m_252781_(Axis.f_252403_.m_252977_(tiltAngle));
        ps.m_252880_(-PIVOT_X, -PIVOT_Y, -PIVOT_Z);

        BlockState aState = blockState.m_61124_(XrayBlock.A_ONLY, true).m_61124_(XrayBlock.B_ONLY, false);
        BakedModel aModel = blockRenderer.m_110907_().m_110893_(aState);
        blockRenderer.m_110937_().renderModel(
            ps.m_85850_(), consumer, null, aModel, 1f, 1f, 1f, light, overlay, ModelData.EMPTY, null);

        // Slide group: shifted along X by slideUnits pixels, inside the tilt
        ps.m_85836_();
        // The slide is given in pixels; for example, 15 units gives 15/16 = 0.9375 of a block.
        // Because this shift sits inside the tilt pose, it follows the tilted X axis.
        float filmShift = slideUnits / 16f;
        ps.m_252880_(filmShift, 0, 0);
        BlockState bState = blockState.m_61124_(XrayBlock.A_ONLY, false).m_61124_(XrayBlock.B_ONLY, true);
        BakedModel bModel = blockRenderer.m_110907_().m_110893_(bState);
        blockRenderer.m_110937_().renderModel(
            ps.m_85850_(), consumer, null, bModel, 1f, 1f, 1f, light, overlay, ModelData.EMPTY, null);
        ps.m_85849_();

        // End tilt, end facing
        ps.m_85849_();
        ps.m_85849_();
    }

    /**
     * The tilt reaches 22.5 degrees over 40 ticks. For example, TILTING_IN at tick 20 gives 22.5 *
     * 0.5 = 11.25, and TILTING_OUT at tick 10 gives 22.5 * 0.75 = 16.875. The min keeps the result
     * within 0 to 22.5 when the tick overruns, and any unlisted state returns 0.
     */
    private static float computeTilt(XrayBlockEntity.XrayState state, float tick) {
        return switch (state) {
            case TILTING_IN  -> 22.5f * Math.min(tick / 40f, 1f);
            case SLIDING, SCANNING, RETURNING -> 22.5f;
            case TILTING_OUT -> 22.5f * (1f - Math.min(tick / 40f, 1f));
            default -> 0f;
        };
    }

    /**
     * The slide reaches 30 pixels over 100 ticks. For example, SLIDING at tick 50 gives 15 and
     * RETURNING at tick 75 gives 7.5. States other than the three listed return 0, leaving the B
     * part at its model position.
     */
    private static float computeSlide(XrayBlockEntity.XrayState state, float tick) {
        return switch (state) {
            case SLIDING   -> 30f * Math.min(tick / 100f, 1f);
            case SCANNING  -> 30f;
            case RETURNING -> 30f * (1f - Math.min(tick / 100f, 1f));
            default -> 0f;
        };
    }

    /**
     * NORTH is the unrotated case and SOUTH gives 180. Non-horizontal facings fall back to 0.
     */
    private static float getFacingAngle(Direction facing) {
        return switch (facing) {
            case NORTH -> 0f;
            case WEST  -> 90f;
            case SOUTH -> 180f;
            case EAST  -> 270f;
            default    -> 0f;
        };
    }

    @Override
    public boolean m_5932_(XrayBlockEntity be) {
        return true;
    }
}
