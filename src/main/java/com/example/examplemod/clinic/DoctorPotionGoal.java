/*
 * Runs a doctor villager's potion behaviour once per call, with all state kept in the villager's
 * persistent tag instead of in goal objects. tickPotion first resumes whichever chase is active,
 * then counts down a shared cooldown, then takes exactly one action in fixed priority order and
 * resets the cooldown. A chase is started by writing a state, a start time and a target UUID;
 * tickCureStateMachine or tickGolemHealStateMachine then advance it until it throws, times out,
 * loses its target or rest time begins. Throws go through throwPotion except the cure throw, and
 * targets come from findNearest or findZombieDiseasePlayer.
 */
package com.example.examplemod.clinic;

import com.example.examplemod.disease.ZombieDisease;

import java.util.List;
import java.util.UUID;
import java.util.function.Predicate;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.monster.AbstractSkeleton;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.monster.ZombieVillager;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ThrownPotion;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.PotionUtils;
import net.minecraft.world.item.alchemy.Potions;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * 医生药水选择系统（每tick调用）。
 * 统一管理所有药水类型的判定、使用与投掷，不使用 Goal 系统。
 * <p>
 * 优先级（从高到低）：
 *  1. 自身血量 < 50% → 喝再生药
 *  2. 扫描24格：
 *     a. 未在转化中的僵尸村民 → 工作时间启动治愈状态机，休息时间8格内扔瞬间治疗
 *     b. 僵尸病感染玩家 → 扔补药并净化
 *     c. 铁傀儡血量 < 50% → 工作时间启动靠近状态机，休息时间8格内扔再生
 *     d. 8格内最近受伤村民 → 扔再生
 *     e. 8格内受伤铁傀儡（血量 ≥ 50%）→ 扔再生
 *     f. 8格内僵尸 → 扔瞬间治疗
 *     g. 8格内攻击过医生的骷髅 → 扔瞬间治疗
 */
public class DoctorPotionGoal {

    /**
     * Cooldown set after any action; the counter drops by one per call, so after setting 140 the
     * next scan runs on the 141st call, about 7 seconds at 20 ticks per second.
     */
    private static final int COOLDOWN_TICKS = 140;
    private static final double RANGE = 24.0;
    /**
     * Squared radii let the distance tests skip a square root: 24 gives 576 here.
     */
    private static final double RANGE_SQ = RANGE * RANGE;
    private static final int REGEN_AMPLIFIER = 9;   // 再生10
    private static final int SELF_DURATION = 6000;   // 5分钟
    private static final int SPLASH_DURATION = 2400;  // 2分钟
    /**
     * Missing health needed before a villager or golem counts as injured; with 20 max health that
     * means below 16, with 100 max health below 96.
     */
    private static final float MIN_DAMAGE_THRESHOLD = 4.0f;
    private static final String KEY_CD = "medicalmod_potion_cd";
    private static final String KEY_CURE_STATE = "medicalmod_cure_state";  // 0=空闲, 1=移动中, 2=已投掷等待落地
    private static final String KEY_CURE_TARGET = "medicalmod_cure_target"; // 僵尸村民UUID
    /**
     * A runtime entity id rather than a UUID; state 2 looks it up again on each call.
     */
    private static final String KEY_CURE_POTION_ID = "medicalmod_cure_potion_id"; // 药水实体 entity id
    private static final String KEY_GOLEM_HEAL_STATE = "medicalmod_golem_heal_state"; // 0=空闲, 1=靠近中
    private static final String KEY_GOLEM_HEAL_TARGET = "medicalmod_golem_heal_target"; // 铁傀儡UUID
    /**
     * Game time a chase (cure or golem approach) began; a chase still out of throwing range after
     * CHASE_TICKS (30 seconds) is given up, so a target the doctor cannot reach does not hold it
     * for the whole work period.
     */
    private static final String KEY_CHASE_START = "medicalmod_chase_start";
    /**
     * Compared with elapsed game time using a strict greater-than, so a chase started at time T is
     * dropped at the first check at T+601 or later.
     */
    private static final int CHASE_TICKS = 600;
    private static final double THROW_RANGE = 8.0;   // 投掷药水触发距离
    /**
     * 8 squared gives 64 for the throw-range checks.
     */
    private static final double THROW_RANGE_SQ = THROW_RANGE * THROW_RANGE;

