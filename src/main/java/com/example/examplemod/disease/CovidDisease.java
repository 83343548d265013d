/*
 * Tracks a per-player COVID infection in a sub-compound of persistent player data, driven by the
 * server-side end-of-tick player event. While the player is uninfected, each tick runs two
 * infection sources: a rare roll whenever the player's tick counter hits a multiple of 144000, and
 * a roll each time the player starts touching a living villager, sampled every 5 ticks. Once
 * infected, the tick advances an age counter, maps it to three stages and re-applies that stage's
 * symptoms and slowness. Every path that sets the infected flag first checks canInfectNewDisease
 * and vaccine blocking.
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
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * COVID-19 disease logic (3 stages, tick-based):
 *
 * Stages and symptoms:
 *  - Stage 1 (0–216000 ticks):
 *      - Cough
 *      - Pain
 *      - Mild fever
 *  - Stage 2 (216000–396000 ticks):
 *      - High fever
 *      - Cough
 *      - Palpitations
 *      - Slowness
 *  - Stage 3 (396000+ ticks):
 *      - High fever
 *      - Cough
 *      - Dyspnea
 *      - Multi-organ failure
 *      - Hypotension
 *      - Unconsciousness
 *
 * Therapeutic bed: age advances only every third tick.
 *
 * Spread:
 *  - Passive infection: every 144000 ticks of player tick count → 0.002% chance.
 *  - Villager contact: when player starts touching a villager → 0.02% chance.
 */
public class CovidDisease {

    // ---------------------------------------------------------------------
    //  Timing constants (20 ticks per second)
    // ---------------------------------------------------------------------
    private static final int TPS = 20;
    /**
     * Stage 3 starts at 216000 + 180000 = 396000 ticks of age, that is 3 hours and then 5.5 hours
     * at 20 ticks per second.
     */
    private static final int STAGE1_TICKS = 216_000;
    private static final int STAGE2_TICKS = 180_000;

    private static final int PASSIVE_INTERVAL = 144_000; // 2 hours
    /**
     * One roll per interval gives about one infection per 50000 rolls, or 100000 hours of play on
     * average.
     */
    private static final double PASSIVE_CHANCE = 0.00002; // 0.002%

    /**
     * Rolled once per new contact, not per tick, so staying beside a villager adds no extra rolls.
     */
    private static final double VILLAGER_CONTACT_CHANCE = 0.0002; // 0.02%

    // NBT keys
    private static final String KEY = "medicalmod_covid";
    private static final String K_INFECTED = "infected";
    private static final String K_DIAGNOSED = "diagnosed";
    private static final String K_AGE = "ageTicks";
    /**
     * Remembers whether the last 5-tick sample found a villager, so a roll happens only on the
     * change from not touching to touching.
     */
    private static final String K_TOUCHING_VILLAGER = "touchingVillager";

    private static final Random RAND = new Random();

    /** Register event handlers. */
    public static void init() {
        MinecraftForge.EVENT_BUS.register(new CovidDisease());
    }

    // ---------------------------------------------------------------------
    //  Main tick handler
    // ---------------------------------------------------------------------
    @SubscribeEvent
    public void onPlayerTick(TickEvent.PlayerTickEvent e) {
        // END phase only, so each player is processed once per tick.
        if (e.phase != TickEvent.Phase.END) return;
        if (!(e.player instanceof ServerPlayer sp)) return;
        if (!sp.m_6084_()) return;

        CompoundTag data = getData(sp);

        // Not infected → check for infection events
        if (!data.m_128471_(K_INFECTED)) {
            // Because of this return, an infection made here shows no aging or stage symptoms
            // until the next tick.
            handleInfectionChecks(sp, data);
            return;
        }

        // Infected → age increases (only every third tick on therapeutic bed)
        if (!TreatmentManager.isOnTherapeuticBed(sp) || (sp.f_19797_ % 3 == 0)) {
            int age = data.m_128451_(K_AGE);
            age++;
            data.m_128405_(K_AGE, age);
        }

        int stage = getStage(data.m_128451_(K_AGE));
        syncStageSymptoms(sp, stage);
        applySlowness(sp, stage);
    }

