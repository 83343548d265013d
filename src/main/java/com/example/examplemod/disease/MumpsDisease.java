/*
 * Tracks mumps per player in its own sub-tag of persistent data, driven by a per-tick Forge
 * handler that init registers. While a player is uninfected, the handler only runs the
 * villager-contact check, which can infect on the tick a contact starts. Once the player is
 * infected, it advances the age, maps it to a stage and re-applies that stage's symptoms and
 * slowness. infect and infectSilently both pass the DeathDebuffEvents gate and the "mumps" vaccine
 * check before writing, and testInfect goes through infect.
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
 * 流行性腮腺炎（mumps）
 *
 * 三阶段（按感染 tick 计时）：
 *  - 阶段1（0-3 小时）：发烧 / 厌食 / 疼痛
 *  - 阶段2（3-5.5 小时）：阶段1 + 乏力（SLOW 2）
 *  - 阶段3（5.5 小时起）：阶段2 + 昏迷 / 耳鸣
 *
 * 感染途径：开始与村民接触时 5×10⁻⁵ 概率。
 */
public class MumpsDisease {

    private static final int TPS = 20;
    /**
     * 216000 ticks is 3 hours at 20 per second; stage 2 adds 180000 ticks (2.5 hours), so stage 3
     * begins at age 396000.
     */
    private static final int STAGE1_TICKS = 216000;
    private static final int STAGE2_TICKS = 180000;
    // 感染：开始与村民接触时 5e-5 概率
    private static final double VILLAGER_CONTACT_CHANCE = 0.00005;

    private static final String KEY = "medicalmod_mumps";
    private static final String K_INFECTED = "infected";
    private static final String K_DIAGNOSED = "diagnosed";
    private static final String K_AGE = "ageTicks";
    /**
     * Holds the contact state from the last check, so a roll is made only on a change from false
     * to true.
     */
    private static final String K_TOUCHING_VILLAGER = "touchingVillager";

    private static final Random RAND = new Random();

    public static void init() {
        MinecraftForge.EVENT_BUS.register(new MumpsDisease());
    }
    @SubscribeEvent
    public void onPlayerTick(TickEvent.PlayerTickEvent e) {
        if (e.phase != TickEvent.Phase.END) return;
        if (!(e.player instanceof ServerPlayer sp)) return;
        // Only END-phase ticks of living server players reach the checks, once per player per
        // tick.
        if (!sp.m_6084_()) return;

        CompoundTag data = getData(sp);
        if (!data.m_128471_(K_INFECTED)) {
            // Uninfected players only run the contact check and return, so age never moves before
            // infection.
            handleInfectionChecks(sp, data);
            return;
        }

        // On the therapeutic bed, age advances only when f_19797_ is divisible by 3, so each stage
        // lasts three times as long; stage 1 becomes 9 hours.
        if (!TreatmentManager.isOnTherapeuticBed(sp) || sp.f_19797_ % 3 == 0) {
            data.m_128405_(K_AGE, data.m_128451_(K_AGE) + 1);
        }
        int age = data.m_128451_(K_AGE);
        int stage = getStage(age);
        syncStageSymptoms(sp, stage);
        applySlowness(sp, stage);
    }

    /**
     * 未感染时的感染检定：村民接触（仅在接触开始时判定一次）。
     */
    private void handleInfectionChecks(ServerPlayer sp, CompoundTag data) {
        // 与村民接触感染
        if (sp.f_19797_ % 5 == 0) { // 每 5 tick 检查一次，降低开销
            AABB box = sp.m_20191_().m_82400_(0.3);
            // Any villager in the AABB box that passes m_6084_ counts as contact.
            boolean touchingNow = !sp.m_9236_().m_6443_(Villager.class, box, v -> v.m_6084_()).isEmpty();
            boolean wasTouching = data.m_128471_(K_TOUCHING_VILLAGER);
            // Example: checks reading false, true, true roll once, at the second check; leaving
            // and touching again rolls once more.
            if (touchingNow && !wasTouching) {
                if (RAND.nextDouble() < VILLAGER_CONTACT_CHANCE) {
                    infect(sp, data);
                }
            }
            // Stored whether infect succeeds or is blocked. This method is not called while
            // infected, so the flag keeps its last value until the player is uninfected again.
            data.m_128379_(K_TOUCHING_VILLAGER, touchingNow);
        }
    }

