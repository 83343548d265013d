// Stand-in for Minecraft's MultiBufferSource (not available here): only what this mod calls.
package net.minecraft.client.renderer;

public interface MultiBufferSource {
}
