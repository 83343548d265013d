// Stand-in for Minecraft's Frustum (not available here): only what this mod calls.
package net.minecraft.client.renderer.culling;

public class Frustum {
}
