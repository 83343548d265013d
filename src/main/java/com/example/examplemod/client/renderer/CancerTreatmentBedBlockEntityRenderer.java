/*
 * Draws the treatment bed as four baked-model layers, chosen by the pair of GROUP_A and GROUP_B
 * state values. Both false is the static layer, A alone and B alone are the next two, and both
 * true is group C. Every layer shares one facing rotation about the block centre. The moving
 * layers are shifted by progress values scaled to block units, and the shifts add up, so B carries
 * C along with it. The outer m_85836_ and m_85849_ wrap all the layers, so the facing turn never
 * leaks out of this method.
 */
package com.example.examplemod.client.renderer;

import com.example.examplemod.block.CancerTreatmentBedBlock;
import com.example.examplemod.blockentity.CancerTreatmentBedBlockEntity;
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

@OnlyIn(Dist.CLIENT)
public class CancerTreatmentBedBlockEntityRenderer implements BlockEntityRenderer<CancerTreatmentBedBlockEntity> {

    private final BlockRenderDispatcher blockRenderer;

    public CancerTreatmentBedBlockEntityRenderer(BlockEntityRendererProvider.Context ctx) {
        this.blockRenderer = ctx.m_173584_();
    }

    @Override
    public void m_6922_(CancerTreatmentBedBlockEntity be, float partialTick, PoseStack poseStack, MultiBufferSource buffer, int packedLight, int packedOverlay) {
        BlockState state = be.m_58900_();
        Direction facing = state.m_61143_(com.example.examplemod.block.CancerTreatmentBedBlock.FACING);

        // The progress values are turned into block units. A jackUp progress of 1 lifts the layer
        // 7/16 of a block, and 0.5 lifts it 0.21875.
        float jackUp = be.getJackUpProgress() * 7f / 16f;
        // A progress of 1 slides the layer 15/16 of a block.
        float slideBC = be.getSlideBCProgress() * 15f / 16f;
        float slideC = be.getSlideCProgress() * 7f / 16f;

        poseStack.m_85836_();
        poseStack.m_85837_(0.5, 0, 0.5);
        poseStack.m_252781_(Axis.f_252436_.m_252977_(getFacingAngle(facing)));
        poseStack.m_85837_(-0.5, 0, -0.5);

        VertexConsumer solidConsumer = buffer.m_6299_(RenderType.m_110451_());

        // ===== Bagian statis (GROUP_A=false, GROUP_B=false) =====
        BlockState staticState = state
                .m_61124_(com.example.examplemod.block.CancerTreatmentBedBlock.GROUP_A, false)
                .m_61124_(com.example.examplemod.block.CancerTreatmentBedBlock.GROUP_B, false);
        // The static layer is drawn under only the facing rotation, with no lift or slide.
        renderModel(poseStack, solidConsumer, staticState, packedLight, packedOverlay);

        // ===== Layer 1 (Group A): GerakA + Naik (jackUp) =====
        poseStack.m_85836_();
        // Group A only rises; it never slides.
        poseStack.m_252880_(0, jackUp, 0);
        BlockState aState = state
                .m_61124_(com.example.examplemod.block.CancerTreatmentBedBlock.GROUP_A, true)
                .m_61124_(com.example.examplemod.block.CancerTreatmentBedBlock.GROUP_B, false);
        renderModel(poseStack, solidConsumer, aState, packedLight, packedOverlay);
        poseStack.m_85849_();

        // ===== Layer 2 (Group B): GerakB + Naik + slideBC =====
        poseStack.m_85836_();
        // This translation comes after the facing rotation, so the Z slide runs along the bed's
        // own facing, not along world Z.
        poseStack.m_252880_(0, jackUp, slideBC);
        BlockState bState = state
                .m_61124_(com.example.examplemod.block.CancerTreatmentBedBlock.GROUP_A, false)
                .m_61124_(com.example.examplemod.block.CancerTreatmentBedBlock.GROUP_B, true);
        renderModel(poseStack, solidConsumer, bState, packedLight, packedOverlay);
        poseStack.m_85849_();

        // ===== Layer 3 (Group C): Gerak + Naik + slideBC + slideC =====
        poseStack.m_85836_();
        // Group C adds its own slide on top of group B's. With all progress at 1, it moves 15/16 +
        // 7/16 = 1.375 blocks along Z.
        poseStack.m_252880_(0, jackUp, slideBC + slideC);
        BlockState cState = state
                .m_61124_(com.example.examplemod.block.CancerTreatmentBedBlock.GROUP_A, true)
                .m_61124_(com.example.examplemod.block.CancerTreatmentBedBlock.GROUP_B, true);
        renderModel(poseStack, solidConsumer, cState, packedLight, packedOverlay);
        poseStack.m_85849_();

        // This closes the facing rotation opened before the first layer.
        poseStack.m_85849_();
    }

    /**
     * Looks up the baked model for the given state variant and draws it with a white tint and
     * empty model data. Each call uses the pose as it stands at that moment.
     */
    private void renderModel(PoseStack poseStack, VertexConsumer consumer,
                             BlockState modelState, int packedLight, int packedOverlay) {
        BakedModel model = blockRenderer.m_110907_().m_110893_(modelState);
        blockRenderer.m_110937_().renderModel(
                poseStack.m_85850_(), consumer, null, model,
                1.0f, 1.0f, 1.0f,
                packedLight, packedOverlay,
                ModelData.EMPTY, null
        );
    }

    /**
     * Any facing other than the four horizontal directions falls through to 0°.
     */
    private static float getFacingAngle(Direction facing) {
        return switch (facing) {
            case SOUTH -> 180f;
            case WEST -> 90f;
            case NORTH -> 0f;
            case EAST -> 270f;
            default -> 0f;
        };
    }

    @Override
    public boolean m_5932_(CancerTreatmentBedBlockEntity be) { return true; }
}
