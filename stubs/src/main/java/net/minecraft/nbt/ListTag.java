// Stand-in for Minecraft's ListTag (not available here): only what this mod calls.
package net.minecraft.nbt;

public class ListTag implements Tag {
}
