// Stand-in for Minecraft's MoverType (not available here): only what this mod calls.
package net.minecraft.world.entity;

public enum MoverType {
    SELF
}
