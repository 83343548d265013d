// Stand-in for Minecraft's RenderType (not available here): only what this mod calls.
package net.minecraft.client.renderer;

public class RenderType {
}
