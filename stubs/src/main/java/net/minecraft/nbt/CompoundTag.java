// Stand-in for Minecraft's CompoundTag (not available here): only what this mod calls.
package net.minecraft.nbt;

public class CompoundTag implements Tag {
}
