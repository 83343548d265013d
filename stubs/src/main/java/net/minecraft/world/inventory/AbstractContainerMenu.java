// Stand-in for Minecraft's AbstractContainerMenu (not available here): only what this mod calls.
package net.minecraft.world.inventory;

public abstract class AbstractContainerMenu {
}
