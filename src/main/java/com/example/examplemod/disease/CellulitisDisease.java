/*
 * Tracks a three-stage cellulitis infection in a nested tag under the player's persistent data.
 * The only trigger is being hurt by a LivingEntity source, with a 0.05% roll per hit while
 * uninfected. For an infected server player, each END-phase tick advances K_AGE (slower on a
 * Therapeutic Bed), derives the stage, and reapplies cumulative symptoms, plus slowness from stage
 * 2 on. Static helpers test, diagnose, query, clear and silently infect through the same tag,
 * which getData exposes publicly.
 */
package com.example.examplemod.disease;

import com.example.examplemod.symptom.DeathDebuffEvents;
import com.example.examplemod.symptom.SymptomHelper;
import com.example.examplemod.treatment.TreatmentManager;

import java.util.Random;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class CellulitisDisease {
    private static final int TPS = 20;
    /**
     * Same thresholds as the other diseases: stage 2 from age 216000, stage 3 from 396000.
     */
    private static final int STAGE1_TICKS = 3 * 72000;
    private static final int STAGE2_TICKS = 180000;

    /**
     * Name of the nested tag in the player's persistent data that holds the keys below.
     */
    private static final String KEY = "medicalmod_cellulitis";
    private static final String K_INFECTED = "infected";
    private static final String K_DIAGNOSED = "diagnosed";
    private static final String K_AGE = "ageTicks";

    private static final Random RAND = new Random();

    public static void init() { MinecraftForge.EVENT_BUS.register(new CellulitisDisease()); }

    @SubscribeEvent
    public void onPlayerTick(TickEvent.PlayerTickEvent e) {
        if (e.phase != TickEvent.Phase.END) return;
        if (!(e.player instanceof ServerPlayer sp)) return;
        if (!sp.m_6084_()) return;

        CompoundTag data = getData(sp);
        // Uninfected players get no tick work at all; infection comes only from onLivingHurt.
        if (!data.m_128471_(K_INFECTED)) return;

        // Age every tick, but only every third tick while on a Therapeutic Bed
        if (!TreatmentManager.isOnTherapeuticBed(sp) || (sp.f_19797_ % 3 == 0)) {
            // On the bed, age rises only when f_19797_ % 3 == 0, so three bed ticks add one age
            // tick.
            data.m_128405_(K_AGE, data.m_128451_(K_AGE) + 1);
        }
        int age = data.m_128451_(K_AGE);
        syncStageSymptoms(sp, age);
        applySlowness(sp, getStage(age));
    }

    @SubscribeEvent
    public void onLivingHurt(LivingHurtEvent event) {
        // Runs for any hurt event on a server player passing m_6084_(); only sources whose
        // m_7639_() is a LivingEntity can lead to a roll.
        if (!(event.getEntity() instanceof ServerPlayer sp)) return;
        if (!sp.m_6084_()) return;
        // Wound infection: when attacked by living entity, 0.05% chance
        if (event.getSource().m_7639_() instanceof net.minecraft.world.entity.LivingEntity) {
            CompoundTag data = getData(sp);
            if (!data.m_128471_(K_INFECTED)) {
                // 0.0005 per qualifying hit means about one infection in 2000 such hits, and
                // canInfectNewDisease can still refuse.
                if (RAND.nextDouble() < 0.0005) {
                    infect(sp, data);
                }
            }
        }
    }

    /**
     * Sets the flag, clears the diagnosis and zeroes age, then applies stage-1 pain at once; there
     * is no damage timer to reset here.
     */
    private void infect(ServerPlayer sp, CompoundTag data) {
        if (!com.example.examplemod.symptom.DeathDebuffEvents.canInfectNewDisease(sp)) return;
        data.m_128379_(K_INFECTED, true);
        data.m_128379_(K_DIAGNOSED, false);
        data.m_128405_(K_AGE, 0);
        // Initial stage 1 symptom: pain
        SymptomHelper.applyPain(sp);
    }

    /**
     * Cumulative: stage 2 adds severe pain, mild fever and chills on top of pain, and stage 3 adds
     * five more calls, repeating severe pain and chills.
     */
    private void syncStageSymptoms(ServerPlayer sp, int ageTicks) {
        int stage = getStage(ageTicks);
        if (stage >= 1) {
            SymptomHelper.applyPain(sp);
        }
        if (stage >= 2) {
            // Severe pain, fever, chills
            SymptomHelper.applySeverePain(sp);
            SymptomHelper.applyMildFever(sp);
            SymptomHelper.applyChills(sp);
        }
        if (stage >= 3) {
            SymptomHelper.applyHighFever(sp);
            SymptomHelper.applySeverePain(sp);
            SymptomHelper.applyChills(sp);
            SymptomHelper.applyHypotension(sp);
            SymptomHelper.applyUnconscious(sp);
        }
    }

    /**
     * Refreshed every tick from stage 2 with a 40-tick duration, so it runs out about 40 ticks
     * after the infection is cleared.
     */
    private void applySlowness(ServerPlayer sp, int stage) {
        if (stage >= 2) {
            sp.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 40, 1, false, false));
        }
    }

    /**
     * Maps 0–215999 to 1, 216000–395999 to 2, and 396000 or more to 3.
     */
    private static int getStage(int ageTicks) {
        if (ageTicks < STAGE1_TICKS) return 1;
        if (ageTicks < STAGE1_TICKS + STAGE2_TICKS) return 2;
        return 3;
    }

    /**
     * Returns 0 without the infected flag, else the stage derived from K_AGE; it creates the
     * nested tag if it is missing.
     */
    public static int getCurrentStage(Player p) {
        CompoundTag data = getData(p);
        if (!data.m_128471_(K_INFECTED)) return 0;
        return getStage(data.m_128451_(K_AGE));
    }

    /**
     * Empty: calling it never changes the player's data.
     */
    public static void handleInfectionChecks(ServerPlayer sp) {
        // No environment triggers for cellulitis; handled on hit
    }

    /**
     * Skips both the infected and canInfectNewDisease checks, so it restarts an existing infection
     * from age 0 and always sends the yellow message.
     */
    public static void testInfect(ServerPlayer sp) {
        CompoundTag data = getData(sp);
        data.m_128379_(K_INFECTED, true);
        data.m_128379_(K_DIAGNOSED, false);
        data.m_128405_(K_AGE, 0);
        SymptomHelper.applyPain(sp);
        sp.m_213846_(Component.m_237110_("command.medicalmod.disease_debug_infected", Component.m_237115_("disease.medicalmod.cellulitis")).m_130940_(ChatFormatting.YELLOW));
    }

    /**
     * Reports the numeric stage (1–3) as a message argument under the _stage key, rather than a
     * severity word.
     */
    public static void diagnoseSelf(ServerPlayer sp) {
        CompoundTag data = getData(sp);
        if (!data.m_128471_(K_INFECTED)) {
            sp.m_213846_(Component.m_237110_("command.medicalmod.disease_test_negative", Component.m_237115_("disease.medicalmod.cellulitis")).m_130940_(ChatFormatting.GREEN));
        } else {
            data.m_128379_(K_DIAGNOSED, true);
            int stage = getStage(data.m_128451_(K_AGE));
            sp.m_213846_(Component.m_237110_("command.medicalmod.disease_test_positive_stage", Component.m_237115_("disease.medicalmod.cellulitis"), stage).m_130940_(ChatFormatting.RED));
        }
    }

    public static boolean isInfected(Player p) { return getData(p).m_128471_(K_INFECTED); }

    /**
     * Resets flag, diagnosis and age together, so a later infection starts again from stage 1.
     */
    public static void clearInfection(ServerPlayer sp) {
        CompoundTag data = getData(sp);
        data.m_128379_(K_INFECTED, false);
        data.m_128379_(K_DIAGNOSED, false);
        data.m_128405_(K_AGE, 0);
        SymptomHelper.clearAllSymptoms(sp);
    }

    /**
     * Returns without change if already infected or if canInfectNewDisease refuses, so an existing
     * infection's age is never reset.
     */
    public static void infectSilently(ServerPlayer sp) {
        CompoundTag data = getData(sp);
        if (data.m_128471_(K_INFECTED)) return;
        if (!com.example.examplemod.symptom.DeathDebuffEvents.canInfectNewDisease(sp)) return;
        data.m_128379_(K_INFECTED, true);
        data.m_128379_(K_DIAGNOSED, false);
        data.m_128405_(K_AGE, 0);
        SymptomHelper.applyPain(sp);
    }

    /**
     * Public, unlike the other diseases' getData, so outside code can read or edit these keys
     * directly; it creates the nested tag on first access.
     */
    public static CompoundTag getData(Player p) {
        CompoundTag root = p.getPersistentData();
        if (!root.m_128441_(KEY)) root.m_128365_(KEY, new CompoundTag());
        return root.m_128469_(KEY);
    }
}
