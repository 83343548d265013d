// Stand-in for Minecraft's EntityRenderDispatcher (not available here): only what this mod calls.
package net.minecraft.client.renderer.entity;

public class EntityRenderDispatcher {
}
