// Stand-in for Minecraft's StringTag (not available here): only what this mod calls.
package net.minecraft.nbt;

public class StringTag implements Tag {
}
