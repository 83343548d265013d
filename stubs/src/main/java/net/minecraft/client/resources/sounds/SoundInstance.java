// Stand-in for Minecraft's SoundInstance (not available here): only what this mod calls.
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;

public interface SoundInstance {
    /** Id of the sound event played. */
    ResourceLocation m_7904_();

    static RandomSource m_235150_() {
        return RandomSource.m_216327_();
    }

    /**
     * Minecraft also has NONE.
     */
    enum Attenuation {
        LINEAR
    }
}
