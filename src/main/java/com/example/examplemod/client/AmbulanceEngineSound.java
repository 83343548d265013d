/*
 * A sound that follows one ambulance and scales its pitch and volume with speed for as long as the
 * ambulance passes m_6084_ and has a driver. AmbulanceClientEvents creates it 120 ticks after the
 * start sound and recreates it when it no longer passes m_120403_.
 */
package com.example.examplemod.client;

import com.example.examplemod.ModSounds;
import com.example.examplemod.entity.AmbulanceEntity;

import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.sounds.SoundSource;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class AmbulanceEngineSound extends AbstractTickableSoundInstance {

    private final AmbulanceEntity ambulance;

    /**
     * Pitch and volume are interpolated linearly between these bounds by speed.
     */
    private static final float MIN_PITCH  = 1.0f;
    private static final float MAX_PITCH  = 1.75f;
    private static final float MIN_VOLUME = 0.9f;
    private static final float MAX_VOLUME = 1.7f;

    public AmbulanceEngineSound(AmbulanceEntity ambulance) {
        super(ModSounds.ENGINE_IDLE.get(), SoundSource.BLOCKS, ambulance.m_9236_().m_213780_());
        this.ambulance = ambulance;
        this.f_119578_ = true;
        this.f_119579_ = 0;
        this.f_119573_ = MIN_VOLUME;
        this.f_119574_ = MIN_PITCH;
        this.f_119575_ = ambulance.m_20185_();
        this.f_119576_ = ambulance.m_20186_();
        this.f_119577_ = ambulance.m_20189_();
    }

    @Override
    public void m_7788_() {
        // Once the ambulance fails m_6084_ or has no driver, m_119609_ is called and the position
        // is no longer updated.
        if (!ambulance.m_6084_() || !ambulance.hasDriver()) {
            this.m_119609_();
            return;
        }
        this.f_119575_ = ambulance.m_20185_();
        this.f_119576_ = ambulance.m_20186_();
        this.f_119577_ = ambulance.m_20189_();

        // Высота и громкость растут со скоростью, максимум при скорости 0.95
        float speedRatio = Math.min(Math.abs(ambulance.getSpeed()) / 0.95f, 1.0f);
        this.f_119574_ = MIN_PITCH  + (MAX_PITCH  - MIN_PITCH)  * speedRatio;
        this.f_119573_ = MIN_VOLUME + (MAX_VOLUME - MIN_VOLUME) * speedRatio;
    }
}
