// Stand-in for Minecraft's ChunkAccess (not available here): only what this mod calls.
package net.minecraft.world.level.chunk;

public class ChunkAccess {
}