    /**
     * 每tick调用。根据状态机与周围情况决定行为。
     *
     * @param doctor   医生实体
     * @param restTime 是否休息时间（不再外出治疗）
     */
    public static void tickPotion(Villager doctor, boolean restTime) {
        // Keeping every value in this tag lets a chase or cooldown last across calls, and each
        // doctor keeps its own.
        CompoundTag data = doctor.getPersistentData();
        Level level = doctor.m_9236_();

        // ---- 治愈状态机（扔药水+等落地）----
        int cureState = data.m_128451_(KEY_CURE_STATE);
        // Active chases are handled before the cooldown, so the cooldown does not count down and
        // nothing new is scanned while a chase runs.
        if (cureState > 0) {
            if (restTime) {
                // 进入休息时间，取消治愈继续准备回床
                data.m_128405_(KEY_CURE_STATE, 0);
                // The full cooldown stops the doctor from starting another action on the very next
                // call.
                data.m_128405_(KEY_CD, COOLDOWN_TICKS);
                doctor.m_21573_().m_26573_(); // 取消移动导航
            } else {
                tickCureStateMachine(doctor, data, level, cureState);
            }
            return;
        }

        // ---- 铁傀儡靠近状态机 ----
        int golemState = data.m_128451_(KEY_GOLEM_HEAL_STATE);
        // At most one machine is ever non-zero: a chase starts only from the scan below, which is
        // reached only when both states are zero, so the two machines can share KEY_CHASE_START.
        if (golemState > 0) {
            if (restTime) {
                // 进入休息时间，取消靠近继续准备回床
                data.m_128405_(KEY_GOLEM_HEAL_STATE, 0);
                data.m_128405_(KEY_CD, COOLDOWN_TICKS);
                doctor.m_21573_().m_26573_(); // 取消移动导航
            } else {
                tickGolemHealStateMachine(doctor, data, level, golemState);
            }
            return;
        }

        // ---- 冷却中 ----
        int cd = data.m_128451_(KEY_CD);
        if (cd > 0) {
            data.m_128405_(KEY_CD, cd - 1);
            return;
        }

        float maxHp = doctor.m_21233_();
        float currentHp = doctor.m_21223_();

        // ---- 优先级1：自身血量 < 50% → 喝自己 ----
        boolean hpLow = currentHp < maxHp * 0.5f;
        // Self-healing outranks everything; for example 9 of 20 health is below 10, so the doctor
        // drinks instead of helping anyone.
        if (hpLow) {
            drinkSelfPotion(doctor);
            data.m_128405_(KEY_CD, COOLDOWN_TICKS);
            return;
        }

        // 24格范围扫描
        AABB scanBox = doctor.m_20191_().m_82400_(RANGE);

        // ---- 优先级2a：未在转化中的僵尸村民 ----
        ZombieVillager zombieVillager = findNearest(level, scanBox, ZombieVillager.class,
                zv -> zv.m_6084_() && !zv.m_34408_() && doctor.m_20280_(zv) <= RANGE_SQ,
                doctor);
        // In rest time a zombie villager beyond THROW_RANGE does not return here, so the scan
        // falls through to the lower priorities.
        if (zombieVillager != null) {
            if (restTime) {
                // 休息时间：不外出，仅8格内补刀
                if (doctor.m_20270_(zombieVillager) <= THROW_RANGE) {
                    throwHealingPotionAt(doctor, zombieVillager);
                    data.m_128405_(KEY_CD, COOLDOWN_TICKS);
                    return;
                }
            } else {
                // 工作时间：启动治愈状态机
                data.m_128405_(KEY_CURE_STATE, 1);
                data.m_128356_(KEY_CHASE_START, level.m_46467_());
                data.m_128362_(KEY_CURE_TARGET, zombieVillager.m_20148_());
                return;
            }
        }

        // ---- 优先级2b：僵尸病感染玩家（24格内）→ 扔补药 ----
        ServerPlayer zombiePlayer = findZombieDiseasePlayer(level, scanBox, doctor);
        // The disease cure is thrown anywhere within 24 blocks, while the plain throws further
        // down require 8.
        if (zombiePlayer != null) {
            throwZombieDiseaseCurePotionAt(doctor, zombiePlayer);
            data.m_128405_(KEY_CD, COOLDOWN_TICKS);
            return;
        }

        // ---- 优先级2c：铁傀儡危急（血量 < 50%）→ 扔再生 ----
        IronGolem criticalGolem = findNearest(level, scanBox, IronGolem.class,
                g -> g.m_6084_() && g.m_21223_() < g.m_21233_() * 0.5f
                        && !g.m_21023_(MobEffects.f_19605_)
                        && doctor.m_20280_(g) <= RANGE_SQ,
                doctor);
        // As with 2a, a critical golem beyond THROW_RANGE in rest time falls through to the lower
        // priorities.
        if (criticalGolem != null) {
            if (restTime) {
                if (doctor.m_20270_(criticalGolem) <= THROW_RANGE) {
                    throwRegenPotionAt(doctor, criticalGolem);
                    data.m_128405_(KEY_CD, COOLDOWN_TICKS);
                    return;
                }
            } else {
                // 工作时间：启动靠近状态机
                data.m_128405_(KEY_GOLEM_HEAL_STATE, 1);
                data.m_128356_(KEY_CHASE_START, level.m_46467_());
                data.m_128362_(KEY_GOLEM_HEAL_TARGET, criticalGolem.m_20148_());
                return;
            }
        }

        // ---- 优先级2d：最近受伤村民（8格内）→ 扔再生 ----
        Villager injured = findNearest(level, scanBox, Villager.class,
                v -> v != doctor && v.m_6084_() && v.m_21223_() < v.m_21233_() - MIN_DAMAGE_THRESHOLD
                        && !v.m_21023_(MobEffects.f_19605_)
                        && doctor.m_20280_(v) <= THROW_RANGE_SQ,
                doctor);
        if (injured != null) {
            throwRegenPotionAt(doctor, injured);
            data.m_128405_(KEY_CD, COOLDOWN_TICKS);
            return;
        }

        // ---- 优先级2e：受伤铁傀儡（8格内，血量>=50%但未满血）→ 扔再生 ----
        IronGolem lightGolem = findNearest(level, scanBox, IronGolem.class,
                g -> g.m_6084_() && g.m_21223_() < g.m_21233_() - MIN_DAMAGE_THRESHOLD
                        && g.m_21223_() >= g.m_21233_() * 0.5f
                        && !g.m_21023_(MobEffects.f_19605_)
                        && doctor.m_20280_(g) <= THROW_RANGE_SQ,
                doctor);
        if (lightGolem != null) {
            throwRegenPotionAt(doctor, lightGolem);
            data.m_128405_(KEY_CD, COOLDOWN_TICKS);
            return;
        }

        // ---- 优先级2f：僵尸（8格内）→ 扔瞬间治疗 ----
        Zombie undead = findNearest(level, scanBox, Zombie.class,
                z -> !(z instanceof ZombieVillager) && z.m_6084_()
                        && doctor.m_20280_(z) <= THROW_RANGE_SQ,
                doctor);
        if (undead != null) {
            throwHealingPotionAt(doctor, undead);
            data.m_128405_(KEY_CD, COOLDOWN_TICKS);
            return;
        }

        // ---- 优先级2g：骷髅（最近攻击医生者，8格内）→ 扔瞬间治疗 ----
        if (doctor.m_21188_() instanceof AbstractSkeleton skeleton
                && skeleton.m_6084_() && doctor.m_20280_(skeleton) <= THROW_RANGE_SQ) {
            throwHealingPotionAt(doctor, skeleton);
            data.m_128405_(KEY_CD, COOLDOWN_TICKS);
            return;
        }

        // 未找到目标 → 短冷却后重试
        data.m_128405_(KEY_CD, 60);
    }

