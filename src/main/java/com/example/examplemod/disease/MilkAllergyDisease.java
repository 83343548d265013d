/*
 * Tracks a milk allergy per player in a sub-tag of the player's persistent data, driven by two
 * Forge event handlers that init registers. The only automatic way in is a roll on respawn;
 * testInfect, infectSilently and infect all reset the same four keys and apply the stage-1
 * symptoms. On each server tick, onPlayerTick advances the age counter and turns it into a stage
 * with getStage. It then re-applies that stage's symptoms and slowness and runs the stage-3 damage
 * timer. Every method reaches the state through getData.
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
 * 牛奶过敏症
 *
 * 感染途径：
 *  - 复活后 5% 概率感染（仅未感染时检定）
 *
 * 三阶段（按感染 tick 计时，默认参数）：
 *  - 阶段1（0-3 小时）：GI 不适 / 疼痛 / 皮疹
 *  - 阶段2（3-5.5 小时）：阶段1 + 乏力（SLOW 2）/ 咳嗽 / 呕吐
 *  - 阶段3（5.5 小时起）：阶段2 + 呼吸困难 / 低血压 / 昏迷 / 眩晕，并周期性掉血
 */
public class MilkAllergyDisease {

    private static final int TPS = 20;
    // 阶段切分：阶段1 持续 STAGE1_TICKS，阶段2 再持续 STAGE2_TICKS，之后为阶段3
    private static final int STAGE1_TICKS = 12000 * 18;
    /**
     * At 20 ticks per second, 12000 * 18 = 216000 ticks is 3 hours and 10000 * 18 = 180000 ticks
     * is 2.5 hours, so stage 3 begins at age 396000.
     */
    private static final int STAGE2_TICKS = 10000 * 18;
    /**
     * onPlayerRespawn compares nextDouble() against this value: any value from 0.05 up ends the
     * handler, so about 1 respawn in 20 infects.
     */
    private static final double RESPAWN_INFECTION_CHANCE = 0.05;
    /**
     * The damage timer counts every tick with no bed slowdown, so the period stays 160 ticks even
     * while age advances at one third speed.
     */
    private static final int STAGE3_DAMAGE_INTERVAL = 160; // 低血压稳定掉血：每 8 秒 2 点伤害
    private static final float STAGE3_DAMAGE_AMOUNT = 2.0f;

    /**
     * All keys below live inside the sub-tag stored under KEY, not directly in the persistent data
     * root.
     */
    private static final String KEY = "medicalmod_milk_allergy";
    private static final String K_INFECTED = "infected";
    private static final String K_DIAGNOSED = "diagnosed";
    private static final String K_AGE = "ageTicks";
    private static final String K_STAGE3_DMG_TIMER = "stage3DmgTimer";

    private static final Random RAND = new Random();

    public static void init() {
        MinecraftForge.EVENT_BUS.register(new MilkAllergyDisease());
    }


    @SubscribeEvent
    public void onPlayerTick(TickEvent.PlayerTickEvent e) {
        // Only the END phase of living server players goes on, so each player ages once per tick;
        // dead players neither age nor take damage.
        if (e.phase != TickEvent.Phase.END) return;
        if (!(e.player instanceof ServerPlayer sp)) return;
        if (!sp.m_6084_()) return;

        CompoundTag data = getData(sp);
        // Uninfected players stop here, because respawn is the only infection roll and nothing is
        // checked per tick.
        if (!data.m_128471_(K_INFECTED)) return;

        // 治疗床减速 ×1/3
        if (!TreatmentManager.isOnTherapeuticBed(sp) || sp.f_19797_ % 3 == 0) {
            // On the therapeutic bed, age grows only when f_19797_ is a multiple of 3, so stage 1
            // takes 648000 ticks (9 hours) instead of 216000.
            data.m_128405_(K_AGE, data.m_128451_(K_AGE) + 1);
        }
        int age = data.m_128451_(K_AGE);
        int stage = getStage(age);
        // Symptoms and slowness are re-applied every tick from the stage alone, so no per-stage
        // flag is stored, and a stage change shows up on the next tick.
        syncStageSymptoms(sp, stage);
        applySlowness(sp, stage);

        // Reads the age from the tag again, so it sees the increment made above.
        tickStage3Damage(sp, data);
    }

