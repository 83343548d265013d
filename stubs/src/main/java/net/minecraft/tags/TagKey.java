// Stand-in for Minecraft's TagKey (not available here): only what this mod calls.
package net.minecraft.tags;

public class TagKey<T> {
}
