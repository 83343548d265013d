/*
 * Block-entity renderer for the MRI block whose render callback is empty, so each frame it draws
 * nothing and never touches the pose stack or the buffers.
 */
package com.example.examplemod.client.renderer;

import com.example.examplemod.blockentity.MRIBlockEntity;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;

public class MRIBlockEntityRenderer implements BlockEntityRenderer<MRIBlockEntity> {

    /**
     * The context is not stored, since nothing is ever drawn.
     */
    public MRIBlockEntityRenderer(BlockEntityRendererProvider.Context context) {}

    @Override
    public void m_6922_(MRIBlockEntity blockEntity, float partialTick,
                        PoseStack poseStack, MultiBufferSource bufferSource,
                        int packedLight, int packedOverlay) {
    }
}
