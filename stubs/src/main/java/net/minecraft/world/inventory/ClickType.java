// Stand-in for Minecraft's ClickType (not available here): only what this mod calls.
package net.minecraft.world.inventory;

/**
 * The game also has swap, clone, throw and other click types.
 */
public enum ClickType {
    PICKUP,
    QUICK_MOVE
}
