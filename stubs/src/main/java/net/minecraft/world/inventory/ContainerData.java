// Stand-in for Minecraft's ContainerData (not available here): only what this mod calls.
package net.minecraft.world.inventory;

public interface ContainerData {
}
