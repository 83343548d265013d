// Stand-in for Minecraft's Container (not available here): only what this mod calls.
package net.minecraft.world;

public interface Container {
}
