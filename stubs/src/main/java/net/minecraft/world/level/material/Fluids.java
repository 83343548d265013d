// Stand-in for Minecraft's Fluids (not available here): only what this mod calls.
package net.minecraft.world.level.material;

public class Fluids {
}
