/*
 * Models a three-stage disease that players catch only through a timed random roll, with all state
 * kept in a sub-tag under KEY in the player's persistent data. Each server tick, onPlayerTick
 * first lets handleInfectionChecks count toward an hourly roll for uninfected players. Once a
 * player is infected, it advances the age counter, reapplies the symptoms for the current stage,
 * and adds the f_19597_ effect from stage 2. The static methods let commands and other code
 * infect, diagnose, query or clear the same tag.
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
 * 結核（Tuberculosis）
 * 
 * 感染経路：
 * - 経時（3600秒に1回の確率判定、0.001%）
 * 
 * 症状進行：
 * - 第1段階（12時間）：微熱、食欲不振
 * - 第2段階（10時間）：微熱、食欲不振、咳、胸痛、移動速度低下
 * - 第3段階：＋喀血、呼吸困難、高熱、意識低下
 */
public class TuberculosisDisease {

    // 1秒 = 20tick 前提
    private static final int TPS = 20;

    // 段階時間
    private static final int STAGE1_TICKS = 12 * 60 * 60 * TPS; // 12h
    /**
     * This is 720000 ticks after the 864000 of stage 1, so stage 3 begins at age 1584000.
     */
    private static final int STAGE2_TICKS = 10 * 60 * 60 * TPS; // +10h

    // 感染判定
    private static final int PASSIVE_CHECK_INTERVAL = 3600 * TPS; // 3600秒

    // NBTキー
    private static final String KEY = "medicalmod_tuberculosis";
    private static final String K_INFECTED = "infected";
    private static final String K_DIAGNOSED = "diagnosed";
    private static final String K_AGE = "ageTicks";
    /**
     * Counts ticks toward the next roll. Because it is kept in the tag it is per player, and it is
     * reset only by a completed interval or clearInfection.
     */
    private static final String K_PASSIVE_TIMER = "passiveTimer"; // 経時判定タイマー

    /**
     * A single generator held by the class and used only for the hourly infection roll.
     */
    private static final Random RAND = new Random();

    /**
     * An instance is registered because onPlayerTick is an instance method. Call this once, since
     * each registered instance handles every tick again.
     */
    public static void init() {
        MinecraftForge.EVENT_BUS.register(new TuberculosisDisease());
    }

    @SubscribeEvent
    public void onPlayerTick(TickEvent.PlayerTickEvent e) {
        if (e.phase != TickEvent.Phase.END)
            return;
        if (!(e.player instanceof ServerPlayer sp))
            return;
        if (!sp.m_6084_())
            return;

        // The same compound is passed to the infection check and then read here, so an infection
        // written during the check is visible below.
        CompoundTag data = getData(sp);

        // 未感染時：経時での感染チェック
        handleInfectionChecks(sp, data);

        // Because handleInfectionChecks runs before this test, a player infected this tick falls
        // through and gets age 1 and stage 1 symptoms on that same tick.
        if (!data.m_128471_(K_INFECTED))
            return;

        // ------------------------------
        // 進行時間：治療ベッド上では1/3に減速
        // ------------------------------
        if (!TreatmentManager.isOnTherapeuticBed(sp) || (sp.f_19797_ % 3 == 0)) {
            // Off the treatment bed this runs every tick. On the bed it runs only when f_19797_ is
            // a multiple of 3, which slows every stage boundary by the same factor.
            data.m_128405_(K_AGE, data.m_128451_(K_AGE) + 1);
        }

        // Age is read back after the increment, so symptoms and the effect match this tick's
        // stage.
        int ageTicks = data.m_128451_(K_AGE);

        // 段階別の症状を同期付与
        syncStageSymptoms(sp, ageTicks);

        // 第2段階：移動速度低下
        applySlowness(sp, getStage(ageTicks));
    }

    // ======= 内部ロジック =======

    private void handleInfectionChecks(ServerPlayer sp, CompoundTag data) {
        // Infected players return here. The passive timer stops counting and keeps its stored
        // value until clearInfection zeroes it.
        if (data.m_128471_(K_INFECTED))
            return;

        // Trace: the timer reaches 72000 on the 72000th counted tick, resets to 0 and rolls once.
        // At 0.00001 per roll, the expected wait is 100000 rolls, about 100000 hours of counted
        // ticks.
        int timer = data.m_128451_(K_PASSIVE_TIMER) + 1;
        if (timer >= PASSIVE_CHECK_INTERVAL) {
            timer = 0;
            // 経時判定（3600秒毎に0.001%）
            if (RAND.nextDouble() < 0.00001) {
                infect(sp, data);
            }
        }
        // The timer is written back every tick, including the 0 after a roll, so the count
        // survives between ticks.
        data.m_128405_(K_PASSIVE_TIMER, timer);
    }

    private void infect(ServerPlayer sp, CompoundTag data) {
        // Only canInfectNewDisease gates this path. On success, age restarts at 0 and the stage 1
        // symptoms are applied at once.
        if (!DeathDebuffEvents.canInfectNewDisease(sp))
            return;
        data.m_128379_(K_INFECTED, true);
        data.m_128379_(K_DIAGNOSED, false);
        data.m_128405_(K_AGE, 0);
        SymptomHelper.applyMildFever(sp);
        SymptomHelper.applyAnorexia(sp);
    }