    // ---- 药水使用 ----

    private static void drinkSelfPotion(Villager doctor) {
        // The effect is applied directly, with no potion entity, followed by a sound at the
        // doctor's position.
        doctor.m_7292_(new MobEffectInstance(MobEffects.f_19605_, SELF_DURATION, REGEN_AMPLIFIER));
        doctor.m_9236_().m_6263_(null, doctor.m_20185_(), doctor.m_20186_(), doctor.m_20189_(),
                SoundEvents.f_11911_, doctor.m_5720_(), 1.0f, 1.0f);
    }

    private static void throwRegenPotionAt(Villager doctor, LivingEntity target) {
        Level level = doctor.m_9236_();
        ItemStack potionStack = new ItemStack(Items.f_42736_);
        // The stack gets a custom effect list, 2400 ticks of regeneration at amplifier 9, rather
        // than a registered potion type.
        PotionUtils.m_43552_(potionStack,
                List.of(new MobEffectInstance(MobEffects.f_19605_, SPLASH_DURATION, REGEN_AMPLIFIER)));

        throwPotion(doctor, target, potionStack);
    }

    /**
     * Used on zombies, skeletons and, in rest time, zombie villagers, all undead, which instant
     * health harms under vanilla rules.
     */
    private static void throwHealingPotionAt(Villager doctor, LivingEntity target) {
        Level level = doctor.m_9236_();
        ItemStack potionStack = new ItemStack(Items.f_42736_);
        // A 1-tick duration is enough because an instant effect applies at once.
        PotionUtils.m_43552_(potionStack,
                List.of(new MobEffectInstance(MobEffects.f_19601_, 1, 2))); // 瞬间治疗III

        throwPotion(doctor, target, potionStack);
    }

