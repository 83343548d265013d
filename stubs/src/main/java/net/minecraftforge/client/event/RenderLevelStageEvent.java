// Stand-in for Forge's RenderLevelStageEvent (not available here): only what this mod calls.
package net.minecraftforge.client.event;

public class RenderLevelStageEvent {
}
