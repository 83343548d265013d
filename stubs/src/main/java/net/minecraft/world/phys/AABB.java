// Stand-in for Minecraft's AABB (not available here): only what this mod calls.
package net.minecraft.world.phys;

public class AABB {
}