    /**
     * 治愈僵尸村民状态机：每TICK调用。
     * state=1: 移动至僵尸村民旁，≤ 8格时投掷瞬间治疗II药水。
     * state=2: 药水已投掷，监控药水是否消失（击中/落地），消失则开始转化并将状态归零。
     */
    private static void tickCureStateMachine(Villager doctor, CompoundTag data,
                                              Level level, int state) {
        // 目标丢失检查
        if (!data.m_128403_(KEY_CURE_TARGET)) {
            // Without a stored target the chase cannot resume; the state is cleared with no
            // cooldown, so scanning restarts on the next call.
            data.m_128405_(KEY_CURE_STATE, 0);
            return;
        }

        UUID targetUUID = data.m_128342_(KEY_CURE_TARGET);
        // The target is looked up by UUID on each call, so one that has unloaded or died fails the
        // check below; the cast needs this to run on the server.
        Entity targetEntity = ((ServerLevel) level).m_8791_(targetUUID);
        // A target that is already converting also ends the chase, for example when its conversion
        // began some other way.
        if (!(targetEntity instanceof ZombieVillager target) || !target.m_6084_() || target.m_34408_()) {
            // 目标不见了或已在转化中
            data.m_128405_(KEY_CURE_STATE, 0);
            data.m_128405_(KEY_CD, COOLDOWN_TICKS);
            return;
        }

        if (state == 1) {
            // ---- 移动阶段：追僵尸村民至8格内 ----
            double dist = doctor.m_20270_(target);
            // The throw happens on the first call within 8 blocks; otherwise the timeout is
            // checked before more movement is ordered.
            if (dist <= THROW_RANGE) {
                // 到达投掷距离，扔药水
                ItemStack potionStack = new ItemStack(Items.f_42736_);
                PotionUtils.m_43552_(potionStack,
                        List.of(new MobEffectInstance(MobEffects.f_19601_, 1, 1))); // 瞬间治疗II
                potionStack.m_41784_().m_128405_("CustomPotionColor", 16766720); // 金色药水颜色

                ThrownPotion thrownPotion = new ThrownPotion(level, doctor);
                thrownPotion.m_37446_(potionStack);

                Vec3 diff = target.m_20182_().m_82546_(doctor.m_20182_());
                double hDist = diff.m_165924_();
                thrownPotion.m_6686_(diff.f_82479_, diff.f_82480_ + hDist * 0.3,
                        diff.f_82481_, 0.5f, 1.0f);
                level.m_7967_(thrownPotion);
                // Same sound and pitch formula as throwPotion.
                level.m_6263_(null, doctor.m_20185_(), doctor.m_20186_(), doctor.m_20189_(),
                        SoundEvents.f_12437_, doctor.m_5720_(), 0.5f,
                        0.4f / (level.m_213780_().m_188501_() * 0.4f + 0.8f));

                // 记录药水实体ID，切换到等待落地阶段
                data.m_128405_(KEY_CURE_STATE, 2);
                // Moving to state 2 makes the next calls wait for this potion entity instead of
                // moving.
                data.m_128405_(KEY_CURE_POTION_ID, thrownPotion.m_19879_());
            } else if (level.m_46467_() - data.m_128454_(KEY_CHASE_START) > CHASE_TICKS) {
                // 追不上，放弃
                data.m_128405_(KEY_CURE_STATE, 0);
                data.m_128405_(KEY_CD, COOLDOWN_TICKS);
                doctor.m_21573_().m_26573_();
            } else {
                // 继续追
                doctor.m_21573_().m_5624_(target, 0.7);
            }
        } else if (state == 2) {
            // ---- 等待阶段：药水击中或落地后自动消失 ----
            int potionId = data.m_128451_(KEY_CURE_POTION_ID);
            Entity potionEntity = level.m_6815_(potionId);

            // Conversion begins once the potion entity is gone, wherever it landed; the state then
            // returns to idle with the full cooldown.
            if (potionEntity == null || !potionEntity.m_6084_()) {
                // 药水已击中或消失，对僵尸村民施加效果并完成
                target.m_34383_(doctor.m_20148_(), 1); // 1刻后完成治愈
                data.m_128405_(KEY_CURE_STATE, 0);
                data.m_128405_(KEY_CD, COOLDOWN_TICKS);
            }
            // 否则药水还在飞行中，等待下一TICK
        }
    }

