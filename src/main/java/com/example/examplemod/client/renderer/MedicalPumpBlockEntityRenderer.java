/*
 * Draws the medical pump's baked block model each frame, turned about the block's vertical centre
 * line to its horizontal facing. The renderer keeps only the block render dispatcher from its
 * context. Each render call reads the state, wraps every transform in one push/pop pair, picks the
 * model for that state and writes it to a single buffer.
 */
package com.example.examplemod.client.renderer;

import com.example.examplemod.blockentity.MedicalPumpBlockEntity;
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

public class MedicalPumpBlockEntityRenderer implements BlockEntityRenderer<MedicalPumpBlockEntity> {

    private final BlockRenderDispatcher blockRenderer;

    public MedicalPumpBlockEntityRenderer(BlockEntityRendererProvider.Context ctx) {
        this.blockRenderer = ctx.m_173584_(); // m_173584_() = getBlockRenderer()
    }

    @Override
    public void m_6922_(MedicalPumpBlockEntity be, float partialTick, PoseStack ps,
                      MultiBufferSource buffers, int light, int overlay) {

        BlockState state = be.m_58900_();
        // Facing is read from the vanilla horizontal-facing property, so the block state must
        // carry it or the lookup fails.
        Direction facing = state.m_61143_(HorizontalDirectionalBlock.f_54117_); // m_61143_ = getValue, FACING in HorizontalDirectionalBlock

        ps.m_85836_(); // m_85836_ = pushPose

        ps.m_85837_(0.5, 0, 0.5); // m_85837_ = translate

        // NORTH needs no turn and SOUTH a half turn. For example, EAST gives 270 degrees, a
        // three-quarter turn about Y. Vertical facings reach the default of 0.
        float yRot = switch (facing) {
            case NORTH -> 0f;
            case EAST -> 270f;
            case SOUTH -> 180f;
            case WEST -> 90f;
            default -> 0f;
        };

        ps.m_252781_(Axis.f_252436_.m_252977_(yRot)); // m_252781_ = mulPose (quaternion), f_252436_ = YP, m_252977_ = rotationDegrees
        // Moving back after the rotation keeps the pivot at the block centre rather than the
        // corner, so the pump stays inside its own cell.
        ps.m_85837_(-0.5, 0, -0.5); // m_85837_ = translate

        // Render the baked model manually
        VertexConsumer builder = buffers.m_6299_(RenderType.m_110451_()); // m_6299_ = getBuffer
        // The model lookup uses the full, unmodified state, so the variant drawn follows every
        // property the pump's state holds.
        BakedModel model = blockRenderer.m_110907_().m_110893_(state); // m_110907_ = getModelManager, m_110893_ = getBlockModel
        blockRenderer.m_110937_().renderModel( // m_110937_ = getModelRenderer, renderModel is public in ModelBlockRenderer
             ps.m_85850_(), builder, null, model, 1, 1, 1, light, overlay, ModelData.EMPTY, null // m_85850_ = last()
        );

        // Must pair with the push above, or the rotation would carry into whatever is drawn next
        // with this stack.
        ps.m_85849_(); // m_85849_ = popPose
    }

    @Override
    public boolean m_5932_(MedicalPumpBlockEntity be) { return true; }
}
