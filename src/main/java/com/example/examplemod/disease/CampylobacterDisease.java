/*
 * Tracks a staged Campylobacter infection for each player in a nested tag under the player's
 * persistent data. An uninfected server player can be infected in two ways: by finishing one of
 * the five items listed in onItemUseFinish (a 65% roll), or by stepping into a
 * ContaminatedWaterBlock (a 3% roll once per entry). For an infected player, each END-phase tick
 * raises K_AGE and maps it to stage 1–3. It then reapplies that stage's symptoms and slowness, and
 * from stage 3 on it deals periodic damage. Static helpers let other code infect, test, diagnose,
 * query and clear the infection through the same tag.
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
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingEntityUseItemEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class CampylobacterDisease {
    private static final int TPS = 20;
    /**
     * 3 * 72000 = 216000 ticks in stage 1; at 20 ticks per second that is 10800 s of play off a
     * Therapeutic Bed.
     */
    private static final int STAGE1_TICKS = 3 * 72000;
    /**
     * Stage 2 covers ages 216000 to 395999, so stage 3 begins at age 396000.
     */
    private static final int STAGE2_TICKS = 180000;
    private static final int STAGE3_DAMAGE_INTERVAL = 160; // ~every 8 seconds
    private static final float STAGE3_DAMAGE_AMOUNT = 2.0f; // 2 damage
    /**
     * Probability per finished use of a listed item, rolled only while the player is not yet
     * infected.
     */
    private static final double RAW_MEAT_CHANCE = 0.65;
    /**
     * Rolled once each time the player moves into contaminated water, not on every tick spent
     * there.
     */
    private static final double CONTAMINATED_WATER_CHANCE = 0.03;

    /**
     * Name of the nested tag inside the player's persistent data that holds every key below.
     */
    private static final String KEY = "medicalmod_campylobacter";
    private static final String K_INFECTED = "infected";
    private static final String K_DIAGNOSED = "diagnosed";
    private static final String K_AGE = "ageTicks";
    /**
     * Counts ticks since the last stage-3 damage hit; it is stored in the tag so the rhythm
     * carries over between ticks.
     */
    private static final String K_STAGE3_DMG_TIMER = "stage3DmgTimer";
    /**
     * Remembers whether the previous check found contaminated water, so the moment of entry can be
     * detected.
     */
    private static final String K_IN_CONTAMINATED_WATER = "inContaminatedWater";

    /**
     * One shared generator for every infection roll in this class.
     */
    private static final Random RAND = new Random();

    public static void init() { MinecraftForge.EVENT_BUS.register(new CampylobacterDisease()); }

    @SubscribeEvent
    public void onPlayerTick(TickEvent.PlayerTickEvent e) {
        // Only the END phase is handled, so each tick is processed once, and only for server-side
        // players that pass m_6084_().
        if (e.phase != TickEvent.Phase.END) return;
        if (!(e.player instanceof ServerPlayer sp)) return;
        if (!sp.m_6084_()) return;

        CompoundTag data = getData(sp);
        // Uninfected players only get the infection roll, so a new infection starts aging on the
        // next tick.
        if (!data.m_128471_(K_INFECTED)) {
            // Chance to get infected from contaminated water
            handleInfectionChecks(sp, data);
            return;
        }

        // Age every tick, but only every third tick while on a Therapeutic Bed
        if (!TreatmentManager.isOnTherapeuticBed(sp) || (sp.f_19797_ % 3 == 0)) {
            // On the bed, age rises only when f_19797_ % 3 == 0, so three bed ticks add one age
            // tick, provided f_19797_ steps by one per tick.
            data.m_128405_(K_AGE, data.m_128451_(K_AGE) + 1);
        }
        int age = data.m_128451_(K_AGE);
        // The stage is recomputed from age on every tick rather than stored, so changing K_AGE
        // alone moves the player between stages.
        int stage = getStage(age);

        // Apply stage symptoms (old stacks remain)
        syncStageSymptoms(sp, stage);
        applySlowness(sp, stage);
        // The damage step re-reads K_AGE itself, so it sees the value written above.
        tickStage3Damage(sp, data);
    }

    @SubscribeEvent
    public void onItemUseFinish(net.minecraftforge.event.entity.living.LivingEntityUseItemEvent.Finish event) {
        if (!(event.getEntity() instanceof ServerPlayer sp)) return;
        if (isInfected(sp)) return; // already infected
        Item it = event.getItem().m_41720_();
        // Trigger only on eating raw meat from these items
        if (it == Items.f_42581_ || it == Items.f_42579_ || it == Items.f_42658_ || it == Items.f_42485_ || it == Items.f_42697_) {
            // With a chance of 0.65, a nextDouble() of 0.64 infects and 0.65 does not; infect can
            // still refuse through canInfectNewDisease.
            if (RAND.nextDouble() < RAW_MEAT_CHANCE) {
                CompoundTag data = getData(sp);
                infect(sp, data);
            }
        }
    }

    /**
     * Runs every tick for uninfected players. It rolls only on the transition from out of water to
     * in water, then records the current state for the next tick.
     */
    private void handleInfectionChecks(ServerPlayer sp, CompoundTag data) {
        // Contaminated water chance: block at or under feet is our contaminated water block
        boolean inContaminatedWater = sp.m_9236_().m_8055_(sp.m_20183_()).m_60734_() instanceof ContaminatedWaterBlock
                || sp.m_9236_().m_8055_(sp.m_20183_().m_7495_()).m_60734_() instanceof ContaminatedWaterBlock;
        boolean wasInWater = data.m_128471_(K_IN_CONTAMINATED_WATER);
        // For example, ticks spent in, in, out, in give rolls on the first and fourth tick only.
        if (inContaminatedWater && !wasInWater) {
            // just one check each time we enter
            if (RAND.nextDouble() < CONTAMINATED_WATER_CHANCE) {
                infect(sp, data);
            }
        }
        // Written on every call, including after a successful infect. Once infected, this method
        // stops running and the flag keeps its last value. clearInfection does not reset it, so a
        // player cured while standing in water gets no roll until they leave and re-enter.
        data.m_128379_(K_IN_CONTAMINATED_WATER, inContaminatedWater);
    }

    /**
     * Thresholds are cumulative: at stage 3 every stage-1 and stage-2 helper also runs, giving
     * eleven SymptomHelper calls per tick.
     */
    private void syncStageSymptoms(ServerPlayer sp, int stage) {
        // Starting symptoms (stage1+): fever, nausea, digestive issues
        if (stage >= 1) {
            SymptomHelper.applyMildFever(sp);
            SymptomHelper.applyNausea(sp);
            SymptomHelper.applyGiDistress(sp);
        }
        if (stage >= 2) {
            // Pain, fever, vomiting, more digestive issues, palpitations
            SymptomHelper.applyPain(sp);
            SymptomHelper.applyMildFever(sp);
            SymptomHelper.progressToVomiting(sp);
            SymptomHelper.applyGiDistress(sp);
            SymptomHelper.applyPalpitation(sp);
        }
        if (stage >= 3) {
            // High fever, multi-organ failure, hypotension
            SymptomHelper.applyHighFever(sp);
            SymptomHelper.applyMultiOrganFailure(sp);
            SymptomHelper.applyHypotension(sp);
            // Damage is controlled separately
        }
    }

    /**
     * Grants MobEffects.f_19597_ for 40 ticks at amplifier 1 with both flags false, refreshed
     * every tick from stage 2 on. It therefore runs out about 40 ticks after the infection is
     * cleared.
     */
    private void applySlowness(ServerPlayer sp, int stage) {
        if (stage >= 2) {
            sp.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 40, 1, false, false));
        }
    }

    /**
     * Returns before stage 3 without touching the timer. In stage 3 the timer rises every tick,
     * even on a Therapeutic Bed unlike K_AGE. When it reaches 160 it resets to 0 and deals 2.0
     * through m_6469_, so the first hit lands on the 160th stage-3 tick.
     */
    private void tickStage3Damage(ServerPlayer sp, CompoundTag data) {
        int age = data.m_128451_(K_AGE);
        int stage = getStage(age);
        if (stage < 3) return;
        int t = data.m_128451_(K_STAGE3_DMG_TIMER) + 1;
        if (t >= STAGE3_DAMAGE_INTERVAL) {
            t = 0;
            sp.m_6469_(sp.m_269291_().m_269425_(), STAGE3_DAMAGE_AMOUNT);
        }
        data.m_128405_(K_STAGE3_DMG_TIMER, t);
    }

    /**
     * Maps age to a stage: 0–215999 gives 1, 216000–395999 gives 2, and 396000 or more gives 3.
     * Negative ages also give 1.
     */
    private static int getStage(int ageTicks) {
        if (ageTicks < STAGE1_TICKS) return 1;
        if (ageTicks < STAGE1_TICKS + STAGE2_TICKS) return 2;
        return 3;
    }

    /**
     * Returns 0 without the infected flag, otherwise the stage derived from K_AGE. Calling it on
     * an uninfected player still creates the empty nested tag through getData.
     */
    public static int getCurrentStage(Player p) {
        CompoundTag data = getData(p);
        if (!data.m_128471_(K_INFECTED)) return 0;
        return getStage(data.m_128451_(K_AGE));
    }

    /**
     * Makes no change when DeathDebuffEvents.canInfectNewDisease refuses. Otherwise it resets
     * diagnosis, age and damage timer so every new infection starts at stage 1, undiagnosed. It
     * applies the stage-1 symptoms at once instead of waiting for the next tick.
     */
    private void infect(ServerPlayer sp, CompoundTag data) {
        if (!com.example.examplemod.symptom.DeathDebuffEvents.canInfectNewDisease(sp)) return;
        data.m_128379_(K_INFECTED, true);
        data.m_128379_(K_DIAGNOSED, false);
        data.m_128405_(K_AGE, 0);
        data.m_128405_(K_STAGE3_DMG_TIMER, 0);
        // Apply immediate starting symptoms
        SymptomHelper.applyMildFever(sp);
        SymptomHelper.applyNausea(sp);
        SymptomHelper.applyGiDistress(sp);
    }

    /**
     * Like infect, but it first returns when the player is already infected, so an existing
     * infection's age is never reset.
     */
    public static void infectSilently(ServerPlayer sp) {
        CompoundTag data = getData(sp);
        if (data.m_128471_(K_INFECTED)) return;
        if (!com.example.examplemod.symptom.DeathDebuffEvents.canInfectNewDisease(sp)) return;
        data.m_128379_(K_INFECTED, true);
        data.m_128379_(K_DIAGNOSED, false);
        data.m_128405_(K_AGE, 0);
        data.m_128405_(K_STAGE3_DMG_TIMER, 0);
        SymptomHelper.applyMildFever(sp);
        SymptomHelper.applyNausea(sp);
        SymptomHelper.applyGiDistress(sp);
    }

    /**
     * Debug path that skips both the infected and canInfectNewDisease checks, so it restarts an
     * existing infection from age 0 and always sends the yellow message.
     */
    public static void testInfect(ServerPlayer sp) {
        CompoundTag data = getData(sp);
        data.m_128379_(K_INFECTED, true);
        data.m_128379_(K_DIAGNOSED, false);
        data.m_128405_(K_AGE, 0);
        data.m_128405_(K_STAGE3_DMG_TIMER, 0);
        SymptomHelper.applyMildFever(sp);
        SymptomHelper.applyNausea(sp);
        SymptomHelper.applyGiDistress(sp);
        sp.m_213846_(Component.m_237110_("command.medicalmod.disease_debug_infected", Component.m_237115_("disease.medicalmod.campylobacter")).m_130940_(ChatFormatting.YELLOW));
    }

    /**
     * A negative result is sent in green without touching the tag. Otherwise it marks K_DIAGNOSED
     * and reports the severity in red, resolved to a plain string with getString().
     */
    public static void diagnoseSelf(ServerPlayer sp) {
        CompoundTag data = getData(sp);
        if (!data.m_128471_(K_INFECTED)) {
            sp.m_213846_(Component.m_237110_("command.medicalmod.disease_test_negative", Component.m_237115_("disease.medicalmod.campylobacter")).m_130940_(ChatFormatting.GREEN));
        } else {
            data.m_128379_(K_DIAGNOSED, true);
            int stage = getStage(data.m_128451_(K_AGE));
            // Stage 3, and any value other than 1 or 2, falls to the severe label.
            String severity = switch (stage) { case 1 -> Component.m_237115_("command.medicalmod.severity.mild").getString(); case 2 -> Component.m_237115_("command.medicalmod.severity.moderate").getString(); default -> Component.m_237115_("command.medicalmod.severity.severe").getString(); };
            sp.m_213846_(Component.m_237110_("command.medicalmod.disease_test_positive", Component.m_237115_("disease.medicalmod.campylobacter"), severity).m_130940_(ChatFormatting.RED));
        }
    }

    public static boolean isInfected(Player p) {
        return getData(p).m_128471_(K_INFECTED);
    }

    /**
     * Resets flag, diagnosis, age and damage timer, but leaves K_IN_CONTAMINATED_WATER as it was.
     */
    public static void clearInfection(ServerPlayer sp) {
        CompoundTag data = getData(sp);
        data.m_128379_(K_INFECTED, false);
        data.m_128379_(K_DIAGNOSED, false);
        data.m_128405_(K_AGE, 0);
        data.m_128405_(K_STAGE3_DMG_TIMER, 0);
        SymptomHelper.clearAllSymptoms(sp);
    }

    /**
     * Creates the nested tag under KEY on first access, so every reader and writer in this class
     * shares one tag per player.
     */
    private static CompoundTag getData(Player p) {
        CompoundTag root = p.getPersistentData();
        if (!root.m_128441_(KEY)) root.m_128365_(KEY, new CompoundTag());
        return root.m_128469_(KEY);
    }
}
