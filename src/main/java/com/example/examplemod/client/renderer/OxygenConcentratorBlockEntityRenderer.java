/*
 * Draws the oxygen concentrator block entity by rendering the baked model of its current block
 * state once, turned about the vertical axis to match its horizontal facing. The pose is saved,
 * centred, rotated, shifted back, used for the single draw and then restored, so nothing is left
 * on the stack afterwards. The light and overlay from the caller go straight to the model.
 */
package com.example.examplemod.client.renderer;

import com.example.examplemod.blockentity.OxygenConcentratorBlockEntity;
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

/**
 * OxygenConcentratorBlockEntity renderer: renders the JSON block model.
 */
public class OxygenConcentratorBlockEntityRenderer implements BlockEntityRenderer<OxygenConcentratorBlockEntity> {

    private final BlockRenderDispatcher blockRenderer;

    public OxygenConcentratorBlockEntityRenderer(BlockEntityRendererProvider.Context ctx) {
        this.blockRenderer = ctx.m_173584_();
    }

    @Override
    public void m_6922_(OxygenConcentratorBlockEntity be, float partialTick, PoseStack ps, MultiBufferSource buffers, int light, int overlay) {
        BlockState blockState = be.m_58900_();
        Direction facing = blockState.m_61143_(HorizontalDirectionalBlock.f_54117_);

        ps.m_85836_();
        ps.m_85837_(0.5, 0, 0.5);

        // NORTH is the unrotated case; for example, EAST yields 270 and WEST yields 90. Facings
        // outside the four horizontals fall back to 0.
        float yRot;
        switch (facing) {
            case SOUTH -> yRot = 180;
            case WEST  -> yRot = 90;
            case NORTH -> yRot = 0;
            case EAST  -> yRot = 270;
            default     -> yRot = 0;
        }
        ps.m_252781_(Axis.f_252436_.m_252977_(yRot));

        // Undoes the half-block offset so the turn pivots on the block centre. Dropping either
        // shift would swing the model around a corner.
        ps.m_85837_(-0.5, 0, -0.5);

        VertexConsumer consumer = buffers.m_6299_(RenderType.m_110451_());

        // Render JSON block model with facing rotation
        BakedModel baseModel = blockRenderer.m_110907_().m_110893_(blockState);
        // The block state is passed unchanged, so whichever model that state maps to is drawn with
        // the caller's light.
        blockRenderer.m_110937_().renderModel(
            ps.m_85850_(), consumer, null, baseModel, 1.0f, 1.0f, 1.0f, light, overlay, ModelData.EMPTY, null);

        ps.m_85849_();
    }

    @Override
    public boolean m_5932_(OxygenConcentratorBlockEntity be) {
        return true;
    }
}
