/*
 * Draws the bed's baked block model once per frame. It reads the block state from the block
 * entity, pushes a pose and turns it about the block's vertical centre line to FACING. It then
 * looks up the model for that exact state through the dispatcher kept from the constructor, writes
 * it into one buffer and pops the pose.
 */
package com.example.examplemod.client.renderer;

import com.example.examplemod.block.MedicalBedBlock;
import com.example.examplemod.blockentity.MedicalBedBlockEntity;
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
 * Renders the Medical Bed's baked block model, rotated to match the block's facing.
 */
@OnlyIn(Dist.CLIENT)
public class MedicalBedBlockEntityRenderer implements BlockEntityRenderer<MedicalBedBlockEntity> {

    /**
     * Taken once from the constructor context and reused every frame to look up and draw baked
     * models.
     */
    private final BlockRenderDispatcher blockRenderer;

    public MedicalBedBlockEntityRenderer(BlockEntityRendererProvider.Context ctx) {
        this.blockRenderer = ctx.m_173584_();
    }

    @Override
    public void m_6922_(MedicalBedBlockEntity be, float partialTick, PoseStack ps,
                        MultiBufferSource buffers, int packedLight, int packedOverlay) {
        BlockState state = be.m_58900_();
        // Reading MedicalBedBlock.FACING fails if the state lacks that property, so this renderer
        // only fits states of that block.
        Direction facing = state.m_61143_(MedicalBedBlock.FACING);

        ps.m_85836_();
        // Rotate around the block centre (0.5, 0, 0.5)
        ps.m_85837_(0.5, 0.0, 0.5);
        ps.m_252781_(Axis.f_252436_.m_252977_(getFacingAngle(facing)));
        // Moving back after the rotation keeps the pivot at the centre column; without it the bed
        // would swing about the block's corner and leave its cell.
        ps.m_85837_(-0.5, 0.0, -0.5);

        // ── Bed body ────────────────────────────────────────────────
        // Draw the baked model of the current block state.
        VertexConsumer consumer = buffers.m_6299_(RenderType.m_110451_());
        // The lookup uses the unmodified state, so the variant drawn follows every property the
        // state carries.
        BakedModel model = blockRenderer.m_110907_().m_110893_(state);
        // A white tint (1, 1, 1) leaves the baked colours unchanged, and light and overlay are
        // passed on as the caller gave them.
        blockRenderer.m_110937_().renderModel(
                ps.m_85850_(), consumer, null, model,
                1f, 1f, 1f, packedLight, packedOverlay,
                ModelData.EMPTY, null);


        // Pairs with the push above so the rotation doesn't carry into later draws that share this
        // stack.
        ps.m_85849_();
    }

    /**
     * Degrees about Y for each facing; for example EAST yields 90, a quarter turn. UP and DOWN
     * reach the default and get no turn.
     */
    private static float getFacingAngle(Direction facing) {
        return switch (facing) {
            case NORTH -> 180f;
            case SOUTH -> 0f;
            case EAST  -> 90f;
            case WEST  -> 270f;
            default    -> 0f;
        };
    }

    @Override
    public boolean m_5932_(MedicalBedBlockEntity be) {
        // True for every bed, whatever its state.
        return true;
    }
}
