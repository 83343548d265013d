// Stand-in for Minecraft's PathfinderMob (not available here): only what this mod calls.
package net.minecraft.world.entity;

public abstract class PathfinderMob extends Mob {
}
