// Stand-in for Minecraft's ResourceKey (not available here): only what this mod calls.
package net.minecraft.resources;

public class ResourceKey<T> {
}
