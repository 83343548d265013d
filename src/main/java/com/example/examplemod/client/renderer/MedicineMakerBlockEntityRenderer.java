/*
 * Draws the medicine maker in two passes from the same rotated pose. One pass uses a state with
 * GLASS_MODEL set false and the other uses a state with it set true, and each baked model goes to
 * its own render-type buffer. The world's state is read, a pose is pushed and turned about the
 * block centre to FACING, both models are rendered, then the pose is popped. Because GLASS_MODEL
 * is overridden on derived states, the value stored in the world never decides which parts appear.
 */
package com.example.examplemod.client.renderer;

import com.example.examplemod.block.MedicineMakerBlock;
import com.example.examplemod.blockentity.MedicineMakerBlockEntity;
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

public class MedicineMakerBlockEntityRenderer implements BlockEntityRenderer<MedicineMakerBlockEntity> {
    /**
     * Taken once from the constructor context; it supplies both the model manager used for lookups
     * and the model renderer used for drawing.
     */
    private final BlockRenderDispatcher blockRenderer;

    public MedicineMakerBlockEntityRenderer(BlockEntityRendererProvider.Context ctx) {
        this.blockRenderer = ctx.m_173584_(); // m_173584_() = getBlockRenderer()
    }

    @Override
    public void m_6922_(MedicineMakerBlockEntity be, float partialTick, PoseStack ps, 
                      MultiBufferSource buffers, int light, int overlay) {

        BlockState state = be.m_58900_();
        Direction facing = state.m_61143_(MedicineMakerBlock.FACING);

        ps.m_85836_(); // m_85836_ = pushPose

        ps.m_85837_(0.5, 0, 0.5); // m_85837_ = translate

        // NORTH maps to 90 and EAST to 0; for example, a SOUTH-facing block is turned 270 degrees
        // about Y. Vertical values reach the default of 0.
        float yRot = switch (facing) {
            case NORTH -> 90f;
            case EAST -> 0f;
            case SOUTH -> 270f;
            case WEST -> 180f;
            default -> 0f;
        };

        ps.m_252781_(Axis.f_252436_.m_252977_(yRot)); // m_252781_ = mulPose (quaternion), f_252436_ = YP, m_252977_ = rotationDegrees
        ps.m_85837_(-0.5, 0, -0.5); // m_85837_ = translate

        // Render the body (State: glass_model=false)
        BlockState staticState = state.m_61124_(MedicineMakerBlock.GLASS_MODEL, false);
        // staticState differs from the world state only in GLASS_MODEL, so the variant matches the
        // facing and other properties of the placed block.
        BakedModel staticModel = blockRenderer.m_110907_().m_110893_(staticState); // m_110907_ = getModelManager, m_110893_ = getBlockModel
        VertexConsumer solidBuilder = buffers.m_6299_(RenderType.m_110463_());
        // Both passes take the same current pose, so the body and glass parts line up exactly
        // under one rotation.
        blockRenderer.m_110937_().renderModel(ps.m_85850_(), solidBuilder, null, staticModel, 1, 1, 1, light, overlay, ModelData.EMPTY, null);

        // Render the glass parts (State: glass_model=true)
        BlockState glassState = state.m_61124_(MedicineMakerBlock.GLASS_MODEL, true);
        BakedModel glassModel = blockRenderer.m_110907_().m_110893_(glassState);
        // The glass pass writes to a different buffer from the body, so the two parts are drawn
        // with different render types.
        VertexConsumer cutoutBuilder = buffers.m_6299_(RenderType.m_110466_());
        blockRenderer.m_110937_().renderModel(ps.m_85850_(), cutoutBuilder, null, glassModel, 1, 1, 1, light, overlay, ModelData.EMPTY, null);

        // Closes the single push, which covers both passes.
        ps.m_85849_(); // m_85849_ = popPose
    }

    @Override
    public boolean m_5932_(MedicineMakerBlockEntity be) { return true; }
}
