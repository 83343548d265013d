package com.example.examplemod.client;

import com.example.examplemod.ModSounds;
import com.example.examplemod.entity.MobilePowerVehicleEntity;

import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.sounds.SoundSource;

/**
 * Client-side looping truck-engine sound for the Mobile Power Vehicle.
 *
 * <p>The sound pitch and volume are driven by the vehicle's current speed:
 * <ul>
 *   <li>Idle / low speed → low pitch and volume.</li>
 *   <li>High speed → higher pitch and volume.</li>
 * </ul>
 * Stops automatically when the vehicle has no driver, is dead, is stalled,
 * is out of fuel or is in deep water.
 */
public class MobilePowerVehicleEngineSound extends AbstractTickableSoundInstance {

    private final MobilePowerVehicleEntity vehicle;

    private static final float MIN_PITCH  = 0.95f;
    private static final float MAX_PITCH  = 1.7f;
    private static final float MIN_VOLUME = 0.85f;
    private static final float MAX_VOLUME = 1.6f;

    public MobilePowerVehicleEngineSound(MobilePowerVehicleEntity vehicle) {
        super(ModSounds.ENGINE_IDLE.get(), SoundSource.NEUTRAL, vehicle.m_9236_().m_213780_());
        this.vehicle      = vehicle;
        // Looping with no delay; each tick moves the sound to the vehicle and updates pitch and
        // volume.
        this.f_119578_    = true;
        this.f_119579_    = 0;
        this.f_119573_    = MIN_VOLUME;
        this.f_119574_    = MIN_PITCH;
        // Starts at the vehicle's position so the first frame is heard from the right place.
        this.f_119575_    = vehicle.m_20185_();
        this.f_119576_    = vehicle.m_20186_();
        this.f_119577_    = vehicle.m_20189_();
        this.f_119580_    = SoundInstance.Attenuation.LINEAR;
    }

    @Override
    public void m_7788_() {
        // Any of these conditions ends the sound for good; the client tick then starts a new one
        // when the engine can run again.
        if (!vehicle.m_6084_() || !vehicle.hasDriver() || vehicle.isStalled()
                || vehicle.getVehicleFuel() <= 0 || vehicle.isInDeepWater()) {
            this.m_119609_();
            return;
        }

        this.f_119575_ = vehicle.m_20185_();
        this.f_119576_ = vehicle.m_20186_();
        this.f_119577_ = vehicle.m_20189_();

        // Map speed ratio to the pitch and volume ranges.
        float speedRatio = (float) Math.min(
                Math.abs(vehicle.getSpeed()) / 0.95f,
                1.0f);

        this.f_119574_ = MIN_PITCH + (MAX_PITCH - MIN_PITCH) * speedRatio;
        this.f_119573_ = MIN_VOLUME + (MAX_VOLUME - MIN_VOLUME) * speedRatio;
    }
}
