/*
 * Draws an IV stand as one frame model plus up to four bag overlays, all turned to the block's
 * FACING about the block's center. Each layer is a separate model lookup on a copy of the block
 * state in which the SHOW_BLOOD, SHOW_MEDICINE and GROUP_SELECT flags are forced to a fixed
 * combination. Because of this, the block's own values of those flags never decide what is drawn.
 * The block entity's four display getters choose which overlays appear. Every layer shares the
 * same rotated pose and solid consumer and is drawn through the renderModel helper.
 */
package com.example.examplemod.client.renderer;

import com.example.examplemod.block.IVStandBlock;
import com.example.examplemod.blockentity.IVStandBlockEntity;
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
public class IVStandBlockEntityRenderer implements BlockEntityRenderer<IVStandBlockEntity> {

    /**
     * Set once from the renderer context; renderModel uses it for both the model lookup and the
     * drawing.
     */
    private final BlockRenderDispatcher blockRenderer;

    public IVStandBlockEntityRenderer(BlockEntityRendererProvider.Context ctx) {
        this.blockRenderer = ctx.m_173584_();
    }

    @Override
    public void m_6922_(IVStandBlockEntity be, float partialTick,
                        PoseStack ps, MultiBufferSource buffers,
                        int packedLight, int packedOverlay) {
        BlockState state = be.m_58900_();
        Direction facing = state.m_61143_(IVStandBlock.FACING);

        ps.m_85836_();

        // Rotate around block center so peripheral edges land correctly
        ps.m_85837_(0.5, 0.0, 0.5);
        ps.m_252781_(Axis.f_252436_.m_252977_(getFacingAngle(facing)));
        // The -0.5 mirrors the earlier +0.5 so the yaw pivots on the block's center rather than
        // its corner.
        ps.m_85837_(-0.5, 0.0, -0.5);

        // Render static stand frame
        VertexConsumer solidConsumer = buffers.m_6299_(RenderType.m_110451_());
        // All three flags cleared picks the bare-frame model variant, whatever flags the placed
        // block currently holds.
        BlockState staticState = state
                .m_61124_(IVStandBlock.SHOW_BLOOD, false)
                .m_61124_(IVStandBlock.SHOW_MEDICINE, false)
                .m_61124_(IVStandBlock.GROUP_SELECT, false);
        renderModel(ps, solidConsumer, staticState, packedLight, packedOverlay);

        // Render overlay bags based on the block entity's display flags
        if (be.isShowBloodA()) {
            // Blood with GROUP_SELECT false is the A bag; the B bag below differs only in
            // GROUP_SELECT being true.
            BlockState bloodAState = state
                    .m_61124_(IVStandBlock.SHOW_BLOOD, true)
                    .m_61124_(IVStandBlock.SHOW_MEDICINE, false)
                    .m_61124_(IVStandBlock.GROUP_SELECT, false);
            renderModel(ps, solidConsumer, bloodAState, packedLight, packedOverlay);
        }
        if (be.isShowBloodB()) {
            BlockState bloodBState = state
                    .m_61124_(IVStandBlock.SHOW_BLOOD, true)
                    .m_61124_(IVStandBlock.SHOW_MEDICINE, false)
                    .m_61124_(IVStandBlock.GROUP_SELECT, true);
            renderModel(ps, solidConsumer, bloodBState, packedLight, packedOverlay);
        }
        // Medicine bags use the same pattern: SHOW_MEDICINE true, SHOW_BLOOD false, and
        // GROUP_SELECT false for A or true for B.
        if (be.isShowMedicineA()) {
            BlockState medAState = state
                    .m_61124_(IVStandBlock.SHOW_BLOOD, false)
                    .m_61124_(IVStandBlock.SHOW_MEDICINE, true)
                    .m_61124_(IVStandBlock.GROUP_SELECT, false);
            renderModel(ps, solidConsumer, medAState, packedLight, packedOverlay);
        }
        if (be.isShowMedicineB()) {
            BlockState medBState = state
                    .m_61124_(IVStandBlock.SHOW_BLOOD, false)
                    .m_61124_(IVStandBlock.SHOW_MEDICINE, true)
                    .m_61124_(IVStandBlock.GROUP_SELECT, true);
            renderModel(ps, solidConsumer, medBState, packedLight, packedOverlay);
        }

        ps.m_85849_();
    }

    /**
     * Looks up the baked model for the given state variant and draws it with the pose's current
     * transform. Tint factors of 1.0 keep the model's colors, and the empty model data passes
     * nothing extra to it.
     */
    private void renderModel(PoseStack ps, VertexConsumer consumer,
                             BlockState lookupState, int packedLight, int packedOverlay) {
        BakedModel model = blockRenderer.m_110907_().m_110893_(lookupState);
        blockRenderer.m_110937_().renderModel(
                ps.m_85850_(), consumer,
                null, model,
                1.0F, 1.0F, 1.0F,
                packedLight, packedOverlay,
                ModelData.EMPTY, null
        );
    }

    /**
     * Yaw in degrees for this stand: NORTH 0, EAST 90, SOUTH 180, WEST 270. For example, a
     * WEST-facing stand is turned 270 degrees. Any other direction leaves it unrotated.
     */
    private static float getFacingAngle(Direction facing) {
        return switch (facing) {
            case SOUTH -> 180f;
            case WEST  -> 270f;
            case NORTH -> 0f;
            case EAST  -> 90f;
            default    -> 0f;
        };
    }

    @Override
    public boolean m_5932_(IVStandBlockEntity be) {
        return true;
    }
}
