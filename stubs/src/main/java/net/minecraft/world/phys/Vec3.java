// Stand-in for Minecraft's Vec3 (not available here): only what this mod calls.
package net.minecraft.world.phys;

public class Vec3 {
}
