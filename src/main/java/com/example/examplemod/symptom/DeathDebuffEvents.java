/*
 * Applies two timed penalties, Mourou and Kusai, to server players who die while a disease is
 * advanced, and offers public checks that decide whether a player may gain a new disease.
 * onLivingDeath finds the highest stage across all diseases and sets each missing flag with a
 * fresh timer through FeverDataUtil. onPlayerTick then counts those timers down once per tick,
 * refreshing effects and driving mob hostility until a timer ends or Kusai is washed off.
 * Interaction handlers cancel villager, wandering-trader and enchanting-table use while a flag is
 * set. The infection checks combine config switches, an EZ-mode window started at login, the
 * simultaneous-disease cap and random supplement rolls.
 */
package com.example.examplemod.symptom;

import com.example.examplemod.MedicalModConfig;
import com.example.examplemod.ModDamageTypes;
import com.example.examplemod.ModEffects;
import com.example.examplemod.data.FeverDataUtil;
import com.example.examplemod.disease.AnisakiasisDisease;
import com.example.examplemod.disease.BeriberiDisease;
import com.example.examplemod.disease.CampylobacterDisease;
import com.example.examplemod.disease.CancerDisease;
import com.example.examplemod.disease.CellulitisDisease;
import com.example.examplemod.disease.CholeraDisease;
import com.example.examplemod.disease.ColdDisease;
import com.example.examplemod.disease.CovidDisease;
import com.example.examplemod.disease.CrohnsDisease;
import com.example.examplemod.disease.DengueFeverDisease;
import com.example.examplemod.disease.EbolaDisease;
import com.example.examplemod.disease.EchinococcosisDisease;
import com.example.examplemod.disease.EconomyClassSyndromeDisease;
import com.example.examplemod.disease.InfluenzaDisease;
import com.example.examplemod.disease.JapaneseEncephalitisDisease;
import com.example.examplemod.disease.MalariaDisease;
import com.example.examplemod.disease.MeaslesDisease;
import com.example.examplemod.disease.MilkAllergyDisease;
import com.example.examplemod.disease.MumpsDisease;
import com.example.examplemod.disease.MycoplasmaPneumoniaDisease;
import com.example.examplemod.disease.MyocardialInfarctionDisease;
import com.example.examplemod.disease.NorovirusDisease;
import com.example.examplemod.disease.OreDisease;
import com.example.examplemod.disease.PTSDDisease;
import com.example.examplemod.disease.PlagueDisease;
import com.example.examplemod.disease.PolioDisease;
import com.example.examplemod.disease.PsittacosisDisease;
import com.example.examplemod.disease.RabiesDisease;
import com.example.examplemod.disease.SalmonellaDisease;
import com.example.examplemod.disease.SarsDisease;
import com.example.examplemod.disease.SmallpoxDisease;
import com.example.examplemod.disease.TetanusDisease;
import com.example.examplemod.disease.TuberculosisDisease;
import com.example.examplemod.disease.YellowFeverDisease;
import com.example.examplemod.disease.ZombieDisease;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.NeutralMob;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.entity.animal.allay.Allay;
import net.minecraft.world.entity.animal.horse.TraderLlama;
import net.minecraft.world.entity.monster.EnderMan;
import net.minecraft.world.entity.monster.Spider;
import net.minecraft.world.entity.monster.ZombifiedPiglin;
import net.minecraft.world.entity.monster.piglin.Piglin;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.npc.WanderingTrader;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.EnchantmentTableBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * 死亡デバフシステム
 *
 * - 疾患が進行した状態で死亡すると、デバフが付与される:
 *   * 迷冥症 (Mourou): 体が重くなりエリトラで飛べず、村人との取引やエンチャントができなくなる
 *   * 臭僅症 (Kusai):  周囲のMOBに敵対され、行商人に取引を拒否される。水中で洗い流せることがある
 * - 未保持のデバフのみ付与される
 * - デバフは25200tick（約21分）持続
 */
