// Stand-in for Forge's ViewportEvent (not available here): only what this mod calls.
package net.minecraftforge.client.event;

public class ViewportEvent {
}
