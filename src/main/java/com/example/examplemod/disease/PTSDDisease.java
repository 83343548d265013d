/*
 * Tracks a condition caught by dying often. Each death of an uninfected server player adds to a
 * counter, and once per hour of ticks that counter is compared with a threshold and then reset.
 * After infection, each end-phase tick advances an age counter, maps it to one of three stages,
 * and reapplies stage symptoms, an effect and slowness. State lives in a sub-tag of the player's
 * persistent data that getData creates. getData is public here, so other code can reach the tag,
 * and static methods query, diagnose, force and clear the condition.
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
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class PTSDDisease {
    private static final int TPS = 20;
    private static final int STAGE1_TICKS = 216000;
    private static final int STAGE2_TICKS = 180000;
    /**
     * 60 * 60 * 20 = 72000 ticks make one check window, counted only on ticks this handler
     * processes while the player is uninfected.
     */
    private static final int HOUR_TICKS = 60 * 60 * TPS;
    /**
     * A window needs at least 11 counted deaths to infect; 10 deaths do nothing and are discarded
     * when the window ends.
     */
    private static final int DEATH_THRESHOLD = 11;
    private static final Random RAND = new Random();
    private static final String KEY = "medicalmod_ptsd";
    private static final String K_INFECTED = "infected";
    private static final String K_DIAGNOSED = "diagnosed";
    private static final String K_AGE = "ageTicks";
    private static final String K_DEATH_COUNT = "deathCount";
    private static final String K_HOUR_TIMER = "hourTimer";

    public static void init() {
        MinecraftForge.EVENT_BUS.register(new PTSDDisease());
    }

    @SubscribeEvent
    public void onPlayerTick(TickEvent.PlayerTickEvent e) {
        if (e.phase != TickEvent.Phase.END) return;
        // Players failing the m_6084_ check are skipped, so neither the hour timer nor the age
        // moves for them on that tick.
        if (!(e.player instanceof ServerPlayer sp) || !sp.m_6084_()) return;

        CompoundTag data = getData(sp);
        // The hourly check runs before the infected test so uninfected players keep counting down
        // the window; it returns early once infected, which freezes the hour timer.
        handleInfectionChecks(sp, data);
        if (!data.m_128471_(K_INFECTED)) return;

        // On a therapeutic bed the disease only progresses every third tick
        if (!TreatmentManager.isOnTherapeuticBed(sp) || sp.f_19797_ % 3 == 0) {
            data.m_128405_(K_AGE, data.m_128451_(K_AGE) + 1);
        }
        int age = data.m_128451_(K_AGE);
        // The raw age is passed here, and syncStageSymptoms converts it to a stage itself.
        syncStageSymptoms(sp, age);
        applySlowness(sp, getStage(age));
    }

    @SubscribeEvent
    public void onLivingDeath(LivingDeathEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer sp)) return;
        CompoundTag data = getData(sp);
        // Deaths while infected are not counted, so the counter only holds deaths from before
        // infection or from after clearInfection reset it.
        if (data.m_128471_(K_INFECTED)) return;
        int count = data.m_128451_(K_DEATH_COUNT) + 1;
        data.m_128405_(K_DEATH_COUNT, count);
    }

    // Once per hour of play: infect if enough deaths were counted, then reset the count
    private void handleInfectionChecks(ServerPlayer sp, CompoundTag data) {
        if (data.m_128471_(K_INFECTED)) return;
        // Example: a stored 71999 becomes 72000 here and triggers the check; 0 is then stored, so
        // the next check is another 72000 ticks away.
        int timer = data.m_128451_(K_HOUR_TIMER) + 1;
        if (timer >= HOUR_TICKS) {
            timer = 0;
            int deathCount = data.m_128451_(K_DEATH_COUNT);
            if (deathCount >= DEATH_THRESHOLD) {
                infect(sp, data);
            }
            // The reset runs whether or not infection happened, even when infect refused it, so
            // deaths never carry into the next window.
            data.m_128405_(K_DEATH_COUNT, 0);
        }
        data.m_128405_(K_HOUR_TIMER, timer);
    }

    private void infect(ServerPlayer sp, CompoundTag data) {
        if (!DeathDebuffEvents.canDevelopNewDisease(sp)) return;
        data.m_128379_(K_INFECTED, true);
        data.m_128379_(K_DIAGNOSED, false);
        data.m_128405_(K_AGE, 0);
        // Only insomnia is applied at once; the other symptoms follow on later ticks through
        // syncStageSymptoms.
        SymptomHelper.applyInsomnia(sp);
    }

    /**
     * The stage blocks are cumulative, so stage 3 runs all three. Some helpers and the effect are
     * then applied up to three times in one tick, and each effect lasts 40 ticks and is renewed
     * every tick.
     */
    private void syncStageSymptoms(ServerPlayer sp, int ageTicks) {
        int stage = getStage(ageTicks);
        if (stage >= 1) {
            SymptomHelper.applyInsomnia(sp);
            sp.m_7292_(new MobEffectInstance(MobEffects.f_19613_, TPS * 2, 0, false, false));
        }
        if (stage >= 2) {
            SymptomHelper.applyInsomnia(sp);
            SymptomHelper.applyAnorexia(sp);
            SymptomHelper.applyNausea(sp);
            SymptomHelper.applyTinnitus(sp);
            sp.m_7292_(new MobEffectInstance(MobEffects.f_19613_, TPS * 2, 0, false, false));
        }
        if (stage >= 3) {
            SymptomHelper.applyParalysis(sp);
            SymptomHelper.applyNausea(sp);
            SymptomHelper.applyTinnitus(sp);
            SymptomHelper.applyHallucination(sp);
            SymptomHelper.applyInsomnia(sp);
            SymptomHelper.applyAnorexia(sp);
            sp.m_7292_(new MobEffectInstance(MobEffects.f_19613_, TPS * 2, 0, false, false));
        }
    }

    private void applySlowness(ServerPlayer sp, int stage) {
        if (stage >= 2) {
            // 40 ticks at amplifier 1, renewed every tick, so slowness lasts as long as stage 2 or
            // higher and lapses within 2 seconds after that.
            sp.m_7292_(new MobEffectInstance(MobEffects.f_19597_, TPS * 2, 1, false, false));
        }
    }

    /**
     * Example: age 215999 gives stage 1, 216000 gives 2 and 396000 gives 3.
     */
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
     * Skips the existing-infection and DeathDebuffEvents checks and restarts the age at 0; the
     * death count and hour timer are left as they are.
     */
    public static void testInfect(ServerPlayer sp) {
        CompoundTag data = getData(sp);
        data.m_128379_(K_INFECTED, true);
        data.m_128379_(K_DIAGNOSED, false);
        data.m_128405_(K_AGE, 0);
        SymptomHelper.applyInsomnia(sp);

        sp.m_213846_(Component.m_237110_("command.medicalmod.disease_debug_infected", Component.m_237115_("disease.medicalmod.ptsd")).m_130940_(ChatFormatting.YELLOW));
    }

    public static void diagnoseSelf(ServerPlayer sp) {
        CompoundTag data = getData(sp);
        if (!data.m_128471_(K_INFECTED)) {
            sp.m_213846_(Component.m_237110_("command.medicalmod.disease_test_negative", Component.m_237115_("disease.medicalmod.ptsd")).m_130940_(ChatFormatting.GREEN));
            return;
        }
        // Only infected players are marked diagnosed; their stage is reported as a number.
        data.m_128379_(K_DIAGNOSED, true);
        int stage = getStage(data.m_128451_(K_AGE));
        sp.m_213846_(Component.m_237110_("command.medicalmod.disease_test_positive_stage", Component.m_237115_("disease.medicalmod.ptsd"), stage).m_130940_(ChatFormatting.RED));
    }

    public static boolean isInfected(Player p) {
        return getData(p).m_128471_(K_INFECTED);
    }

    /**
     * Also zeros the death count and hour timer, so after recovery the player needs a fresh window
     * with 11 more deaths.
     */
    public static void clearInfection(ServerPlayer sp) {
        CompoundTag data = getData(sp);
        data.m_128379_(K_INFECTED, false);
        data.m_128379_(K_DIAGNOSED, false);
        data.m_128405_(K_AGE, 0);
        data.m_128405_(K_DEATH_COUNT, 0);
        data.m_128405_(K_HOUR_TIMER, 0);
        SymptomHelper.clearAllSymptoms(sp);
    }

    /**
     * Does nothing for an already infected player, so their age is kept, and no message is sent.
     */
    public static void infectSilently(ServerPlayer sp) {
        CompoundTag data = getData(sp);
        if (data.m_128471_(K_INFECTED)) return;
        if (!DeathDebuffEvents.canDevelopNewDisease(sp)) return;
        data.m_128379_(K_INFECTED, true);
        data.m_128379_(K_DIAGNOSED, false);
        data.m_128405_(K_AGE, 0);
        SymptomHelper.applyInsomnia(sp);
    }

    /**
     * Creates the empty sub-tag on first access; because this method is public, callers outside
     * this class share the same compound.
     */
    public static CompoundTag getData(Player p) {
        CompoundTag root = p.getPersistentData();
        if (!root.m_128441_(KEY)) {
            root.m_128365_(KEY, new CompoundTag());
        }
        return root.m_128469_(KEY);
    }
}
