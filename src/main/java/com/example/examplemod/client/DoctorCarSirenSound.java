/*
 * Plays one of the car's four looping siren sounds at the car's position, chosen by slot: 4 is the
 * buzzer, 3 and 2 the second and third sirens, and any other id the main siren. Each tick it
 * follows the car and stops itself once the car is gone or that slot's flag is off; the client
 * tick handler starts a new instance when the flag is on again.
 */
package com.example.examplemod.client;

import com.example.examplemod.ModSounds;
import com.example.examplemod.entity.DoctorCarEntity;

import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.sounds.SoundSource;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class DoctorCarSirenSound extends AbstractTickableSoundInstance {

    private final DoctorCarEntity car;
    private final int sirenId;

    public DoctorCarSirenSound(DoctorCarEntity car, int sirenId) {
        super(sirenId == 4 ? ModSounds.AMBULANCE_BUZZER.get() : sirenId == 3 ? ModSounds.AMBULANCE_SIREN3.get() : sirenId == 2 ? ModSounds.AMBULANCE_SIREN2.get() : ModSounds.AMBULANCE_SIREN.get(), SoundSource.RECORDS, car.m_9236_().m_213780_());
        this.car = car;
        this.sirenId = sirenId;
        this.f_119578_ = true;
        this.f_119579_ = 0;
        // The main siren plays louder, at 2.7; the other slots play at 2.0.
        this.f_119573_ = sirenId == 1 ? 2.7F : 2.0F;
        this.f_119575_ = car.m_20185_();
        this.f_119576_ = car.m_20186_();
        this.f_119577_ = car.m_20189_();
    }

    public int getSirenId() {
        return sirenId;
    }

    @Override
    public void m_7788_() {
        // The flag checked matches the slot mapping used to choose the sound in the constructor.
        boolean active = car.m_6084_() && (sirenId == 1 ? car.isSirenOn() : sirenId == 2 ? car.isSiren2On() : sirenId == 3 ? car.isSiren3On() : car.isBuzzerOn());
        if (!active) {
            this.m_119609_();
            return;
        }
        this.f_119575_ = car.m_20185_();
        this.f_119576_ = car.m_20186_();
        this.f_119577_ = car.m_20189_();
    }
}
