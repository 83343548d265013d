/*
 * Draws the portable medical device with a mesh model baked from
 * PortableMedicalDeviceModel.LAYER_LOCATION and textured with one fixed image. Each frame, the
 * pose is raised and centred, mirrored on X and Y, turned by the block's horizontal facing, passed
 * with the world light to the model, and then restored. The model is built once in the constructor
 * and shared by every device this instance renders.
 */
package com.example.examplemod.client.renderer;

import com.example.examplemod.blockentity.PortableMedicalDeviceBlockEntity;
import com.example.examplemod.client.model.PortableMedicalDeviceModel;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Renders the PortableMedicalDeviceBlockEntity using PortableMedicalDeviceModel.
 */
public class PortableMedicalDeviceBlockEntityRenderer implements BlockEntityRenderer<PortableMedicalDeviceBlockEntity> {

    /**
     * One texture serves every device; the render type for the draw is built from it on each
     * frame.
     */
    private static final ResourceLocation TEXTURE = new ResourceLocation("medicalmod", "textures/block/portable_medical_device.png");
    private final PortableMedicalDeviceModel model;

    public PortableMedicalDeviceBlockEntityRenderer(BlockEntityRendererProvider.Context ctx) {
        this.model = new PortableMedicalDeviceModel(ctx.m_173582_(PortableMedicalDeviceModel.LAYER_LOCATION));
    }

    @Override
    public void m_6922_(PortableMedicalDeviceBlockEntity be, float partialTick, PoseStack ps, MultiBufferSource buffers, int light, int overlay) {
        BlockState blockState = be.m_58900_();
        Direction facing = blockState.m_61143_(HorizontalDirectionalBlock.f_54117_);

        ps.m_85836_();

        // Position: center of block, 1.5 blocks up
        ps.m_85837_(0.5, 1.5, 0.5);

        // Flip for Minecraft model coords
        ps.m_85841_(-1, -1, 1);

        // Rotate based on facing
        float yRot;
        // The turn is applied after the mirror, so it acts in the flipped frame. NORTH gives 0,
        // EAST gives 90, and non-horizontal facings fall back to 0.
        switch (facing) {
            case SOUTH -> yRot = 180;
            case WEST  -> yRot = 270;
            case NORTH -> yRot = 0;
            case EAST  -> yRot = 90;
            default     -> yRot = 0;
        }
        ps.m_252781_(Axis.f_252436_.m_252977_(yRot));

        // Render model
        VertexConsumer consumer = buffers.m_6299_(RenderType.m_110458_(TEXTURE));
        // The caller's overlay argument is not used here; a fixed overlay constant is passed to
        // the model instead.
        model.renderToBuffer(ps, consumer, light, OverlayTexture.f_118083_);

        ps.m_85849_(); // pop
    }
}
