// Stand-in for Minecraft's ChestBlock (not available here): only what this mod calls.
package net.minecraft.world.level.block;

public class ChestBlock extends Block {
}
