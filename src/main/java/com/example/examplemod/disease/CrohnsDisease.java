/*
 * Tracks a chronic Crohn's condition per player in one sub-tag of the player's persistent data,
 * driven by Forge events that init registers. Onset comes only from onPlayerRespawn, which gives
 * an uninfected player one RESPAWN_CHANCE roll, or from the public infect helpers. After onset,
 * each tick advances K_AGE, maps it to a stage, and reapplies that stage's symptoms, slowness and
 * stage-3 damage. The command-style helpers and getCurrentStage reach the same tag through
 * getData, so every entry point shares one state.
 */
package com.example.examplemod.disease;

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
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * 【クローン病】
 *
 * - tick での感染判定は行わない。
 * - その代わり、**リスポーン時に極小確率で発症**する。
 *
 * 保持データ:
 * - infected: 発症中か
 * - diagnosed: セルフ診断済みか
 * - ageTicks: 発症からの経過（20TPS）
 * - stage3DmgTimer: 第3期の周期ダメージ用タイマー（8秒毎に2ダメージ）
 *
 * ■ 標準治療（ベッド）の仕様：
 * ・ベッド中は病気側の「時間経過（ageTicks）」を 1/3 進行に落とす（= 3tickに1回だけ進める）。
 *
 * ■ リスポーン時：
 * ・本病に未感染なら、1%で本病を発症させる。
 *   実装は「onPlayerRespawn」を Forge のプレイヤーイベントで購読して処理。
 *   ※環境判定は行わず単純に1%だけで発症する。
 *
 * 症状の与え方:
 * 1期: 腹痛、下痢・腹部不快
 * 2期: 重い腹痛、動悸、ふらつき、腹部不快、速度低下
 * 3期: 2期の症状に加えて視覚障害、8秒毎に2ダメージ
 */
public class CrohnsDisease {

    private static final int TPS = 20;

    // フェーズ閾値（ageTicks）
    private static final int STAGE1_TICKS = 216000;         // 3時間
    private static final int STAGE2_TICKS = 180000;         // 2.5時間
    // 第3期開始は 216000+180000=396000

    // 第3期：8秒（160tick）毎に2ダメージ
    private static final int STAGE3_DAMAGE_INTERVAL = 160;
    /**
     * tickStage3Damage deals this once per 160 player ticks; its counter is not slowed by the
     * therapeutic bed, unlike K_AGE.
     */
    private static final float STAGE3_DAMAGE_AMOUNT = 2.0f;

    // ★リスポーンで1%発症
    private static final double RESPAWN_CHANCE = 0.01;

    /**
     * Name of the sub-tag inside the player's persistent data; the K_ entries below live inside
     * it, so other disease classes can reuse the same entry names without clashing.
     */
    private static final String KEY = "medicalmod_crohns";
    private static final String K_INFECTED = "infected";
    private static final String K_DIAGNOSED = "diagnosed";
    private static final String K_AGE = "ageTicks";
    private static final String K_STAGE3_DMG_TIMER = "stage3DmgTimer";

    private static final Random RAND = new Random();

    /**
     * The handlers are instance methods, so registering an instance is what lets Forge deliver the
     * tick and respawn events to them.
     */
    public static void init() {
        MinecraftForge.EVENT_BUS.register(new CrohnsDisease());
    }

    @SubscribeEvent
    public void onPlayerTick(TickEvent.PlayerTickEvent e) {
        // Only the END phase is handled, so the disease runs once per player tick; non-server
        // players and players for whom m_6084_ is false are skipped.
        if (e.phase != TickEvent.Phase.END) return;
        if (!(e.player instanceof ServerPlayer sp)) return;
        if (!sp.m_6084_()) return;

        CompoundTag data = getData(sp);

        // ★未感染時は感染判定へ（本病では何もしない）
        if (!data.m_128471_(K_INFECTED)) {
            // An uninfected player returns here, so age, symptoms and damage never run;
            // handleInfectionChecks does nothing for this disease, leaving respawn and the public
            // helpers as the only ways to start it.
            handleInfectionChecks(sp, data);
            return;
        }

        // --- ここから慢性病：ageTicks を進める ---
        // ★標準治療：ベッド中は3tickに1回しか進めない（= 1/3 速度）
        if (!TreatmentManager.isOnTherapeuticBed(sp) || (sp.f_19797_ % 3 == 0)) {
            // Off the bed K_AGE grows by one each tick; on the bed it grows only when f_19797_ is
            // a multiple of 3. Example: 300 bed ticks add about 100, so stage 1 would last about
            // 648000 ticks if spent entirely on the bed.
            data.m_128405_(K_AGE, data.m_128451_(K_AGE) + 1);
        }
        // Read back after the increment so the stage below reflects this tick's progress.
        int age = data.m_128451_(K_AGE);

        // 症状同期
        syncStageSymptoms(sp, age);

        // 速度デバフ（第2期以降）
        int stage = getStage(age);
        // Renewed every tick with a 40-tick duration, so the slowdown only continues while this
        // handler keeps renewing it.
        applySlowness(sp, stage);

        // 第3期：周期ダメージ（8秒 / 2ダメージ）
        tickStage3Damage(sp, data);
    }