    private void syncStageSymptoms(ServerPlayer sp, int ageTicks) {
        // This is only reached for infected players, so the stage is 1, 2 or 3.
        int stage = getStage(ageTicks); // 1..3

        // The checks are cumulative: a stage 3 player passes through all three blocks in one call.
        if (stage >= 1) {
            SymptomHelper.applyMildFever(sp);
            SymptomHelper.applyAnorexia(sp);
        }
        if (stage >= 2) {
            SymptomHelper.applyCough(sp);
            SymptomHelper.applyChestPain(sp);
            SymptomHelper.applyMildFever(sp);   // 継続
            SymptomHelper.applyAnorexia(sp);    // 継続
        }
        if (stage >= 3) {
            SymptomHelper.applyHematemesis(sp);
            SymptomHelper.applyDyspnea(sp);
            SymptomHelper.applyHighFever(sp);
            SymptomHelper.applyUnconscious(sp);
        }
    }

    private void applySlowness(ServerPlayer sp, int stage) {
        if (stage >= 2) {
            // The effect runs 40 ticks at amplifier 1 and is reapplied every tick from stage 2 on,
            // so it does not lapse.
            sp.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 20 * 2, 1, false, false));
        }
    }

    private static int getStage(int ageTicks) {
        // Boundaries: age 863999 gives stage 1, 864000 gives stage 2, and 1584000 or more gives
        // stage 3.
        if (ageTicks < STAGE1_TICKS)
            return 1;
        if (ageTicks < STAGE1_TICKS + STAGE2_TICKS)
            return 2;
        return 3;
    }
    /**
     * Returns 0 for an uninfected player and 1 to 3 otherwise.
     */
    public static int getCurrentStage(Player p) {
        CompoundTag data = getData(p);
        if (!data.m_128471_(K_INFECTED)) return 0;
        return getStage(data.m_128451_(K_AGE));
    }

    // ======= デバッグコマンド用 =======

    public static void testInfect(ServerPlayer sp) {
        // This skips the canInfectNewDisease check and any already-infected check, so it resets
        // the age of a running case before sending a yellow message.
        CompoundTag data = getData(sp);
        data.m_128379_(K_INFECTED, true);
        data.m_128379_(K_DIAGNOSED, false);
        data.m_128405_(K_AGE, 0);
        SymptomHelper.applyMildFever(sp);
        SymptomHelper.applyAnorexia(sp);
        sp.m_213846_(Component.m_237110_("command.medicalmod.disease_debug_infected", Component.m_237115_("disease.medicalmod.tuberculosis")).m_130940_(ChatFormatting.YELLOW));
    }

    public static void diagnoseSelf(ServerPlayer sp) {
        CompoundTag data = getData(sp);
        // An uninfected player gets a green negative message and nothing is written. Otherwise the
        // diagnosed flag is set, and the red message carries the stage.
        if (!data.m_128471_(K_INFECTED)) {
            sp.m_213846_(Component.m_237110_("command.medicalmod.disease_test_negative", Component.m_237115_("disease.medicalmod.tuberculosis")).m_130940_(ChatFormatting.GREEN));
            return;
        }
        data.m_128379_(K_DIAGNOSED, true);
        int stage = getStage(data.m_128451_(K_AGE));
        sp.m_213846_(Component.m_237110_("command.medicalmod.disease_test_positive_stage", Component.m_237115_("disease.medicalmod.tuberculosis"), stage).m_130940_(ChatFormatting.RED));
    }

    public static boolean isInfected(Player p) {
        return getData(p).m_128471_(K_INFECTED);
    }

    public static void clearInfection(ServerPlayer sp) {
        // Also zeroes the passive timer, so a cured player starts a full 72000-tick count before
        // the next roll.
        CompoundTag data = getData(sp);
        data.m_128379_(K_INFECTED, false);
        data.m_128379_(K_DIAGNOSED, false);
        data.m_128405_(K_AGE, 0);
        data.m_128405_(K_PASSIVE_TIMER, 0);
        // 症状もクリア
        SymptomHelper.clearAllSymptoms(sp);
    }

    // プログラムで強制感染（メッセージなし）。既に感染済みなら何もしない。
    public static void infectSilently(ServerPlayer sp) {
        // This has the same gate and writes as infect, plus an early return when already infected.
        // It does not touch the passive timer.
        CompoundTag data = getData(sp);
        if (data.m_128471_(K_INFECTED))
            return;
        if (!DeathDebuffEvents.canInfectNewDisease(sp)) return;
        data.m_128379_(K_INFECTED, true);
        data.m_128379_(K_DIAGNOSED, false);
        data.m_128405_(K_AGE, 0);
        // 初期症状のみ付与（メッセージなし）
        SymptomHelper.applyMildFever(sp);
        SymptomHelper.applyAnorexia(sp);
    }

    // ======= NBTユーティリティ =======

    public static CompoundTag getData(Player player) {
        // Adds an empty compound under KEY when the root lacks one, then returns the compound
        // stored there, so writes to it land in the player's persistent data.
        CompoundTag root = player.getPersistentData();
        if (!root.m_128441_(KEY))
            root.m_128365_(KEY, new CompoundTag());
        return root.m_128469_(KEY);
    }
}
