/*
 * Runs a per-player disease on the Forge event bus that starts when a player stays still. Once per
 * second, an uninfected player's position, yaw and pitch are compared with the sample saved one
 * second earlier, and still time builds up until 90 minutes infects them. An infected player has
 * the age advanced each tick, with stage symptoms renewed and stage-3 damage dealt on a timer. All
 * counters and samples live in one compound tag under KEY, which the tick handler, the debug
 * commands and the public methods share through getData.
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
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * 经济舱综合征（Economy Class Syndrome，游戏内疾病 id：economy_class）。
 *
 * <p>通过 AFK 机制感染：保持静止 90 分钟后感染，并发送发病提示。</p>
 *
 * <p>阶段划分（按感染后经过的 tick 数）：</p>
 * <ul>
 *   <li>阶段1：0–216000：疼痛</li>
 *   <li>阶段2：216000–396000：虚弱 + 缓慢II</li>
 *   <li>阶段3：396000 起：呼吸困难、心悸等症状并定时扣血</li>
 * </ul>
 */
public class EconomyClassSyndromeDisease {

    private static final int TPS = 20;

    // 阶段时长（tick）
    private static final int STAGE1_TICKS = 72000 * 3;       // 阶段1：216000 tick
    private static final int STAGE2_TICKS = 90000 * 2;       // 阶段2：180000 tick
    /**
     * 90 × 60 × 20 = 108000 ticks of still time.
     */
    private static final int AFK_THRESHOLD_TICKS = 90 * 60 * TPS;  // 90分钟无移动

    // 阶段3每 10 秒造成一次伤害
    private static final int STAGE3_DAMAGE_INTERVAL = 10 * TPS;
    private static final float STAGE3_DAMAGE_AMOUNT = 2.0f;

    // NBT 存储
    private static final String KEY = "medicalmod_economy_class_syndrome";
    private static final String K_INFECTED = "infected";
    private static final String K_DIAGNOSED = "diagnosed";
    private static final String K_AGE = "ageTicks";
    /**
     * Counted in ticks, though it rises by 20 at each one-second check.
     */
    private static final String K_AFK_TIMER = "afkTimer";         // 无移动计时器
    /**
     * The last-sample keys are written at every check; a stored lastX marks that an earlier sample
     * exists.
     */
    private static final String K_LAST_X = "lastX";
    private static final String K_LAST_Y = "lastY";
    private static final String K_LAST_Z = "lastZ";
    private static final String K_LAST_YAW = "lastYaw";
    private static final String K_LAST_PITCH = "lastPitch";
    private static final String K_STAGE3_DMG_TIMER = "stage3DmgTimer";

    private static final Random RAND = new Random();

    /**
     * Call once; each registered instance would run the whole tick logic again.
     */
    public static void init() {
        MinecraftForge.EVENT_BUS.register(new EconomyClassSyndromeDisease());
    }

    @SubscribeEvent
    public void onPlayerTick(TickEvent.PlayerTickEvent e) {
        if (e.phase != TickEvent.Phase.END) return;
        if (!(e.player instanceof ServerPlayer sp)) return;
        if (!sp.m_6084_()) return;

        CompoundTag data = getData(sp);

        // 未感染时检查 AFK
        if (!data.m_128471_(K_INFECTED)) {
            handleAfkCheck(sp, data);
            return;
        }

        // 已感染：每 tick 推进病程（在治疗床上每 3 tick 才推进 1 次）
        if (!TreatmentManager.isOnTherapeuticBed(sp) || sp.f_19797_ % 3 == 0) {
            data.m_128405_(K_AGE, data.m_128451_(K_AGE) + 1);
        }

        int age = data.m_128451_(K_AGE);
        int stage = getStage(age);

        // 同步症状
        syncStageSymptoms(sp, stage);
        applySlowness(sp, stage);

        // 阶段3：定时扣血
        tickStage3Damage(sp, data);
    }

