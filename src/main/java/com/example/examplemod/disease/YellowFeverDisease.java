/*
 * Models a three-stage disease caught only when a MosquitoEntity hits a living server player and a
 * 1% roll succeeds. All state is kept in a sub-tag under KEY in the player's persistent data. A
 * successful roll in onLivingHurt reaches infect through handleInfectionChecks. infect can be
 * vetoed by DeathDebuffEvents and otherwise calls clearAllSymptoms before applying the stage 1
 * set. While a player is infected, onPlayerTick advances an age counter, derives the stage once,
 * and passes it to the symptom, f_19597_ effect and stage 3 damage steps.
 */
package com.example.examplemod.disease;

import com.example.examplemod.entity.MosquitoEntity;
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
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * 黄熱（Yellow Fever）
 * - 感染経路: 蚊の攻撃ダメージを受けた瞬間に、1%でランダム感染
 * - 告知なし（メッセージ出さない）、診断可能
 * - 進行：
 *   第1段階（12h）：微熱／痛み／食欲不振／吐き気
 *   第2段階（10h）：高熱／痛み／嘔吐／食欲不振／動悸／移動速度低下
 *   第3段階（2HP/8秒の継続ダメージ）：＋吐血／肝機能障害／腎機能低下／意識喪失／出血／血圧低下／徐脈
 */
public class YellowFeverDisease {

    /**
     * Assumed ticks per second; every tick-based duration below is built from it.
     */
    private static final int TPS = 20;

    /**
     * 12 * 3600 * 20 = 864000 ticks, the age at which stage 2 begins.
     */
    private static final int STAGE1_TICKS = 12 * 60 * 60 * TPS; // 12h
    /**
     * 720000 ticks after stage 1, so stage 3 begins at age 1584000.
     */
    private static final int STAGE2_TICKS = 10 * 60 * 60 * TPS; // +10h

    /** 感染確率（1%） */
    private static final double MOSQUITO_INFECTION_CHANCE = 0.01;

    /** 第3段階 8秒毎に 2HP のダメージを与える */
    private static final int STAGE3_DAMAGE_INTERVAL = 8 * TPS; // 160tick = 8秒
    /**
     * This is dealt once per 160 ticks, or 0.25 HP per second on average.
     */
    private static final float STAGE3_DAMAGE_AMOUNT = 2.0f; // 2HP

    // NBT
    private static final String KEY = "medicalmod_yellow_fever";
    /**
     * These are field names inside the KEY sub-tag. Each infect, test or clear path writes all
     * four.
     */
    private static final String K_INFECTED = "infected";
    private static final String K_DIAGNOSED = "diagnosed";
    private static final String K_AGE = "ageTicks";
    private static final String K_STAGE3_DMG_TIMER = "stage3DmgTimer";

    /**
     * A single generator held by the class and used only for the per-hit roll.
     */
    private static final Random RAND = new Random();

    /**
     * An instance is registered because both handlers are instance methods. Call this once, since
     * each registered instance handles every event again.
     */
    public static void init() {
        MinecraftForge.EVENT_BUS.register(new YellowFeverDisease());
    }

    @SubscribeEvent
    public void onPlayerTick(TickEvent.PlayerTickEvent e) {
        // Acting only in the END phase, for server players passing m_6084_, means age moves at
        // most once per tick on the side that stores the data.
        if (e.phase != TickEvent.Phase.END) return;
        if (!(e.player instanceof ServerPlayer sp)) return;
        if (!sp.m_6084_()) return;

        CompoundTag data = getData(sp);
        // Uninfected players return at once, because in this class infection comes only from the
        // hurt handler.
        if (!data.m_128471_(K_INFECTED)) return;

        // 進行（治療ベッド上は1/3速）
        if (!TreatmentManager.isOnTherapeuticBed(sp) || (sp.f_19797_ % 3 == 0)) {
            // Off the treatment bed this runs every tick. On the bed it runs only when f_19797_ is
            // a multiple of 3, so stage durations grow by that factor.
            data.m_128405_(K_AGE, data.m_128451_(K_AGE) + 1);
        }
        int age = data.m_128451_(K_AGE);

        // The stage is computed once and shared by the symptom and effect steps. tickStage3Damage
        // reads the age itself, and it sees the same value written above.
        int stage = getStage(age);
        syncStageSymptoms(sp, stage);
        applySlowness(sp, stage);
        tickStage3Damage(sp, data);
    }

