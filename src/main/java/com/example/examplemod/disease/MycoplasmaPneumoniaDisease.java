/*
 * Tracks mycoplasma pneumonia per player in its own persistent-data sub-tag, driven each tick by a
 * Forge handler that init registers. Uninfected players run two checks per tick: a passive timer
 * that rolls once every 144000 ticks, and a villager-contact roll taken when a contact starts. For
 * infected players, the handler advances the age, getStage turns it into a stage, and that stage's
 * symptoms and slowness are re-applied. infect and infectSilently gate on
 * DeathDebuffEvents.canInfectNewDisease, and there is no vaccine check.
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
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * 肺炎支原体肺炎（mycoplasma）
 *
 * 三阶段（按感染 tick 计时）：
 *  - 阶段1（0-3 小时）：咳嗽 / 疼痛 / 发烧
 *  - 阶段2（3-5.5 小时）：阶段1 + 厌食 + 乏力（SLOW 2）
 *  - 阶段3（5.5 小时起）：阶段2 + 高热 / 呼吸困难 / 昏迷
 *
 * 感染途径：
 *  1) 被动检定：每 2 小时一次 1e-6 概率
 *  2) 村民接触：每 5 tick 检查，开始接触时 0.01‰ 概率
 */
public class MycoplasmaPneumoniaDisease {

    private static final int TPS = 20;
    /**
     * 216000 ticks is 3 hours at 20 per second, and stage 2 adds 180000 ticks (2.5 hours), so
     * stage 3 starts at age 396000.
     */
    private static final int STAGE1_TICKS = 12000 * 18;
    private static final int STAGE2_TICKS = 10000 * 18;
    /**
     * 144000 ticks is 2 hours of uninfected play at 20 per second; at 1e-6 per roll, the passive
     * path succeeds about once per million rolls.
     */
    private static final int PASSIVE_CHECK_INTERVAL_TICKS = 144000;
    private static final double PASSIVE_INFECTION_CHANCE = 0.000001;
    /**
     * 1e-5 per contact start, about once in 100000 starts.
     */
    private static final double VILLAGER_CONTACT_CHANCE = 0.00001;

    private static final String KEY = "medicalmod_mycoplasma_pneumonia";
    private static final String K_INFECTED  = "infected";
    private static final String K_DIAGNOSED = "diagnosed";
    private static final String K_AGE       = "ageTicks";
    /**
     * Counts uninfected ticks toward the next passive roll; infect, infectSilently and
     * clearInfection reset it to 0.
     */
    private static final String K_PASSIVE_TIMER = "passiveTimer";
    private static final String K_TOUCHING_VILLAGER = "touchingVillager";

    private static final Random RAND = new Random();

    public static void init() {
        MinecraftForge.EVENT_BUS.register(new MycoplasmaPneumoniaDisease());
    }

    @SubscribeEvent
    public void onPlayerTick(TickEvent.PlayerTickEvent e) {
        if (e.phase != TickEvent.Phase.END) return;
        if (!(e.player instanceof ServerPlayer sp)) return;
        if (!sp.m_6084_()) return;

        CompoundTag data = getData(sp);
        // The checks run only while the player is uninfected, and the handler returns without
        // aging.
        if (!data.m_128471_(K_INFECTED)) {
            handleInfectionChecks(sp, data);
            return;
        }

        // 治疗床时间流逝 ×1/3
        if (!TreatmentManager.isOnTherapeuticBed(sp) || sp.f_19797_ % 3 == 0) {
            // On the bed, the increment runs only when f_19797_ is divisible by 3, so 300 ticks
            // there add 100 to age.
            data.m_128405_(K_AGE, data.m_128451_(K_AGE) + 1);
        }
        int age   = data.m_128451_(K_AGE);
        int stage = getStage(age);
        syncStageSymptoms(sp, stage);
        applySlowness(sp, stage);
    }

    /**
     * 未感染时的感染检定：
     *  1) 被动检定（每 2 小时）—— 1e-6
     *  2) 村民接触感染（每 5 tick）—— 0.01‰
     */
    private void handleInfectionChecks(ServerPlayer sp, CompoundTag data) {
        // 被动检定（每 2 小时一次）
        int passiveTimer = data.m_128451_(K_PASSIVE_TIMER) + 1;
        // Example: a stored 143999 becomes 144000, so the timer resets and a roll is made;
        // otherwise the incremented value is written back below.
        if (passiveTimer >= PASSIVE_CHECK_INTERVAL_TICKS) {
            passiveTimer = 0;
            if (RAND.nextDouble() < PASSIVE_INFECTION_CHANCE) {
                infect(sp, data);
                // When infect goes through, it writes the timer as 0 itself; the return then skips
                // both the write below and this tick's contact check.
                return;
            }
        }
        data.m_128405_(K_PASSIVE_TIMER, passiveTimer);

        // 村民接触感染（每 5 tick）
        if (sp.f_19797_ % 5 == 0) {
            AABB box = sp.m_20191_().m_82400_(0.3);
            boolean touchingNow = !sp.m_9236_().m_6443_(Villager.class, box, v -> v.m_6084_()).isEmpty();
            boolean wasTouching = data.m_128471_(K_TOUCHING_VILLAGER);
            if (touchingNow && !wasTouching) {
                if (RAND.nextDouble() < VILLAGER_CONTACT_CHANCE) {
                    infect(sp, data);
                }
            }
            // The flag is stored after the roll, so continuous contact does not roll again until
            // the contact ends.
            data.m_128379_(K_TOUCHING_VILLAGER, touchingNow);
        }
    }