    private void handleInfectionChecks(ServerPlayer sp, CompoundTag data) {

        // Passive infection every PASSIVE_INTERVAL ticks
        if (sp.f_19797_ % PASSIVE_INTERVAL == 0 && sp.f_19797_ > 0) {
            if (RAND.nextDouble() < PASSIVE_CHANCE) {
                infect(sp, data);
                // A successful roll returns before the villager sample, leaving the touching flag
                // unchanged this tick.
                return;
            }
        }

        // Villager contact check every 5 ticks
        if (sp.f_19797_ % 5 != 0) return;

        // The search area is an AABB built from the player with a 0.3 argument; only villagers
        // passing m_6084_ count as touching.
        AABB box = sp.m_20191_().m_82400_(0.3);
        boolean touchingNow = !sp.m_9236_().m_6443_(Villager.class, box,
                v -> v.m_6084_()).isEmpty();

        // A missing key reads as false, so the first contact found for a new player rolls.
        boolean wasTouching = data.m_128471_(K_TOUCHING_VILLAGER);

        // Only roll when contact begins
        if (touchingNow && !wasTouching) {
            if (RAND.nextDouble() < VILLAGER_CONTACT_CHANCE) {
                infect(sp, data);
            }
        }

        // Stored on every sampled tick, even right after an infection here; while infected it is
        // no longer updated.
        data.m_128379_(K_TOUCHING_VILLAGER, touchingNow);
    }

    /** Apply symptoms based on stage. */
    private void syncStageSymptoms(ServerPlayer sp, int stage) {
        // The stages add up, so stage 3 also gets stage 1 and 2 symptoms, and cough and high fever
        // are applied more than once per tick.
        if (stage >= 1) {
            SymptomHelper.applyCough(sp);
            SymptomHelper.applyPain(sp);
            SymptomHelper.applyMildFever(sp);
        }
        if (stage >= 2) {
            SymptomHelper.applyHighFever(sp);
            SymptomHelper.applyCough(sp);
            SymptomHelper.applyPalpitation(sp);
        }
        if (stage >= 3) {
            SymptomHelper.applyHighFever(sp);
            SymptomHelper.applyCough(sp);
            SymptomHelper.applyDyspnea(sp);
            SymptomHelper.applyMultiOrganFailure(sp);
            SymptomHelper.applyUnconscious(sp);
            SymptomHelper.applyHypotension(sp);
        }
    }