    /**
     * 复活入口：
     * - 已感染：直接返回
     * - 未感染：5% 概率进入 {@link #handleInfectionChecks(ServerPlayer, CompoundTag)} 走统一入口
     */
    @SubscribeEvent
    public void onPlayerRespawn(PlayerEvent.PlayerRespawnEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer sp)) return;
        CompoundTag data = getData(sp);
        if (data.m_128471_(K_INFECTED)) return;

        // 5% 概率
        if (RAND.nextDouble() >= RESPAWN_INFECTION_CHANCE) return;
        handleInfectionChecks(sp, data);
    }

    /**
     * 统一入口：由 {@link #onPlayerRespawn(PlayerEvent.PlayerRespawnEvent)} 调用。
     * - 当前通道：复活检定
     */
    private void handleInfectionChecks(ServerPlayer sp, CompoundTag data) {
        infect(sp, data);
    }

    /**
     * Because the checks use >=, stage 3 runs all three blocks and calls helpers the lower blocks
     * already called.
     */
    private void syncStageSymptoms(ServerPlayer sp, int stage) {
        // 每 tick 补齐当前阶段所需的“症状集合”（例如阶段2新增咳嗽/呕吐）
        if (stage >= 1) {
            SymptomHelper.applyGiDistress(sp);
            SymptomHelper.applyPain(sp);
            SymptomHelper.applyRash(sp);
        }
        if (stage >= 2) {
            SymptomHelper.progressToVomiting(sp); // 阶段2：GI 不适 -> 呕吐
            SymptomHelper.applyCough(sp);
            SymptomHelper.applyGiDistress(sp);
            SymptomHelper.applyPain(sp);
            SymptomHelper.applyRash(sp);
        }
        if (stage >= 3) {
            SymptomHelper.applyDyspnea(sp);       // 阶段3：呼吸困难
            SymptomHelper.progressToVomiting(sp);
            SymptomHelper.applyCough(sp);
            SymptomHelper.applyGiDistress(sp);
            SymptomHelper.applyPain(sp);
            SymptomHelper.applyRash(sp);
            SymptomHelper.applyHypotension(sp);   // 阶段3：低血压
            SymptomHelper.applyUnconscious(sp);  // 阶段3：昏迷
            SymptomHelper.applyDizziness(sp);    // 阶段3：眩晕
        }
    }

    /**
     * Amplifier 1 is level II, with ambient and visible both false. Refreshing a 40-tick effect
     * each tick keeps it running; once the stage check stops calling this, it lapses within 2
     * seconds.
     */
    private void applySlowness(ServerPlayer sp, int stage) {
        // 乏力：每 tick 刷新，不显示粒子
        if (stage >= 2) {
            // 40 tick（2 秒）
            sp.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 40, 1, false, false));
        }
    }


    private void tickStage3Damage(ServerPlayer sp, CompoundTag data) {
        int age = data.m_128451_(K_AGE);
        if (getStage(age) < 3) return;

        // Example: once stage 3 starts, the timer counts 1, 2, ... 160, then resets to 0 and deals
        // 2.0 damage, giving 2 points every 160 ticks.
        int t = data.m_128451_(K_STAGE3_DMG_TIMER) + 1;
        if (t >= STAGE3_DAMAGE_INTERVAL) {
            t = 0;
            sp.m_6469_(sp.m_269291_().m_269425_(), STAGE3_DAMAGE_AMOUNT);
        }
        data.m_128405_(K_STAGE3_DMG_TIMER, t);
    }

    /**
     * Maps age to 1, 2 or 3 and never returns 0. Age 215999 gives 1, 216000 gives 2 and 396000
     * gives 3.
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

    /** 感染：计时从零开始 */
    private void infect(ServerPlayer sp, CompoundTag data) {
        data.m_128379_(K_INFECTED, true);
        data.m_128379_(K_DIAGNOSED, false);
        data.m_128405_(K_AGE, 0);
        data.m_128405_(K_STAGE3_DMG_TIMER, 0);
        // Symptoms are cleared first and then only the stage-1 set is applied, so a new infection
        // starts from stage-1 symptoms.
        SymptomHelper.clearAllSymptoms(sp);
        // 发病时默认进入阶段1：GI 不适 / 疼痛 / 皮疹
        SymptomHelper.applyGiDistress(sp);
        SymptomHelper.applyPain(sp);
        SymptomHelper.applyRash(sp);
    }

    /** 测试命令：直接将玩家置为牛奶过敏症阶段1（不经过 5% 检判） */
    public static void testInfect(ServerPlayer sp) {
        // Does not check the infected flag, so calling it on an infected player restarts both age
        // and the damage timer at 0.
        CompoundTag data = getData(sp);
        data.m_128379_(K_INFECTED, true);
        data.m_128379_(K_DIAGNOSED, false);
        data.m_128405_(K_AGE, 0);
        data.m_128405_(K_STAGE3_DMG_TIMER, 0);
        SymptomHelper.clearAllSymptoms(sp);
        SymptomHelper.applyGiDistress(sp);
        SymptomHelper.applyPain(sp);
        SymptomHelper.applyRash(sp);
        sp.m_213846_(
                net.minecraft.network.chat.Component.m_237110_("command.medicalmod.disease_debug_infected",
                        net.minecraft.network.chat.Component.m_237115_("disease.medicalmod.milk_allergy")
                ).m_130940_(net.minecraft.ChatFormatting.YELLOW));
    }

    /** 自检测：揭示病名与当前阶段 */
    public static void diagnoseSelf(ServerPlayer sp) {
        CompoundTag data = getData(sp);
        if (!data.m_128471_(K_INFECTED)) {
            sp.m_213846_(
                    Component.m_237110_("command.medicalmod.disease_test_negative",
                            Component.m_237115_("disease.medicalmod.milk_allergy"))
                            .m_130940_(ChatFormatting.GREEN));
            return;
        }
        // Sets the diagnosed flag; the raw stage number is passed as the message argument.
        data.m_128379_(K_DIAGNOSED, true);
        int stage = getStage(data.m_128451_(K_AGE));
        sp.m_213846_(
                Component.m_237110_("command.medicalmod.disease_test_positive_stage",
                        Component.m_237115_("disease.medicalmod.milk_allergy"),
                        stage)
                        .m_130940_(ChatFormatting.RED));
    }

    public static boolean isInfected(Player p) { return getData(p).m_128471_(K_INFECTED); }

    /** 清除感染状态：清除全部病症 */
    public static void clearInfection(ServerPlayer sp) {
        // Runs without checking the flag, so it also works on an uninfected player and still calls
        // clearAllSymptoms.
        CompoundTag data = getData(sp);
        data.m_128379_(K_INFECTED, false);
        data.m_128379_(K_DIAGNOSED, false);
        data.m_128405_(K_AGE, 0);
        data.m_128405_(K_STAGE3_DMG_TIMER, 0);
        SymptomHelper.clearAllSymptoms(sp);
    }

    /** 感染但不输出聊天信息 */
    public static void infectSilently(ServerPlayer sp) {
        CompoundTag data = getData(sp);
        // Returns early when already infected, so existing progress is kept; otherwise it makes
        // the same writes as testInfect, without the message.
        if (data.m_128471_(K_INFECTED)) return;
        data.m_128379_(K_INFECTED, true);
        data.m_128379_(K_DIAGNOSED, false);
        data.m_128405_(K_AGE, 0);
        data.m_128405_(K_STAGE3_DMG_TIMER, 0);
        SymptomHelper.clearAllSymptoms(sp);
        SymptomHelper.applyGiDistress(sp);
        SymptomHelper.applyPain(sp);
        SymptomHelper.applyRash(sp);
    }

    private static CompoundTag getData(Player p) {
        // Creates the sub-tag on first access, so reads for a fresh player find an empty tag
        // instead of a missing one.
        CompoundTag root = p.getPersistentData();
        if (!root.m_128441_(KEY)) root.m_128365_(KEY, new CompoundTag());
        return root.m_128469_(KEY);
    }
}
