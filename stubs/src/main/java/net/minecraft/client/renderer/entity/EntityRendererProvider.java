// Stand-in for Minecraft's EntityRendererProvider (not available here): only what this mod calls.
package net.minecraft.client.renderer.entity;

public interface EntityRendererProvider {
}
