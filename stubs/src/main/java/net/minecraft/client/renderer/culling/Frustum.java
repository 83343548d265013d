// Stand-in for Minecraft's Frustum (not available here): only what this mod calls.
package net.minecraft.client.renderer.culling;

/** The camera's view volume, handed to EntityRenderer.shouldRender; nothing is culled here. */
public class Frustum {
}
