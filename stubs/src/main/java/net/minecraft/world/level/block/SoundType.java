// Stand-in for Minecraft's SoundType (not available here): only what this mod calls.
package net.minecraft.world.level.block;

public class SoundType {
}
