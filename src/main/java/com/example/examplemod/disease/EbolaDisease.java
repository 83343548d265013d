/*
 * Models Ebola per player. While uninfected, each tick counts consecutive ticks spent in a biome
 * carrying BiomeTags.f_207610_, and every JUNGLE_INTERVAL such ticks gives one JUNGLE_CHANCE roll
 * that infect can still refuse through DeathDebuffEvents. Once infected, each tick advances K_AGE
 * (one tick in three on a therapeutic bed), derives the stage and reapplies that stage's symptoms
 * and slowness; there is no periodic damage timer. State lives in one persistent-data sub-tag
 * shared with the public helpers through getData.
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
import net.minecraft.tags.BiomeTags;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * 【エボラ出血熱】
 *
 * 仕様:
 * ・ジャングルバイオームに連続滞在し、60000tick 毎に 1e-6 で発症
 * ・死亡デバフ・ワクチンのチェックを通してから発症
 *
 * 期間（mc_ticks）:
 * ・第1期 3時間 = 216000
 * ・第2期 2.5時間 = 180000（累計5.5時間）
 * ・第3期は累計5.5時間後
 *
 * 症状:
 * ・1期: 発熱、痛み
 * ・2期: 嘔吐、皮疹、痛み、発熱、肝機能障害
 * ・3期: 出血、多臓器不全、昏倒、発熱、皮疹、嘔吐、低血圧、動悸
 *
 * 速度デバフ:
 * ・第2期以降
 *
 * ★ベッド仕様：
 *   本病もベッド中は3tickに1回だけ進める（= 標準治療で1/3速度）
 */
public class EbolaDisease {

    private static final int TPS = 20;

    private static final int STAGE1_TICKS = 216000; // 3h
    private static final int STAGE2_TICKS = 180000; // 2.5h

    /**
     * At 1e-6 per roll, about a million uninterrupted 60000-tick stays are expected before one
     * succeeds.
     */
    private static final int JUNGLE_INTERVAL = 60000; // 50分
    private static final double JUNGLE_CHANCE = 0.000001; // 1e-6

    private static final String KEY = "medicalmod_ebola";
    private static final String K_INFECTED = "infected";
    private static final String K_DIAGNOSED = "diagnosed";
    private static final String K_AGE = "ageTicks";
    /**
     * Counts consecutive biome ticks while uninfected; leaving the biome sets it to 0, and it is
     * not touched after onset.
     */
    private static final String K_JUNGLE_TIMER = "jungleTimer";

    private static final Random RAND = new Random();

    public static void init() {
        MinecraftForge.EVENT_BUS.register(new EbolaDisease());
    }

    @SubscribeEvent
    public void onPlayerTick(TickEvent.PlayerTickEvent e) {
        // Only END-phase, server-side players for whom m_6084_ is true, so each player is
        // processed once per tick.
        if (e.phase != TickEvent.Phase.END) return;
        if (!(e.player instanceof ServerPlayer sp)) return;
        if (!sp.m_6084_()) return;

        CompoundTag data = getData(sp);

        // Uninfected players only run the biome check.
        if (!data.m_128471_(K_INFECTED)) {
            handleInfectionChecks(sp, data);
            return;
        }

        // ★標準治療：ベッド中は3tickに1回だけ進める（= 1/3 速度）
        if (!TreatmentManager.isOnTherapeuticBed(sp) || (sp.f_19797_ % 3 == 0)) {
            // Example: off the bed, stage 2 starts after 216000 ticks; spent entirely on the bed
            // it takes 648000, since only ticks with f_19797_ divisible by 3 add to the age.
            data.m_128405_(K_AGE, data.m_128451_(K_AGE) + 1);
        }
        int age = data.m_128451_(K_AGE);
        int stage = getStage(age);

        // 症状同期
        syncStageSymptoms(sp, stage);

        // 遅さデバフ
        applySlowness(sp, stage);
    }

    private void handleInfectionChecks(ServerPlayer sp, CompoundTag data) {
        // Looks up the biome at the player's block position; any tick outside the tagged biome
        // zeroes the timer, so the interval must be continuous.
        boolean inJungle = sp.m_9236_().m_204166_(sp.m_20183_()).m_203656_(BiomeTags.f_207610_);
        if (!inJungle) {
            data.m_128405_(K_JUNGLE_TIMER, 0);
            return;
        }

        // Written every tick so the count carries across ticks and saves.
        int timer = data.m_128451_(K_JUNGLE_TIMER) + 1;
        data.m_128405_(K_JUNGLE_TIMER, timer);

        // The timer resets before the roll, so each full stretch gives exactly one roll, whether
        // it passes or infect refuses it. Example: leave for one tick at 59999 and the count
        // restarts from 0.
        if (timer >= JUNGLE_INTERVAL) {
            data.m_128405_(K_JUNGLE_TIMER, 0);
            if (RAND.nextDouble() < JUNGLE_CHANCE) {
                infect(sp, data);
            }
        }
    }

