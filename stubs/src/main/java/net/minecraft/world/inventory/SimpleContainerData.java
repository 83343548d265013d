// Stand-in for Minecraft's SimpleContainerData (not available here): only what this mod calls.
package net.minecraft.world.inventory;

public class SimpleContainerData implements ContainerData {
}
