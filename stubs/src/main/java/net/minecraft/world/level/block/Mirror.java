// Stand-in for Minecraft's Mirror (not available here): only what this mod calls.
package net.minecraft.world.level.block;

public enum Mirror {
    ;
}
