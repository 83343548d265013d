/*
 * Draws the block's own baked model turned to its horizontal facing and, unlike a plain facing
 * render, one block lower than the block entity's position. The render method moves to the X/Z
 * center and down one block, applies a yaw from the facing, moves back on X/Z only, and renders
 * the model for the unchanged state into a solid buffer. The dispatcher from the provider context
 * is the only stored state.
 */
package com.example.examplemod.client.renderer;

import com.example.examplemod.blockentity.FuelPumpBlockEntity;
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
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.client.model.data.ModelData;

public class FuelPumpBlockEntityRenderer implements BlockEntityRenderer<FuelPumpBlockEntity> {

    /**
     * Captured once from the renderer context and used for both the model lookup and the drawing.
     */
    private final BlockRenderDispatcher blockRenderer;

    public FuelPumpBlockEntityRenderer(BlockEntityRendererProvider.Context ctx) {
        this.blockRenderer = ctx.m_173584_();
    }

    @Override
    public void m_6922_(FuelPumpBlockEntity be, float partialTick,
                        PoseStack ps, MultiBufferSource buffers,
                        int packedLight, int packedOverlay) {
        BlockState state = be.m_58900_();
        Direction dir = state.m_61143_(HorizontalDirectionalBlock.f_54117_);

        ps.m_85836_();

        // The -1.0 on Y is never reversed, since the later translate only undoes X and Z, so the
        // whole model is drawn one block below the block entity. The yaw is about the vertical
        // axis, so this Y shift does not change it.
        ps.m_85837_(0.5, -1.0, 0.5);
        // NORTH 0, WEST 90, SOUTH 180, EAST 270; any other facing leaves the model unrotated.
        float yRot = switch (dir) {
            case SOUTH -> 180f;
            case WEST  -> 90f;
            case NORTH -> 0f;
            case EAST  -> 270f;
            default    -> 0f;
        };
        ps.m_252781_(Axis.f_252436_.m_252977_(yRot));
        // Undoing the half-block X/Z shift makes the yaw pivot on the block's center line.
        ps.m_85837_(-0.5, 0.0, -0.5);

        VertexConsumer consumer = buffers.m_6299_(RenderType.m_110451_());
        BakedModel model = blockRenderer.m_110907_().m_110893_(state);
        // Tint factors of 1.0 keep the model's colors, and the empty model data passes nothing
        // extra to the model.
        blockRenderer.m_110937_().renderModel(
                ps.m_85850_(), consumer,
                null, model,
                1.0F, 1.0F, 1.0F,
                packedLight, packedOverlay,
                ModelData.EMPTY, null
        );

        ps.m_85849_();
    }

    @Override
    public boolean m_5932_(FuelPumpBlockEntity be) {
        return true;
    }
}
