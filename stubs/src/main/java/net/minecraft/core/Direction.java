// Stand-in for Minecraft's Direction (not available here): only what this mod calls.
package net.minecraft.core;

public enum Direction {
    ;
}