    // ================================
    // 本病に未感染の状態でリスポーン → 1%で発症
    // ※発症そのものは tick 感染判定ではなく、ここで“1%だけ”行う。
    //   リスポーン地点特性は考慮せず単純に1%。
    // ================================
    @SubscribeEvent
    public void onPlayerRespawn(PlayerEvent.PlayerRespawnEvent event) {
        // Only server players roll, so each respawn gives at most one roll.
        if (!(event.getEntity() instanceof ServerPlayer sp)) return;

        // 既に本病に感染しているなら、ここでは何もしない
        if (isInfected(sp)) return;

        // ベースの1%で発症
        // （リスポーン地点特性や環境は一切考慮しない）
        if (RAND.nextDouble() < RESPAWN_CHANCE) {
            // Example: with RESPAWN_CHANCE 0.01, about 1 in 100 respawns of an uninfected player
            // start the disease; infect resets age and damage timer to 0, so it begins at stage 1.
            CompoundTag data = getData(sp);
            infect(sp, data, "リスポーン");
        }
    }

    // ================================
    // 感染判定（未感染時）：本病は「リスポーンで1%発症」だけにする
    // ================================
    private void handleInfectionChecks(ServerPlayer sp, CompoundTag data) {
        // tick側で発症させない
        // 1%発症はリスポーン時のみ（上の onPlayerRespawn）で処理する
    }

    // ================================
    // 症状同期
    // ================================
    private void syncStageSymptoms(ServerPlayer sp, int ageTicks) {
        int stage = getStage(ageTicks);

        // getStage never returns less than 1, so an infected player always gets the stage-1
        // symptoms.
        if (stage >= 1) {
            // 腹痛、下痢・腹部不快
            SymptomHelper.applyPain(sp);
            SymptomHelper.applyGiDistress(sp);
            // ふらつきは2期から
        }

        // The blocks add up rather than exclude each other: at stage 3 all three run, so applyPain
        // and applyGiDistress are called three times in one tick.
        if (stage >= 2) {
            // 重い腹痛、動悸、ふらつき
            SymptomHelper.applyPain(sp);
            SymptomHelper.applyPalpitation(sp);
            SymptomHelper.applyDizziness(sp);
            SymptomHelper.applyGiDistress(sp);
        }

        if (stage >= 3) {
            SymptomHelper.applyPalpitation(sp);
            SymptomHelper.applyPain(sp);
            SymptomHelper.applyDizziness(sp);
            SymptomHelper.applyGiDistress(sp);
            SymptomHelper.applyVisionImpairment(sp);
        }
    }