    /** 蚊（MosquitoEntity）から被ダメージ時に確率で感染 */
    @SubscribeEvent
    public void onLivingHurt(LivingHurtEvent event) {
        // Only living server players can be infected by a hit.
        if (!(event.getEntity() instanceof ServerPlayer sp)) return;
        if (!sp.m_6084_()) return;
        // A null m_7639_ result is rejected before the type test. Only a MosquitoEntity passes it.
        if (event.getSource().m_7639_() == null) return;
        if (!(event.getSource().m_7639_() instanceof MosquitoEntity)) return;

        CompoundTag data = getData(sp);
        // An infected player returns before the roll, so further bites never restart the age
        // counter.
        if (data.m_128471_(K_INFECTED)) return;

        // Each qualifying bite rolls once, giving an expected 100 bites per infection attempt, and
        // infect may still decline.
        if (RAND.nextDouble() < MOSQUITO_INFECTION_CHANCE) {
            // 告知なし：メッセージは出さずに感染させる
            handleInfectionChecks(sp, data);
        }
    }

    /** 現在の黄熱ステージを返す（未感染は0） */
    public static int getCurrentStage(Player p) {
        // Returns 0 for an uninfected player and 1 to 3 otherwise.
        CompoundTag data = getData(p);
        if (!data.m_128471_(K_INFECTED)) return 0;
        return getStage(data.m_128451_(K_AGE));
    }

    // 内部ロジック

    private void handleInfectionChecks(ServerPlayer sp, CompoundTag data) {
        // The roll has already been made by onLivingHurt, so this forwards straight to infect.
        infect(sp, data);
    }

    private void syncStageSymptoms(ServerPlayer sp, int stage) {
        // The checks are cumulative: stage 2 and 3 players still run this first block, including
        // applyNausea, before the later blocks.
        if (stage >= 1) {
            // 第1段階：微熱・痛み・食欲不振・吐き気
            SymptomHelper.applyMildFever(sp);
            SymptomHelper.applyPain(sp);
            SymptomHelper.applyAnorexia(sp);
            SymptomHelper.applyNausea(sp);
        }
        if (stage >= 2) {
            // 第2段階：高熱・痛み・嘔吐・食欲不振・動悸
            SymptomHelper.applyHighFever(sp);
            SymptomHelper.applyPain(sp);
            // At stage 2 and above this runs after applyNausea from the first block in the same
            // call.
            SymptomHelper.progressToVomiting(sp);
            SymptomHelper.applyAnorexia(sp);
            SymptomHelper.applyPalpitation(sp);
        }
        if (stage >= 3) {
            // 第3段階：吐血／肝機能障害／腎機能低下／意識喪失／出血／血圧低下／徐脈
            SymptomHelper.applyHematemesis(sp);
            // These are added only at age 1584000 or more, on top of everything from stages 1 and
            // 2.
            SymptomHelper.applyLiverDysfunction(sp);
            SymptomHelper.applyRenalFailure(sp);
            SymptomHelper.applyUnconscious(sp);
            SymptomHelper.applyBleeding(sp);
            SymptomHelper.applyHypotension(sp);
            SymptomHelper.applyBradycardia(sp);
        }
    }

