// Stand-in for Minecraft's LiquidBlock (not available here): only what this mod calls.
package net.minecraft.world.level.block;

public class LiquidBlock extends Block {
}
