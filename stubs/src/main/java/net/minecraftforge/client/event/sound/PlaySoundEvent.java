// Stand-in for Forge's PlaySoundEvent (not available here): only what this mod calls.
package net.minecraftforge.client.event.sound;

public class PlaySoundEvent {
}
