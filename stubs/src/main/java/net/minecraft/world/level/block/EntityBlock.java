// Stand-in for Minecraft's EntityBlock (not available here): only what this mod calls.
package net.minecraft.world.level.block;

public interface EntityBlock {
}
