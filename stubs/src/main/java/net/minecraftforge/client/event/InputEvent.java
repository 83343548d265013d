// Stand-in for Forge's InputEvent (not available here): only what this mod calls.
package net.minecraftforge.client.event;

public class InputEvent {
}
