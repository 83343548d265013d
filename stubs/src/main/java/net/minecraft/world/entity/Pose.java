// Stand-in for Minecraft's Pose (not available here): only what this mod calls.
package net.minecraft.world.entity;

public enum Pose {
    STANDING
}
