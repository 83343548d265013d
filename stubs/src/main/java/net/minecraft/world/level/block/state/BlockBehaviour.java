// Stand-in for Minecraft's BlockBehaviour (not available here): only what this mod calls.
package net.minecraft.world.level.block.state;

public class BlockBehaviour {
}
