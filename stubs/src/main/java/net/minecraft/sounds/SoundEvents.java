// Stand-in for Minecraft's SoundEvents (not available here): only what this mod calls.
package net.minecraft.sounds;

public class SoundEvents {
}
