// Stand-in for Minecraft's ItemStack (not available here): only what this mod calls.
package net.minecraft.world.item;

public class ItemStack {
}
