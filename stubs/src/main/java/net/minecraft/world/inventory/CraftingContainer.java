// Stand-in for Minecraft's CraftingContainer (not available here): only what this mod calls.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;

/**
 * The game's version also has width, height and item list methods.
 */
public interface CraftingContainer extends Container {
}
