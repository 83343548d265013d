// Stand-in for Minecraft's Rotation (not available here): only what this mod calls.
package net.minecraft.world.level.block;

public enum Rotation {
    ;
}
