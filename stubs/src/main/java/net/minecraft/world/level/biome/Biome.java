// Stand-in for Minecraft's Biome (not available here): only what this mod calls.
package net.minecraft.world.level.biome;

/** A biome of the stand-in world: a level's default one has no name and is in no biome tag (Level.setBiome gives both). */
public class Biome {
}
