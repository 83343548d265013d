// Stand-in for Minecraft's ItemUtils (not available here): only what this mod calls.
package net.minecraft.world.item;

public class ItemUtils {
}
