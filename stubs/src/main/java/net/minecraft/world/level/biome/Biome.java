// Stand-in for Minecraft's Biome (not available here): only what this mod calls.
package net.minecraft.world.level.biome;

/** The single plains-like biome of the stand-in world; it belongs to no biome tag. */
public class Biome {
}
