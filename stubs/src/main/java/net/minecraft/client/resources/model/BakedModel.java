// Stand-in for Minecraft's BakedModel (not available here): only what this mod calls.
package net.minecraft.client.resources.model;

public interface BakedModel {
}
