/*
 * Tracks a per-player cold infection in a sub-compound of the player's persistent data, driven by
 * the server-side end-of-tick player event. While the player is uninfected, each tick counts up a
 * passive timer and rolls a small infection chance once per interval. Once infected, each tick
 * advances an age counter, maps it to one of three stages and re-applies that stage's symptoms and
 * slowness. The static helpers infect, diagnose, query and clear the same stored flags, so
 * commands and the tick handler share one state per player.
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
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Common cold disease:
 *  - 3 stages (tick-based): 0–216000, 216000–396000, 396000+.
 *  - Symptoms per stage:
 *      Stage 1: sneeze + chills
 *      Stage 2: adds cough + mild fever + pain + anorexia + slowness
 *      Stage 3: adds high fever
 *  - Therapeutic bed: age advances only every third tick.
 *  - Passive infection: every 72000 ticks while uninfected, 0.0002 chance.
 */
public class ColdDisease {

    // ---------------------------------------------------------------------
    //  Timing constants (20 ticks per second)
    // ---------------------------------------------------------------------
    private static final int TPS = 20;

    // Stage durations (ticks)
    private static final int STAGE1_TICKS = 216_000;
    /**
     * STAGE2_TICKS is a span, not an end point: stage 2 ends at 216000 + 180000 = 396000 ticks of
     * age, which is 5.5 hours at 20 ticks per second.
     */
    private static final int STAGE2_TICKS = 180_000;

    // Passive infection roll
    private static final int PASSIVE_CHECK_INTERVAL_TICKS = 72_000;
    /**
     * At 20 ticks per second the interval is one hour of uninfected play, so each hour carries one
     * 0.0002 roll, about one infection per 5000 hours on average.
     */
    private static final double PASSIVE_INFECTION_CHANCE   = 0.0002;

    // NBT keys
    private static final String KEY = "medicalmod_cold";
    private static final String K_INFECTED  = "infected";
    private static final String K_DIAGNOSED = "diagnosed";
    private static final String K_AGE       = "ageTicks";    // ticks since infection
    /**
     * Counts ticks since the last passive roll; it only moves while the player is uninfected, and
     * infect and clearInfection zero it.
     */
    private static final String K_PASSIVE_TIMER = "passiveTimer";

    // Random source
    private static final Random RAND = new Random();

    /** Register on Forge bus. */
    public static void init() {
        // A fresh instance is registered because the handlers are instance methods; all state
        // lives in player data, so the instance holds nothing.
        MinecraftForge.EVENT_BUS.register(new ColdDisease());
    }

    // ---------------------------------------------------------------------
    //  Player tick: age/stage enforcement
    // ---------------------------------------------------------------------
    @SubscribeEvent
    public void onPlayerTick(TickEvent.PlayerTickEvent e) {
        // Only the END phase is handled, so each player is processed once per tick rather than
        // twice.
        if (e.phase != TickEvent.Phase.END) return;
        if (!(e.player instanceof ServerPlayer sp)) return;
        if (!sp.m_6084_()) return;

        CompoundTag data = getData(sp);

        // UNINFECTED: roll passive infection
        if (!data.m_128471_(K_INFECTED)) {
            // Returning here means a player infected by this call gets no aging or symptoms until
            // the next tick.
            handleInfectionChecks(sp, data);
            return;
        }

        // INFECTED: advance age ticks (only every third tick on therapeutic bed)
        if (!TreatmentManager.isOnTherapeuticBed(sp) || (sp.f_19797_ % 3 == 0)) {
            int age = data.m_128451_(K_AGE);
            age++;
            data.m_128405_(K_AGE, age);
        }

        int stage = getStage(data.m_128451_(K_AGE));
        syncStageSymptoms(sp, stage);
        applySlowness(sp, stage);
    }

    // ---------------------------------------------------------------------
    //  Passive infection
    // ---------------------------------------------------------------------
    private void handleInfectionChecks(ServerPlayer sp, CompoundTag data) {
        // A missing key reads as 0, so the first uninfected tick stores 1.
        int passiveTimer = data.m_128451_(K_PASSIVE_TIMER) + 1;
        if (passiveTimer >= PASSIVE_CHECK_INTERVAL_TICKS) {
            // When the count reaches 72000 one roll is made and counting restarts from 0; after a
            // failed roll that 0 is what gets stored below.
            passiveTimer = 0;
            if (RAND.nextDouble() < PASSIVE_INFECTION_CHANCE) {
                // A successful infect zeroes the passive timer itself, which is why the store
                // below can be skipped.
                infect(sp, data);
                return;
            }
        }
        data.m_128405_(K_PASSIVE_TIMER, passiveTimer);
    }

    /** Stage-based symptom application. */
    private void syncStageSymptoms(ServerPlayer sp, int stage) {
        // The checks are cumulative, so stage 3 also gets every stage 1 and 2 symptom; all of them
        // are re-applied on every infected tick.
        if (stage >= 1) {
            SymptomHelper.applySneeze(sp);
            SymptomHelper.applyChills(sp);
        }
        if (stage >= 2) {
            SymptomHelper.applyCough(sp);
            SymptomHelper.applyMildFever(sp);
            SymptomHelper.applyPain(sp);
            SymptomHelper.applyAnorexia(sp);
        }
        if (stage >= 3) {
            SymptomHelper.applyHighFever(sp);
        }
    }

