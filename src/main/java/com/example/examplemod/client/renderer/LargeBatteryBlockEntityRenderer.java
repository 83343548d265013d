/*
 * Draws the large battery's own block-state model each frame, turned about the vertical axis to
 * the block's FACING. The render method reads the state from the block entity and shifts to the
 * block's X/Z center. It applies the yaw from getFacingAngle, shifts back by the same amount, and
 * renders the baked model for that state into a solid buffer. The dispatcher captured from the
 * provider context in the constructor is the only state kept between calls.
 */
package com.example.examplemod.client.renderer;

import com.example.examplemod.block.LargeBatteryBlock;
import com.example.examplemod.blockentity.LargeBatteryBlockEntity;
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
public class LargeBatteryBlockEntityRenderer implements BlockEntityRenderer<LargeBatteryBlockEntity> {

    /**
     * Set once from the renderer context; both the model lookup and the drawing go through it.
     */
    private final BlockRenderDispatcher blockRenderer;

    public LargeBatteryBlockEntityRenderer(BlockEntityRendererProvider.Context ctx) {
        this.blockRenderer = ctx.m_173584_();
    }

    @Override
    public void m_6922_(LargeBatteryBlockEntity be, float partialTick,
                        PoseStack ps, MultiBufferSource buffers,
                        int packedLight, int packedOverlay) {
        BlockState state = be.m_58900_();
        // Only horizontal facings produce a turn; getFacingAngle returns 0 for anything else.
        Direction facing = state.m_61143_(LargeBatteryBlock.FACING);

        ps.m_85836_();

        // Rotate around block center so peripheral edges land correctly
        ps.m_85837_(0.5, 0.0, 0.5);
        ps.m_252781_(Axis.f_252436_.m_252977_(getFacingAngle(facing)));
        // The -0.5 reverses the earlier +0.5, so the yaw pivots on the center; without it the
        // model would be drawn half a block off on X and Z.
        ps.m_85837_(-0.5, 0.0, -0.5);

        VertexConsumer consumer = buffers.m_6299_(RenderType.m_110451_());
        BakedModel model = blockRenderer.m_110907_().m_110893_(state);
        // Tint factors of 1.0 on all three channels keep the model's colors, and the empty model
        // data passes no per-instance data.
        blockRenderer.m_110937_().renderModel(
                ps.m_85850_(), consumer,
                null, model,
                1.0F, 1.0F, 1.0F,
                packedLight, packedOverlay,
                ModelData.EMPTY, null
        );

        ps.m_85849_();
    }

    /**
     * Yaw in degrees: NORTH 0, WEST 90, SOUTH 180, EAST 270; UP, DOWN or any other value gives 0.
     */
    private static float getFacingAngle(Direction facing) {
        return switch (facing) {
            case SOUTH -> 180f;
            case WEST  -> 90f;
            case NORTH -> 0f;
            case EAST  -> 270f;
            default    -> 0f;
        };
    }

    @Override
    public boolean m_5932_(LargeBatteryBlockEntity be) {
        return true;
    }
}
