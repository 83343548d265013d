// Stand-in for Minecraft's BlockState (not available here): only what this mod calls.
package net.minecraft.world.level.block.state;

public class BlockState {
}
