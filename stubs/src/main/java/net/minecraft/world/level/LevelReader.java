// Stand-in for Minecraft's LevelReader (not available here): only what this mod calls.
package net.minecraft.world.level;

public interface LevelReader extends BlockGetter {
}