@Mod.EventBusSubscriber(modid = "medicalmod")
public class DeathDebuffEvents {

    /**
     * Counted down by one per player tick in tickMourou and tickKusai; at 20 ticks per second,
     * 25200 ticks is 1260 seconds.
     */
    private static final int DEBUFF_DURATION = 25200; // 20分 + 60秒 = 21分

    public static final int MAX_SIMULTANEOUS_DISEASES = 2;

    // ============================================
    // 死亡検出
    // ============================================

    @SubscribeEvent
    public static void onLivingDeath(LivingDeathEvent event) {
        // Only server-side player deaths count, so mobs and client copies never touch the debuff
        // flags.
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        // 死亡時のデバフシステム自体がOFFなら処理しない
        if (!MedicalModConfig.DEATH_PENALTY_ENABLED.get()) return;
        // 既に両方のデバフを持っている場合は無視
        if (FeverDataUtil.hasMourou(player) && FeverDataUtil.hasKusai(player)) return;

        // 現在いずれかの疾患ステージを チェック
        int maxStage = getMaxDiseaseStage(player);
        // A stage of 0 from every disease means the player carries none, so death adds no penalty.
        if (maxStage == 0) return;

        // Stage 3以上なら確定、Stage 2の場合は溺死・呼吸困難による死亡時のみ付与
        boolean shouldApply = false;
        // Stage 3 or higher always applies; stage 2 depends on the damage source; stage 1 never
        // applies. Example: Cold at stage 2 plus Plague at stage 1 gives maxStage 2, so the cause
        // of death decides.
        if (maxStage >= 3) {
            shouldApply = true;
        } else if (maxStage >= 2) {
            // 呼吸困難時の死亡: 窒息死なら必ず付与
            DamageSource source = event.getSource();
            // Only these two damage types qualify at stage 2; any other cause at stage 2 leaves
            // shouldApply false.
            if (source.m_276093_(DamageTypes.f_268515_)
                    || source.m_276093_(ModDamageTypes.DYSPNEA)) {
                shouldApply = true;
            }
        }
        if (!shouldApply) return;

        // 未保持のデバフを付与
        if (!FeverDataUtil.hasMourou(player)) {
            // Each flag is handled on its own, and a debuff already held keeps its running timer.
            // Example: Mourou with 1000 ticks left and no Kusai leaves Mourou at 1000 and starts
            // Kusai at 25200.
            FeverDataUtil.setMourou(player, true);
            FeverDataUtil.setMourouRemaining(player, DEBUFF_DURATION);
        }
        if (!FeverDataUtil.hasKusai(player)) {
            FeverDataUtil.setKusai(player, true);
            FeverDataUtil.setKusaiRemaining(player, DEBUFF_DURATION);
        }
    }

    // ============================================
    // 感染可否判定ユーティリティ（他疾患から参照）
    // ============================================

