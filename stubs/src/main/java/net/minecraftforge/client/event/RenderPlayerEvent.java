// Stand-in for Forge's RenderPlayerEvent (not available here): only what this mod calls.
package net.minecraftforge.client.event;

public class RenderPlayerEvent {
}
