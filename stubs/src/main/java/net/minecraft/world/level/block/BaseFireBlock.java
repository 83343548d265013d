// Stand-in for Minecraft's BaseFireBlock (not available here): only what this mod calls.
package net.minecraft.world.level.block;

public class BaseFireBlock extends Block {
}
