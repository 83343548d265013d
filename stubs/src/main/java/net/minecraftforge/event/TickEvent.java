// Stand-in for Forge's TickEvent (not available here): only what this mod calls.
package net.minecraftforge.event;

public class TickEvent {
}
