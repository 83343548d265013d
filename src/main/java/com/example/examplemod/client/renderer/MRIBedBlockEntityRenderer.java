/*
 * Animates the MRI bed by drawing three model variants of the same block state: a frame that never
 * moves and two platform parts moved by an offset computed from the block entity's state and tick.
 * computeLocalOffset turns the state and time into a lift and a slide distance. The render method
 * then moves platform2 up by the lift only, and moves the other platform up by the lift and along
 * the facing by the slide. No rotation is applied to the pose; the facing is used only to turn the
 * slide vector into world X and Z.
 */
package com.example.examplemod.client.renderer;

import com.example.examplemod.block.MRIBedBlock;
import com.example.examplemod.blockentity.MRIBedBlockEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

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
 * Renders the MRIBed assembly from a single MRIBedBlockEntity:
 *
 *   - The static frame model.
 *   - platform2, raised by the current elevation.
 *   - platform, raised by the current elevation and slid along the facing
 *     direction by the current slide distance.
 */
@OnlyIn(Dist.CLIENT)
public class MRIBedBlockEntityRenderer implements BlockEntityRenderer<MRIBedBlockEntity> {

    /**
     * Lift in blocks once the bed is fully raised; dy always lies between 0 and this value.
     */
    private static final float ELEVATION = 0.5f;
    /**
     * Travel in blocks of the sliding platform at full extension; dz always lies between 0 and
     * this value.
     */
    private static final float SLIDE_DIST = 2.0f;

    /**
     * Set once from the renderer context; used for all three model lookups and draws.
     */
    private final BlockRenderDispatcher blockRenderer;

    public MRIBedBlockEntityRenderer(BlockEntityRendererProvider.Context ctx) {
        this.blockRenderer = ctx.m_173584_();
    }

    @Override
    public void m_6922_(MRIBedBlockEntity be, float partialTick,
                        PoseStack ps, MultiBufferSource buffers,
                        int packedLight, int packedOverlay) {
        BlockState state = be.m_58900_();
        Direction facing = state.m_61143_(MRIBedBlock.FACING);

        VertexConsumer consumer = buffers.m_6299_(RenderType.m_110451_());

        ps.m_85836_();

        // Static frame
        BakedModel frameModel = blockRenderer.m_110907_().m_110893_(state);
        // The frame is drawn with the block's own state and no translation or rotation, so any
        // facing-dependent orientation of the frame has to come from the model chosen for that
        // state.
        blockRenderer.m_110937_().renderModel(
                ps.m_85850_(), consumer,
                null, frameModel,
                1.0F, 1.0F, 1.0F,
                packedLight, packedOverlay,
                ModelData.EMPTY, null
        );

        // Index 0 of the returned array is always 0 and is not read here.
        float[] localOffset = computeLocalOffset(be, partialTick);
        float dy = localOffset[1];  // 0..ELEVATION
        float dz = localOffset[2];  // 0..SLIDE_DIST

        // NORTH and any non-horizontal facing fall to 0 degrees.
        float yRot = switch (facing) {
            case SOUTH -> 180f;
            case EAST  -> 90f;
            case WEST  -> 270f;
            default    -> 0f;
        };
        double rad = Math.toRadians(yRot);

        // platform2 only moves up and down
        BlockState platform2State = state
                .m_61124_(MRIBedBlock.PLATFORM_ONLY, false)
                .m_61124_(MRIBedBlock.PLATFORM2_ONLY, true);
        // PLATFORM_ONLY and PLATFORM2_ONLY are always set to opposite values, so each lookup
        // selects exactly one moving part's model.
        BakedModel platform2Model = blockRenderer.m_110907_().m_110893_(platform2State);
        ps.m_85836_();
        // Vertical lift only; for example, dy = 0.25 halfway through JACK_UP raises platform2 by a
        // quarter block.
        ps.m_252880_(0f, dy, 0f);
        blockRenderer.m_110937_().renderModel(
                ps.m_85850_(), consumer,
                null, platform2Model,
                1.0F, 1.0F, 1.0F,
                packedLight, packedOverlay,
                ModelData.EMPTY, null
        );
        ps.m_85849_();

        // platform is raised and slid along the facing direction;
        // the local slide is rotated into world X/Z by the facing angle
        BlockState platformState = state
                .m_61124_(MRIBedBlock.PLATFORM_ONLY, true)
                .m_61124_(MRIBedBlock.PLATFORM2_ONLY, false);
        BakedModel platformModel = blockRenderer.m_110907_().m_110893_(platformState);
        // Turns the local slide dz into world X/Z. With dz = 2, NORTH (0 degrees) gives wx 0 and
        // wz 2, and SOUTH (180) gives wz -2. EAST (90) gives wx -2 and WEST (270) gives wx +2.
        // Floating-point sin and cos leave tiny nonzero values on the other axis.
        double wx = -dz * Math.sin(rad);
        double wz = dz * Math.cos(rad);
        ps.m_85836_();
        ps.m_85837_(wx, dy, wz);
        blockRenderer.m_110937_().renderModel(
                ps.m_85850_(), consumer,
                null, platformModel,
                1.0F, 1.0F, 1.0F,
                packedLight, packedOverlay,
                ModelData.EMPTY, null
        );
        ps.m_85849_();

        ps.m_85849_();
    }

    /**
     * Local-axis offset of the moving MRIBed parts. Returns [0, dy, dz] where
     * dy is the elevation (0 .. ELEVATION) and dz is the slide translation
     * (0 .. SLIDE_DIST).
     */
    private static float[] computeLocalOffset(MRIBedBlockEntity be, float partialTick) {
        MRIBedBlockEntity.MRIState state = be.getState();
        // Adding partialTick smooths the motion between game ticks instead of stepping once per
        // tick.
        float tick = be.getStateTick() + partialTick;

        float dy = 0f;
        float dz = 0f;

        switch (state) {
            case JACK_UP -> {
                // Lift over 100 ticks: at tick 50, t = 0.5 and dy = 0.25. From tick 100 on, t is
                // clamped to 1, so dy holds at ELEVATION.
                float t = Math.min(tick / 100f, 1f);
                dy = ELEVATION * t;
            }
            case SLIDING_IN -> {
                // Slide out over 160 ticks with the lift held at full: at tick 40, t = 0.25 and dz
                // = 0.5.
                float t = Math.min(tick / 160f, 1f);
                dy = ELEVATION;
                dz = SLIDE_DIST * t;
            }
            // Held at full lift and full slide for as long as the state lasts.
            case SCANNING -> {
                dy = ELEVATION;
                dz = SLIDE_DIST;
            }
            case SLIDING_OUT -> {
                // Reverse slide over 160 ticks: at tick 120, t = 0.75 and dz = 2 * 0.25 = 0.5,
                // while the lift stays at full.
                float t = Math.min(tick / 160f, 1f);
                dy = ELEVATION;
                dz = SLIDE_DIST * (1f - t);
            }
            case JACK_DOWN -> {
                // Lowering over 100 ticks: at tick 25, t = 0.25 and dy = 0.5 * 0.75 = 0.375. The
                // slide is already 0 in this state.
                float t = Math.min(tick / 100f, 1f);
                dy = ELEVATION * (1f - t);
            }
            default -> {
                // Other states stay at rest.
            }
        }

        return new float[]{0f, dy, dz};
    }

    @Override
    public boolean m_5932_(MRIBedBlockEntity be) {
        return true;
    }
}