    /** Apply slowness at stage 2+. */
    private void applySlowness(ServerPlayer sp, int stage) {
        if (stage >= 2) {
            // Lasts 40 ticks at amplifier 1 with no ambient flag or particles; refreshed each tick
            // at stage 2+, it ends within 2 seconds once refreshing stops.
            sp.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 40, 1, false, false));
        }
    }

    /** Determine stage from age in ticks. */
    private static int getStage(int ageTicks) {
        // Example: age 0 to 215999 gives 1, 216000 to 395999 gives 2, and 396000 or more gives 3.
        if (ageTicks < STAGE1_TICKS) return 1;
        if (ageTicks < STAGE1_TICKS + STAGE2_TICKS) return 2;
        return 3;
    }

    /** Public accessor for UI. */
    public static int getCurrentStage(Player p) {
        CompoundTag data = getData(p);
        // Returning 0 for uninfected players keeps the values 1 to 3 meaning infected.
        if (!data.m_128471_(K_INFECTED)) return 0;
        return getStage(data.m_128451_(K_AGE));
    }

    // ---------------------------------------------------------------------
    //  Infection control
    // ---------------------------------------------------------------------

    private void infect(ServerPlayer sp, CompoundTag data) {
        // There is no infected-flag check here: handleInfectionChecks only calls this while
        // uninfected, but through testInfect an existing infection restarts at age 0.
        if (!DeathDebuffEvents.canInfectNewDisease(sp)) return;

        // 检查疫苗免疫
        if (DeathDebuffEvents.isBlockedByVaccine(sp, "covid")) return;

        data.m_128379_(K_INFECTED, true);
        data.m_128379_(K_DIAGNOSED, false);
        data.m_128405_(K_AGE, 0);

        // Apply initial symptoms (Stage 1)
        SymptomHelper.applyCough(sp);
        SymptomHelper.applyPain(sp);
        SymptomHelper.applyMildFever(sp);
    }

    /** Silent infection without chat messages. */
    public static void infectSilently(ServerPlayer sp) {
        CompoundTag data = getData(sp);
        // Players who are already infected return before any write, so an ongoing infection keeps
        // its age.
        if (data.m_128471_(K_INFECTED)) return;

        if (!DeathDebuffEvents.canInfectNewDisease(sp)) return;

        // 检查疫苗免疫
        if (DeathDebuffEvents.isBlockedByVaccine(sp, "covid")) return;

        data.m_128379_(K_INFECTED, true);
        data.m_128379_(K_DIAGNOSED, false);
        data.m_128405_(K_AGE, 0);

        SymptomHelper.applyCough(sp);
        SymptomHelper.applyPain(sp);
        SymptomHelper.applyMildFever(sp);
    }

    /** Force-infect (debug). */
    public static void testInfect(ServerPlayer sp) {
        CompoundTag data = getData(sp);
        CovidDisease d = new CovidDisease();
        // The instance only opens the private infect; the message below is sent whether or not
        // infect was blocked.
        d.infect(sp, data);
        sp.m_213846_(Component.m_237110_("command.medicalmod.disease_debug_infected",
                Component.m_237115_("disease.medicalmod.covid")).m_130940_(ChatFormatting.YELLOW));
    }

    /** Self-diagnosis (debug). */
    public static void diagnoseSelf(ServerPlayer sp) {
        CompoundTag data = getData(sp);
        if (!data.m_128471_(K_INFECTED)) {
            sp.m_213846_(Component.m_237110_("command.medicalmod.disease_test_negative",
                    Component.m_237115_("disease.medicalmod.covid")).m_130940_(ChatFormatting.GREEN));
            return;
        }
        // Only a positive result sets diagnosed; a negative test leaves it untouched.
        data.m_128379_(K_DIAGNOSED, true);
        int stage = getStage(data.m_128451_(K_AGE));
        String severity = switch (stage) {
            case 1 -> Component.m_237115_("command.medicalmod.severity.mild").getString();
            case 2 -> Component.m_237115_("command.medicalmod.severity.moderate").getString();
            // default covers stage 3, the only other value getStage returns.
            default -> Component.m_237115_("command.medicalmod.severity.severe").getString();
        };
        sp.m_213846_(Component.m_237110_("command.medicalmod.disease_test_positive",
                Component.m_237115_("disease.medicalmod.covid"), severity).m_130940_(ChatFormatting.RED));
    }

    /** True if player is currently infected. */
    public static boolean isInfected(Player p) {
        return getData(p).m_128471_(K_INFECTED);
    }

    /** Full clear. */
    public static void clearInfection(ServerPlayer sp) {
        CompoundTag data = getData(sp);
        // K_TOUCHING_VILLAGER is not reset, so a player still beside a villager gets no new
        // contact roll until contact breaks.
        data.m_128379_(K_INFECTED, false);
        data.m_128379_(K_DIAGNOSED, false);
        data.m_128405_(K_AGE, 0);
        SymptomHelper.clearAllSymptoms(sp);
    }

    // ---------------------------------------------------------------------
    //  NBT helper
    // ---------------------------------------------------------------------
    private static CompoundTag getData(Player p) {
        CompoundTag root = p.getPersistentData();
        // Creating the sub-compound on first access means a new player reads as false and 0, and
        // writes land in the stored compound.
        if (!root.m_128441_(KEY)) root.m_128365_(KEY, new CompoundTag());
        return root.m_128469_(KEY);
    }
}
