// Stand-in for Minecraft's SimpleSoundInstance (not available here): only what this mod calls.
package net.minecraft.client.resources.sounds;

public class SimpleSoundInstance implements SoundInstance {
}
