/*
 * Takes the provider context and draws nothing, because the render method has an empty body.
 */
package com.example.examplemod.client.renderer;

import com.example.examplemod.blockentity.ECGMonitorBlockEntity;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;

public class ECGMonitorBlockEntityRenderer implements BlockEntityRenderer<ECGMonitorBlockEntity> {

    public ECGMonitorBlockEntityRenderer(BlockEntityRendererProvider.Context context) {
    }

    /**
     * Leaves the pose stack and buffers untouched.
     */
    @Override
    public void m_6922_(ECGMonitorBlockEntity blockEntity, float partialTick, PoseStack poseStack,
                       MultiBufferSource buffer, int packedLight, int packedOverlay) {
    }
}