    // ================================
    // 速度デバフ
    // ================================
    private void applySlowness(ServerPlayer sp, int stage) {
        // Amplifier 1 with both trailing flags false: not ambient and with no particles.
        if (stage >= 2) {
            sp.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 40, 1, false, false));
        }
    }

    // ================================
    // 第3期：周期ダメージ
    // ================================
    private void tickStage3Damage(ServerPlayer sp, CompoundTag data) {
        // Uses the age onPlayerTick already advanced this tick, so counting starts on the first
        // tick of stage 3.
        int age = data.m_128451_(K_AGE);
        int stage = getStage(age);
        if (stage < 3) return;

        // The timer starts from the 0 set at onset; on the 160th call it fires and goes back to 0.
        // Example: damage lands on the 160th, 320th, 480th tick of stage 3.
        int t = data.m_128451_(K_STAGE3_DMG_TIMER) + 1;
        if (t >= STAGE3_DAMAGE_INTERVAL) {
            t = 0;
            // 悪化：8秒 / 2ダメージ
            sp.m_6469_(sp.m_269291_().m_269425_(), STAGE3_DAMAGE_AMOUNT);
        }
        data.m_128405_(K_STAGE3_DMG_TIMER, t);
    }

    /**
     * 0..215999 is stage 1, 216000..395999 is stage 2, 396000 and above is stage 3; it never
     * returns 0, so callers check K_INFECTED first.
     */
    private static int getStage(int ageTicks) {
        if (ageTicks < STAGE1_TICKS) return 1;
        if (ageTicks < STAGE1_TICKS + STAGE2_TICKS) return 2;
        return 3;
    }

    /**
     * Returns 0 when not infected, otherwise 1 to 3; through getData it also creates an empty
     * sub-tag if none exists.
     */
    public static int getCurrentStage(Player p) {
        CompoundTag data = getData(p);
        if (!data.m_128471_(K_INFECTED)) return 0;
        return getStage(data.m_128451_(K_AGE));
    }

    // ================================
    // 感染処理
    // ================================
    private void infect(ServerPlayer sp, CompoundTag data, String reason) {
        // All four entries are reset, so an onset always starts at stage 1 with a fresh damage
        // timer whatever was stored before.
        data.m_128379_(K_INFECTED, true);
        data.m_128379_(K_DIAGNOSED, false);
        data.m_128405_(K_AGE, 0);
        data.m_128405_(K_STAGE3_DMG_TIMER, 0);

        // 初期症状を即反映（1期）
        SymptomHelper.applyPain(sp);
        SymptomHelper.applyGiDistress(sp);
    }

    // ================================
    // デバッグ用
    // ================================
    public static void testInfect(ServerPlayer sp) {
        // Sets the same state without an already-infected check, so it also restarts an ongoing
        // infection at age 0.
        CompoundTag data = getData(sp);
        data.m_128379_(K_INFECTED, true);
        data.m_128379_(K_DIAGNOSED, false);
        data.m_128405_(K_AGE, 0);
        data.m_128405_(K_STAGE3_DMG_TIMER, 0);

        SymptomHelper.applyPain(sp);
        SymptomHelper.applyGiDistress(sp);

        sp.m_213846_(Component.m_237110_(
                "command.medicalmod.disease_debug_infected",
                Component.m_237115_("disease.medicalmod.crohns")
        ).m_130940_(ChatFormatting.YELLOW));
    }

    public static void diagnoseSelf(ServerPlayer sp) {
        CompoundTag data = getData(sp);
        // An uninfected player gets the negative message and K_DIAGNOSED is left as it was.
        if (!data.m_128471_(K_INFECTED)) {
            sp.m_213846_(Component.m_237110_(
                    "command.medicalmod.disease_test_negative",
                    Component.m_237115_("disease.medicalmod.crohns")
            ).m_130940_(ChatFormatting.GREEN));
            return;
        }

        // Every onset path and clearInfection set this flag back to false.
        data.m_128379_(K_DIAGNOSED, true);

        int stage = getStage(data.m_128451_(K_AGE));
        // The positive message carries the numeric stage, 1 to 3, as its second argument.
        sp.m_213846_(Component.m_237110_(
                "command.medicalmod.disease_test_positive_stage",
                Component.m_237115_("disease.medicalmod.crohns"),
                stage
        ).m_130940_(ChatFormatting.RED));
    }

    public static boolean isInfected(Player p) {
        return getData(p).m_128471_(K_INFECTED);
    }

    public static void clearInfection(ServerPlayer sp) {
        // Every entry goes back to its default, so a later onset starts fresh.
        CompoundTag data = getData(sp);
        data.m_128379_(K_INFECTED, false);
        data.m_128379_(K_DIAGNOSED, false);
        data.m_128405_(K_AGE, 0);
        data.m_128405_(K_STAGE3_DMG_TIMER, 0);

        SymptomHelper.clearAllSymptoms(sp);
    }

    /**
     * 本病に未感染なら、メッセージなしでクローン病を発症させる
     */
    public static void infectSilently(ServerPlayer sp) {
        CompoundTag data = getData(sp);

        // Returns early when already infected, so an ongoing infection keeps its age.
        if (data.m_128471_(K_INFECTED)) return;

        data.m_128379_(K_INFECTED, true);
        data.m_128379_(K_DIAGNOSED, false);
        data.m_128405_(K_AGE, 0);
        data.m_128405_(K_STAGE3_DMG_TIMER, 0);

        SymptomHelper.applyPain(sp);
        SymptomHelper.applyGiDistress(sp);
    }

    /**
     * Creates the sub-tag on first access and returns the stored one, so writes to it change the
     * player's persistent data; a fresh tag reads false for flags and 0 for counters.
     */
    public static CompoundTag getData(Player p) {
        CompoundTag root = p.getPersistentData();
        if (!root.m_128441_(KEY)) root.m_128365_(KEY, new CompoundTag());
        return root.m_128469_(KEY);
    }
}
