// Stand-in for Forge's ChunkEvent (not available here): only what this mod calls.
package net.minecraftforge.event.level;

public class ChunkEvent {
}
