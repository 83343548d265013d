// Stand-in for Minecraft's DyeColor (not available here): only what this mod calls.
package net.minecraft.world.item;

/**
 * The game has sixteen colours; only two exist here.
 */
public enum DyeColor {
    WHITE,
    PINK
}
