// Stand-in for Minecraft's AbstractTickableSoundInstance (not available here): only what this mod calls.
package net.minecraft.client.resources.sounds;

public abstract class AbstractTickableSoundInstance implements SoundInstance {
}
