// Stand-in for Minecraft's Containers (not available here): only what this mod calls.
package net.minecraft.world;

public class Containers {
}
