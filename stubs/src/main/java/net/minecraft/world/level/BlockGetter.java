// Stand-in for Minecraft's BlockGetter (not available here): only what this mod calls.
package net.minecraft.world.level;

public interface BlockGetter {
}