    /** Slowness is applied at Stage 2+ with a brief duration matching tick cadence. */
    private void applySlowness(ServerPlayer sp, int stage) {
        if (stage >= 2) {
            // Lasts 40 ticks at amplifier 1, neither ambient nor showing particles; refreshed
            // every tick, it runs out within 2 seconds once refreshing stops.
            sp.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 40, 1, false, false));
        }
    }

    /** Determine stage by age (see STAGE*_TICKS). */
    private static int getStage(int ageTicks) {
        // Example: age 215999 gives 1, 216000 gives 2, 395999 gives 2 and 396000 gives 3.
        if (ageTicks < STAGE1_TICKS) return 1;
        if (ageTicks < STAGE1_TICKS + STAGE2_TICKS) return 2;
        return 3;
    }

    /** UI accessor—0 if not infected, else current stage. */
    public static int getCurrentStage(Player p) {
        CompoundTag d = getData(p);
        if (!d.m_128471_(K_INFECTED)) return 0;
        return getStage(d.m_128451_(K_AGE));
    }

    // ---------------------------------------------------------------------
    //  Infection / clear helpers
    // ---------------------------------------------------------------------

    /** Infect (resets age and diagnosed to false). */
    private void infect(ServerPlayer sp, CompoundTag data) {
        // There is no infected-flag check here, so callers must do it; otherwise an existing
        // infection restarts at age 0.
        if (!DeathDebuffEvents.canInfectNewDisease(sp)) return;
        data.m_128379_(K_INFECTED, true);
        data.m_128379_(K_DIAGNOSED, false);
        data.m_128405_(K_AGE, 0);
        data.m_128405_(K_PASSIVE_TIMER, 0);
        // Kickoff with early-stage symptoms
        SymptomHelper.applySneeze(sp);
        SymptomHelper.applyChills(sp);
    }

    /** Infect without chat messages. */
    public static void infectSilently(ServerPlayer sp) {
        CompoundTag data = getData(sp);
        // Returning for players who are already infected keeps an ongoing infection's age and
        // stage.
        if (data.m_128471_(K_INFECTED)) return;
        if (!DeathDebuffEvents.canInfectNewDisease(sp)) return;
        data.m_128379_(K_INFECTED, true);
        data.m_128379_(K_DIAGNOSED, false);
        data.m_128405_(K_AGE, 0);
        data.m_128405_(K_PASSIVE_TIMER, 0);
        SymptomHelper.applySneeze(sp);
        SymptomHelper.applyChills(sp);
    }

    /** Command-assisted infection for testing. */
    public static void testInfect(ServerPlayer sp) {
        CompoundTag data = getData(sp);
        // The throwaway instance only opens the private infect, which skips the infected check, so
        // this restarts an existing infection at age 0.
        ColdDisease d = new ColdDisease();
        d.infect(sp, data);
        // The message is sent even when canInfectNewDisease stopped infect from setting the flag.
        sp.m_213846_(
                Component.m_237110_("command.medicalmod.disease_debug_infected",
                        Component.m_237115_("disease.medicalmod.cold"))
                        .m_130940_(ChatFormatting.YELLOW));
    }

    /** Command-assisted diagnosis print. */
    public static void diagnoseSelf(ServerPlayer sp) {
        CompoundTag data = getData(sp);
        if (!data.m_128471_(K_INFECTED)) {
            sp.m_213846_(
                    Component.m_237110_("command.medicalmod.disease_test_negative",
                            Component.m_237115_("disease.medicalmod.cold"))
                            .m_130940_(ChatFormatting.GREEN));
            return;
        }
        // Only a positive result sets diagnosed; a negative test leaves the flag as it was.
        data.m_128379_(K_DIAGNOSED, true);

        int stage = getStage(data.m_128451_(K_AGE));
        String severity = switch (stage) {
            case 1 -> Component.m_237115_("command.medicalmod.severity.mild").getString();
            case 2 -> Component.m_237115_("command.medicalmod.severity.moderate").getString();
            // default covers stage 3, since getStage returns only 1, 2 or 3.
            default -> Component.m_237115_("command.medicalmod.severity.severe").getString();
        };
        sp.m_213846_(
                Component.m_237110_("command.medicalmod.disease_test_positive",
                        Component.m_237115_("disease.medicalmod.cold"), severity)
                        .m_130940_(ChatFormatting.RED));
    }

    /** Query infection flag. */
    public static boolean isInfected(Player p) {
        return getData(p).m_128471_(K_INFECTED);
    }

    /** Wipe infection. */
    public static void clearInfection(ServerPlayer sp) {
        CompoundTag data = getData(sp);
        data.m_128379_(K_INFECTED, false);
        data.m_128379_(K_DIAGNOSED, false);
        data.m_128405_(K_AGE, 0);
        data.m_128405_(K_PASSIVE_TIMER, 0);
        SymptomHelper.clearAllSymptoms(sp);
    }

    // ---------------------------------------------------------------------
    //  NBT
    // ---------------------------------------------------------------------
    private static CompoundTag getData(Player p) {
        // Creating the sub-compound on first access means readers get false and 0 for unset keys,
        // and writes go into the stored compound.
        CompoundTag root = p.getPersistentData();
        if (!root.m_128441_(KEY)) root.m_128365_(KEY, new CompoundTag());
        return root.m_128469_(KEY);
    }
}
