/*
 * Tracks a per-player anisakiasis infection in the player's persistent NBT and drives it from two
 * Forge event handlers that init registers. When a player finishes one of three fish items, a 10%
 * roll may infect them. After that, every server-side END-phase player tick advances an age
 * counter, derives a stage from it and reapplies that stage's symptoms, and stage 3 adds periodic
 * damage. All state lives in one sub-tag fetched through getData, which the handlers share with
 * the public helpers for diagnosis, forced or silent infection, and clearing.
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
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingEntityUseItemEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * アニサキス症（Anisakiasis）の独立病気モジュール。
 */
public class AnisakiasisDisease {
    /**
     * TPS is only used to turn the stage 3 damage interval from seconds into ticks.
     */
    private static final int TPS = 20;
    /**
     * At 20 ticks per second, stage 1 lasts 216000 ticks (3 hours) and stage 2 lasts 180000 more
     * (2.5 hours), so stage 3 starts at age 396000.
     */
    private static final int STAGE1_TICKS = 216000;
    private static final int STAGE2_TICKS = 180000;
    private static final int STAGE3_DAMAGE_INTERVAL = 8 * TPS;
    private static final float STAGE3_DAMAGE_AMOUNT = 2.0F;
    /**
     * The chance is rolled once for each finished fish item by comparing it with nextDouble in
     * onItemUseFinish.
     */
    private static final double RAW_FISH_CHANCE = 0.10;

    /**
     * This names the sub-tag inside the player's persistent data, and every K_ key below is stored
     * inside it.
     */
    private static final String KEY = "medicalmod_anisakiasis";
    private static final String K_INFECTED = "infected";
    private static final String K_DIAGNOSED = "diagnosed";
    private static final String K_AGE = "ageTicks";
    private static final String K_STAGE3_DMG_TIMER = "stage3DmgTimer";
    private static final Random RAND = new Random();

    public static void init() {
        MinecraftForge.EVENT_BUS.register(new AnisakiasisDisease());
    }

    @SubscribeEvent
    public void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Only the END phase and server players pass, so progression happens once per tick and on
        // the server only.
        if (event.phase != TickEvent.Phase.END) return;
        if (!(event.player instanceof ServerPlayer sp)) return;
        if (!sp.m_6084_()) return;

        CompoundTag data = getData(sp);
        if (!data.m_128471_(K_INFECTED)) return;

        // 治療ベッド上では3tickに1回だけ進行する
        if (!TreatmentManager.isOnTherapeuticBed(sp) || sp.f_19797_ % 3 == 0) {
            // Off the bed the age rises every tick, but on the bed it rises only when the tick
            // counter is divisible by 3, so stage 1 then takes 648000 ticks instead of 216000.
            int age = data.m_128451_(K_AGE);
            data.m_128405_(K_AGE, age + 1);
        }

        // The age is re-read after the increment, so the stage reflects this tick; for example,
        // when 215999 becomes 216000, stage 2 starts on this very tick.
        int age = data.m_128451_(K_AGE);
        int stage = getStage(age);

