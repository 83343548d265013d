/*
 * Turns the generator's block-state model about the vertical axis to the block's FACING and draws
 * it into a solid buffer each frame. The render method reads the state from the block entity,
 * shifts to the block's X/Z center, and applies the yaw from getFacingAngle. It then shifts back
 * and hands the baked model for that same state to the block model renderer. The dispatcher
 * captured from the provider context in the constructor is the only state kept between calls.
 */
package com.example.examplemod.client.renderer;

import com.example.examplemod.block.GeneratorBlock;
import com.example.examplemod.blockentity.GeneratorBlockEntity;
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
 * Renders the generator model rotated to the block's facing.
 */
@OnlyIn(Dist.CLIENT)
public class GeneratorBlockEntityRenderer implements BlockEntityRenderer<GeneratorBlockEntity> {

    /**
     * Set once from the renderer context; used for both looking up the baked model and drawing it.
     */
    private final BlockRenderDispatcher blockRenderer;

    public GeneratorBlockEntityRenderer(BlockEntityRendererProvider.Context ctx) {
        this.blockRenderer = ctx.m_173584_();
    }

    @Override
    public void m_6922_(GeneratorBlockEntity be, float partialTick,
                        PoseStack ps, MultiBufferSource buffers,
                        int packedLight, int packedOverlay) {
        BlockState state = be.m_58900_();
        // Only the horizontal facings give a real turn; getFacingAngle returns 0 for any other
        // value.
        Direction facing = state.m_61143_(GeneratorBlock.FACING);

        ps.m_85836_();

        // Rotate around block center, then move back to the block origin.
        ps.m_85837_(0.5, 0.0, 0.5);
        // The turn must come between the two translates: applied before the +0.5, it would pivot
        // on the block's corner, and the model would land outside its own block for any facing but
        // NORTH.
        ps.m_252781_(Axis.f_252436_.m_252977_(getFacingAngle(facing)));
        ps.m_85837_(-0.5, 0.0, -0.5);

        VertexConsumer consumer = buffers.m_6299_(RenderType.m_110451_());
        BakedModel model = blockRenderer.m_110907_().m_110893_(state);
        // Tint factors of 1.0 on red, green and blue leave the model's colors unchanged, and
        // ModelData.EMPTY means no per-instance data reaches the model.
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
     * Yaw in degrees: NORTH 0, WEST 90, SOUTH 180, EAST 270. For example, a SOUTH-facing generator
     * is spun half a turn. UP, DOWN or any other value falls to 0.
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
    public boolean m_5932_(GeneratorBlockEntity be) {
        return true;
    }
}