    /** 检查 AFK 状态，达到阈值则感染。 */
    private void handleAfkCheck(ServerPlayer sp, CompoundTag data) {
        // The sample is taken only when f_19797_ % 20 == 0, so moving away and back between two
        // samples counts as standing still.
        if (sp.f_19797_ % 20 != 0) return; // 每秒检查一次

        double x = sp.m_20185_();
        double y = sp.m_20186_();
        double z = sp.m_20189_();
        float yaw = sp.m_146908_();
        float pitch = sp.m_146909_();

        // The first check only stores a sample; the timer cannot advance until an earlier sample
        // exists.
        boolean hasPrev = data.m_128441_(K_LAST_X);
        if (hasPrev) {
            double dx = x - data.m_128459_(K_LAST_X);
            double dy = y - data.m_128459_(K_LAST_Y);
            double dz = z - data.m_128459_(K_LAST_Z);
            float dYaw = Math.abs(yaw - data.m_128457_(K_LAST_YAW));
            float dPitch = Math.abs(pitch - data.m_128457_(K_LAST_PITCH));

            // 检查是否移动
            boolean moved = (dx * dx + dy * dy + dz * dz) > 0.001 ||
                    dYaw > 0.5f || dPitch > 0.5f;

            if (moved) {
                data.m_128405_(K_AFK_TIMER, 0);
            } else {
                // Each still check adds 20, so 5400 checks in a row reach 108000 and infect the
                // player.
                int afkTimer = data.m_128451_(K_AFK_TIMER) + 20;
                data.m_128405_(K_AFK_TIMER, afkTimer);

                if (afkTimer >= AFK_THRESHOLD_TICKS) {
                    // AFK 已达阈值，感染
                    data.m_128405_(K_AFK_TIMER, 0);
                    infect(sp, data);
                }
            }
        }

        // Each comparison is with the previous second, not with the spot where the stillness
        // began, so slow drift under the thresholds keeps counting as still.
        data.m_128347_(K_LAST_X, x);
        data.m_128347_(K_LAST_Y, y);
        data.m_128347_(K_LAST_Z, z);
        data.m_128350_(K_LAST_YAW, yaw);
        data.m_128350_(K_LAST_PITCH, pitch);
    }

    /** 根据当前阶段同步症状。 */
    private void syncStageSymptoms(ServerPlayer sp, int stage) {
        // The stage is always at least 1 here, so pain is renewed every infected tick.
        if (stage >= 1) {
            // 阶段1：疼痛
            SymptomHelper.applyPain(sp);
        }

        if (stage >= 2) {
            // 阶段2：虚弱
            sp.m_7292_(new MobEffectInstance(
                    MobEffects.f_19613_, 40, 0, false, false, false));
        }

        // Stage 3 adds these symptoms on top of the stage-2 weakness and slowness; damage comes
        // separately from tickStage3Damage.
        if (stage >= 3) {
            // 阶段3：呼吸困难 + 心悸 + 咳嗽 + 头晕 + 昏迷
            SymptomHelper.applyDyspnea(sp);
            SymptomHelper.applyPalpitation(sp);
            SymptomHelper.applyCough(sp);
            SymptomHelper.applyDizziness(sp);
            SymptomHelper.applyUnconscious(sp);
        }
    }

