// Stand-in for Minecraft's BlockItem (not available here): only what this mod calls.
package net.minecraft.world.item;

public class BlockItem extends Item {
}
