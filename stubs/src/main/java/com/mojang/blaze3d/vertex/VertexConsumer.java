// Stand-in for Minecraft's VertexConsumer (not available here): only what this mod calls.
package com.mojang.blaze3d.vertex;

public interface VertexConsumer {
}
