// Stand-in for Minecraft's RenderShape (not available here): only what this mod calls.
package net.minecraft.world.level.block;

public enum RenderShape {
    INVISIBLE, MODEL, ENTITYBLOCK_ANIMATED
}
