// Stand-in for Minecraft's Tag (not available here): only what this mod calls.
package net.minecraft.nbt;

public interface Tag {
}
