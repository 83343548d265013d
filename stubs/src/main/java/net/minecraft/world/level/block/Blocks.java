// Stand-in for Minecraft's Blocks (not available here): only what this mod calls.
package net.minecraft.world.level.block;

public class Blocks {
}
