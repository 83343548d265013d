/*
 * Plays the car's looping engine idle sound at the car's position, raising pitch and volume with
 * the car's speed. It stops itself once the car is gone or has no driver; the client tick handler
 * then starts a new loop if the engine can run again.
 */
package com.example.examplemod.client;

import com.example.examplemod.ModSounds;
import com.example.examplemod.entity.DoctorCarEntity;

import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.sounds.SoundSource;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class DoctorCarEngineSound extends AbstractTickableSoundInstance {

    private final DoctorCarEntity car;

    private static final float MIN_PITCH = 1.0F;
    private static final float MAX_PITCH = 1.75F;
    private static final float MIN_VOLUME = 0.9F;
    private static final float MAX_VOLUME = 1.7F;

    public DoctorCarEngineSound(DoctorCarEntity car) {
        super(ModSounds.ENGINE_IDLE.get(), SoundSource.BLOCKS, car.m_9236_().m_213780_());
        this.car = car;
        this.f_119578_ = true;
        this.f_119579_ = 0;
        this.f_119573_ = MIN_VOLUME;
        this.f_119574_ = MIN_PITCH;
        this.f_119575_ = car.m_20185_();
        this.f_119576_ = car.m_20186_();
        this.f_119577_ = car.m_20189_();
    }

    @Override
    public void m_7788_() {
        // Once stopped, this instance is finished, and the tick handler creates a replacement
        // rather than reusing it.
        if (!car.m_6084_() || !car.hasDriver()) {
            this.m_119609_();
            return;
        }

        this.f_119575_ = car.m_20185_();
        this.f_119576_ = car.m_20186_();
        this.f_119577_ = car.m_20189_();

        // Speed is taken as its magnitude, so reversing counts as well, and it is capped at 1.1;
        // e.g. 0.55 gives a fraction of 0.5, so pitch 1.375 and volume 1.3, and anything from 1.1
        // up gives the maximum of 1.75 and 1.7.
        float absSpeed = Math.min(Math.abs((float) car.getSpeed()), 1.1F);
        float speedFraction = absSpeed / 1.1F;

        // +75% pitch at full speed: 1.0 -> 1.75
        this.f_119574_ = MIN_PITCH + (MAX_PITCH - MIN_PITCH) * speedFraction;
        this.f_119573_ = MIN_VOLUME + (MAX_VOLUME - MIN_VOLUME) * speedFraction;
    }
}