    /**
     * 铁傀儡靠近状态机：每TICK调用。
     * 每tick调用 m_5624_ 导航靠近目标，到达 ≤8 格后投掷再生药水并归零状态。
     */
    private static void tickGolemHealStateMachine(Villager doctor, CompoundTag data,
                                                    Level level, int state) {
        // 目标丢失检查
        if (!data.m_128403_(KEY_GOLEM_HEAL_TARGET)) {
            // Cleared without a cooldown, like the cure machine's missing-target case.
            data.m_128405_(KEY_GOLEM_HEAL_STATE, 0);
            return;
        }

        UUID targetUUID = data.m_128342_(KEY_GOLEM_HEAL_TARGET);
        Entity targetEntity = ((ServerLevel) level).m_8791_(targetUUID);
        // This machine has no waiting state: one throw ends the approach.
        if (!(targetEntity instanceof IronGolem golem) || !golem.m_6084_()) {
            // 目标不见了
            data.m_128405_(KEY_GOLEM_HEAL_STATE, 0);
            data.m_128405_(KEY_CD, COOLDOWN_TICKS);
            return;
        }

        // 血量已接近满或已获得再生效果 → 取消
        if (golem.m_21223_() >= golem.m_21233_() - MIN_DAMAGE_THRESHOLD
                || golem.m_21023_(MobEffects.f_19605_)) {
            // Cancels once health reaches max minus 4 or regeneration is active, for example 96 of
            // 100; this is looser than the start test, so a golem healed to 60 keeps the approach
            // going.
            data.m_128405_(KEY_GOLEM_HEAL_STATE, 0);
            data.m_128405_(KEY_CD, COOLDOWN_TICKS);
            doctor.m_21573_().m_26573_();
            return;
        }

        double dist = doctor.m_20270_(golem);
        // On the first call within 8 blocks it throws, clears the state and stops navigation, so
        // the doctor stops walking toward the golem.
        if (dist <= THROW_RANGE) {
            // 到达投掷距离，扔再生药水
            throwRegenPotionAt(doctor, golem);
            data.m_128405_(KEY_GOLEM_HEAL_STATE, 0);
            data.m_128405_(KEY_CD, COOLDOWN_TICKS);
            doctor.m_21573_().m_26573_();
        } else if (level.m_46467_() - data.m_128454_(KEY_CHASE_START) > CHASE_TICKS) {
            // 靠近不了，放弃
            data.m_128405_(KEY_GOLEM_HEAL_STATE, 0);
            data.m_128405_(KEY_CD, COOLDOWN_TICKS);
            doctor.m_21573_().m_26573_();
        } else {
            // 继续靠近
            doctor.m_21573_().m_5624_(golem, 0.7);
        }
    }

