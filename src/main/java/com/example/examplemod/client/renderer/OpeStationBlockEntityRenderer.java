/*
 * Draws the station block entity from its own block models instead of a custom mesh. The facing
 * property picks a turn about the vertical axis, and then the block state is drawn twice. The
 * first draw has LIGHT_MODEL false and uses the world light passed in; the second has LIGHT_MODEL
 * true and uses a fixed packed light. Both draws share one vertex consumer and one pose, so the
 * two models stay aligned.
 */
package com.example.examplemod.client.renderer;

import com.example.examplemod.block.OpeStationBlock;
import com.example.examplemod.blockentity.OpeStationBlockEntity;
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
import net.minecraftforge.client.model.data.ModelData;

/**
 * OpeStationBlockEntity renderer: renders the static model with world light and the light model at full brightness.
 */
public class OpeStationBlockEntityRenderer implements BlockEntityRenderer<OpeStationBlockEntity> {

    /**
     * Taken from the renderer context once at construction, then reused every frame to look up
     * baked models and draw them.
     */
    private final BlockRenderDispatcher blockRenderer;

    public OpeStationBlockEntityRenderer(BlockEntityRendererProvider.Context ctx) {
        this.blockRenderer = ctx.m_173584_();
    }

    @Override
    public void m_6922_(OpeStationBlockEntity be, float partialTick, PoseStack ps, MultiBufferSource buffers, int light, int overlay) {
        BlockState blockState = be.m_58900_();
        Direction facing = blockState.m_61143_(OpeStationBlock.FACING);

        ps.m_85836_();
        ps.m_85837_(0.5, 0, 0.5);

        // SOUTH is the unrotated case here; for example, NORTH gives 180 and WEST gives 270. Any
        // facing outside the four horizontals falls back to 0.
        float yRot;
        switch (facing) {
            case SOUTH -> yRot = 0;
            case WEST  -> yRot = 270;
            case NORTH -> yRot = 180;
            case EAST  -> yRot = 90;
            default     -> yRot = 0;
        }
        ps.m_252781_(Axis.f_252436_.m_252977_(yRot));
        // Shifting back half a block after the turn puts the pivot at the block centre. Without
        // it, the model would swing around a corner of the block.
        ps.m_85837_(-0.5, 0, -0.5);

        VertexConsumer consumer = buffers.m_6299_(RenderType.m_110451_());

        // LIGHT_MODEL is forced to false whatever the placed state holds, so this pass always
        // draws the static variant.
        BlockState staticState = blockState.m_61124_(OpeStationBlock.LIGHT_MODEL, false);
        BakedModel staticModel = blockRenderer.m_110907_().m_110893_(staticState);
        blockRenderer.m_110937_().renderModel(
            ps.m_85850_(), consumer, null, staticModel, 1.0f, 1.0f, 1.0f, light, overlay, ModelData.EMPTY, null);

        BlockState lightState = blockState.m_61124_(OpeStationBlock.LIGHT_MODEL, true);
        BakedModel lightModel = blockRenderer.m_110907_().m_110893_(lightState);
        // The value 0xF000F0 replaces the world light argument, so this variant is drawn at full
        // brightness whatever its surroundings.
        blockRenderer.m_110937_().renderModel(
            ps.m_85850_(), consumer, null, lightModel, 1.0f, 1.0f, 1.0f, 0xF000F0, overlay, ModelData.EMPTY, null);

        // Restores the pose saved at the start, so the centring and rotation do not carry over to
        // later renders on the same stack.
        ps.m_85849_();
    }

    @Override
    public boolean m_5932_(OpeStationBlockEntity be) {
        return true;
    }
}
