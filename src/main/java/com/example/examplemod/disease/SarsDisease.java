/*
 * Tracks a SARS infection for each player in a compound tag kept in the player's persistent data,
 * driven by a server-side player tick handler that init registers. An uninfected player gets one
 * small chance of infection each time they newly come close to a villager. Once infected, the
 * player's age in ticks picks stage 1 to 3, and every tick reapplies that stage's symptoms, a
 * 40-tick effect from stage 2 and periodic damage at stage 3. The static methods let other classes
 * infect, test, diagnose, query or clear the same tag, so they all share its keys.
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

public class SarsDisease {
    private static final int TPS = 20;

    // ✅ 潜伏期 3小时
    private static final int STAGE1_TICKS = 216000; // 180分钟 → 3小时

    /**
     * Stage 2 lasts 180000 ticks, which is 2.5 hours at 20 ticks per second, so stage 3 starts at
     * an age of 216000 + 180000 = 396000 ticks.
     */
    private static final int STAGE2_TICKS = 180000;

    /**
     * At 20 ticks per second, 160 ticks is one hit every 8 seconds.
     */
    private static final int STAGE3_DAMAGE_INTERVAL = 160;
    private static final float STAGE3_DAMAGE_AMOUNT = 2.0F;

    // 接触村民：每5tick判定一次，保持0.0000001
    private static final double VILLAGER_CONTACT_CHANCE = 0.0000001;

    /**
     * Name of the sub-compound in the player's persistent data; the K_ keys below are fields
     * inside it, not at the root.
     */
    private static final String KEY = "medicalmod_sars";
    private static final String K_INFECTED = "infected";
    private static final String K_DIAGNOSED = "diagnosed";
    private static final String K_AGE = "ageTicks";
    private static final String K_TOUCHING_VILLAGER = "touchingVillager";
    private static final String K_STAGE3_DMG_TIMER = "stage3DmgTimer";

    /**
     * One Random is shared by every contact roll for all players.
     */
    private static final Random RAND = new Random();

    public static void init() {
        MinecraftForge.EVENT_BUS.register(new SarsDisease());
    }

    @SubscribeEvent
    public void onPlayerTick(TickEvent.PlayerTickEvent e) {
        // Only the END phase is handled, so the logic runs once per tick, and the ServerPlayer
        // check keeps it on the server.
        if (e.phase != TickEvent.Phase.END) return;
        if (!(e.player instanceof ServerPlayer sp)) return;
        // Players for whom m_6084_() is false are skipped entirely, so nothing ages, rolls or
        // deals damage for them.
        if (!sp.m_6084_()) return;

        CompoundTag data = getData(sp);
        boolean infected = data.m_128471_(K_INFECTED);

        if (!infected) {
            handleInfectionChecks(sp, data);
            return;
        }

        // On a therapeutic bed the age only advances when f_19797_ is a multiple of 3, so progress
        // slows to one step in three counter values; off the bed it advances on every tick.
        if (!TreatmentManager.isOnTherapeuticBed(sp) || (sp.f_19797_ % 3 == 0)) {
            int age = data.m_128451_(K_AGE);
            data.m_128405_(K_AGE, age + 1);
        }

        // The age is read again after the possible increment so the stage matches this tick; for
        // example, 215999 becomes 216000 and stage 2 applies on this same tick.
        int age = data.m_128451_(K_AGE);
        int stage = getStage(age);

        // Symptoms, the effect and damage are reapplied on every tick rather than once per stage
        // change, so no extra state records which stage was last applied.
        syncStageSymptoms(sp, stage);
        applySlowness(sp, stage);
        tickStage3Damage(sp, data);
    }

    private void handleInfectionChecks(ServerPlayer sp, CompoundTag data) {
        // 每 5 tick 判定一次：靠近村民才有可能感染（确率 1e-7）
        if (sp.f_19797_ % 5 != 0) return;

        AABB box = sp.m_20191_().m_82400_(0.3);
        boolean touchingNow = !sp.m_9236_().m_6443_(Villager.class, box, v -> v.m_6084_()).isEmpty();

        // The stored flag holds the result of the previous check, so only the change from not
        // touching to touching rolls the dice; staying next to a villager gives one roll, not one
        // every 5 ticks.
        boolean wasTouching = data.m_128471_(K_TOUCHING_VILLAGER);

        if (touchingNow && !wasTouching) {
            if (RAND.nextDouble() < VILLAGER_CONTACT_CHANCE) {
                infect(sp, data);
            }
        }

        // Written after the roll so the next check compares against this one; it is stored even
        // when the player was just infected.
        data.m_128379_(K_TOUCHING_VILLAGER, touchingNow);
    }

    private void syncStageSymptoms(ServerPlayer sp, int stage) {
        // Each block uses >=, so stages add up: stage 3 also applies every stage 1 and stage 2
        // symptom.
        if (stage >= 1) {
            SymptomHelper.applyMildFever(sp);
            SymptomHelper.applyPain(sp);
        }

        if (stage >= 2) {
            SymptomHelper.applyHighFever(sp);
            SymptomHelper.applyCough(sp);
            SymptomHelper.applyDyspnea(sp);

            // 未诊断也施加进攻性效果
            SymptomHelper.applyPain(sp);
            SymptomHelper.applyAirHunger(sp);
            SymptomHelper.applyPalpitation(sp);
        }

        if (stage >= 3) {
            SymptomHelper.applyHighFever(sp);
            SymptomHelper.applyCough(sp);
            SymptomHelper.applyDyspnea(sp);
            SymptomHelper.applyUnconscious(sp);
            SymptomHelper.applyMultiOrganFailure(sp);
            SymptomHelper.applyHypotension(sp);
        }
    }

    private void applySlowness(ServerPlayer sp, int stage) {
        if (stage >= 2) {
            // Reapplied every tick from stage 2 with a 40-tick duration and amplifier 1, so it
            // does not run out while the stage lasts.
            sp.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 40, 1, false, false));
        }
    }

    /**
     * Stage 3 counts ticks in its own stored timer: it counts 1 to 159 with no hit, deals
     * STAGE3_DAMAGE_AMOUNT through m_6469_ when it reaches 160, then starts again from 0.
     */
    private void tickStage3Damage(ServerPlayer sp, CompoundTag data) {
        int age = data.m_128451_(K_AGE);
        if (getStage(age) < 3) return;

        int t = data.m_128451_(K_STAGE3_DMG_TIMER) + 1;
        if (t >= STAGE3_DAMAGE_INTERVAL) {
            t = 0;
            sp.m_6469_(sp.m_269291_().m_269425_(), STAGE3_DAMAGE_AMOUNT);
        }
        data.m_128405_(K_STAGE3_DMG_TIMER, t);
    }

    /**
     * Below 216000 ticks gives stage 1, below 396000 gives stage 2, and anything higher gives
     * stage 3, so an infected player is never at stage 0.
     */
    private static int getStage(int ageTicks) {
        if (ageTicks < STAGE1_TICKS) return 1;
        if (ageTicks < (STAGE1_TICKS + STAGE2_TICKS)) return 2;
        return 3;
    }

    /**
     * Returns 0 for an uninfected player and otherwise 1 to 3 from the stored age.
     */
    public static int getCurrentStage(Player p) {
        CompoundTag data = getData(p);
        if (!data.m_128471_(K_INFECTED)) return 0;
        return getStage(data.m_128451_(K_AGE));
    }

    // =========================
    // 接口
    // =========================

    private void infect(ServerPlayer sp, CompoundTag data) {
        // If canInfectNewDisease refuses, the tag stays as it was; otherwise the disease starts
        // undiagnosed at age 0, and the first symptoms are applied at once instead of waiting for
        // the next tick.
        if (!DeathDebuffEvents.canInfectNewDisease(sp)) return;

        data.m_128379_(K_INFECTED, true);
        data.m_128379_(K_DIAGNOSED, false);
        data.m_128405_(K_AGE, 0);

        // 未诊断也施加进攻性效果
        SymptomHelper.applyMildFever(sp);
        SymptomHelper.applyPain(sp);
    }

    /**
     * Starts the disease the same way as infect but can be called from other classes; an existing
     * infection is left alone, so its age is not reset.
     */
    public static void infectSilently(ServerPlayer sp) {
        CompoundTag data = getData(sp);
        if (data.m_128471_(K_INFECTED)) return; // 已感染就不重置
        if (!DeathDebuffEvents.canInfectNewDisease(sp)) return;

        data.m_128379_(K_INFECTED, true);
        data.m_128379_(K_DIAGNOSED, false);
        data.m_128405_(K_AGE, 0);

        // 未诊断也施加进攻性效果
        SymptomHelper.applyMildFever(sp);
        SymptomHelper.applyPain(sp);
    }

    /**
     * Debug entry point: runs the gated infect through a new instance, then always sends the
     * yellow notice, even if canInfectNewDisease blocked the infection.
     */
    public static void testInfect(ServerPlayer sp) {
        CompoundTag data = getData(sp);
        // 调用内部 infect（带免疫判定）
        new SarsDisease().infect(sp, data);

        sp.m_213846_(Component.m_237110_(
                "command.medicalmod.disease_debug_infected",
                Component.m_237115_("disease.medicalmod.sars")
        ).m_130940_(net.minecraft.ChatFormatting.YELLOW));
    }

    /**
     * An uninfected player gets the green negative message; otherwise the disease is marked
     * diagnosed and a severity is reported for the current stage.
     */
    public static void diagnoseSelf(ServerPlayer sp) {
        CompoundTag data = getData(sp);
        if (!data.m_128471_(K_INFECTED)) {
            sp.m_213846_(Component.m_237110_(
                    "command.medicalmod.disease_test_negative",
                    Component.m_237115_("disease.medicalmod.sars")
            ).m_130940_(net.minecraft.ChatFormatting.GREEN));
            return;
        }

        data.m_128379_(K_DIAGNOSED, true);
        int stage = getStage(data.m_128451_(K_AGE));

        // Stage 1 reads as mild, 2 as moderate, and 3 falls to default and reads as severe;
        // getString turns the text into a plain string before it is inserted into the message.
        String severity = switch (stage) {
            case 1 -> Component.m_237115_("command.medicalmod.severity.mild").getString();
            case 2 -> Component.m_237115_("command.medicalmod.severity.moderate").getString();
            default -> Component.m_237115_("command.medicalmod.severity.severe").getString();
        };

        sp.m_213846_(Component.m_237110_(
                "command.medicalmod.disease_test_positive",
                Component.m_237115_("disease.medicalmod.sars"),
                severity
        ).m_130940_(net.minecraft.ChatFormatting.RED));
    }

    public static boolean isInfected(Player p) {
        return getData(p).m_128471_(K_INFECTED);
    }

    /**
     * Resets the infected, diagnosed, age and damage-timer fields so a later infection starts from
     * zero, then asks SymptomHelper to clear all symptoms.
     */
    public static void clearInfection(ServerPlayer sp) {
        CompoundTag data = getData(sp);
        data.m_128379_(K_INFECTED, false);
        data.m_128379_(K_DIAGNOSED, false);
        data.m_128405_(K_AGE, 0);
        data.m_128405_(K_STAGE3_DMG_TIMER, 0);
        SymptomHelper.clearAllSymptoms(sp);
    }

    /**
     * Creates the sub-compound on first use and returns it; callers change it in place and never
     * store it back, so they rely on it being the tag held in persistent data.
     */
    private static CompoundTag getData(Player p) {
        CompoundTag root = p.getPersistentData();
        if (!root.m_128441_(KEY)) {
            root.m_128365_(KEY, new CompoundTag());
        }
        return root.m_128469_(KEY);
    }
}
