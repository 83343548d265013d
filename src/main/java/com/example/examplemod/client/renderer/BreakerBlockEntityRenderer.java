/*
 * Draws the breaker block entity as two baked-model layers taken from its block state: a static
 * layer with LEVER_MODEL false and a lever layer with LEVER_MODEL true. Both layers are turned
 * about the block centre by the facing angle. The lever layer is then also rotated about a hinge
 * point by an angle interpolated from the entity's lever progress. updateLeverAnimation is called
 * on the block entity every frame, before the progress values are read.
 */
package com.example.examplemod.client.renderer;

import com.example.examplemod.block.BreakerBlock;
import com.example.examplemod.blockentity.BreakerBlockEntity;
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
 * Renderer untuk Breaker Block.
 * Facing diputar di sumbu Y sekitar tengah blok:
 *   NORTH=0°, EAST=270°, SOUTH=180°, WEST=90°
 *
 * Lever berputar di sumbu X dari 0° sampai 157.5° sesuai progress animasi.
 */
@OnlyIn(Dist.CLIENT)
public class BreakerBlockEntityRenderer implements BlockEntityRenderer<BreakerBlockEntity> {

    private final BlockRenderDispatcher blockRenderer;

    public BreakerBlockEntityRenderer(BlockEntityRendererProvider.Context ctx) {
        this.blockRenderer = ctx.m_173584_();
    }

    @Override
    public void m_6922_(BreakerBlockEntity be, float partialTick,
                        PoseStack poseStack, MultiBufferSource buffer,
                        int packedLight, int packedOverlay) {
        BlockState state = be.m_58900_();
        Direction facing = state.m_61143_(BreakerBlock.FACING);

        // This call comes before the progress getters are read further down.
        be.updateLeverAnimation();

        // Sudut rotasi facing
        float facingAngle = getFacingAngle(facing);

        // ===== Layer 1: bagian statis (LEVER_MODEL=false) =====
        poseStack.m_85836_();
        // Translating to the centre, rotating, and translating back turns the model in place, so
        // it stays inside its own block cell.
        poseStack.m_85837_(0.5, 0, 0.5);
        poseStack.m_252781_(Axis.f_252436_.m_252977_(facingAngle));
        poseStack.m_85837_(-0.5, 0, -0.5);

        // Both layers are drawn into this same solid consumer.
        VertexConsumer solidConsumer = buffer.m_6299_(RenderType.m_110451_());
        // The state variant with LEVER_MODEL false selects the baked model that is drawn without
        // moving.
        BlockState staticState = state.m_61124_(BreakerBlock.LEVER_MODEL, false);
        BakedModel staticModel = blockRenderer.m_110907_().m_110893_(staticState);
        blockRenderer.m_110937_().renderModel(
                poseStack.m_85850_(), solidConsumer, null, staticModel,
                1.0f, 1.0f, 1.0f,
                packedLight, packedOverlay,
                ModelData.EMPTY, null
        );
        poseStack.m_85849_();

        // ===== Layer 2: lever bergerak (LEVER_MODEL=true) = rotasi sumbu X =====
        poseStack.m_85836_();
        poseStack.m_85837_(0.5, 0, 0.5);
        poseStack.m_252781_(Axis.f_252436_.m_252977_(facingAngle));
        poseStack.m_85837_(-0.5, 0, -0.5);

        // The progress is interpolated between the previous and current values. For example, prev
        // 0.2, current 0.6 and partialTick 0.5 give 0.4, which gives a lever angle of 63°.
        float progress = be.getLeverProgressPrev()
                + (be.getLeverProgress() - be.getLeverProgressPrev()) * partialTick;
        // Sudut RENDER (visual): range 0 → 157.5°
        float leverAngle = progress * 157.5f;

        // Pivot engsel lever (dalam satuan blok)
        float pivotX = 0.375f;
        // The hinge pivot sits at Y 1.125, above the top of the block, and 1/32 of a block in from
        // the Z edge.
        float pivotY = 1.125f;
        float pivotZ = 0.03125f; 

        // The lever rotates around the hinge pivot rather than the block origin, and it is rotated
        // after the facing turn, so the hinge follows the facing.
        poseStack.m_252880_(pivotX, pivotY, pivotZ);
        poseStack.m_252781_(Axis.f_252529_.m_252977_(-leverAngle));
        poseStack.m_252880_(-pivotX, -pivotY, -pivotZ);

        BlockState leverState = state.m_61124_(BreakerBlock.LEVER_MODEL, true);
        BakedModel leverModel = blockRenderer.m_110907_().m_110893_(leverState);
        blockRenderer.m_110937_().renderModel(
                poseStack.m_85850_(), solidConsumer, null, leverModel,
                1.0f, 1.0f, 1.0f,
                packedLight, packedOverlay,
                ModelData.EMPTY, null
        );
        poseStack.m_85849_();
    }

    /**
     * Any facing other than the four horizontal directions falls through to 0°.
     */
    private static float getFacingAngle(Direction facing) {
        return switch (facing) {
            case SOUTH -> 180f;
            case WEST -> 90f;
            case NORTH -> 0f;
            case EAST -> 270f;
            default -> 0f;
        };
    }

    @Override
    public boolean m_5932_(BreakerBlockEntity be) { return true; }
}
