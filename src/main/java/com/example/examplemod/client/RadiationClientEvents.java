/*
 * Drives client sounds for a cancer-treatment block entity: a one-shot start sound when treatment
 * begins, a looping sound once enough ticks have passed, and a repeating print sound. Per-block
 * progress lives in activeStates, keyed by a long derived from the block position.
 * onTreatingChanged creates or clears that state, each onClientTick call advances its counter, and
 * the loop sound removes the state itself once the block is removed or stops treating.
 */
package com.example.examplemod.client;

import com.example.examplemod.ModSounds;
import com.example.examplemod.blockentity.CancerTreatmentBlockEntity;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.sounds.SoundSource;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class RadiationClientEvents {

    /**
     * Counted in onClientTick calls; at one call per tick and 20 ticks per second, the loop begins
     * after 37.5 seconds.
     */
    private static final int START_SOUND_TICKS = 750;
    /**
     * Prints fire at counts 400, 800, 1200 and so on, so the first print comes before the loop
     * starts at 750.
     */
    private static final int PRINT_INTERVAL = 400;

    private static final Map<Long, RadiationSoundState> activeStates = new HashMap<>();

    private static class RadiationSoundState {
        RadiationLoopSound loopSound;
        boolean startSoundPlayed = false;
        boolean loopStarted = false;
        /**
         * Counts onClientTick calls since this state was created; it drives both the loop start
         * and the print timing.
         */
        int lastPrintTick = 0;
    }

    @OnlyIn(Dist.CLIENT)
    static class RadiationLoopSound extends AbstractTickableSoundInstance {
        private final CancerTreatmentBlockEntity be;

        RadiationLoopSound(CancerTreatmentBlockEntity be) {
            super(ModSounds.RADIATION_LOOP.get(), SoundSource.BLOCKS, SoundInstance.m_235150_());
            this.be = be;
            this.f_119578_ = true;
            this.f_119579_ = 0;
            this.f_119573_ = 0.7f;
            this.f_119574_ = 1.0f;
            this.f_119575_ = be.m_58899_().m_123341_() + 0.5;
            this.f_119576_ = be.m_58899_().m_123342_() + 0.5;
            this.f_119577_ = be.m_58899_().m_123343_() + 0.5;
            this.f_119580_ = SoundInstance.Attenuation.LINEAR;
        }

        @Override
        public void m_7788_() {
            // Dropping the state here means a later treatment at this position starts counting
            // from zero again.
            if (be.m_58901_() || !be.isTreating()) {
                this.m_119609_();
                activeStates.remove(be.m_58899_().m_121878_());
            }
        }
    }

    /**
     * A true value always replaces any existing state, which resets the counter and lets a new
     * loop start.
     */
    public static void onTreatingChanged(CancerTreatmentBlockEntity be, boolean treating) {
        long posKey = be.m_58899_().m_121878_();
        if (treating) {
            RadiationSoundState state = new RadiationSoundState();
            state.startSoundPlayed = true;
            activeStates.put(posKey, state);
            Minecraft mc = Minecraft.m_91087_();
            mc.f_91073_.m_7785_(
                    be.m_58899_().m_123341_() + 0.5,
                    be.m_58899_().m_123342_() + 0.5,
                    be.m_58899_().m_123343_() + 0.5,
                    ModSounds.RADIATION_START.get(),
                    SoundSource.BLOCKS,
                    0.8f, 1.0f, false
            );
        } else {
            // Any running loop stops itself on its next tick, because it rechecks isTreating.
            activeStates.remove(posKey);
        }
    }

    public static void onClientTick(CancerTreatmentBlockEntity be) {
        if (!be.isTreating()) return;

        long posKey = be.m_58899_().m_121878_();
        RadiationSoundState state = activeStates.get(posKey);

        // Without an earlier onTreatingChanged(true), the state is created here without playing
        // the start sound, but the counters still run.
        if (state == null) {
            state = new RadiationSoundState();
            state.startSoundPlayed = true;
            activeStates.put(posKey, state);
        }

        Minecraft mc = Minecraft.m_91087_();

        if (!state.loopStarted) {
        }

        state.lastPrintTick++;

        // The loopStarted flag keeps this to a single loop sound per state.
        if (!state.loopStarted && state.lastPrintTick >= START_SOUND_TICKS) {
            state.loopStarted = true;
            RadiationLoopSound loopSound = new RadiationLoopSound(be);
            state.loopSound = loopSound;
            mc.m_91106_().m_120367_(loopSound);
        }

        if (state.lastPrintTick > 0 && state.lastPrintTick % PRINT_INTERVAL == 0) {
            mc.f_91073_.m_7785_(
                    be.m_58899_().m_123341_() + 0.5,
                    be.m_58899_().m_123342_() + 0.5,
                    be.m_58899_().m_123343_() + 0.5,
                    ModSounds.RADIATION_PRINT.get(),
                    SoundSource.BLOCKS,
                    0.6f, 1.0f, false
            );
        }
    }
}
