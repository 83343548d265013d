// Stand-in for Minecraft's ResourceLocation (not available here): only what this mod calls.
package net.minecraft.resources;

public class ResourceLocation {
}
