/*
 * Tracks a per-player, three-stage disease whose whole state lives in a sub-tag under KEY in the
 * player's persistent data, fetched by every method through getData. A player can only become
 * infected in onPlayerHurt. There, each hit whose m_7639_ entity is a LivingEntity rolls 1 in
 * 10000, and a success calls infect, which DeathDebuffEvents can veto. Once the infected flag is
 * set, onPlayerTick advances an age counter each server tick, maps it to a stage, reapplies that
 * stage's symptoms and f_19597_ effect, and in stage 3 deals periodic damage. The public static
 * methods let commands and other code infect, diagnose, query or clear the same tag.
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
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class TetanusDisease {

    // ===== 定数 =====
    private static final int TPS = 20;
    /**
     * At 20 ticks per second this is 12 * 3600 * 20 = 864000 ticks, the age at which stage 2
     * begins.
     */
    private static final int STAGE1_TICKS = 12 * 60 * 60 * TPS; // 216000
    /**
     * This is 10 * 3600 * 20 = 720000 ticks added after STAGE1_TICKS, so stage 3 begins at age
     * 1584000.
     */
    private static final int STAGE2_TICKS = 10 * 60 * 60 * TPS; // 180000
    // 第3段階の継続ダメージ
    private static final int STAGE3_DAMAGE_INTERVAL = 8 * TPS; // 0.25HP/s => 2HP/8s
    /**
     * This amount is dealt once per 160-tick interval, which averages 2 / 8 = 0.25 HP per second.
     */
    private static final float STAGE3_DAMAGE_AMOUNT = 2.0f;
    // MOB攻撃での確率（被ダメージ毎の感染率 0.01%）
    private static final double MOB_ATTACK_CHANCE = 1.0 / 10000.0;

    // 保存系
    private static final String KEY = "medicalmod_tetanus";
    /**
     * These are field names inside the KEY sub-tag. Every path that infects or clears a player
     * writes all four, so no value from an earlier case survives.
     */
    private static final String K_INFECTED = "infected";
    private static final String K_DIAGNOSED = "diagnosed";
    private static final String K_AGE = "ageTicks";
    private static final String K_STAGE3_DMG_TIMER = "stage3DmgTimer";

    /**
     * A single generator held by the class and used only for the per-hit infection roll.
     */
    private static final Random RAND = new Random();

    /**
     * An instance is registered because the handlers are instance methods. Call this once, since
     * each registered instance handles every event again.
     */
    public static void init() {
        MinecraftForge.EVENT_BUS.register(new TetanusDisease());
    }

    @SubscribeEvent
    public void onPlayerTick(TickEvent.PlayerTickEvent e) {
        // Acting only in the END phase and only for server players means the age counter moves
        // once per tick, on the side that stores the data.
        if (e.phase != TickEvent.Phase.END) return;
        if (!(e.player instanceof ServerPlayer sp)) return;
        // Players failing m_6084_ are skipped, so their age and stage 3 timer stay unchanged for
        // those ticks.
        if (!sp.m_6084_()) return;

        CompoundTag data = getData(sp);

        // Uninfected players return here, so age, symptoms and damage only run while the infected
        // flag is set.
        if (!data.m_128471_(K_INFECTED)) {
            handleInfectionChecks(sp, data);
            return;
        }

        // 治療ベッド上では進行が1/3に減速
        if (!TreatmentManager.isOnTherapeuticBed(sp) || (sp.f_19797_ % 3 == 0)) {
            // Off the treatment bed this runs every tick. On the bed it runs only when f_19797_ is
            // a multiple of 3. If that counter rises by one per tick, stage 1 then lasts 3 *
            // 864000 = 2592000 ticks.
            data.m_128405_(K_AGE, data.m_128451_(K_AGE) + 1);
        }

        // Age is read back after the increment, so the stage reflects this tick. syncStageSymptoms
        // runs every tick, which means symptoms are refreshed rather than set once.
        int ageTicks = data.m_128451_(K_AGE);

        // 段階別の症状を同期付与
        syncStageSymptoms(sp, ageTicks);

        // 第2段階：移動速度低下
        applySlowness(sp, getStage(ageTicks));

        // 第3段階：継続ダメージ（0.25HP/秒）
        tickStage3Damage(sp, data);
    }

    // ===== MOBの攻撃でのみ感染 =====
    @SubscribeEvent
    public void onPlayerHurt(LivingHurtEvent event) {
        // Only server players count. An infected player returns before the roll, so repeated hits
        // never restart the age counter.
        if (!(event.getEntity() instanceof ServerPlayer sp)) return;
        if (isInfected(sp)) return; // 既に感染済みは再発生なし
        // A null m_7639_ result fails the instanceof test and never rolls. Each qualifying hit
        // rolls once, giving an expected 10000 qualifying hits per infection attempt.
        Entity attacker = event.getSource().m_7639_();
        if (attacker instanceof LivingEntity) {
            // 被ダメージ毎に確率を適用
            if (RAND.nextDouble() < MOB_ATTACK_CHANCE) {
                CompoundTag data = getData(sp);
                infect(sp, data, "MOB攻撃");
            }
        }
    }

    // ===== 内部ロジック =====

    private void handleInfectionChecks(ServerPlayer sp, CompoundTag data) {
        // 経時・環境ランダムによる感染は無し。MOBのみで感染。
    }

    private void syncStageSymptoms(ServerPlayer sp, int ageTicks) {
        // This method is only reached for infected players, so getStage yields 1, 2 or 3, never 0.
        int stage = getStage(ageTicks); // 1～3

        // The checks are cumulative rather than exclusive: a stage 3 player passes through all
        // three blocks in one call.
        if (stage >= 1) {
            // 第1段階：筋肉のこわばり/疼痛（PAIN）・微熱
            SymptomHelper.applyPain(sp);
            SymptomHelper.applyMildFever(sp);
        }
        
        if (stage >= 2) {
            // 第2段階：＋高血圧・痙攣・移動速度低下
            SymptomHelper.applyHypertension(sp);
            SymptomHelper.applySeizure(sp);
            SymptomHelper.applyPain(sp);        // 継続
            SymptomHelper.applyMildFever(sp);   // 継続
        }

        if (stage >= 3) {
            // 第3段階：＋呼吸困難・意識喪失・動悸
            SymptomHelper.applyHypertension(sp); // 継続
            SymptomHelper.applySeizure(sp);      // 継続
            SymptomHelper.applyPain(sp);         // 継続
            SymptomHelper.applyMildFever(sp);    // 継続
            SymptomHelper.applyDyspnea(sp);
            SymptomHelper.applyUnconscious(sp);
            SymptomHelper.applyPalpitation(sp);
        }
    }

    private void applySlowness(ServerPlayer sp, int stage) {
        if (stage >= 2) {
            // The effect runs 40 ticks at amplifier 1 and is reapplied every tick from stage 2 on,
            // so it does not lapse between ticks.
            sp.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 40, 1, false, false));
        }
    }

    private void tickStage3Damage(ServerPlayer sp, CompoundTag data) {
        // Age is read from the tag again, so this sees the value onPlayerTick just wrote.
        int ageTicks = data.m_128451_(K_AGE);
        if (getStage(ageTicks) < 3) return;

        // The timer counts only in stage 3 and rises every tick, even on the treatment bed. The
        // bed slows staging but not this damage rate.
        int t = data.m_128451_(K_STAGE3_DMG_TIMER) + 1;
        // Trace: the timer stores 1 through 159 on successive stage 3 ticks and reaches 160 on the
        // next. That tick deals the damage and stores 0, so hits land every 160 ticks.
        if (t >= STAGE3_DAMAGE_INTERVAL) {
            t = 0;
            // 0.25HP/秒＝2HP/8s 相当
            sp.m_6469_(sp.m_269291_().m_269425_(), STAGE3_DAMAGE_AMOUNT);
        }
        data.m_128405_(K_STAGE3_DMG_TIMER, t);
    }

    // ===== Stage / 感染処理 =====
    private static int getStage(int ageTicks) {
        // Boundaries: age 863999 gives stage 1, 864000 gives stage 2, and 1584000 or more gives
        // stage 3.
        if (ageTicks < STAGE1_TICKS) return 1;
        if (ageTicks < STAGE1_TICKS + STAGE2_TICKS) return 2;
        return 3;
    }

    /**
     * Returns 0 for an uninfected player and 1 to 3 otherwise, from the same age counter
     * onPlayerTick advances.
     */
    public static int getCurrentStage(Player p) {
        CompoundTag data = getData(p);
        if (!data.m_128471_(K_INFECTED)) return 0;
        return getStage(data.m_128451_(K_AGE));
    }

    private void infect(ServerPlayer sp, CompoundTag data, String reason) {
        // 新たな病気に感染可能か確認
        if (!DeathDebuffEvents.canInfectNewDisease(sp)) return;
        // ワクチン防御
        if (DeathDebuffEvents.isBlockedByVaccine(sp, "tetanus")) return;
        // This is reached only after both DeathDebuffEvents checks pass. Age and timer restart at
        // 0, so the case begins at the start of stage 1.
        data.m_128379_(K_INFECTED, true);
        data.m_128379_(K_DIAGNOSED, false);
        data.m_128405_(K_AGE, 0);
        data.m_128405_(K_STAGE3_DMG_TIMER, 0);
        // 発症直後のメッセージ不要。初期症状を付与。
         SymptomHelper.applyPain(sp);
         SymptomHelper.applyMildFever(sp);
    }

    // ===== デバッグ・コマンド支援 =====
    public static void testInfect(ServerPlayer sp) {
        // Unlike infect and infectSilently, this skips the DeathDebuffEvents checks and the
        // already-infected check. Calling it on an infected player resets the age to 0, and it
        // then sends a yellow chat message.
        CompoundTag data = getData(sp);
        data.m_128379_(K_INFECTED, true);
        data.m_128379_(K_DIAGNOSED, false);
        data.m_128405_(K_AGE, 0);
        data.m_128405_(K_STAGE3_DMG_TIMER, 0);
         SymptomHelper.applyPain(sp);
         SymptomHelper.applyMildFever(sp);
        sp.m_213846_(Component.m_237110_("command.medicalmod.disease_debug_infected", Component.m_237115_("disease.medicalmod.tetanus"))
        .m_130940_(ChatFormatting.YELLOW));
    }

    public static void diagnoseSelf(ServerPlayer sp) {
        CompoundTag data = getData(sp);
        // An uninfected player gets a green negative message and the tag is left as is. Otherwise
        // the diagnosed flag is set, and the red message carries the current stage number.
        if (!data.m_128471_(K_INFECTED)) {
            sp.m_213846_(Component.m_237110_("command.medicalmod.disease_test_negative", Component.m_237115_("disease.medicalmod.tetanus"))
            .m_130940_(ChatFormatting.GREEN));
            return;
        } else {
            data.m_128379_(K_DIAGNOSED, true);
        }
        int stage = getStage(data.m_128451_(K_AGE));
        sp.m_213846_(Component.m_237110_("command.medicalmod.disease_test_positive_stage", Component.m_237115_("disease.medicalmod.tetanus"), stage)
        .m_130940_(ChatFormatting.RED));
    }

    public static boolean isInfected(Player p) {
        return getData(p).m_128471_(K_INFECTED);
    }

    public static void clearInfection(ServerPlayer sp) {
        // Every key returns to its uninfected value, and SymptomHelper.clearAllSymptoms runs. The
        // sub-tag itself stays under KEY.
        CompoundTag data = getData(sp);
        data.m_128379_(K_INFECTED, false);
        data.m_128379_(K_DIAGNOSED, false);
        data.m_128405_(K_AGE, 0);
        data.m_128405_(K_STAGE3_DMG_TIMER, 0);
        SymptomHelper.clearAllSymptoms(sp);
    }

    // プログラムで強制感染（メッセージなし）。既に感染済みなら何もしない。
    public static void infectSilently(ServerPlayer sp) {
        // This makes the same checks and writes as infect, plus an early return when the player is
        // already infected, so it cannot restart a running case.
        CompoundTag data = getData(sp);
        if (data.m_128471_(K_INFECTED)) return;
        if (!DeathDebuffEvents.canInfectNewDisease(sp)) return;
        if (DeathDebuffEvents.isBlockedByVaccine(sp, "tetanus")) return;
        data.m_128379_(K_INFECTED, true);
        data.m_128379_(K_DIAGNOSED, false);
        data.m_128405_(K_AGE, 0);
        data.m_128405_(K_STAGE3_DMG_TIMER, 0);
        // 初期症状のみ付与（メッセージなし）
        SymptomHelper.applyPain(sp);
        SymptomHelper.applyMildFever(sp);
    }

    public static CompoundTag getData(Player player) {
        // Adds an empty compound under KEY when the root lacks one, then returns the compound
        // stored there. Writes to the result therefore land in the player's persistent data.
        CompoundTag root = player.getPersistentData();
        if (!root.m_128441_(KEY))
            root.m_128365_(KEY, new CompoundTag());
        return root.m_128469_(KEY);
    }
}
