// Stand-in for Minecraft's InteractionResultHolder (not available here): only what this mod calls.
package net.minecraft.world;

public class InteractionResultHolder<T> {
}
