// Stand-in for Minecraft's BlockEntityTicker (not available here): only what this mod calls.
package net.minecraft.world.level.block.entity;

public interface BlockEntityTicker<T extends BlockEntity> {
}
