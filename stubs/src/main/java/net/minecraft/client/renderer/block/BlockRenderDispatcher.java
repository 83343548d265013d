// Stand-in for Minecraft's BlockRenderDispatcher (not available here): only what this mod calls.
package net.minecraft.client.renderer.block;

public class BlockRenderDispatcher {
}