    // ---- 僵尸病补药投掷 ----

    private static void throwZombieDiseaseCurePotionAt(Villager doctor, ServerPlayer player) {
        ItemStack potionStack = new ItemStack(Items.f_42736_);
        // A registered potion type is set here, not a custom effect list as in the other throws.
        PotionUtils.m_43549_(potionStack, Potions.f_43593_);

        // ZombieDisease.clearInfection runs right after the throw, not when the potion lands, so
        // the player is cured even if the potion misses.
        throwPotion(doctor, player, potionStack);

        // 立即净化僵尸病
        ZombieDisease.clearInfection(player);
    }

    // ---- 投掷通用 ----

    private static void throwPotion(Villager doctor, Entity target, ItemStack potionStack) {
        Level level = doctor.m_9236_();
        ThrownPotion thrownPotion = new ThrownPotion(level, doctor);
        thrownPotion.m_37446_(potionStack);

        Vec3 diff = target.m_20182_().m_82546_(doctor.m_20182_());
        // Aims along the offset plus 0.3 times distance upward; an offset of (5, 0, 0) with
        // distance 5 gives an aim of (5, 1.5, 0), so the potion arcs instead of flying flat.
        double distance = diff.m_165924_();
        thrownPotion.m_6686_(diff.f_82479_, diff.f_82480_ + distance * 0.3,
                diff.f_82481_, 0.5f, 1.0f);

        level.m_7967_(thrownPotion);
        // Pitch is 0.4 divided by a value in [0.8, 1.2), so it varies from 0.5 down to just above
        // 0.333.
        level.m_6263_(null, doctor.m_20185_(), doctor.m_20186_(), doctor.m_20189_(),
                SoundEvents.f_12437_, doctor.m_5720_(), 0.5f,
                0.4f / (level.m_213780_().m_188501_() * 0.4f + 0.8f));
    }

    // ---- 工具方法 ----

    private static <T extends LivingEntity> T findNearest(Level level, AABB box, Class<T> clazz,
                                                           Predicate<T> predicate, Villager doctor) {
        // The query applies the predicate itself; matches are sorted by squared distance and the
        // first is returned, so ties keep query order and an empty result gives null.
        List<T> list = level.m_6443_(clazz, box, predicate);
        if (list.isEmpty()) return null;
        list.sort((a, b) -> Double.compare(doctor.m_20280_(a), doctor.m_20280_(b)));
        return list.get(0);
    }

    /**
     * Same pattern as findNearest, but it queries Player and keeps only ServerPlayer instances so
     * the result can be passed to ZombieDisease.
     */
    private static ServerPlayer findZombieDiseasePlayer(Level level, AABB box, Villager doctor) {
        List<Player> list = level.m_6443_(Player.class, box,
                p -> p instanceof ServerPlayer && p.m_6084_()
                        && ZombieDisease.isInfected(p)
                        && doctor.m_20280_(p) <= RANGE_SQ);
        if (list.isEmpty()) return null;
        list.sort((a, b) -> Double.compare(doctor.m_20280_(a), doctor.m_20280_(b)));
        // The cast holds because the predicate admitted only ServerPlayer instances.
        return (ServerPlayer) list.get(0);
    }
}