    /** プレイヤーが現在感染しているマトモな疾患の数を取得 */
    public static int getActiveDiseaseCount(Player player) {
        // Counts 32 diseases, leaving out MilkAllergy, Crohns and EconomyClassSyndrome, so those
        // three never use up a slot under the simultaneous-disease cap.
        int count = 0;
        if (ColdDisease.isInfected(player)) count++;
        if (PlagueDisease.isInfected(player)) count++;
        if (CellulitisDisease.isInfected(player)) count++;
        if (CholeraDisease.isInfected(player)) count++;
        if (TuberculosisDisease.isInfected(player)) count++;
        if (BeriberiDisease.isInfected(player)) count++;
        if (PTSDDisease.isInfected(player)) count++;
        if (SmallpoxDisease.isInfected(player)) count++;
        if (OreDisease.isInfected(player)) count++;
        if (InfluenzaDisease.isInfected(player)) count++;
        if (YellowFeverDisease.isInfected(player)) count++;
        if (ZombieDisease.isInfected(player)) count++;
        if (TetanusDisease.isInfected(player)) count++;
        if (MumpsDisease.isInfected(player)) count++;
        if (MycoplasmaPneumoniaDisease.isInfected(player)) count++;
        if (CovidDisease.isInfected(player)) count++;
        if (EbolaDisease.isInfected(player)) count++;
        if (MeaslesDisease.isInfected(player)) count++;
        if (PolioDisease.isInfected(player)) count++;
        if (CancerDisease.isInfected(player)) count++;
        if (RabiesDisease.isInfected(player)) count++;
        if (JapaneseEncephalitisDisease.isInfected(player)) count++;
        if (DengueFeverDisease.isInfected(player)) count++;
        if (MalariaDisease.isInfected(player)) count++;
        if (SalmonellaDisease.isInfected(player)) count++;
        if (CampylobacterDisease.isInfected(player)) count++;
        if (NorovirusDisease.isInfected(player)) count++;
        if (EchinococcosisDisease.isInfected(player)) count++;
        if (PsittacosisDisease.isInfected(player)) count++;
        if (MyocardialInfarctionDisease.isInfected(player)) count++;
        if (SarsDisease.isInfected(player)) count++;
        if (AnisakiasisDisease.isInfected(player)) count++;
        return count;
    }

    /** カウント対象外の疾患（ミルクアレルギー等）も含めて、何らかの疾患を持っているか */
    public static boolean hasAnyDisease(Player player) {
        // Adds the three diseases that getActiveDiseaseCount skips, so a player with only a milk
        // allergy still counts as having a disease here.
        return getActiveDiseaseCount(player) > 0
                || MilkAllergyDisease.isInfected(player)
                || CrohnsDisease.isInfected(player)
                || EconomyClassSyndromeDisease.isInfected(player);
    }

    /** ワクチン効果による判定で、ブロックされるなら true */
    public static boolean isBlockedByVaccine(Player player, String diseaseKey) {
        // A null key returns false without reading any vaccine data.
        if (diseaseKey == null) return false;
        double reduction = FeverDataUtil.getVaccineReduction(player, diseaseKey);
        // The reduction works as a block chance. A reduction of 0.4 blocks about 40% of calls, 1.0
        // or more always blocks because nextDouble stays below 1, and 0 or less never blocks.
        if (reduction > 0 && new Random().nextDouble() < reduction) {
            return true;
        }
        return false;
    }

    /**
     * 新しい疾患に感染可能かを判定。
     *
     * 判定項目:
     * 1. 疾患システムが有効であること
     * 2. EZモードが有効でないこと
     * 3. 同時感染上限（Config設定値）未満
     * 4. サプリメント効果による確率的ブロック
     *    - ビタミンC: 30%で非感染
     *    - 鉄補充: 15%で非感染
     */
    public static boolean canInfectNewDisease(Player player) {
        // 疾患システム自体が無効なら感染不可
        if (!MedicalModConfig.DISEASE_ENABLED.get()) return false;
        // EZモード有効時は感染不可（初心者救済）
        if (isEzModeActive(player)) return false;

        // 同時感染上限チェック
        int maxDiseases = MedicalModConfig.MAX_SIMULTANEOUS_DISEASES.get();
        // Uses the configured cap. Example: with a cap of 2, a player holding Cold and MilkAllergy
        // counts 1 and may still be infected; a config value of 0 blocks every infection.
        if (getActiveDiseaseCount(player) >= maxDiseases) return false;

        // A new Random on each call, so the rolls share no state between calls.
        Random rand = new Random();

        // ビタミンCが効いている場合→一部免疫で感染をブロック
        if (FeverDataUtil.hasVitaminCEffect(player) && rand.nextDouble() < 0.30) {
            // The iron roll happens only if this roll passes. With both supplements active,
            // infection goes through with chance 0.70 × 0.85 = 0.595, so about 40.5% of attempts
            // are blocked.
            return false;
        }

        // 鉄補充が効いている場合→弱い免疫で感染をブロック
        if (FeverDataUtil.hasIronSupplementEffect(player) && rand.nextDouble() < 0.15) {
            return false;
        }

        return true;
    }