        // 段階に応じて症状を維持
        syncStageSymptoms(sp, stage);
        // Symptoms are reapplied on every tick, and the 40-tick effect durations keep them up
        // without gaps while the stage holds.
        applySlowness(sp, stage);
        // tickStage3Damage reads the age again on its own and returns early below stage 3.
        tickStage3Damage(sp, data);
    }

    @SubscribeEvent
    public void onItemUseFinish(LivingEntityUseItemEvent.Finish event) {
        // Only uninfected players roll, so eating more fish while infected has no effect.
        if (!(event.getEntity() instanceof ServerPlayer sp)) return;
        if (isInfected(sp)) return;

        Item item = event.getItem().m_41720_();
        // 魚を食べた場合に10%で発症判定
        if (item != Items.f_42526_ && item != Items.f_42527_ && item != Items.f_42528_) return;

        // Each fish is an independent roll, so ten fish give about a 65% chance of at least one
        // infection (1 − 0.9^10 ≈ 0.65).
        if (RAND.nextDouble() < RAW_FISH_CHANCE) {
            CompoundTag data = getData(sp);
            infect(sp, data);
        }
    }

    /**
     * The blocks are cumulative: stage 2 runs the stage 1 and stage 2 blocks, and stage 3 runs all
     * three.
     */
    private void syncStageSymptoms(ServerPlayer sp, int stage) {
        if (stage >= 1) {
            SymptomHelper.applyNausea(sp);
        }
        if (stage >= 2) {
            SymptomHelper.applyPain(sp);
            // This is a 40-tick (2 second) instance with ambient and visible both false, reapplied
            // every tick so it does not lapse.
            sp.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 40, 0, false, false));
            SymptomHelper.progressToVomiting(sp);
        }
        if (stage >= 3) {
            SymptomHelper.applyPain(sp);
            sp.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 40, 0, false, false));
            SymptomHelper.progressToVomiting(sp);
            SymptomHelper.applySeizure(sp);
            SymptomHelper.applyHypotension(sp);
            SymptomHelper.applyPalpitation(sp);
        }
    }

    private void applySlowness(ServerPlayer sp, int stage) {
        if (stage >= 2) {
            // Amplifier 1 is the effect's second level, and it lasts 40 ticks but is renewed every
            // tick from stage 2 on.
            sp.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 40, 1, false, false));
        }
    }

    /**
     * The timer gains 1 per call and, on reaching 160 (8 seconds), deals 2.0 damage and restarts
     * at 0; it is not slowed by the bed, unlike the age.
     */
    private void tickStage3Damage(ServerPlayer sp, CompoundTag data) {
        int age = data.m_128451_(K_AGE);
        int stage = getStage(age);
        if (stage < 3) return;

        int t = data.m_128451_(K_STAGE3_DMG_TIMER) + 1;
        if (t >= STAGE3_DAMAGE_INTERVAL) {
            t = 0;
            sp.m_6469_(sp.m_269291_().m_269425_(), STAGE3_DAMAGE_AMOUNT);
        }
        data.m_128405_(K_STAGE3_DMG_TIMER, t);
    }

    /**
     * Maps age to 1..3 with boundaries at 216000 and 396000, so a fresh infection at age 0 is
     * stage 1.
     */
    private static int getStage(int ageTicks) {
        if (ageTicks < STAGE1_TICKS) return 1;
        if (ageTicks < STAGE1_TICKS + STAGE2_TICKS) return 2;
        return 3;
    }

    /**
     * Returns 0 for an uninfected player, otherwise 1 to 3, and it accepts any Player because it
     * only touches NBT.
     */
    public static int getCurrentStage(net.minecraft.world.entity.player.Player p) {
        CompoundTag data = getData(p);
        if (!data.m_128471_(K_INFECTED)) return 0;
        return getStage(data.m_128451_(K_AGE));
    }

    /**
     * When DeathDebuffEvents refuses, nothing is written and the roll is lost; otherwise the age
     * and damage timer reset so the infection starts at stage 1.
     */
    private void infect(ServerPlayer sp, CompoundTag data) {
        // 新たな病気の発症が許可されているか確認
        if (!DeathDebuffEvents.canInfectNewDisease(sp)) return;
        
        data.m_128379_(K_INFECTED, true);
        data.m_128379_(K_DIAGNOSED, false);
        data.m_128405_(K_AGE, 0);
        data.m_128405_(K_STAGE3_DMG_TIMER, 0);
        SymptomHelper.applyNausea(sp);
    }

    /**
     * 通知なしで感染させる。
     */
    public static void infectSilently(ServerPlayer sp) {
        // Unlike testInfect, this checks for an existing infection first, so calling it on an
        // infected player leaves their progress untouched.
        CompoundTag data = getData(sp);
        // すでに感染済みなら何もしない
        if (data.m_128471_(K_INFECTED)) return;
        // 新たな病気の発症が許可されているか確認
        if (!DeathDebuffEvents.canInfectNewDisease(sp)) return;
        
        data.m_128379_(K_INFECTED, true);
        data.m_128379_(K_DIAGNOSED, false);
        data.m_128405_(K_AGE, 0);
        data.m_128405_(K_STAGE3_DMG_TIMER, 0);
        SymptomHelper.applyNausea(sp);
    }

    /** 開発用: 状態に関わらず強制感染 */
    public static void testInfect(ServerPlayer sp) {
        // Both the infected check and the DeathDebuffEvents gate are skipped, so an existing
        // infection restarts at age 0.
        CompoundTag data = getData(sp);
        data.m_128379_(K_INFECTED, true);
        data.m_128379_(K_DIAGNOSED, false);
        data.m_128405_(K_AGE, 0);
        data.m_128405_(K_STAGE3_DMG_TIMER, 0);
        SymptomHelper.applyNausea(sp);
        sp.m_213846_(Component.m_237110_("command.medicalmod.disease_debug_infected", Component.m_237115_("disease.medicalmod.anisakiasis"))
                .m_130940_(ChatFormatting.YELLOW));
    }

    /** 診断を即時実行 */
    public static void diagnoseSelf(ServerPlayer sp) {
        CompoundTag data = getData(sp);
        if (!data.m_128471_(K_INFECTED)) {
            sp.m_213846_(Component.m_237110_("command.medicalmod.disease_test_negative", Component.m_237115_("disease.medicalmod.anisakiasis"))
                    .m_130940_(ChatFormatting.GREEN));
            return;
        }
        // Only this method sets diagnosed to true; stage 3 falls to the default case and is
        // reported as severe.
        data.m_128379_(K_DIAGNOSED, true);
        int stage = getStage(data.m_128451_(K_AGE));
        String severity = switch (stage) {
            case 1 -> Component.m_237115_("command.medicalmod.severity.mild").getString();
            case 2 -> Component.m_237115_("command.medicalmod.severity.moderate").getString();
            default -> Component.m_237115_("command.medicalmod.severity.severe").getString();
        };
        sp.m_213846_(Component.m_237110_("command.medicalmod.disease_test_positive", Component.m_237115_("disease.medicalmod.anisakiasis"), severity)
                .m_130940_(ChatFormatting.RED));
    }

    public static boolean isInfected(net.minecraft.world.entity.player.Player p) {
        return getData(p).m_128471_(K_INFECTED);
    }

    public static void clearInfection(ServerPlayer sp) {
        // The flags and counters are reset rather than the tag removed, and then SymptomHelper
        // clears all symptoms.
        CompoundTag data = getData(sp);
        data.m_128379_(K_INFECTED, false);
        data.m_128379_(K_DIAGNOSED, false);
        data.m_128405_(K_AGE, 0);
        data.m_128405_(K_STAGE3_DMG_TIMER, 0);
        SymptomHelper.clearAllSymptoms(sp);
    }

    /**
     * Creates the sub-tag on first access; absent keys then read as false or 0, which is why a new
     * player counts as uninfected at age 0.
     */
    private static CompoundTag getData(net.minecraft.world.entity.player.Player p) {
        CompoundTag root = p.getPersistentData();
        if (!root.m_128441_(KEY)) {
            root.m_128365_(KEY, new CompoundTag());
        }
        return root.m_128469_(KEY);
    }
}
