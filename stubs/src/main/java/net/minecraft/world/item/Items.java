// Stand-in for Minecraft's Items (not available here): only what this mod calls.
package net.minecraft.world.item;

public class Items {
}
