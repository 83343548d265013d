/*
 * Tracks a polio infection for each player in a sub-tag of the player's persistent data, driven by
 * a server-side player tick handler that init registers. While a player is uninfected, each tick
 * runs infection checks: a fresh step into contaminated water rolls a 2% chance, and every 20
 * ticks, newly touching an infected player rolls a 0.001% chance. Once infected, an age counter
 * grows and maps to stage 1, 2 or 3, whose symptoms and effect are reapplied every tick. The
 * static methods let other code infect, diagnose, query or clear the same tag.
 */
package com.example.examplemod.disease;

import com.example.examplemod.block.ContaminatedWaterBlock;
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

public class PolioDisease {

    private static final int TPS = 20;
    /**
     * 180 minutes at 20 ticks per second gives 216000 ticks of stage 1, and stage 2 adds 180000
     * more, so stage 3 begins at an age of 396000.
     */
    private static final int STAGE1_TICKS = 180 * TPS * 60;
    private static final int STAGE2_TICKS = 150 * TPS * 60;

    private static final double CONTAMINATED_WATER_CHANCE = 0.02;
    /**
     * Both chances are rolled once per start of contact, not per tick, so staying in the water or
     * beside an infected player does not raise the odds.
     */
    private static final double INFECTED_CONTACT_CHANCE = 0.00001;

    private static final String KEY = "medicalmod_polio";
    private static final String K_INFECTED = "infected";
    private static final String K_DIAGNOSED = "diagnosed";
    private static final String K_AGE = "ageTicks";

    /**
     * These flags sit in the same tag as the infection state, so the next tick can tell a fresh
     * entry from continued contact.
     */
    private static final String K_IN_CONTAMINATED_WATER = "inContaminatedWater";
    private static final String K_TOUCHING_INFECTED = "touchingInfected";

    private static final Random RAND = new Random();

    /**
     * Must run once during setup; the registered instance holds no state, so all progress lives in
     * the player's tag.
     */
    public static void init() {
        MinecraftForge.EVENT_BUS.register(new PolioDisease());
    }

    @SubscribeEvent
    public void onPlayerTick(TickEvent.PlayerTickEvent e) {
        // Only the END phase of server players that pass the check is handled, so a player ages at
        // most once per tick.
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
            // Example on the bed: stage 1's 216000 counted ticks take about 648000 game ticks.
            int age = data.m_128451_(K_AGE) + 1;
            data.m_128405_(K_AGE, age);
        }

        // The age is read again so both paths, advanced or not, work from the stored value.
        int age = data.m_128451_(K_AGE);
        int stage = getStage(age);

