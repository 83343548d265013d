// Stand-in for Minecraft's SoundManager (not available here): only what this mod calls.
package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.resources.sounds.AbstractSoundInstance;
import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraftforge.client.event.sound.PlaySoundEvent;
import net.minecraftforge.common.MinecraftForge;

/**
 * Plays nothing, but keeps the list of sounds that are playing. Tickable sounds are ticked every client
 * tick and dropped once stopped; other sounds last one tick (no audio runs here) unless they loop.
 */
public class SoundManager {
    private final List<SoundInstance> playing = new ArrayList<>();

    /** Posts PlaySoundEvent; the sound the event ends up with (if any) starts playing. */
    public void m_120367_(SoundInstance sound) {
        PlaySoundEvent event = new PlaySoundEvent(sound);
        MinecraftForge.EVENT_BUS.post(event);
        SoundInstance toPlay = event.getSound();
        if (toPlay == null || playing.contains(toPlay)) return;
        if (toPlay instanceof AbstractTickableSoundInstance tickable && tickable.m_7801_()) return;
        playing.add(toPlay);
    }

    public void m_120399_(SoundInstance sound) {
        playing.remove(sound);
    }

    public boolean m_120403_(SoundInstance sound) {
        return playing.contains(sound);
    }

    public void tick() {
        for (SoundInstance sound : new ArrayList<>(playing)) {
            if (sound instanceof AbstractTickableSoundInstance tickable) {
                tickable.m_7788_();
                if (tickable.m_7801_()) playing.remove(sound);
            } else if (!(sound instanceof AbstractSoundInstance s && s.isLooping())) {
                playing.remove(sound);
            }
        }
    }
}
