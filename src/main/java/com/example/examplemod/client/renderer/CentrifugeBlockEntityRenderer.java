/*
 * Draws the centrifuge from the block's own baked models in four passes, chosen by the A_ONLY and
 * B_ONLY properties. The body has both set to false, a glass piece has both set to true and goes
 * to a separate render type, and each rotor has only its own property set. The angle is read from
 * the block entity each frame and is advanced by partialTick only while the centrifuge is
 * spinning; otherwise the rotors are drawn still at the stored angle. Both rotors get that same Y
 * turn inside their own push/pop, nested in the facing turn.
 */
package com.example.examplemod.client.renderer;

import com.example.examplemod.block.CentrifugeBlock;
import com.example.examplemod.blockentity.CentrifugeBlockEntity;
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

/**
 * Renderer centrifugi — dwie animowane części obracające się wokół osi Y.
 */
@OnlyIn(Dist.CLIENT)
public class CentrifugeBlockEntityRenderer implements BlockEntityRenderer<CentrifugeBlockEntity> {

    /**
     * The rotors turn about Y, so only the X and Z of each pivot count; A and B share X 10/16 and
     * Z 0.5, so both spin about one vertical line and their different Y values have no effect.
     */
    private static final float PIVOT_A_X = 10.0f / 16.0f;
    private static final float PIVOT_A_Y = 12.0f / 16.0f;
    private static final float PIVOT_A_Z = 0.5f;
    private static final float PIVOT_B_X = 10.0f / 16.0f;
    private static final float PIVOT_B_Y = 11.0f / 16.0f;
    private static final float PIVOT_B_Z = 0.5f;

    private final BlockRenderDispatcher blockRenderer;

    public CentrifugeBlockEntityRenderer(BlockEntityRendererProvider.Context context) {
        this.blockRenderer = context.m_173584_();
    }

    @Override
    public void m_6922_(CentrifugeBlockEntity blockEntity, float partialTick,
                       PoseStack poseStack, MultiBufferSource buffer,
                       int packedLight, int packedOverlay) {

        BlockState state = blockEntity.m_58900_();
        Direction facing = state.m_61143_(CentrifugeBlock.FACING);
        float angle = blockEntity.getRotationAngle();

        if (blockEntity.isSpinning()) {
            // Thirty degrees per tick, scaled by partialTick; a stored 340 at partialTick 0.75
            // gives 362.5, which is drawn as 2.5.
            angle = (angle + 30.0f * partialTick) % 360.0f;
        }

        poseStack.m_85836_();

        poseStack.m_85837_(0.5, 0.0, 0.5);
        // The facing turn is taken about the block centre so the model stays within its own cell.
        poseStack.m_252781_(Axis.f_252436_.m_252977_(getFacingAngle(facing)));
        poseStack.m_85837_(-0.5, 0.0, -0.5);

        VertexConsumer solidConsumer = buffer.m_6299_(RenderType.m_110451_());
        BlockState bodyState = state.m_61124_(CentrifugeBlock.A_ONLY, false)
                                    .m_61124_(CentrifugeBlock.B_ONLY, false);
        BakedModel bodyModel = blockRenderer.m_110907_().m_110893_(bodyState);
        blockRenderer.m_110937_().renderModel(
                poseStack.m_85850_(), solidConsumer, null, bodyModel,
                1.0f, 1.0f, 1.0f, packedLight, packedOverlay,
                net.minecraftforge.client.model.data.ModelData.EMPTY, null
        );

        // The glass goes to its own consumer, so it is drawn with a different render type from the
        // solid body and rotors, and it does not spin.
        VertexConsumer cutoutConsumer = buffer.m_6299_(RenderType.m_110463_());
        BlockState glassState = state.m_61124_(CentrifugeBlock.A_ONLY, true)
                                     .m_61124_(CentrifugeBlock.B_ONLY, true);
        BakedModel glassModel = blockRenderer.m_110907_().m_110893_(glassState);
        blockRenderer.m_110937_().renderModel(
                poseStack.m_85850_(), cutoutConsumer, null, glassModel,
                1.0f, 1.0f, 1.0f, packedLight, packedOverlay,
                net.minecraftforge.client.model.data.ModelData.EMPTY, null
        );

        // Each rotor gets its own push and pop so its spin does not carry into the other rotor.
        poseStack.m_85836_();
        poseStack.m_252880_(PIVOT_A_X, PIVOT_A_Y, PIVOT_A_Z);
        poseStack.m_252781_(Axis.f_252436_.m_252977_(angle));
        poseStack.m_252880_(-PIVOT_A_X, -PIVOT_A_Y, -PIVOT_A_Z);

        BlockState aState = state.m_61124_(CentrifugeBlock.A_ONLY, true)
                                 .m_61124_(CentrifugeBlock.B_ONLY, false);
        BakedModel aModel = blockRenderer.m_110907_().m_110893_(aState);
        blockRenderer.m_110937_().renderModel(
                poseStack.m_85850_(), solidConsumer, null, aModel,
                1.0f, 1.0f, 1.0f, packedLight, packedOverlay,
                net.minecraftforge.client.model.data.ModelData.EMPTY, null
        );

        // Returning to the facing pose here makes rotor B's turn start from the unspun frame
        // instead of stacking on A's.
        poseStack.m_85849_();

        poseStack.m_85836_();
        poseStack.m_252880_(PIVOT_B_X, PIVOT_B_Y, PIVOT_B_Z);
        // Rotor B uses the same angle and axis as rotor A, so the two rotors stay in step.
        poseStack.m_252781_(Axis.f_252436_.m_252977_(angle));
        poseStack.m_252880_(-PIVOT_B_X, -PIVOT_B_Y, -PIVOT_B_Z);

        BlockState bState = state.m_61124_(CentrifugeBlock.A_ONLY, false)
                                 .m_61124_(CentrifugeBlock.B_ONLY, true);
        BakedModel bModel = blockRenderer.m_110907_().m_110893_(bState);
        blockRenderer.m_110937_().renderModel(
                poseStack.m_85850_(), solidConsumer, null, bModel,
                1.0f, 1.0f, 1.0f, packedLight, packedOverlay,
                net.minecraftforge.client.model.data.ModelData.EMPTY, null
        );

        poseStack.m_85849_();
        // Closes the facing push from the start and leaves the caller's stack as it was.
        poseStack.m_85849_();
    }

    /**
     * SOUTH is the unturned pose here and NORTH is a half turn; UP and DOWN fall to 0.
     */
    private static float getFacingAngle(Direction facing) {
        return switch (facing) {
            case NORTH -> 180f;
            case EAST -> 90f;
            case SOUTH -> 0f;
            case WEST -> 270f;
            default -> 0f;
        };
    }

    @Override
    public boolean m_5932_(CentrifugeBlockEntity blockEntity) {
        return true;
    }
}
