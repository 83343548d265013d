// Stand-in for Minecraft's SoundEvent (not available here): only what this mod calls.
package net.minecraft.sounds;

public class SoundEvent {
}