    /**
     * Cumulative: stage 2 adds anorexia, and stage 3 adds high fever, dyspnea and unconsciousness
     * on top of the stage-1 set; slowness is applied separately.
     */
    private void syncStageSymptoms(ServerPlayer sp, final int stage) {
        if (stage >= 1) {
            SymptomHelper.applyCough(sp);
            SymptomHelper.applyPain(sp);
            SymptomHelper.applyMildFever(sp);
        }
        if (stage >= 2) {
            SymptomHelper.applyAnorexia(sp);
        }
        if (stage >= 3) {
            SymptomHelper.applyHighFever(sp);
            SymptomHelper.applyDyspnea(sp);
            SymptomHelper.applyUnconscious(sp);
        }
    }

    private void applySlowness(ServerPlayer sp, final int stage) {
        if (stage >= 2) {
            sp.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 40, 1, false, false));
        }
    }

    /**
     * Returns 1 below 216000, 2 below 396000 and 3 otherwise; never 0.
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

    /**
     * Only canInfectNewDisease gates this, and nothing is written on refusal. There is no
     * already-infected check, so testInfect on an infected player restarts age at 0.
     */
    private void infect(ServerPlayer sp, CompoundTag data) {
        if (!DeathDebuffEvents.canInfectNewDisease(sp)) return;
        data.m_128379_(K_INFECTED, true);
        data.m_128379_(K_DIAGNOSED, false);
        data.m_128405_(K_AGE, 0);
        data.m_128405_(K_PASSIVE_TIMER, 0);
        SymptomHelper.applyCough(sp);
        SymptomHelper.applyPain(sp);
        SymptomHelper.applyMildFever(sp);
    }

    public static void infectSilently(ServerPlayer sp) {
        CompoundTag data = getData(sp);
        // Returns early if already infected, so current progress is kept.
        if (data.m_128471_(K_INFECTED)) return;
        if (!DeathDebuffEvents.canInfectNewDisease(sp)) return;
        data.m_128379_(K_INFECTED, true);
        data.m_128379_(K_DIAGNOSED, false);
        data.m_128405_(K_AGE, 0);
        data.m_128405_(K_PASSIVE_TIMER, 0);
        SymptomHelper.applyCough(sp);
        SymptomHelper.applyPain(sp);
        SymptomHelper.applyMildFever(sp);
    }

    public static void testInfect(ServerPlayer sp) {
        CompoundTag data = getData(sp);
        // The confirmation message is sent whether or not the gate in infect allowed the
        // infection.
        new MycoplasmaPneumoniaDisease().infect(sp, data);
        sp.m_213846_(
                Component.m_237110_("command.medicalmod.disease_debug_infected",
                        Component.m_237115_("disease.medicalmod.mycoplasma")).m_130940_(ChatFormatting.YELLOW));
    }

    public static void diagnoseSelf(ServerPlayer sp) {
        CompoundTag data = getData(sp);
        if (!data.m_128471_(K_INFECTED)) {
            sp.m_213846_(
                    Component.m_237110_("command.medicalmod.disease_test_negative",
                            Component.m_237115_("disease.medicalmod.mycoplasma")).m_130940_(ChatFormatting.GREEN));
            return;
        }
        data.m_128379_(K_DIAGNOSED, true);
        int stage = getStage(data.m_128451_(K_AGE));
        // Stage 1 is mild, 2 moderate and anything else severe, resolved to a String before being
        // passed as an argument.
        String severity = switch (stage) {
            case 1 -> Component.m_237115_("command.medicalmod.severity.mild").getString();
            case 2 -> Component.m_237115_("command.medicalmod.severity.moderate").getString();
            default -> Component.m_237115_("command.medicalmod.severity.severe").getString();
        };
        sp.m_213846_(
                Component.m_237110_("command.medicalmod.disease_test_positive",
                        Component.m_237115_("disease.medicalmod.mycoplasma"),
                        severity).m_130940_(ChatFormatting.RED));
    }

    public static boolean isInfected(Player p) { return getData(p).m_128471_(K_INFECTED); }

    /**
     * Also resets the passive timer, so after a cure the next passive roll is a full 144000 ticks
     * away; the touching flag is left as it is.
     */
    public static void clearInfection(ServerPlayer sp) {
        CompoundTag data = getData(sp);
        data.m_128379_(K_INFECTED, false);
        data.m_128379_(K_DIAGNOSED, false);
        data.m_128405_(K_AGE, 0);
        data.m_128405_(K_PASSIVE_TIMER, 0);
        SymptomHelper.clearAllSymptoms(sp);
    }

    private static CompoundTag getData(Player p) {
        // Creates the sub-tag under KEY on first access; all methods share it through this
        // accessor.
        CompoundTag root = p.getPersistentData();
        if (!root.m_128441_(KEY)) root.m_128365_(KEY, new CompoundTag());
        return root.m_128469_(KEY);
    }
}
