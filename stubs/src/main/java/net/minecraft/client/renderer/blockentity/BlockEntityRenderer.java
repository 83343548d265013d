// Stand-in for Minecraft's BlockEntityRenderer (not available here): only what this mod calls.
package net.minecraft.client.renderer.blockentity;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.level.block.entity.BlockEntity;

public interface BlockEntityRenderer<T extends BlockEntity> {
    void m_6922_(T blockEntity, float partialTick, PoseStack poseStack, MultiBufferSource buffers, int packedLight,
                 int packedOverlay);

    /** Whether it is drawn even when its block is out of view. */
    default boolean m_5932_(T blockEntity) {
        return false;
    }

    /** Farthest distance (in blocks) at which it is drawn. */
    default int m_142163_() {
        return 64;
    }
}
