// Stand-in for Minecraft's BlockPos (not available here): only what this mod calls.
package net.minecraft.core;

public class BlockPos {
}
