// Stand-in for Minecraft's Fluid (not available here): only what this mod calls.
package net.minecraft.world.level.material;

public abstract class Fluid {
}
