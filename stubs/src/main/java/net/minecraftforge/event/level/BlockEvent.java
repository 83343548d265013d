// Stand-in for Forge's BlockEvent (not available here): only what this mod calls.
package net.minecraftforge.event.level;

public class BlockEvent {
}