    /**
     * 新たに疾患を発症可能かを判定する（canInfectNewDiseaseより緩い条件）
     *
     * 疾患システムの有効状態・EZモード・同時感染上限のみを判定し、
     * ビタミンC・鉄補充による確率的ブロックは行わない。
     */
    public static boolean canDevelopNewDisease(Player player) {
        // The same ordered gates as canInfectNewDisease without the random supplement rolls, so
        // the result is deterministic for a given player state and config.
        if (!MedicalModConfig.DISEASE_ENABLED.get()) return false;
        if (isEzModeActive(player)) return false;
        int maxDiseases = MedicalModConfig.MAX_SIMULTANEOUS_DISEASES.get();
        return getActiveDiseaseCount(player) < maxDiseases;
    }

    /** EZモードの開始時刻: 初回ログイン時の現実時間（リスポーン時は PlayerSymptomEvents.onPlayerClone が引き継ぐ） */
    @SubscribeEvent
    public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        CompoundTag data = event.getEntity().getPersistentData();
        // System.currentTimeMillis is wall-clock time, so the window checked in isEzModeActive
        // keeps running while the player is offline or the server is stopped.
        if (!data.m_128441_("medicalmod_ez_mode_start")) data.m_128356_("medicalmod_ez_mode_start", System.currentTimeMillis());
    }

    /** EZモード判定（有効 時間内のみtrue） */
    public static boolean isEzModeActive(Player player) {
        // The config switch is checked first, so turning EZ mode off ends it for everyone at once,
        // whatever start time is stored.
        if (!MedicalModConfig.EZ_MODE.get()) return false;
        if (player.m_7500_() || player.m_5833_()) return false; // クリエイティブ・スペは常に無効
        CompoundTag data = player.getPersistentData();
        if (!data.m_128441_("medicalmod_ez_mode_start")) return false;
        long startTime = data.m_128454_("medicalmod_ez_mode_start");
        long elapsed = System.currentTimeMillis() - startTime;
        // 72 × 60 × 60 × 1000 = 259,200,000 ms. Example: a start time 71 hours ago is still
        // active, while 73 hours ago returns false.
        long hours72 = 72L * 60 * 60 * 1000; // 72時間（ミリ秒）
        return elapsed < hours72;
    }

    /** 現在のプレイヤーが感染している疾患の最大ステージを取得 */
    private static int getMaxDiseaseStage(Player player) {
        // Covers 35 diseases, including the three that getActiveDiseaseCount leaves out, so any of
        // them at stage 3 can trigger the death penalty.
        int max = 0;
        max = Math.max(max, ColdDisease.getCurrentStage(player));
        max = Math.max(max, PlagueDisease.getCurrentStage(player));
        max = Math.max(max, CellulitisDisease.getCurrentStage(player));
        max = Math.max(max, CholeraDisease.getCurrentStage(player));
        max = Math.max(max, TuberculosisDisease.getCurrentStage(player));
        max = Math.max(max, BeriberiDisease.getCurrentStage(player));
        max = Math.max(max, PTSDDisease.getCurrentStage(player));
        max = Math.max(max, SmallpoxDisease.getCurrentStage(player));
        max = Math.max(max, OreDisease.getCurrentStage(player));
        max = Math.max(max, InfluenzaDisease.getCurrentStage(player));
        max = Math.max(max, YellowFeverDisease.getCurrentStage(player));
        max = Math.max(max, MilkAllergyDisease.getCurrentStage(player));
        max = Math.max(max, ZombieDisease.getCurrentStage(player));
        max = Math.max(max, CrohnsDisease.getCurrentStage(player));
        max = Math.max(max, TetanusDisease.getCurrentStage(player));
        max = Math.max(max, MumpsDisease.getCurrentStage(player));
        max = Math.max(max, MycoplasmaPneumoniaDisease.getCurrentStage(player));
        max = Math.max(max, CovidDisease.getCurrentStage(player));
        max = Math.max(max, EbolaDisease.getCurrentStage(player));
        max = Math.max(max, MeaslesDisease.getCurrentStage(player));
        max = Math.max(max, PolioDisease.getCurrentStage(player));
        max = Math.max(max, EconomyClassSyndromeDisease.getCurrentStage(player));
        max = Math.max(max, CancerDisease.getCurrentStage(player));
        max = Math.max(max, RabiesDisease.getCurrentStage(player));
        max = Math.max(max, JapaneseEncephalitisDisease.getCurrentStage(player));
        max = Math.max(max, DengueFeverDisease.getCurrentStage(player));
        max = Math.max(max, MalariaDisease.getCurrentStage(player));
        max = Math.max(max, SalmonellaDisease.getCurrentStage(player));
        max = Math.max(max, CampylobacterDisease.getCurrentStage(player));
        max = Math.max(max, NorovirusDisease.getCurrentStage(player));
        max = Math.max(max, EchinococcosisDisease.getCurrentStage(player));
        max = Math.max(max, PsittacosisDisease.getCurrentStage(player));
        max = Math.max(max, MyocardialInfarctionDisease.getCurrentStage(player));
        max = Math.max(max, SarsDisease.getCurrentStage(player));
        max = Math.max(max, AnisakiasisDisease.getCurrentStage(player));
        return max;
    }

    // ============================================
    // デバフ効果 Tick（毎ティック実行）
    // ============================================

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Handling only the END phase makes each timer drop by exactly one per tick instead of
        // once per phase.
        if (event.phase != TickEvent.Phase.END) return;
        // Only the server instance runs the timers, so the FeverDataUtil counts are decremented in
        // one place.
        if (!(event.player instanceof ServerPlayer player)) return;
        if (!player.m_6084_()) return;

        // The two debuffs tick independently, and each returns early when its flag is clear.
        tickMourou(player);
        tickKusai(player);
    }

    /**
     * 迷冥症 効果処理:
     * - 村人とのトレード阻害 (別途イベント実装)
     * - エンチャントテーブルの使用阻害 (右クリック検知用に別途イベント実装)
     * - 鈍足・採掘速度低下・疲労の蓄積
     * - エリトラ滑空の無効化
     */
    private static void tickMourou(ServerPlayer player) {
        if (!FeverDataUtil.hasMourou(player)) return;

        // The timer is decremented and written back each tick. Reaching 0 clears the flag and
        // removes the icon effect; the slowness and mining effects are not removed and lapse
        // within their 40 ticks.
        int remaining = FeverDataUtil.getMourouRemaining(player) - 1;
        if (remaining <= 0) {
            FeverDataUtil.setMourou(player, false);
            player.m_21195_(ModEffects.MOUROU.get());
            player.m_213846_(Component.m_237115_("message.medicalmod.debuff.mourou_cleared")
                    .m_130940_(ChatFormatting.GREEN));
            return;
        }
        FeverDataUtil.setMourouRemaining(player, remaining);

        // 迷冥症 エフェクト付与 (アイコン表示用)
        applyUncurableEffect(player, ModEffects.MOUROU.get(), 40, 0, true);
        applyUncurableEffect(player, MobEffects.f_19597_, 40, 0, false); // 鈍足
        applyUncurableEffect(player, MobEffects.f_19599_, 40, 0, false); // 採掘速度低下
        player.m_36399_(0.02f); // 疲労を蓄積

        // エリトラ滑空中は落下させる
        if (player.m_21255_()) {
            player.m_20334_(player.m_20184_().f_82479_, -0.5, player.m_20184_().f_82481_); // 落下

            player.f_19864_ = true;
            // remaining falls by one per tick, so this message repeats every 20 ticks while
            // gliding. Example: it is sent at 24000, then at 23980.
            if (remaining % 20 == 0) {
                player.m_213846_(Component.m_237115_("message.medicalmod.debuff.mourou_cannot_fly")
                        .m_130940_(ChatFormatting.GRAY));
            }
        }
    }

    /**
     * 臭僅症 効果処理:
     * - 2秒ごとに周囲16ブロック以内のMOBを敵対させる
     * - 水中にいると毎秒20%の確率で洗い流される
     * - 行商人とのトレード阻害 (別途イベント実装)
     */
    private static void tickKusai(ServerPlayer player) {
        if (!FeverDataUtil.hasKusai(player)) return;

        // Same countdown as tickMourou; clearing removes the Kusai icon effect and returns before
        // anything else runs.
        int remaining = FeverDataUtil.getKusaiRemaining(player) - 1;
        if (remaining <= 0) {
            FeverDataUtil.setKusai(player, false);
            player.m_21195_(ModEffects.KUSAI.get());
            player.m_213846_(Component.m_237115_("message.medicalmod.debuff.kusai_cleared")
                    .m_130940_(ChatFormatting.GREEN));
            return;
        }
        FeverDataUtil.setKusaiRemaining(player, remaining);

        applyUncurableEffect(player, ModEffects.KUSAI.get(), 40, 0, true);

        // 水中にいると毎秒20%の確率で洗い流される
        if (remaining % 20 == 0 && player.m_20069_() && player.m_217043_().m_188501_() < 0.2f) {
            FeverDataUtil.setKusai(player, false);
            player.m_21195_(ModEffects.KUSAI.get());
            player.m_213846_(Component.m_237115_("message.medicalmod.debuff.kusai_washed")
                    .m_130940_(ChatFormatting.AQUA));
            return;
        }

        // 2秒に1回（40tick）敵対化プロセス実行
        if (remaining % 40 == 0) {
            targetNearbyMobs(player);
        }
    }

    /** 周囲のMOBを種類に応じて敵対化させ、アレイは遠ざける */
    private static void targetNearbyMobs(ServerPlayer player) {
        // This range is passed to the bounding-box call, so the search area is a box around the
        // player rather than a sphere.
        double range = 16.0D;
        
        // 範囲 16 ブロック以内の全MOBを取得
        List<Mob> entities = player.m_9236_().m_6443_(Mob.class, player.m_20191_().m_82400_(range), e -> e.m_6084_());

        for (Mob mob : entities) {
            boolean shouldTarget = false;

            // Wolves are included only when m_21824_ is false. Mob types with no branch here keep
            // shouldTarget false and are left unchanged.
            if (mob instanceof Wolf wolf && !wolf.m_21824_()) {
                shouldTarget = true;
                setNeutralMobAngry(wolf, player);
            } else if (mob instanceof IronGolem golem) {
                shouldTarget = true;
                setNeutralMobAngry(golem, player);
            } else if (mob instanceof Piglin piglin) {
                shouldTarget = true;
                piglin.m_6703_(player);
            } else if (mob instanceof ZombifiedPiglin zp) {
                shouldTarget = true;
                setNeutralMobAngry(zp, player);
            } else if (mob instanceof Spider) {
                shouldTarget = true;
            } else if (mob instanceof TraderLlama) {
                shouldTarget = true;
                mob.m_6703_(player);
            } else if (mob instanceof EnderMan enderman) {
                shouldTarget = true;
                setNeutralMobAngry(enderman, player);
            } else if (mob instanceof Allay allay) {
                // アレイはプレイヤーから離れていく
                Vec3 away = allay.m_20182_().m_82546_(player.m_20182_());
                if (away.m_165925_() > 0.01) {
                    away = away.m_82541_().m_82490_(0.15); // 徐々に離れる加速度
                    allay.m_20256_(allay.m_20184_().m_82520_(away.f_82479_, 0.05, away.f_82481_));
                }
            }

            // The target is set after the branch-specific calls, so every targeted mob gets the
            // player as its target as well as any anger.
            if (shouldTarget) {
                mob.m_6710_(player);
            }
        }
    }

    /**
     * Only mobs that implement NeutralMob are changed; any other mob passed in is ignored.
     */
    private static void setNeutralMobAngry(Mob mob, Player player) {
        if (mob instanceof NeutralMob neutral) {
            // Targeting runs every 40 ticks, which is shorter than these 100 ticks, so anger keeps
            // being renewed while the player stays in range.
            neutral.m_7870_(100); // 5秒間怒らせる
            neutral.m_6925_(player.m_20148_());
        }
    }

    // ============================================
    // インタラクション阻害
    // ============================================

    @SubscribeEvent
    public static void onEntityInteract(PlayerInteractEvent.EntityInteract event) {
        Player player = event.getEntity();
        Entity target = event.getTarget();

        // This is an else-if chain. Mourou blocks only villagers and Kusai blocks only wandering
        // traders, so the order matters only for which message is sent.
        if (FeverDataUtil.hasMourou(player) && target instanceof Villager) {
            // The event is canceled without a side check, so both client and server copies of the
            // event are stopped.
            event.setCanceled(true);
            // The chat message is sent only on the server side, so it appears once.
            if (!player.m_9236_().f_46443_ && player instanceof ServerPlayer sp) {
                sp.m_213846_(Component.m_237115_("message.medicalmod.debuff.mourou_no_trade")
                        .m_130940_(ChatFormatting.GRAY));
            }
        } else if (FeverDataUtil.hasKusai(player) && target instanceof WanderingTrader) {
            event.setCanceled(true);
            if (!player.m_9236_().f_46443_ && player instanceof ServerPlayer sp) {
                sp.m_213846_(Component.m_237115_("message.medicalmod.debuff.kusai_trader_refused")
                        .m_130940_(ChatFormatting.YELLOW));
            }
        }
    }

    /**
     * Blocks any block whose class is EnchantmentTableBlock or a subclass of it, and leaves every
     * other block untouched.
     */
    @SubscribeEvent
    public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        // Players without Mourou return before the block state is read.
        if (!FeverDataUtil.hasMourou(event.getEntity())) return;
        BlockState state = event.getLevel().m_8055_(event.getPos());
        if (state.m_60734_() instanceof EnchantmentTableBlock) {
            event.setCanceled(true);
            if (!event.getLevel().f_46443_ && event.getEntity() instanceof ServerPlayer sp) {
                sp.m_213846_(Component.m_237115_("message.medicalmod.debuff.mourou_no_enchant")
                        .m_130940_(ChatFormatting.GRAY));
            }
        }
    }

    // ============================================
    // ヘルパーメソッド（重複するエフェクト付与処理を集約）
    // ============================================

    /**
     * 未完治（取り除けない）エフェクトを付与する共通ヘルパー
     * ミルクを飲んでもエフェクトが解除されないようにするため、curativeItemsを空にする
     *
     * @param player    対象プレイヤー
     * @param effect    付与するエフェクト
     * @param duration  エフェクトの時間（tick）
     * @param amplifier エフェクトの強度（0-indexed）
     * @param visible   アイコン表示するか
     */
    private static void applyUncurableEffect(ServerPlayer player, MobEffect effect, int duration, int amplifier, boolean visible) {
        // A new instance is built on each call with the ambient and particle flags false; only the
        // visible flag varies, so icons show only for the mod's own effects.
        MobEffectInstance instance = new MobEffectInstance(effect, duration, amplifier, false, false, visible);
        // An empty curative list leaves these effects with no curing item, so they end only
        // through expiry or an explicit removal call.
        instance.setCurativeItems(new ArrayList<>());
        player.m_7292_(instance);
    }
}
