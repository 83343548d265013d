// Stand-in for Minecraft's Property (not available here): only what this mod calls.
package net.minecraft.world.level.block.state.properties;

public class Property<T extends Comparable<T>> {
}
