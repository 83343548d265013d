/*
 * Models a plague that this class never triggers from an event; infection enters only through the
 * static infectByRat, infectSilently and testInfect methods. Each of these sets the flag, zeros
 * the age and applies the stage 1 symptoms. Each end-phase tick for an infected server player
 * advances the age, maps it to one of three stages, and reapplies the cumulative symptom set and,
 * from stage 2, slowness. Diagnosis reports severity as a word instead of a stage number, and all
 * state sits in a sub-tag that getData creates.
 */
package com.example.examplemod.disease;

import com.example.examplemod.symptom.DeathDebuffEvents;
import com.example.examplemod.symptom.SymptomHelper;
import com.example.examplemod.treatment.TreatmentManager;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class PlagueDisease {
    private static final int TPS = 20;
    /**
     * 216000 ticks is 3 hours at 20 ticks a second; with STAGE2_TICKS, stage 3 begins at age
     * 396000.
     */
    private static final int STAGE1_TICKS = 216000;
    private static final int STAGE2_TICKS = 180000;
    private static final String KEY = "medicalmod_plague";
    private static final String K_INFECTED = "infected";
    private static final String K_DIAGNOSED = "diagnosed";
    private static final String K_AGE = "ageTicks";

    public static void init() {
        MinecraftForge.EVENT_BUS.register(new PlagueDisease());
    }

    @SubscribeEvent
    public void onPlayerTick(TickEvent.PlayerTickEvent e) {
        if (e.phase != TickEvent.Phase.END) return;
        if (!(e.player instanceof ServerPlayer sp) || !sp.m_6084_()) return;
        
        CompoundTag data = getData(sp);
        // Uninfected players stop here, and the only change to their data is getData creating the
        // sub-tag.
        if (!data.m_128471_(K_INFECTED)) return;

        // On a therapeutic bed the disease only progresses every third tick
        if (!TreatmentManager.isOnTherapeuticBed(sp) || sp.f_19797_ % 3 == 0) {
            // Example: 300 ticks on a therapeutic bed add about 100 to the age instead of 300.
            data.m_128405_(K_AGE, data.m_128451_(K_AGE) + 1);
        }
        int age = data.m_128451_(K_AGE);
        int stage = getStage(age);

        // Reapplied every tick, so symptoms return on the next tick for as long as the stage
        // holds.
        syncStageSymptoms(sp, stage);
        applySlowness(sp, stage);
    }

    /**
     * The blocks are cumulative. Stage 2 adds severe pain and high fever and calls
     * progressToVomiting on top of the stage 1 set, and stage 3 adds four more helpers on top of
     * both.
     */
    private void syncStageSymptoms(ServerPlayer sp, int stage) {
        if (stage >= 1) {
            SymptomHelper.applyMildFever(sp);
            SymptomHelper.applyPain(sp);
            SymptomHelper.applyNausea(sp);
        }
        if (stage >= 2) {
            SymptomHelper.applySeverePain(sp);
            SymptomHelper.applyHighFever(sp);
            SymptomHelper.progressToVomiting(sp);
        }
        if (stage >= 3) {
            SymptomHelper.applyBleeding(sp);
            SymptomHelper.applyDyspnea(sp);
            SymptomHelper.applyUnconscious(sp);
            SymptomHelper.applyMultiOrganFailure(sp);
        }
    }

    private void applySlowness(ServerPlayer sp, int stage) {
        if (stage >= 2) {
            // 40 ticks at amplifier 1 are renewed every tick, so slowness lapses within 2 seconds
            // once the stage drops below 2 or the infection is cleared.
            sp.m_7292_(new MobEffectInstance(MobEffects.f_19597_, TPS * 2, 1, false, false));
        }
    }

    private static int getStage(int ageTicks) {
        if (ageTicks < STAGE1_TICKS) return 1;
        if (ageTicks < STAGE1_TICKS + STAGE2_TICKS) return 2;
        return 3;
    }

    public static int getCurrentStage(Player p) {
        CompoundTag data = getData(p);
        if (!data.m_128471_(K_INFECTED)) {
            return 0;
        }
        int age = data.m_128451_(K_AGE);
        return getStage(age);
    }

    /**
     * An existing infection keeps its age. The gate is canInfectNewDisease, not the
     * canDevelopNewDisease used by the other diseases.
     */
    public static void infectByRat(ServerPlayer sp) {
        CompoundTag data = getData(sp);
        if (data.m_128471_(K_INFECTED)) return;
        if (!DeathDebuffEvents.canInfectNewDisease(sp)) return;
        data.m_128379_(K_INFECTED, true);
        data.m_128379_(K_DIAGNOSED, false);
        data.m_128405_(K_AGE, 0);
        SymptomHelper.applyMildFever(sp);
        SymptomHelper.applyPain(sp);
        SymptomHelper.applyNausea(sp);
    }

    /**
     * Same checks and steps as infectByRat under a different name.
     */
    public static void infectSilently(ServerPlayer sp) {
        CompoundTag data = getData(sp);
        if (data.m_128471_(K_INFECTED)) return;
        if (!DeathDebuffEvents.canInfectNewDisease(sp)) return;
        data.m_128379_(K_INFECTED, true);
        data.m_128379_(K_DIAGNOSED, false);
        data.m_128405_(K_AGE, 0);
        SymptomHelper.applyMildFever(sp);
        SymptomHelper.applyPain(sp);
        SymptomHelper.applyNausea(sp);
    }

    /**
     * Skips both guards, so it always restarts at age 0 and announces the infection in yellow.
     */
    public static void testInfect(ServerPlayer sp) {
        CompoundTag data = getData(sp);
        data.m_128379_(K_INFECTED, true);
        data.m_128379_(K_DIAGNOSED, false);
        data.m_128405_(K_AGE, 0);
        SymptomHelper.applyMildFever(sp);
        SymptomHelper.applyPain(sp);
        SymptomHelper.applyNausea(sp);
        sp.m_213846_(Component.m_237110_("command.medicalmod.disease_debug_infected", Component.m_237115_("disease.medicalmod.plague")).m_130940_(ChatFormatting.YELLOW));
    }

    public static void diagnoseSelf(ServerPlayer sp) {
        CompoundTag data = getData(sp);
        if (!data.m_128471_(K_INFECTED)) {
            sp.m_213846_(Component.m_237110_("command.medicalmod.disease_test_negative", Component.m_237115_("disease.medicalmod.plague")).m_130940_(ChatFormatting.GREEN));
            return;
        }
        data.m_128379_(K_DIAGNOSED, true);
        int stage = getStage(data.m_128451_(K_AGE));
        String severity;
        // Stage 1 maps to mild, stage 2 to moderate, and stage 3 falls to default as severe. The
        // word is turned into a plain string with getString before it is passed as a message
        // argument.
        switch (stage) {
            case 1 -> severity = Component.m_237115_("command.medicalmod.severity.mild").getString();
            case 2 -> severity = Component.m_237115_("command.medicalmod.severity.moderate").getString();
            default -> severity = Component.m_237115_("command.medicalmod.severity.severe").getString();
        }
        sp.m_213846_(Component.m_237110_("command.medicalmod.disease_test_positive", Component.m_237115_("disease.medicalmod.plague"), severity).m_130940_(ChatFormatting.RED));
    }

    public static boolean isInfected(Player p) {
        return getData(p).m_128471_(K_INFECTED);
    }

    /**
     * No timers exist for this disease, so only the two flags and the age are reset.
     */
    public static void clearInfection(ServerPlayer sp) {
        CompoundTag data = getData(sp);
        data.m_128379_(K_INFECTED, false);
        data.m_128379_(K_DIAGNOSED, false);
        data.m_128405_(K_AGE, 0);
        SymptomHelper.clearAllSymptoms(sp);
    }

    /**
     * Creates the empty sub-tag on first access so every read and write above has a compound to
     * use; until set, the infected flag reads as false.
     */
    private static CompoundTag getData(Player p) {
        CompoundTag root = p.getPersistentData();
        if (!root.m_128441_(KEY)) {
            root.m_128365_(KEY, new CompoundTag());
        }
        return root.m_128469_(KEY);
    }
}
