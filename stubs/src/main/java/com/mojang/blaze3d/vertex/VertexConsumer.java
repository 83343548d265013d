// Stand-in for Minecraft's VertexConsumer (not available here): only what this mod calls.
package com.mojang.blaze3d.vertex;

/** Receives vertices; nothing is drawn here, so it has no members the mod calls. */
public interface VertexConsumer {
    VertexConsumer NONE = new VertexConsumer() { };
}
