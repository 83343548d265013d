// Stand-in for Minecraft's ItemLike (not available here): only what this mod calls.
package net.minecraft.world.level;

public interface ItemLike {
}
