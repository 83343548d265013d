/*
 * Draws the block entity's own block-state model every frame, turned about the vertical axis to
 * match the block's FACING property. The render method reads the state from the block entity and
 * shifts the pose to the block's X/Z center. It applies the yaw chosen by getFacingAngle, shifts
 * back, and passes the baked model for that same state to the block model renderer through a solid
 * buffer. The only state kept between calls is the dispatcher captured from the provider context
 * in the constructor.
 */
package com.example.examplemod.client.renderer;

import com.example.examplemod.block.EcmoBlock;
import com.example.examplemod.blockentity.EcmoBlockEntity;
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
public class EcmoBlockEntityRenderer implements BlockEntityRenderer<EcmoBlockEntity> {

    /**
     * Set once in the constructor; both the model lookup and the model drawing in the render
     * method go through it.
     */
    private final BlockRenderDispatcher blockRenderer;

    public EcmoBlockEntityRenderer(BlockEntityRendererProvider.Context ctx) {
        this.blockRenderer = ctx.m_173584_();
    }

    @Override
    public void m_6922_(EcmoBlockEntity be, float partialTick,
                        PoseStack ps, MultiBufferSource buffers,
                        int packedLight, int packedOverlay) {
        BlockState state = be.m_58900_();
        // Only the horizontal facings give a real turn; getFacingAngle turns every other value
        // into 0 degrees.
        Direction facing = state.m_61143_(EcmoBlock.FACING);

        ps.m_85836_();

        // Rotate around block center so peripheral edges land correctly
        ps.m_85837_(0.5, 0.0, 0.5);
        ps.m_252781_(Axis.f_252436_.m_252977_(getFacingAngle(facing)));
        // The -0.5 undoes the earlier +0.5, so the yaw pivots on the block's center; without the
        // pair the model would swing about the block's corner and end up over a neighbouring
        // block. Y is left alone because the turn is about the vertical axis.
        ps.m_85837_(-0.5, 0.0, -0.5);

        VertexConsumer consumer = buffers.m_6299_(RenderType.m_110451_());
        BakedModel model = blockRenderer.m_110907_().m_110893_(state);
        // Tint factors of 1.0 leave the model's colors as they are, and the empty model data
        // passes no per-instance data to the model.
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
     * Yaw in degrees: NORTH 0, WEST 90, SOUTH 180, EAST 270. Any other direction, such as UP or
     * DOWN, falls to 0, so the model is drawn as authored.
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
    public boolean m_5932_(EcmoBlockEntity be) {
        return true;
    }
}
