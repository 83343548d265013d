/*
 * Tracks a psittacosis infection for each player in its own sub-tag of the player's persistent
 * data, driven by a server-side player tick handler that init registers. Every 5 ticks, uninfected
 * players are checked for newly touching a parrot that passes the filter, with a 3% chance of
 * infection for each new contact. Infected players age by one each tick, or once every third tick
 * on a therapeutic bed, and the age selects stage 1 to 3. Each tick reapplies that stage's
 * symptoms, adds the effect from stage 2 on, and in stage 3 deals periodic damage through a stored
 * timer.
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
import net.minecraft.world.entity.animal.Parrot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class PsittacosisDisease {

    private static final int TPS = 20;
    private static final int STAGE1_TICKS = 180 * TPS * 60;
    private static final int STAGE2_TICKS = 150 * TPS * 60;

    /**
     * 8 seconds at 20 ticks per second is 160 ticks, so stage 3 costs 2.0 health every 160 ticks.
     */
    private static final int STAGE3_DAMAGE_INTERVAL = 8 * TPS;
    private static final float STAGE3_DAMAGE_AMOUNT = 2.0F;

    /**
     * Rolled only when contact starts, not on every sample while the parrot stays close.
     */
    private static final double PARROT_CONTACT_CHANCE = 0.03;

    private static final String KEY = "medicalmod_psittacosis";
    private static final String K_INFECTED = "infected";
    private static final String K_DIAGNOSED = "diagnosed";
    private static final String K_AGE = "ageTicks";

    private static final String K_TOUCHING_PARROT = "touchingParrot";
    /**
     * Counts the ticks since the last stage-3 hit and is kept in the tag, so the interval carries
     * on from one tick to the next.
     */
    private static final String K_STAGE3_DMG_TIMER = "stage3DmgTimer";

    private static final Random RAND = new Random();

    public static void init() {
        MinecraftForge.EVENT_BUS.register(new PsittacosisDisease());
    }

    @SubscribeEvent
    public void onPlayerTick(TickEvent.PlayerTickEvent e) {
        // Only the END phase of server players that pass the check is handled, so a player is
        // processed at most once per tick.
        if (e.phase != TickEvent.Phase.END) return;
        if (!(e.player instanceof ServerPlayer sp)) return;
        if (!sp.m_6084_()) return;

        CompoundTag data = getData(sp);
        boolean infected = data.m_128471_(K_INFECTED);

        if (!infected) {
            handleInfectionChecks(sp, data);
            return;
        }

        // On a therapeutic bed the disease only progresses every third tick
        if (!TreatmentManager.isOnTherapeuticBed(sp) || sp.f_19797_ % 3 == 0) {
            // The bed only slows the age and never lowers it, so the stage can still advance
            // there.
            int age = data.m_128451_(K_AGE) + 1;
            data.m_128405_(K_AGE, age);
        }

        int age = data.m_128451_(K_AGE);
        int stage = getStage(age);

        syncStageSymptoms(sp, stage);
        applySlowness(sp, stage);
        // Runs after the symptom and effect steps and works out the stage again from the stored
        // age.
        tickStage3Damage(sp, data);
    }

    private void handleInfectionChecks(ServerPlayer sp, CompoundTag data) {
        // Sampled every 5 ticks, and the box grown by 0.3 finds parrots right next to the player.
        if (sp.f_19797_ % 5 == 0) {
            AABB box = sp.m_20191_().m_82400_(0.3);
            boolean touchingNow = !sp.m_9236_().m_6443_(Parrot.class,
                    box, p -> p.m_6084_() && !p.m_21824_()).isEmpty();

            boolean wasTouching = data.m_128471_(K_TOUCHING_PARROT);

            // Only the start of contact counts: the flag written below stays true on later
            // samples, so a parrot that stays close gives a single roll.
            if (touchingNow && !wasTouching) {
                if (RAND.nextDouble() < PARROT_CONTACT_CHANCE) {
                    infect(sp, data);
                }
            }
            data.m_128379_(K_TOUCHING_PARROT, touchingNow);
        }
    }

    private void syncStageSymptoms(ServerPlayer sp, int stage) {
        // The checks build on each other: stage 2 adds high fever, air hunger and anorexia, and
        // stage 3 adds dyspnea, unconsciousness and multi-organ failure, while still getting every
        // call from the earlier stages.
        if (stage >= 1) {
            SymptomHelper.applyMildFever(sp);
            SymptomHelper.applyPain(sp);
            SymptomHelper.applyCough(sp);
        }
        if (stage >= 2) {
            SymptomHelper.applyHighFever(sp);
            SymptomHelper.applyPain(sp);
            SymptomHelper.applyCough(sp);
            SymptomHelper.applyAirHunger(sp);
            SymptomHelper.applyAnorexia(sp);
        }
        if (stage >= 3) {
            SymptomHelper.applyHighFever(sp);
            SymptomHelper.applyCough(sp);
            SymptomHelper.applyDyspnea(sp);
            SymptomHelper.applyUnconscious(sp);
            SymptomHelper.applyMultiOrganFailure(sp);
        }
    }

    private void applySlowness(ServerPlayer sp, int stage) {
        if (stage >= 2) {
            sp.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 40, 1, false, false));
        }
    }

    private void tickStage3Damage(ServerPlayer sp, CompoundTag data) {
        // The timer advances on every tick in stage 3, even on a therapeutic bed, because it does
        // not follow the age counter.
        int age = data.m_128451_(K_AGE);
        int stage = getStage(age);
        if (stage < 3) return;

        int t = data.m_128451_(K_STAGE3_DMG_TIMER);
        t++;
        // Example: starting from 0, the 160th tick in stage 3 reaches the interval, deals the
        // damage and sets the timer back to 0.
        if (t >= STAGE3_DAMAGE_INTERVAL) {
            t = 0;
            sp.m_6469_(sp.m_269291_().m_269425_(), STAGE3_DAMAGE_AMOUNT);
        }
        data.m_128405_(K_STAGE3_DMG_TIMER, t);
    }

    private static int getStage(int ageTicks) {
        if (ageTicks < STAGE1_TICKS) return 1;
        if (ageTicks < STAGE1_TICKS + STAGE2_TICKS) return 2;
        return 3;
    }

    public static int getCurrentStage(Player p) {
        CompoundTag data = getData(p);
        if (!data.m_128471_(K_INFECTED)) return 0;
        return getStage(data.m_128451_(K_AGE));
    }

    /**
     * Only the new-disease check can refuse here, and there is no vaccine check. The age resets to
     * 0, but the damage timer keeps its stored value.
     */
    private void infect(ServerPlayer sp, CompoundTag data) {
        if (!DeathDebuffEvents.canInfectNewDisease(sp)) return;
        data.m_128379_(K_INFECTED, true);
        data.m_128379_(K_DIAGNOSED, false);
        data.m_128405_(K_AGE, 0);

        SymptomHelper.applyMildFever(sp);
        SymptomHelper.applyPain(sp);
        SymptomHelper.applyCough(sp);
    }

    /**
     * Does nothing for a player who is already infected, so an ongoing infection keeps its age.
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
        SymptomHelper.applyCough(sp);
    }

    /**
     * Debug entry point; the message is sent whether or not infect accepted the player.
     */
    public static void testInfect(ServerPlayer sp) {
        CompoundTag data = getData(sp);
        new PsittacosisDisease().infect(sp, data);
        sp.m_213846_(Component.m_237110_("command.medicalmod.disease_debug_infected", Component.m_237115_("disease.medicalmod.psittacosis")).m_130940_(ChatFormatting.YELLOW));
    }

    public static void diagnoseSelf(ServerPlayer sp) {
        CompoundTag data = getData(sp);
        if (!data.m_128471_(K_INFECTED)) {
            sp.m_213846_(Component.m_237110_("command.medicalmod.disease_test_negative", Component.m_237115_("disease.medicalmod.psittacosis")).m_130940_(ChatFormatting.GREEN));
            return;
        }
        // The diagnosed flag is set only for infected players; stages 1 and 2 map to mild and
        // moderate, and stage 3 falls to the default of severe.
        data.m_128379_(K_DIAGNOSED, true);
        int stage = getStage(data.m_128451_(K_AGE));
        String severity = switch (stage) {
            case 1 -> Component.m_237115_("command.medicalmod.severity.mild").getString();
            case 2 -> Component.m_237115_("command.medicalmod.severity.moderate").getString();
            default -> Component.m_237115_("command.medicalmod.severity.severe").getString();
        };
        sp.m_213846_(Component.m_237110_("command.medicalmod.disease_test_positive", Component.m_237115_("disease.medicalmod.psittacosis"), severity).m_130940_(ChatFormatting.RED));
    }

    public static boolean isInfected(Player p) { return getData(p).m_128471_(K_INFECTED); }

    /**
     * Also zeroes the damage timer but leaves the parrot-contact flag, so a parrot that is still
     * touching must move away before a new roll can happen.
     */
    public static void clearInfection(ServerPlayer sp) {
        CompoundTag data = getData(sp);
        data.m_128379_(K_INFECTED, false);
        data.m_128379_(K_DIAGNOSED, false);
        data.m_128405_(K_AGE, 0);
        data.m_128405_(K_STAGE3_DMG_TIMER, 0);
        SymptomHelper.clearAllSymptoms(sp);
    }

    private static CompoundTag getData(Player p) {
        CompoundTag root = p.getPersistentData();
        // Creates the psittacosis sub-tag on first use, so every caller gets a tag and never has
        // to handle a missing one.
        if (!root.m_128441_(KEY)) root.m_128365_(KEY, new CompoundTag());
        return root.m_128469_(KEY);
    }
}
