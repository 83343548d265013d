// Stand-in for Minecraft's SoundInstance (not available here): only what this mod calls.
package net.minecraft.client.resources.sounds;

public interface SoundInstance {
}
