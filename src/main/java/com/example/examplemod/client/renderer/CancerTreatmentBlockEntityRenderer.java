/*
 * Draws the treatment machine as four pieces of one block's baked model. Each piece is picked by
 * setting SWING_MODEL and C_MODEL to one of their four true/false combinations, so each piece can
 * get its own pose-stack transform. While the block entity reports treating, the swing, C and B
 * angles come from its stored values and are pushed forward by partialTick; otherwise all three
 * stay at zero. The transforms nest: the facing turn wraps everything, the swing turn wraps both
 * arms, and each arm pushes and pops only its own turntable turn.
 */
package com.example.examplemod.client.renderer;

import com.example.examplemod.block.CancerTreatmentBlock;
import com.example.examplemod.blockentity.CancerTreatmentBlockEntity;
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

@OnlyIn(Dist.CLIENT)
public class CancerTreatmentBlockEntityRenderer implements BlockEntityRenderer<CancerTreatmentBlockEntity> {

    // === Splitting model part pivots (in block local coords) ===
    // These are where each part rotates around when spinning
    private static final float SWING_PIVOT_X = 0.5f;
    /**
     * The swing turn is about the Y axis, so the Y part of this pivot cancels out and only its X
     * and Z place the swing axis.
     */
    private static final float SWING_PIVOT_Y = -0.828125f; // -13.25/16
    private static final float SWING_PIVOT_Z = 0.5f;
    /**
     * Both arm turntables turn about the Z axis, so the Z values of the C and B pivots cancel out
     * and only their X and Y place each spin axis.
     */
    private static final float C_PIVOT_X = 0.5f;
    private static final float C_PIVOT_Y = 0.171875f; // 2.75/16
    private static final float C_PIVOT_Z = 0.4375f;    // 7/16
    private static final float B_PIVOT_X = 0.5f;
    private static final float B_PIVOT_Y = 0.18125f;   // 2.9/16
    private static final float B_PIVOT_Z = 0.5f;

    /**
     * Taken once from the provider context and used both to look up each piece's baked model and
     * to draw it.
     */
    private final BlockRenderDispatcher blockRenderer;

    public CancerTreatmentBlockEntityRenderer(BlockEntityRendererProvider.Context context) {
        this.blockRenderer = context.m_173584_();
    }

