// Stand-in for Minecraft's BlockEntityRenderDispatcher (not available here): only what this mod calls.
package net.minecraft.client.renderer.blockentity;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.phys.Vec3;

/** The block-entity renderers registered per type, each built once on first use. */
public class BlockEntityRenderDispatcher {
    private final Map<BlockEntityType<?>, BlockEntityRendererProvider<?>> providers = new HashMap<>();
    private final Map<BlockEntityType<?>, BlockEntityRenderer<?>> renderers = new HashMap<>();
    private final BlockEntityRendererProvider.Context context;

    public BlockEntityRenderDispatcher(BlockEntityRendererProvider.Context context) {
        this.context = context;
    }

    public <T extends BlockEntity> void register(BlockEntityType<? extends T> type, BlockEntityRendererProvider<T> provider) {
        providers.put(type, provider);
        renderers.remove(type);
    }

    @SuppressWarnings("unchecked")
    public <T extends BlockEntity> BlockEntityRenderer<T> getRenderer(T blockEntity) {
        BlockEntityType<?> type = blockEntity.m_58903_();
        BlockEntityRendererProvider<?> provider = providers.get(type);
        if (provider == null) return null;
        return (BlockEntityRenderer<T>) renderers.computeIfAbsent(type, t -> provider.create(context));
    }

    /** Draws one block entity (if it has a renderer and is within its view distance of the camera). */
    public <T extends BlockEntity> void render(T blockEntity, float partialTick, PoseStack poseStack,
                                               MultiBufferSource buffers, Vec3 camera) {
        BlockEntityRenderer<T> renderer = getRenderer(blockEntity);
        if (renderer == null) return;
        BlockPos pos = blockEntity.m_58899_();
        double dx = pos.m_123341_() - camera.f_82479_;
        double dy = pos.m_123342_() - camera.f_82480_;
        double dz = pos.m_123343_() - camera.f_82481_;
        int range = renderer.m_142163_();
        // This stub measures from the block's corner, unlike Minecraft, which measures from the
        // block's center.
        if (dx * dx + dy * dy + dz * dz > (double) range * range) return;
        poseStack.m_85836_();
        poseStack.m_85837_(dx, dy, dz);
        // The light is always full brightness here, unlike Minecraft, which reads the world's
        // light at the block.
        renderer.m_6922_(blockEntity, partialTick, poseStack, buffers, 0xF000F0, OverlayTexture.f_118083_);
        poseStack.m_85849_();
    }
}
