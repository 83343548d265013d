/*
 * A sound bound to one ambulance and one siren slot that follows the ambulance's position until
 * the ambulance fails m_6084_ or that slot's flag turns off. AmbulanceClientEvents keeps one per
 * active slot and replaces it once it no longer passes m_120403_.
 */
package com.example.examplemod.client;

import com.example.examplemod.ModSounds;
import com.example.examplemod.entity.AmbulanceEntity;

import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.sounds.SoundSource;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class AmbulanceSirenSound extends AbstractTickableSoundInstance {

    private final AmbulanceEntity ambulance;
    private final int sirenId;

    public AmbulanceSirenSound(AmbulanceEntity ambulance, int sirenId) {
        // Slot 4 picks the buzzer, 3 and 2 their own sirens, and any other value the first siren
        // sound; volume is 2.7 for slot 1 and 2.0 for the rest.
        super(sirenId == 4 ? ModSounds.AMBULANCE_BUZZER.get()
                : sirenId == 3 ? ModSounds.AMBULANCE_SIREN3.get()
                : sirenId == 2 ? ModSounds.AMBULANCE_SIREN2.get()
                                : ModSounds.AMBULANCE_SIREN.get(),
              SoundSource.RECORDS, ambulance.m_9236_().m_213780_());
        this.ambulance = ambulance;
        this.sirenId = sirenId;
        this.f_119578_ = true;
        this.f_119579_ = 0;
        this.f_119573_ = sirenId == 1 ? 2.7f : 2.0f;
        this.f_119575_ = ambulance.m_20185_();
        this.f_119576_ = ambulance.m_20186_();
        this.f_119577_ = ambulance.m_20189_();
    }

    public int getSirenId() { return sirenId; }

    @Override
    public void m_7788_() {
        // Re-reads the same flag AmbulanceClientEvents checks for this slot on each call; once
        // false, m_119609_ runs and the position stops updating.
        boolean active = ambulance.m_6084_() &&
                (sirenId == 1 ? ambulance.isSirenOn()     :
                 sirenId == 2 ? ambulance.isSiren2On()    :
                 sirenId == 3 ? ambulance.isSiren3On()    :
                                ambulance.isBuzzerOn());
        if (!active) {
            this.m_119609_();
            return;
        }
        this.f_119575_ = ambulance.m_20185_();
        this.f_119576_ = ambulance.m_20186_();
        this.f_119577_ = ambulance.m_20189_();
    }
}