    /** 阶段2+缓慢效果。 */
    private void applySlowness(ServerPlayer sp, int stage) {
        if (stage >= 2) {
            sp.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 40, 1, false, false));
        }
    }

    /** 阶段3定时持续伤害。 */
    private void tickStage3Damage(ServerPlayer sp, CompoundTag data) {
        int age = data.m_128451_(K_AGE);
        if (getStage(age) < 3) return;

        // With the timer at 199, t becomes 200 and 2.0 damage is dealt, which is one hit every 10
        // seconds.
        int t = data.m_128451_(K_STAGE3_DMG_TIMER) + 1;
        if (t >= STAGE3_DAMAGE_INTERVAL) {
            t = 0;
            sp.m_6469_(sp.m_269291_().m_269425_(), STAGE3_DAMAGE_AMOUNT);
        }
        data.m_128405_(K_STAGE3_DMG_TIMER, t);
    }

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

    /**
     * Has no DeathDebuffEvents check. It resets the age and the damage timer, applies pain at once
     * and sends the onset message.
     */
    private void infect(ServerPlayer sp, CompoundTag data) {
        data.m_128379_(K_INFECTED, true);
        data.m_128379_(K_DIAGNOSED, false);
        data.m_128405_(K_AGE, 0);
        data.m_128405_(K_STAGE3_DMG_TIMER, 0);
        SymptomHelper.applyPain(sp);
        sp.m_213846_(Component.m_237115_(
                "message.medicalmod.economy_class_syndrome.onset")
            .m_130940_(ChatFormatting.DARK_RED));
    }

    /** 静默感染（无提示）。 */
    public static void infectSilently(ServerPlayer sp) {
        // Returns early when already infected, and sends no message.
        CompoundTag data = getData(sp);
        if (data.m_128471_(K_INFECTED)) return;
        data.m_128379_(K_INFECTED, true);
        data.m_128379_(K_DIAGNOSED, false);
        data.m_128405_(K_AGE, 0);
        data.m_128405_(K_STAGE3_DMG_TIMER, 0);
        SymptomHelper.applyPain(sp);
    }

    /** 测试感染：直接让玩家感染经济舱综合征（调试用）。 */
    public static void testInfect(ServerPlayer sp) {
        CompoundTag data = getData(sp);
        // Through infect the player gets the onset message and then this debug message.
        new EconomyClassSyndromeDisease().infect(sp, data);
        sp.m_213846_(Component.m_237110_("command.medicalmod.disease_debug_infected",
            Component.m_237115_("disease.medicalmod.economy_class"))
            .m_130940_(ChatFormatting.YELLOW));
    }

    /** 测试检测：让玩家"检测"自己的感染状况。 */
    public static void diagnoseSelf(ServerPlayer sp) {
        CompoundTag data = getData(sp);

        if (!data.m_128471_(K_INFECTED)) {
            sp.m_213846_(Component.m_237110_("command.medicalmod.disease_test_negative",
                    Component.m_237115_("disease.medicalmod.economy_class"))
                .m_130940_(ChatFormatting.GREEN));
            return;
        }

        // Only a player who is already infected is marked as diagnosed, and stage 3 falls to the
        // default case.
        data.m_128379_(K_DIAGNOSED, true);
        int stage = getStage(data.m_128451_(K_AGE));
        String severity = switch (stage) {
            case 1 -> Component.m_237115_("command.medicalmod.severity.mild").getString();
            case 2 -> Component.m_237115_("command.medicalmod.severity.moderate").getString();
            default -> Component.m_237115_("command.medicalmod.severity.severe").getString();
        };

        sp.m_213846_(Component.m_237110_("command.medicalmod.disease_test_positive",
                Component.m_237115_("disease.medicalmod.economy_class"), severity)
            .m_130940_(ChatFormatting.RED));
    }

    public static boolean isInfected(Player p) {
        return getData(p).m_128471_(K_INFECTED);
    }

    /**
     * The last-sample keys stay, so the next check compares against the sample stored before the
     * infection.
     */
    public static void clearInfection(ServerPlayer sp) {
        CompoundTag data = getData(sp);
        data.m_128379_(K_INFECTED, false);
        data.m_128379_(K_DIAGNOSED, false);
        data.m_128405_(K_AGE, 0);
        data.m_128405_(K_AFK_TIMER, 0);
        data.m_128405_(K_STAGE3_DMG_TIMER, 0);
        SymptomHelper.clearAllSymptoms(sp);
    }

    // ── NBT 工具 ─────────────────────────────────────────────────────────────
    private static CompoundTag getData(Player p) {
        // The sub-tag is created and stored on first use, so every caller gets the stored tag and
        // its writes stay in the player's data.
        CompoundTag root = p.getPersistentData();
        if (!root.m_128441_(KEY)) root.m_128365_(KEY, new CompoundTag());
        return root.m_128469_(KEY);
    }
}
