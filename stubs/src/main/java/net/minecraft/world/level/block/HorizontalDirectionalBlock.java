// Stand-in for Minecraft's HorizontalDirectionalBlock (not available here): only what this mod calls.
package net.minecraft.world.level.block;

public class HorizontalDirectionalBlock extends Block {
}
