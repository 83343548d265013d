// Stand-in for Forge's RenderGuiOverlayEvent (not available here): only what this mod calls.
package net.minecraftforge.client.event;

public class RenderGuiOverlayEvent {
}