        // Symptoms are applied again on every tick rather than once per stage change, so they last
        // for as long as the player stays infected.
        syncStageSymptoms(sp, stage);
        applySlowness(sp, stage);
    }

    // ================= 感染判定 =================

    private void handleInfectionChecks(ServerPlayer sp, CompoundTag data) {
        // Being in contaminated water means either of the two looked-up block states is a
        // ContaminatedWaterBlock.
        boolean inContaminatedWater = sp.m_9236_().m_8055_(sp.m_20183_()).m_60734_() instanceof ContaminatedWaterBlock ||
                sp.m_9236_().m_8055_(sp.m_20183_().m_7495_()).m_60734_() instanceof ContaminatedWaterBlock;
        boolean wasInWater = data.m_128471_(K_IN_CONTAMINATED_WATER);
        if (inContaminatedWater && !wasInWater) {
            if (RAND.nextDouble() < CONTAMINATED_WATER_CHANCE) {
                infect(sp, data);
                // The flag is stored before the early return so the next tick is not taken for a
                // new entry; if infect refuses, the player stays uninfected and the contact check
                // is skipped this tick.
                data.m_128379_(K_IN_CONTAMINATED_WATER, inContaminatedWater);
                return;
            }
        }
        data.m_128379_(K_IN_CONTAMINATED_WATER, inContaminatedWater);

        // Contact is sampled once a second; the box grown by 0.3 catches players right next to
        // this one, and the filter leaves out this player.
        if (sp.f_19797_ % 20 == 0) {
            boolean touchingNow = false;
            for (ServerPlayer other : sp.m_284548_()
                    .m_6443_(ServerPlayer.class, sp.m_20191_().m_82400_(0.3), p -> p != sp && p.m_6084_())) {
                if (isInfected(other)) {
                    touchingNow = true;
                    break;
                }
            }

            boolean wasTouching = data.m_128471_(K_TOUCHING_INFECTED);

            // Only a change from not touching to touching rolls the chance, and the flag is
            // written on every sample, so moving away and coming back allows a new roll.
            if (touchingNow && !wasTouching) {
                if (RAND.nextDouble() < INFECTED_CONTACT_CHANCE) {
                    infect(sp, data);
                }
            }
            data.m_128379_(K_TOUCHING_INFECTED, touchingNow);
        }
    }

    // ================= 症状 =================

    private void syncStageSymptoms(ServerPlayer sp, int stage) {
        // The stages build on each other: stage 1 gives fever and pain, and stage 3 adds
        // paralysis, numb hand, numb leg and dyspnea.
        if (stage >= 1) {
            SymptomHelper.applyMildFever(sp);
            SymptomHelper.applyPain(sp);
        }
        if (stage >= 2) {
            SymptomHelper.applyMildFever(sp);
            SymptomHelper.applyPain(sp);
        }
        if (stage >= 3) {
            SymptomHelper.applyMildFever(sp);
            SymptomHelper.applyPain(sp);
            SymptomHelper.applyParalysis(sp);
            SymptomHelper.applyNumbHand(sp);
            SymptomHelper.applyNumbLeg(sp);
            SymptomHelper.applyDyspnea(sp);
        }
    }

    private void applySlowness(ServerPlayer sp, int stage) {
        if (stage >= 2) {
            // A 40-tick effect at amplifier 1 that is renewed every tick, so it never lapses while
            // the stage is 2 or more.
            sp.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 40, 1, false, false));
        }
    }

    // ================= 查询 =================

    private static int getStage(int ageTicks) {
        // Age 0 is already stage 1, so an infected player is never at stage 0; ages 216000 to
        // 395999 are stage 2.
        if (ageTicks < STAGE1_TICKS) return 1;
        if (ageTicks < STAGE1_TICKS + STAGE2_TICKS) return 2;
        return 3;
    }

    public static int getCurrentStage(Player p) {
        CompoundTag data = getData(p);
        // Returns 0 for an uninfected player, so callers can tell a healthy player from one at
        // stage 1.
        if (!data.m_128471_(K_INFECTED)) return 0;
        return getStage(data.m_128451_(K_AGE));
    }

    // ================= 感染接口 =================

    private void infect(ServerPlayer sp, CompoundTag data) {
        // Either check can refuse without any message, and then no flag changes. Unlike
        // infectSilently, this does not test for an existing infection, so calling it again
        // restarts the age at 0.
        if (!DeathDebuffEvents.canInfectNewDisease(sp)) return;
        if (DeathDebuffEvents.isBlockedByVaccine(sp, "polio")) return;
        data.m_128379_(K_INFECTED, true);
        data.m_128379_(K_DIAGNOSED, false);
        data.m_128405_(K_AGE, 0);

        SymptomHelper.applyMildFever(sp);
        SymptomHelper.applyPain(sp);
    }

    public static void infectSilently(ServerPlayer sp) {
        CompoundTag data = getData(sp);
        if (data.m_128471_(K_INFECTED)) return;
        if (!DeathDebuffEvents.canInfectNewDisease(sp)) return;
        if (DeathDebuffEvents.isBlockedByVaccine(sp, "polio")) return;
        data.m_128379_(K_INFECTED, true);
        data.m_128379_(K_DIAGNOSED, false);
        data.m_128405_(K_AGE, 0);
        SymptomHelper.applyMildFever(sp);
        SymptomHelper.applyPain(sp);
    }

    /**
     * Goes through infect, so the same refusals apply, but the debug message is sent even when
     * infection was refused.
     */
    public static void testInfect(ServerPlayer sp) {
        CompoundTag data = getData(sp);
        new PolioDisease().infect(sp, data);
        sp.m_213846_(Component.m_237110_("command.medicalmod.disease_debug_infected", Component.m_237115_("disease.medicalmod.polio")).m_130940_(ChatFormatting.YELLOW));
    }

    public static void diagnoseSelf(ServerPlayer sp) {
        CompoundTag data = getData(sp);
        if (!data.m_128471_(K_INFECTED)) {
            sp.m_213846_(Component.m_237110_("command.medicalmod.disease_test_negative", Component.m_237115_("disease.medicalmod.polio")).m_130940_(ChatFormatting.GREEN));
            return;
        }
        // The diagnosed flag is set only for infected players, and the severity text follows the
        // stage: 1 is mild, 2 is moderate and anything else is severe.
        data.m_128379_(K_DIAGNOSED, true);
        int stage = getStage(data.m_128451_(K_AGE));
        String severity = switch (stage) {
            case 1 -> Component.m_237115_("command.medicalmod.severity.mild").getString();
            case 2 -> Component.m_237115_("command.medicalmod.severity.moderate").getString();
            default -> Component.m_237115_("command.medicalmod.severity.severe").getString();
        };
        sp.m_213846_(Component.m_237110_("command.medicalmod.disease_test_positive", Component.m_237115_("disease.medicalmod.polio"), severity).m_130940_(ChatFormatting.RED));
    }

    public static boolean isInfected(Player p) { return getData(p).m_128471_(K_INFECTED); }

    /**
     * Resets infection, diagnosis and age, but leaves the water and contact flags as they were.
     */
    public static void clearInfection(ServerPlayer sp) {
        CompoundTag data = getData(sp);
        data.m_128379_(K_INFECTED, false);
        data.m_128379_(K_DIAGNOSED, false);
        data.m_128405_(K_AGE, 0);
        SymptomHelper.clearAllSymptoms(sp);
    }

    private static CompoundTag getData(Player p) {
        CompoundTag root = p.getPersistentData();
        // Creates the polio sub-tag on first use, so every caller gets a tag and never has to
        // handle a missing one.
        if (!root.m_128441_(KEY)) root.m_128365_(KEY, new CompoundTag());
        return root.m_128469_(KEY);
    }
}
