/*
 * Tracks a per-player influenza infection in its own sub-tag of the player's persistent data and
 * advances it on each server-side player tick. While the player is uninfected, onPlayerTick counts
 * ticks toward a periodic random infection roll. Once infected, it ages the infection, derives a
 * stage from that age, reapplies the stage's symptoms through SymptomHelper, and at stage 3 deals
 * periodic damage. The static methods infect, test-infect, diagnose, query and clear the same
 * sub-tag, and they all reach it through getData and the keys declared here.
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

public class InfluenzaDisease {

    private static final int TPS = 20;
    /**
     * Stage lengths are in ticks: at 20 ticks per second, 216000 is 3 hours and 180000 is 2.5
     * hours, so stage 3 starts at age 396000.
     */
    private static final int STAGE1_TICKS = 216000; // 3h
    private static final int STAGE2_TICKS = 180000; // 2.5h

    // 被动：2.5h 掷一次
    private static final int PASSIVE_CHECK_INTERVAL_TICKS = 180000;
    /**
     * This is the chance for one roll, and only one roll is made per 180000 uninfected ticks.
     */
    private static final double PASSIVE_INFECTION_CHANCE = 0.00001;

    // 3期：每8秒-2HP
    private static final int STAGE3_DAMAGE_INTERVAL = 160;
    private static final float STAGE3_DAMAGE_AMOUNT = 2.0f;

    /**
     * This names the sub-tag in the root persistent data; the K_ keys below are fields inside that
     * sub-tag.
     */
    private static final String KEY = "medicalmod_influenza";
    private static final String K_INFECTED = "infected";
    private static final String K_DIAGNOSED = "diagnosed";
    private static final String K_AGE = "ageTicks";

    private static final String K_PASSIVE_TIMER = "passiveTimer";
    private static final String K_STAGE3_DMG_TIMER = "stage3DmgTimer";

    private static final Random RAND = new Random();

    public static void init() {
        MinecraftForge.EVENT_BUS.register(new InfluenzaDisease());
    }

    @SubscribeEvent
    public void onPlayerTick(TickEvent.PlayerTickEvent e) {
        // Forge fires the tick in both START and END phases, so filtering to END makes each
        // counter advance once per tick; the ServerPlayer check keeps client-side players out.
        if (e.phase != TickEvent.Phase.END) return;
        if (!(e.player instanceof ServerPlayer sp)) return;
        if (!sp.m_6084_()) return;

        CompoundTag data = getData(sp);
        boolean infected = data.m_128471_(K_INFECTED);

        if (!infected) {
            handleInfectionChecks(sp, data);
            return;
        }

        // On a therapeutic bed the age only grows on ticks where the player's tick counter is a
        // multiple of 3, so the disease advances at one third of its speed; a player who stays in
        // bed needs about 648000 ticks instead of 216000 to reach stage 2.
        if (!TreatmentManager.isOnTherapeuticBed(sp) || sp.f_19797_ % 3 == 0) {
            data.m_128405_(K_AGE, data.m_128451_(K_AGE) + 1);
        }
        int age = data.m_128451_(K_AGE);

        // Symptoms are reapplied every tick from the current stage, not once at a stage change.
        int stage = getStage(age);
        syncStageSymptoms(sp, stage);

        // 2期：迟缓
        applySlowness(sp, stage);

        // 3期：-2HP / 8s
        tickStage3Damage(sp, data);
    }

    private void handleInfectionChecks(ServerPlayer sp, CompoundTag data) {
        // 每 2.5h 掷一次被动感染概率
        int passiveTimer = data.m_128451_(K_PASSIVE_TIMER) + 1;
        if (passiveTimer >= PASSIVE_CHECK_INTERVAL_TICKS) {
            passiveTimer = 0;
            if (RAND.nextDouble() < PASSIVE_INFECTION_CHANCE) {
                // A successful roll returns before the timer is stored here, and infect writes 0
                // to the timer itself when it goes ahead.
                infect(sp, data);
                return;
            }
        }
        data.m_128405_(K_PASSIVE_TIMER, passiveTimer);
    }

    /**
     * The stage checks add up rather than exclude each other, so a stage 3 player also gets the
     * stage 1 and stage 2 calls every tick.
     */
    private void syncStageSymptoms(ServerPlayer sp, int stage) {
        // Stage1: mild fever + cough
        if (stage >= 1) {
            SymptomHelper.applyMildFever(sp);
            SymptomHelper.applyCough(sp);
        }

        // Stage2: high fever + pain + cough + anorexia
        if (stage >= 2) {
            SymptomHelper.applyHighFever(sp);
            SymptomHelper.applyPain(sp);
            SymptomHelper.applyCough(sp);
            SymptomHelper.applyAnorexia(sp);
        }

        // Stage3: high fever + cough + dyspnea + seizure + MOF + unconscious
        if (stage >= 3) {
            SymptomHelper.applyHighFever(sp);
            SymptomHelper.applyCough(sp);
            SymptomHelper.applyDyspnea(sp);
            SymptomHelper.applySeizure(sp);
            SymptomHelper.applyMultiOrganFailure(sp);
            SymptomHelper.applyUnconscious(sp);
        }
    }

    private void applySlowness(ServerPlayer sp, int stage) {
        if (stage >= 2) {
            // The effect lasts 40 ticks at amplifier 1 and is renewed every tick, so it ends about
            // 2 seconds after the stage check stops passing.
            sp.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 40, 1, false, false));
        }
    }

    private void tickStage3Damage(ServerPlayer sp, CompoundTag data) {
        int age = data.m_128451_(K_AGE);
        int stage = getStage(age);
        if (stage < 3) return;

        // The timer counts only while in stage 3. It resets to 0 at 160 and deals 2.0 damage,
        // which is one hit every 8 seconds.
        int t = data.m_128451_(K_STAGE3_DMG_TIMER) + 1;
        if (t >= STAGE3_DAMAGE_INTERVAL) {
            t = 0;
            sp.m_6469_(sp.m_269291_().m_269425_(), STAGE3_DAMAGE_AMOUNT);
        }
        data.m_128405_(K_STAGE3_DMG_TIMER, t);
    }

    /**
     * The result is always 1, 2 or 3. For example, age 300000 is not below 216000 but is below
     * 396000, so it gives stage 2; callers handle the uninfected case.
     */
    private static int getStage(int ageTicks) {
        if (ageTicks < STAGE1_TICKS) return 1;
        if (ageTicks < STAGE1_TICKS + STAGE2_TICKS) return 2;
        return 3;
    }

    public static int getCurrentStage(Player p) {
        CompoundTag data = getData(p);
        // An uninfected player reads as stage 0.
        if (!data.m_128471_(K_INFECTED)) return 0;
        return getStage(data.m_128451_(K_AGE));
    }

    private void infect(ServerPlayer sp, CompoundTag data) {
        // Either DeathDebuffEvents gate can cancel the infection without any message; otherwise
        // the flags and all three counters are reset and existing symptoms are cleared before the
        // stage 1 symptoms are applied.
        if (!DeathDebuffEvents.canInfectNewDisease(sp)) return;
        if (DeathDebuffEvents.isBlockedByVaccine(sp, "influenza")) return;
        data.m_128379_(K_INFECTED, true);
        data.m_128379_(K_DIAGNOSED, false);
        data.m_128405_(K_AGE, 0);
        data.m_128405_(K_STAGE3_DMG_TIMER, 0);
        data.m_128405_(K_PASSIVE_TIMER, 0);

        SymptomHelper.clearAllSymptoms(sp);
        SymptomHelper.applyMildFever(sp);
        SymptomHelper.applyCough(sp);
    }

    /** 调试：强制立刻感染（无视免疫/疫苗） */
    public static void testInfect(ServerPlayer sp) {
        // This sets the same state as infect but skips both gates and any already-infected check,
        // then sends a yellow message.
        CompoundTag data = getData(sp);
        data.m_128379_(K_INFECTED, true);
        data.m_128379_(K_DIAGNOSED, false);
        data.m_128405_(K_AGE, 0);
        data.m_128405_(K_STAGE3_DMG_TIMER, 0);
        data.m_128405_(K_PASSIVE_TIMER, 0);

        SymptomHelper.clearAllSymptoms(sp);
        SymptomHelper.applyMildFever(sp);
        SymptomHelper.applyCough(sp);
        sp.m_213846_(Component.m_237110_("command.medicalmod.disease_debug_infected",
                Component.m_237115_("disease.medicalmod.influenza")).m_130940_(ChatFormatting.YELLOW));
    }

    public static void diagnoseSelf(ServerPlayer sp) {
        CompoundTag data = getData(sp);
        if (!data.m_128471_(K_INFECTED)) {
            sp.m_213846_(Component.m_237110_("command.medicalmod.disease_test_negative",
                    Component.m_237115_("disease.medicalmod.influenza")).m_130940_(ChatFormatting.GREEN));
            return;
        }
        // A positive result sets the diagnosed flag and reports the numeric stage as the message's
        // second argument.
        data.m_128379_(K_DIAGNOSED, true);
        int stage = getStage(data.m_128451_(K_AGE));
        sp.m_213846_(Component.m_237110_("command.medicalmod.disease_test_positive_stage",
                Component.m_237115_("disease.medicalmod.influenza"), stage).m_130940_(ChatFormatting.RED));
    }

    public static boolean isInfected(Player p) {
        return getData(p).m_128471_(K_INFECTED);
    }

    /** 清除流感感染 */
    public static void clearInfection(ServerPlayer sp) {
        // Every key goes back to its uninfected value, so the next passive roll needs a full
        // 180000 ticks.
        CompoundTag data = getData(sp);
        data.m_128379_(K_INFECTED, false);
        data.m_128379_(K_DIAGNOSED, false);
        data.m_128405_(K_AGE, 0);
        data.m_128405_(K_PASSIVE_TIMER, 0);
        data.m_128405_(K_STAGE3_DMG_TIMER, 0);
        SymptomHelper.clearAllSymptoms(sp);
    }

    /** 静默感染（不发送消息） */
    public static void infectSilently(ServerPlayer sp) {
        CompoundTag data = getData(sp);
        // Unlike infect, this refuses a player who is already infected, so the running age is not
        // restarted at 0.
        if (data.m_128471_(K_INFECTED)) return; // 已感染
        if (!DeathDebuffEvents.canInfectNewDisease(sp)) return; // 病原体侵入间隔
        if (DeathDebuffEvents.isBlockedByVaccine(sp, "influenza")) return; // 疫苗防护

        data.m_128379_(K_INFECTED, true);
        data.m_128379_(K_DIAGNOSED, false);
        data.m_128405_(K_AGE, 0);
        data.m_128405_(K_STAGE3_DMG_TIMER, 0);
        data.m_128405_(K_PASSIVE_TIMER, 0);

        SymptomHelper.clearAllSymptoms(sp);
        SymptomHelper.applyMildFever(sp);
        SymptomHelper.applyCough(sp);
    }

    /**
     * The sub-tag is created on first access, so the standard CompoundTag getters read its missing
     * keys as false or 0.
     */
    private static CompoundTag getData(Player p) {
        CompoundTag root = p.getPersistentData();
        if (!root.m_128441_(KEY)) {
            root.m_128365_(KEY, new CompoundTag());
        }
        return root.m_128469_(KEY);
    }
}
