// Stand-in for Minecraft's BlockEntityRendererProvider (not available here): only what this mod calls.
package net.minecraft.client.renderer.blockentity;

public interface BlockEntityRendererProvider {
}
