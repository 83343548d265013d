/*
 * Plays a looping motor sound for a spinning centrifuge and tracks at most one sound per block
 * position. onSpinningChanged only starts sounds. Each sound checks its block entity on every
 * tick, stops itself and drops its map entry once the centrifuge is removed or stops spinning.
 * Turning the machine off is therefore handled by that tick, not by the caller.
 */
package com.example.examplemod.client;

import com.example.examplemod.ModSounds;
import com.example.examplemod.blockentity.CentrifugeBlockEntity;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.sounds.SoundSource;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class CentrifugeClientEvents {

    // Playing motor sounds keyed by packed block position
    private static final Map<Long, CentrifugeMotorSound> activeSounds = new HashMap<>();

    public static void onSpinningChanged(CentrifugeBlockEntity be, boolean spinning) {
        // The block position is packed into one long for use as the map key.
        long posKey = be.m_58899_().m_121878_();
        if (spinning) {
            CentrifugeMotorSound existing = activeSounds.get(posKey);
            // A new sound replaces a missing, stopped or no-longer-playing entry, so repeated
            // spinning-true calls do not stack sounds.
            if (existing == null || existing.m_7801_() || !Minecraft.m_91087_().m_91106_().m_120403_(existing)) {
                CentrifugeMotorSound sound = new CentrifugeMotorSound(be);
                activeSounds.put(posKey, sound);
                Minecraft.m_91087_().m_91106_().m_120367_(sound);
            }
        }
    }

    @OnlyIn(Dist.CLIENT)
    static class CentrifugeMotorSound extends AbstractTickableSoundInstance {
        private final CentrifugeBlockEntity be;

        CentrifugeMotorSound(CentrifugeBlockEntity be) {
            super(ModSounds.CENTRIFUGE_MOTOR.get(), SoundSource.BLOCKS, SoundInstance.m_235150_());
            this.be = be;
            // Loops with no delay between repeats, at volume 0.8 and pitch 1.0, centred on the
            // block.
            this.f_119578_ = true;
            this.f_119579_ = 0;
            this.f_119573_ = 0.8f;
            this.f_119574_ = 1.0f;
            this.f_119575_ = be.m_58899_().m_123341_() + 0.5;
            this.f_119576_ = be.m_58899_().m_123342_() + 0.5;
            this.f_119577_ = be.m_58899_().m_123343_() + 0.5;
            // Linear attenuation fades the volume with distance from the block centre.
            this.f_119580_ = SoundInstance.Attenuation.LINEAR;
        }

        // Stops the loop once the centrifuge is removed or no longer spinning
        @Override
        public void m_7788_() {
            if (be.m_58901_() || !be.isSpinning()) {
                this.m_119609_();
                // Removing the entry lets the next spinning-true call start a fresh sound at this
                // position.
                activeSounds.remove(be.m_58899_().m_121878_());
            }
        }
    }
}