    private void applySlowness(ServerPlayer sp, int stage) {
        if (stage >= 2) {
            // The effect runs 40 ticks at amplifier 1 and is reapplied every tick from stage 2 on,
            // so it does not lapse.
            sp.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 20 * 2, 1, false, false));
        }
    }

    private void tickStage3Damage(ServerPlayer sp, CompoundTag data) {
        // Age is read from the tag again rather than taken from the stage argument used by the
        // other steps.
        int age = data.m_128451_(K_AGE);
        if (getStage(age) < 3) return;
        // The timer counts only in stage 3, on every tick, bed or not. It stores 1 through 159,
        // then reaches 160, deals damage and stores 0.
        int t = data.m_128451_(K_STAGE3_DMG_TIMER) + 1;
        if (t >= STAGE3_DAMAGE_INTERVAL) {
            t = 0;
            sp.m_6469_(sp.m_269291_().m_269425_(), STAGE3_DAMAGE_AMOUNT);
        }
        data.m_128405_(K_STAGE3_DMG_TIMER, t);
    }

    private static int getStage(int ageTicks) {
        // Boundaries: age 863999 gives stage 1, 864000 gives stage 2, and 1584000 or more gives
        // stage 3.
        if (ageTicks < STAGE1_TICKS) return 1;
        if (ageTicks < STAGE1_TICKS + STAGE2_TICKS) return 2;
        return 3;
    }

    private void infect(ServerPlayer sp, CompoundTag data) {
        // Both DeathDebuffEvents checks must pass before any state is written.
        if (!DeathDebuffEvents.canInfectNewDisease(sp)) return;
        if (DeathDebuffEvents.isBlockedByVaccine(sp, "yellow_fever")) return;
        // Age and timer restart at 0, so the case begins at the start of stage 1.
        data.m_128379_(K_INFECTED, true);
        data.m_128379_(K_DIAGNOSED, false);
        data.m_128405_(K_AGE, 0);
        data.m_128405_(K_STAGE3_DMG_TIMER, 0);
        // 初期症状
        SymptomHelper.clearAllSymptoms(sp);
        // clearAllSymptoms runs just before this, so the stage 1 set is applied after whatever
        // that call removes.
        SymptomHelper.applyMildFever(sp);
        SymptomHelper.applyPain(sp);
        SymptomHelper.applyAnorexia(sp);
        SymptomHelper.applyNausea(sp);
    }

    // デバッグ支援

    public static void testInfect(ServerPlayer sp) {
        // This skips both DeathDebuffEvents checks and any already-infected check. It resets a
        // running case, applies the same symptom reset as infect, then sends a yellow message.
        CompoundTag data = getData(sp);
        data.m_128379_(K_INFECTED, true);
        data.m_128379_(K_DIAGNOSED, false);
        data.m_128405_(K_AGE, 0);
        data.m_128405_(K_STAGE3_DMG_TIMER, 0);
        // 初回付与：第1段階に合わせた初期症状をクリア+付与
        SymptomHelper.clearAllSymptoms(sp);
        SymptomHelper.applyMildFever(sp);
        SymptomHelper.applyPain(sp);
        SymptomHelper.applyAnorexia(sp);
        SymptomHelper.applyNausea(sp);
        sp.m_213846_(Component.m_237110_("command.medicalmod.disease_debug_infected", Component.m_237115_("disease.medicalmod.yellow_fever")).m_130940_(ChatFormatting.YELLOW));
    }

    public static void diagnoseSelf(ServerPlayer sp) {
        CompoundTag data = getData(sp);
        // An uninfected player gets a green negative message and nothing is written. Otherwise the
        // diagnosed flag is set, and the red message carries the stage.
        if (!data.m_128471_(K_INFECTED)) {
            sp.m_213846_(Component.m_237110_("command.medicalmod.disease_test_negative", Component.m_237115_("disease.medicalmod.yellow_fever")).m_130940_(ChatFormatting.GREEN));
            return;
        }
        data.m_128379_(K_DIAGNOSED, true);
        int stage = getStage(data.m_128451_(K_AGE));
        sp.m_213846_(Component.m_237110_("command.medicalmod.disease_test_positive_stage", Component.m_237115_("disease.medicalmod.yellow_fever"), stage).m_130940_(ChatFormatting.RED));
    }

    public static boolean isInfected(Player p) {
        return getData(p).m_128471_(K_INFECTED);
    }

    public static void clearInfection(ServerPlayer sp) {
        // Every key returns to its uninfected value before clearAllSymptoms runs.
        CompoundTag data = getData(sp);
        data.m_128379_(K_INFECTED, false);
        data.m_128379_(K_DIAGNOSED, false);
        data.m_128405_(K_AGE, 0);
        data.m_128405_(K_STAGE3_DMG_TIMER, 0);
        // 症状もクリア
        SymptomHelper.clearAllSymptoms(sp);
    }

    public static void infectSilently(ServerPlayer sp) {
        // This has the same checks and writes as infect, plus an early return when already
        // infected, so it cannot restart a running case.
        CompoundTag data = getData(sp);
        if (data.m_128471_(K_INFECTED)) return;
        if (!DeathDebuffEvents.canInfectNewDisease(sp)) return;
        if (DeathDebuffEvents.isBlockedByVaccine(sp, "yellow_fever")) return;
        data.m_128379_(K_INFECTED, true);
        data.m_128379_(K_DIAGNOSED, false);
        data.m_128405_(K_AGE, 0);
        data.m_128405_(K_STAGE3_DMG_TIMER, 0);
        // 初期症状を明示的に付与
        SymptomHelper.clearAllSymptoms(sp);
        SymptomHelper.applyMildFever(sp);
        SymptomHelper.applyPain(sp);
        SymptomHelper.applyAnorexia(sp);
        SymptomHelper.applyNausea(sp);
    }

    private static CompoundTag getData(Player player) {
        // Adds an empty compound under KEY when the root lacks one and returns it. Unlike the
        // other disease classes, this accessor is private.
        CompoundTag root = player.getPersistentData();
        if (!root.m_128441_(KEY)) root.m_128365_(KEY, new CompoundTag());
        return root.m_128469_(KEY);
    }
}