    @Override
    public void m_6922_(CancerTreatmentBlockEntity blockEntity, float partialTick,
                       PoseStack poseStack, MultiBufferSource buffer,
                       int packedLight, int packedOverlay) {

        BlockState state = blockEntity.m_58900_();
        Direction facing = state.m_61143_(CancerTreatmentBlock.FACING);

        // The angles start at zero, so a machine that is not treating draws every piece in its
        // rest pose.
        float swingAngle = 0f;
        float cAngle = 0f;
        float bAngle = 0f;

        if (blockEntity.isTreating()) {
            // Swing animation
            swingAngle = blockEntity.getSwingAngle();
            // The swing moves an eighth of a degree per tick in the reported direction, scaled by
            // partialTick; a stored 4.95 moving forward at partialTick 0.8 becomes 5.05 and is
            // clamped to 5.
            float swingSpeed = 1.0f / 8.0f;
            float swingDelta = blockEntity.isSwingForward() ? swingSpeed * partialTick : -swingSpeed * partialTick;
            swingAngle = Math.max(-5f, Math.min(5f, swingAngle + swingDelta));

            // Spin C arm
            cAngle = (blockEntity.getTurntableCAngle() + 30.0f * partialTick) % 360.0f;

            // Forward-backward B arm
            bAngle = blockEntity.getTurntableBAngle();
            // The B arm moves 0.75 degrees per tick and is clamped to ±60; a stored 59.5 going
            // forward at partialTick 0.9 gives 60.175 and is drawn at 60.
            float bSpeed = 1.5f * 0.5f;
            float bDelta = blockEntity.isTurntableBForward() ? bSpeed * partialTick : -bSpeed * partialTick;
            bAngle = Math.max(-60f, Math.min(60f, bAngle + bDelta));
        }

        // This is the outermost push, and the final pop matches it, so nothing here leaks into the
        // caller's pose stack.
        poseStack.m_85836_();

        // Apply facing rotation around block center
        poseStack.m_85837_(0.5, 0.0, 0.5);
        // Moving to the block centre first makes the turn happen about the vertical line through
        // the middle of the block.
        poseStack.m_252781_(Axis.f_252436_.m_252977_(getFacingAngle(facing)));
        poseStack.m_85837_(-0.5, 0.0, -0.5);

        // === Render Base Body (Always Visible) ===
        VertexConsumer solidConsumer = buffer.m_6299_(RenderType.m_110451_());
        // Both flags set to false select the base body; the other pieces use true/false,
        // false/true and true/true, so each piece is reached only through its own pair.
        BlockState bodyState = state.m_61124_(CancerTreatmentBlock.SWING_MODEL, false)
                                    .m_61124_(CancerTreatmentBlock.C_MODEL, false);
        BakedModel bodyModel = blockRenderer.m_110907_().m_110893_(bodyState);
        blockRenderer.m_110937_().renderModel(
                poseStack.m_85850_(),
                solidConsumer,
                null, bodyModel, 1.0f, 1.0f, 1.0f,
                packedLight, packedOverlay,
                net.minecraftforge.client.model.data.ModelData.EMPTY,
                null
        );

        // === Render Swing Arm (Top: C Arm + B Arm) ===
        poseStack.m_85836_();
        // This transform sits inside a push that stays open through both arm pieces, so the C and
        // B arms inherit the swing turn.
        poseStack.m_252880_(SWING_PIVOT_X, SWING_PIVOT_Y, SWING_PIVOT_Z);
        poseStack.m_252781_(Axis.f_252436_.m_252977_(swingAngle));
        poseStack.m_252880_(-SWING_PIVOT_X, -SWING_PIVOT_Y, -SWING_PIVOT_Z);

        BlockState swingState = state.m_61124_(CancerTreatmentBlock.SWING_MODEL, true)
                                     .m_61124_(CancerTreatmentBlock.C_MODEL, false);
        BakedModel swingModel = blockRenderer.m_110907_().m_110893_(swingState);
        blockRenderer.m_110937_().renderModel(
                poseStack.m_85850_(),
                solidConsumer,
                null, swingModel, 1.0f, 1.0f, 1.0f,
                packedLight, packedOverlay,
                net.minecraftforge.client.model.data.ModelData.EMPTY,
                null
        );

        // === Render C Arm (spins on its own turntable, child of swing arm) ===
        poseStack.m_85836_();
        // This push is nested inside the swing transform, so the C spin is applied on top of the
        // swing turn.
        poseStack.m_252880_(C_PIVOT_X, C_PIVOT_Y, C_PIVOT_Z);
        poseStack.m_252781_(Axis.f_252403_.m_252977_(cAngle));
        poseStack.m_252880_(-C_PIVOT_X, -C_PIVOT_Y, -C_PIVOT_Z);

        BlockState cState = state.m_61124_(CancerTreatmentBlock.SWING_MODEL, false)
                                 .m_61124_(CancerTreatmentBlock.C_MODEL, true);
        BakedModel cModel = blockRenderer.m_110907_().m_110893_(cState);
        blockRenderer.m_110937_().renderModel(
                poseStack.m_85850_(),
                solidConsumer,
                null, cModel, 1.0f, 1.0f, 1.0f,
                packedLight, packedOverlay,
                net.minecraftforge.client.model.data.ModelData.EMPTY,
                null
        );

        // Popping back to the swing pose keeps the C spin off the B arm.
        poseStack.m_85849_(); // pop C arm

        // === Render B Arm (swings on its own turntable, child of swing arm) ===
        poseStack.m_85836_();
        poseStack.m_252880_(B_PIVOT_X, B_PIVOT_Y, B_PIVOT_Z);
        poseStack.m_252781_(Axis.f_252403_.m_252977_(bAngle));
        poseStack.m_252880_(-B_PIVOT_X, -B_PIVOT_Y, -B_PIVOT_Z);

        BlockState bState = state.m_61124_(CancerTreatmentBlock.SWING_MODEL, true)
                                 .m_61124_(CancerTreatmentBlock.C_MODEL, true);
        BakedModel bModel = blockRenderer.m_110907_().m_110893_(bState);
        blockRenderer.m_110937_().renderModel(
                poseStack.m_85850_(),
                solidConsumer,
                null, bModel, 1.0f, 1.0f, 1.0f,
                packedLight, packedOverlay,
                net.minecraftforge.client.model.data.ModelData.EMPTY,
                null
        );

        poseStack.m_85849_(); // pop B arm
        poseStack.m_85849_(); // pop swing arm
        poseStack.m_85849_(); // pop facing rotation
    }

    /**
     * Maps the horizontal facing to degrees about Y, with NORTH unturned; UP and DOWN fall to the
     * default of 0.
     */
    private static float getFacingAngle(Direction facing) {
        return switch (facing) {
            case NORTH -> 0f;
            case EAST -> 270f;
            case SOUTH -> 180f;
            case WEST -> 90f;
            default -> 0f;
        };
    }

    /**
     * Returns true for every block entity, whatever its state.
     */
    @Override
    public boolean m_5932_(CancerTreatmentBlockEntity blockEntity) {
        return true;
    }
}