    /**
     * Stage 2 adds only the slowness from applySlowness, and its block calls fever and pain again.
     * Stage 3 adds unconsciousness and tinnitus.
     */
    private void syncStageSymptoms(ServerPlayer sp, final int stage) {
        if (stage >= 1) {
            SymptomHelper.applyMildFever(sp);
            SymptomHelper.applyAnorexia(sp);
            SymptomHelper.applyPain(sp);
        }
        if (stage >= 2) {
            SymptomHelper.applyMildFever(sp);
            SymptomHelper.applyPain(sp);
        }
        if (stage >= 3) {
            SymptomHelper.applyUnconscious(sp);
            SymptomHelper.applyTinnitus(sp);
        }
    }

    private void applySlowness(ServerPlayer sp, final int stage) {
        if (stage >= 2) {
            // Amplifier 1 with a 40-tick duration, refreshed each tick, with ambient and particles
            // both false.
            sp.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 40, 1, false, false));
        }
    }

    /**
     * Never returns 0; only getCurrentStage yields 0, for uninfected players.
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
        // If either gate refuses, the tag is left untouched and the contact roll is spent without
        // effect.
        if (!DeathDebuffEvents.canInfectNewDisease(sp)) return;
        if (DeathDebuffEvents.isBlockedByVaccine(sp, "mumps")) return;
        data.m_128379_(K_INFECTED, true);
        data.m_128379_(K_DIAGNOSED, false);
        // There is no already-infected check here, so calling infect on an infected player sets
        // age back to 0.
        data.m_128405_(K_AGE, 0);
        SymptomHelper.applyMildFever(sp);
        SymptomHelper.applyAnorexia(sp);
        SymptomHelper.applyPain(sp);
    }

    public static void infectSilently(ServerPlayer sp) {
        CompoundTag data = getData(sp);
        // Unlike infect, this returns early and so keeps an existing infection's age.
        if (data.m_128471_(K_INFECTED)) return;
        if (!DeathDebuffEvents.canInfectNewDisease(sp)) return;
        if (DeathDebuffEvents.isBlockedByVaccine(sp, "mumps")) return;
        data.m_128379_(K_INFECTED, true);
        data.m_128379_(K_DIAGNOSED, false);
        data.m_128405_(K_AGE, 0);
        SymptomHelper.applyMildFever(sp);
        SymptomHelper.applyAnorexia(sp);
        SymptomHelper.applyPain(sp);
    }

    public static void testInfect(ServerPlayer sp) {
        CompoundTag data = getData(sp);
        // Infects through infect, so the gates still apply, but the message below is sent even
        // when a gate blocked the infection.
        new MumpsDisease().infect(sp, data);
        sp.m_213846_(
                Component.m_237110_("command.medicalmod.disease_debug_infected",
                        Component.m_237115_("disease.medicalmod.mumps")).m_130940_(ChatFormatting.YELLOW));
    }

    public static void diagnoseSelf(ServerPlayer sp) {
        CompoundTag data = getData(sp);
        if (!data.m_128471_(K_INFECTED)) {
            sp.m_213846_(
                    Component.m_237110_("command.medicalmod.disease_test_negative",
                            Component.m_237115_("disease.medicalmod.mumps")).m_130940_(ChatFormatting.GREEN));
            return;
        }
        data.m_128379_(K_DIAGNOSED, true);
        int stage = getStage(data.m_128451_(K_AGE));
        // Stage 1 maps to mild, 2 to moderate and 3, the default arm, to severe. The word is
        // resolved to a String here and passed as a message argument.
        String severity = switch (stage) {
            case 1 -> Component.m_237115_("command.medicalmod.severity.mild").getString();
            case 2 -> Component.m_237115_("command.medicalmod.severity.moderate").getString();
            default -> Component.m_237115_("command.medicalmod.severity.severe").getString();
        };
        sp.m_213846_(
                Component.m_237110_("command.medicalmod.disease_test_positive",
                        Component.m_237115_("disease.medicalmod.mumps"),
                        severity).m_130940_(ChatFormatting.RED));
    }

    public static boolean isInfected(Player p) { return getData(p).m_128471_(K_INFECTED); }

    /**
     * Leaves the touching flag as stored, so the next contact check compares against it.
     */
    public static void clearInfection(ServerPlayer sp) {
        CompoundTag data = getData(sp);
        data.m_128379_(K_INFECTED, false);
        data.m_128379_(K_DIAGNOSED, false);
        data.m_128405_(K_AGE, 0);
        SymptomHelper.clearAllSymptoms(sp);
    }

    private static CompoundTag getData(Player p) {
        CompoundTag root = p.getPersistentData();
        // Creates the sub-tag under KEY on first access, so every method works on the same
        // per-disease tag.
        if (!root.m_128441_(KEY)) root.m_128365_(KEY, new CompoundTag());
        return root.m_128469_(KEY);
    }
}
