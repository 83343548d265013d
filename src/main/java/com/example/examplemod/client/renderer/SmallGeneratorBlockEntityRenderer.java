/*
 * Draws the small generator block entity from the baked model of its current block state, turned
 * about the vertical axis according to its FACING property. The angle comes from getFacingAngle.
 * The pose is saved, centred on the block, rotated, shifted back, used for one draw into a single
 * vertex consumer, and then restored. The class is marked client-only, so only the client side
 * loads it.
 */
package com.example.examplemod.client.renderer;

import com.example.examplemod.block.SmallGeneratorBlock;
import com.example.examplemod.blockentity.SmallGeneratorBlockEntity;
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
 * SmallGeneratorBlockEntity renderer: renders the JSON block model.
 */
@OnlyIn(Dist.CLIENT)
public class SmallGeneratorBlockEntityRenderer implements BlockEntityRenderer<SmallGeneratorBlockEntity> {

    /**
     * Obtained from the context once and reused every frame for model lookup and drawing.
     */
    private final BlockRenderDispatcher blockRenderer;

    public SmallGeneratorBlockEntityRenderer(BlockEntityRendererProvider.Context ctx) {
        this.blockRenderer = ctx.m_173584_();
    }

    @Override
    public void m_6922_(SmallGeneratorBlockEntity be, float partialTick, PoseStack ps, MultiBufferSource buffers, int light, int overlay) {
        BlockState blockState = be.m_58900_();
        Direction facing = blockState.m_61143_(SmallGeneratorBlock.FACING);

        ps.m_85836_();
        ps.m_85837_(0.5, 0, 0.5);

        // Apply facing rotation
        float yRot = getFacingAngle(facing);
        // Rotating between the +0.5 and -0.5 shifts keeps the pivot at the block centre rather
        // than its corner.
        ps.m_252781_(Axis.f_252436_.m_252977_(yRot));

        ps.m_85837_(-0.5, 0, -0.5);

        VertexConsumer consumer = buffers.m_6299_(RenderType.m_110451_());

        // Render JSON block model with facing rotation
        BakedModel baseModel = blockRenderer.m_110907_().m_110893_(blockState);
        // Uses the caller's light and overlay. The state is not altered, so the drawn model is
        // exactly the one the placed block state selects.
        blockRenderer.m_110937_().renderModel(
            ps.m_85850_(), consumer, null, baseModel, 1.0f, 1.0f, 1.0f, light, overlay, ModelData.EMPTY, null);

        ps.m_85849_();
    }

    /**
     * Converts facing to degrees with NORTH as 0; for example, SOUTH gives 180 and EAST gives 270.
     * Non-horizontal values return 0 instead of failing.
     */
    private static float getFacingAngle(Direction facing) {
        return switch (facing) {
            case SOUTH -> 180.0f;
            case WEST -> 90.0f;
            case NORTH -> 0.0f;
            case EAST -> 270.0f;
            default -> 0.0f;
        };
    }

    @Override
    public boolean m_5932_(SmallGeneratorBlockEntity be) {
        return true;
    }
}