    private void syncStageSymptoms(ServerPlayer sp, int stage) {
        // The blocks add up: at stage 3 all three run, so applyMildFever, applyPain, applyRash and
        // progressToVomiting are each called several times per tick.
        if (stage >= 1) {
            SymptomHelper.applyMildFever(sp);
            SymptomHelper.applyPain(sp);
        }

        if (stage >= 2) {
            SymptomHelper.progressToVomiting(sp);
            SymptomHelper.applyRash(sp);
            SymptomHelper.applyPain(sp);
            SymptomHelper.applyMildFever(sp);

            SymptomHelper.applyLiverDysfunction(sp);
        }

        if (stage >= 3) {
            SymptomHelper.applyBleeding(sp);
            SymptomHelper.applyMultiOrganFailure(sp);
            SymptomHelper.applyUnconscious(sp);

            SymptomHelper.applyMildFever(sp);
            SymptomHelper.applyRash(sp);
            SymptomHelper.progressToVomiting(sp);

            SymptomHelper.applyHypotension(sp);
            SymptomHelper.applyPalpitation(sp);
        }
    }

    private void applySlowness(ServerPlayer sp, int stage) {
        if (stage >= 2) {
            // Renewed each tick at 40 ticks and amplifier 1 with no particles, so it fades within
            // 40 ticks once renewal stops.
            sp.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 40, 1, false, false));
        }
    }

    /**
     * 0..215999 is stage 1, 216000..395999 stage 2, 396000 on stage 3; never 0.
     */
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

    private void infect(ServerPlayer sp, CompoundTag data) {
        // If either check refuses, the method returns with the tag unchanged.
        if (!DeathDebuffEvents.canInfectNewDisease(sp)) return;

        if (DeathDebuffEvents.isBlockedByVaccine(sp, "ebola")) {
            return;
        }

        // Only infection, diagnosis and age are reset; this disease keeps no damage timer.
        data.m_128379_(K_INFECTED, true);
        data.m_128379_(K_DIAGNOSED, false);
        data.m_128405_(K_AGE, 0);

        SymptomHelper.applyMildFever(sp);
        SymptomHelper.applyPain(sp);
    }

    public static void infectSilently(ServerPlayer sp) {
        CompoundTag data = getData(sp);
        // Returns early when already infected, so an ongoing infection keeps its age.
        if (data.m_128471_(K_INFECTED)) return;

        if (!DeathDebuffEvents.canInfectNewDisease(sp)) return;

        if (DeathDebuffEvents.isBlockedByVaccine(sp, "ebola")) {
            return;
        }

        data.m_128379_(K_INFECTED, true);
        data.m_128379_(K_DIAGNOSED, false);
        data.m_128405_(K_AGE, 0);

        SymptomHelper.applyMildFever(sp);
        SymptomHelper.applyPain(sp);
    }

    public static void testInfect(ServerPlayer sp) {
        CompoundTag data = getData(sp);
        // Goes through infect, so both DeathDebuffEvents checks apply and an infected player's age
        // restarts at 0; the message below is sent whether or not infect changed anything.
        new EbolaDisease().infect(sp, data);

        sp.m_213846_(Component.m_237110_(
                "command.medicalmod.disease_debug_infected",
                Component.m_237115_("disease.medicalmod.ebola")
        ).m_130940_(ChatFormatting.YELLOW));
    }

    public static void diagnoseSelf(ServerPlayer sp) {
        CompoundTag data = getData(sp);
        if (!data.m_128471_(K_INFECTED)) {
            sp.m_213846_(Component.m_237110_(
                    "command.medicalmod.disease_test_negative",
                    Component.m_237115_("disease.medicalmod.ebola")
            ).m_130940_(ChatFormatting.GREEN));
            return;
        }

        data.m_128379_(K_DIAGNOSED, true);
        int stage = getStage(data.m_128451_(K_AGE));
        // Stage 1 maps to mild and 2 to moderate; every other value, which getStage can only give
        // as 3, maps to severe.
        String severity = switch (stage) {
            case 1 -> Component.m_237115_("command.medicalmod.severity.mild").getString();
            case 2 -> Component.m_237115_("command.medicalmod.severity.moderate").getString();
            default -> Component.m_237115_("command.medicalmod.severity.severe").getString();
        };

        sp.m_213846_(Component.m_237110_(
                "command.medicalmod.disease_test_positive",
                Component.m_237115_("disease.medicalmod.ebola"),
                severity
        ).m_130940_(ChatFormatting.RED));
    }

    public static boolean isInfected(Player p) {
        return getData(p).m_128471_(K_INFECTED);
    }

    /** 感染状態をリセット */
    public static void clearInfection(ServerPlayer sp) {
        // Resets infection, diagnosis and age; K_JUNGLE_TIMER keeps its value.
        CompoundTag data = getData(sp);
        data.m_128379_(K_INFECTED, false);
        data.m_128379_(K_DIAGNOSED, false);
        data.m_128405_(K_AGE, 0);

        SymptomHelper.clearAllSymptoms(sp);
    }

    /**
     * Creates the sub-tag on first access and returns the stored one, so writes land in the
     * player's persistent data; a fresh tag reads false and 0.
     */
    private static CompoundTag getData(Player p) {
        CompoundTag root = p.getPersistentData();
        if (!root.m_128441_(KEY)) root.m_128365_(KEY, new CompoundTag());
        return root.m_128469_(KEY);
    }
}
