// Stand-in for Minecraft's PathComputationType (not available here): only what this mod calls.
package net.minecraft.world.level.pathfinder;

/**
 * This stub has no constants; Minecraft's has LAND, WATER and AIR.
 */
public enum PathComputationType {
}
