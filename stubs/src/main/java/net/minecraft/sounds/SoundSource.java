// Stand-in for Minecraft's SoundSource (not available here): only what this mod calls.
package net.minecraft.sounds;

public enum SoundSource {
    /**
     * Only four of Minecraft's values, so the ordinals differ.
     */
    BLOCKS, NEUTRAL, PLAYERS, RECORDS
}
