// Stand-in for Minecraft's DifficultyInstance (not available here): only what this mod calls.
package net.minecraft.world;

public class DifficultyInstance {
}
