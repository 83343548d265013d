// Stand-in for Minecraft's BlockEntity (not available here): only what this mod calls.
package net.minecraft.world.level.block.entity;

public abstract class BlockEntity {
}
