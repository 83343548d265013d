// Stand-in for Minecraft's MultiBufferSource (not available here): only what this mod calls.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;

@FunctionalInterface
public interface MultiBufferSource {
    VertexConsumer m_6299_(RenderType type);

    /** The batching buffer source: hands out buffers that draw nothing; endBatch flushes nothing. */
    class BufferSource implements MultiBufferSource {
        @Override
        public VertexConsumer m_6299_(RenderType type) {
            return VertexConsumer.NONE;
        }

        public void m_109911_() {
        }
    }
}
