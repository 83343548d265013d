// Stand-in for Minecraft's CraftingContainer (not available here): only what this mod calls.
package net.minecraft.world.inventory;

public interface CraftingContainer {
}
