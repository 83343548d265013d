/*
 * Tracks a per-player infection kept in the player's persistent NBT and drives it from Forge
 * events. An instance registered by init receives tick, item-use, hurt and death events. Infection
 * can start when a player finishes using Items.f_42583_ or is hit by a Zombie or ZombifiedPiglin,
 * each case gated by a random roll and by DeathDebuffEvents.canInfectNewDisease. While a player is
 * infected, each server END-phase tick advances an age counter, maps it to stage 1–3, and
 * reapplies that stage's symptoms and effects. The static methods let other code infect, clear,
 * diagnose and query the same tag, which getData creates on first use.
 */
package com.example.examplemod.disease;

import com.example.examplemod.symptom.DeathDebuffEvents;
import com.example.examplemod.symptom.SymptomHelper;
import com.example.examplemod.treatment.TreatmentManager;

import java.util.Random;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Husk;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.monster.ZombifiedPiglin;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Items;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingEntityUseItemEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class ZombieDisease {

    private static final int TPS = 20;
    /**
     * 20*60*60*3 = 216000 counted ticks are spent in stage 1.
     */
    private static final int STAGE1_TICKS = TPS * 60 * 60 * 3;
    /**
     * 20*60*150 = 180000 ticks of stage 2, so stage 3 begins once age reaches 216000 + 180000 =
     * 396000.
     */
    private static final int STAGE2_TICKS = TPS * 60 * 150;
    /**
     * 160 ticks between stage-3 hits, which is eight seconds at the assumed 20 ticks per second.
     */
    private static final int STAGE3_DAMAGE_INTERVAL = TPS * 8; 
    private static final float STAGE3_DAMAGE_AMOUNT = 2.0f;
    private static final double ROTTEN_FLESH_CHANCE = 0.10;
    private static final double ZOMBIE_ATTACK_CHANCE = 0.12;

    /**
     * Name of the sub-tag under the player's persistent data; the K_ keys below are fields inside
     * that sub-tag.
     */
    private static final String KEY = "medicalmod_zombie_disease";
    private static final String K_INFECTED = "infected";
    private static final String K_DIAGNOSED = "diagnosed";
    private static final String K_AGE = "ageTicks";
    private static final String K_STAGE3_DMG_TIMER = "stage3DmgTimer";

    private static final Random RAND = new Random();

    /**
     * The handlers below are instance methods, so a fresh instance is registered; call this once,
     * because each registered instance receives every event.
     */
    public static void init() { MinecraftForge.EVENT_BUS.register(new ZombieDisease()); }

    @SubscribeEvent
    public void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // PlayerTickEvent fires in both START and END phases, and keeping only END advances the
        // age at most once per tick.
        if (event.phase != TickEvent.Phase.END) return;
        // Only server players are processed, so the NBT state changes on the server side only.
        if (!(event.player instanceof ServerPlayer sp)) return;
        if (!sp.m_6084_()) return;

        CompoundTag data = getData(sp);

        if (!data.m_128471_(K_INFECTED)) {
            handleInfectionChecks(sp, data);
            return;
        }

        // 治療ベッド上では進行が 1/3 の速さになる
        if (!TreatmentManager.isOnTherapeuticBed(sp) || sp.f_19797_ % 3 == 0) {
            // Example: away from the bed, stage 2 arrives after 216000 ticks. On the bed only
            // ticks where f_19797_ is a multiple of 3 count, so reaching the same point takes
            // about 648000 ticks.
            data.m_128405_(K_AGE, data.m_128451_(K_AGE) + 1);
        }
        int age = data.m_128451_(K_AGE);

        // Symptoms, the stage-2 effects and the stage-3 damage all read the age just incremented,
        // so a stage change takes effect on the same tick.
        syncStageSymptoms(sp, age);
        applySlowness(sp, getStage(age));
        tickStage3Damage(sp, data);
    }

    @SubscribeEvent
    public void onItemUseFinish(LivingEntityUseItemEvent.Finish event) {
        if (!(event.getEntity() instanceof ServerPlayer sp)) return;
        if (event.getItem().m_41720_() != Items.f_42583_) return;
        // Already-infected players are skipped so that a new roll cannot reset their age to zero
        // through infect.
        if (isInfected(sp)) return;
        // Example: with ROTTEN_FLESH_CHANCE at 0.10, about one finished use in ten infects, and
        // canInfectNewDisease must still allow it.
        if (RAND.nextDouble() < ROTTEN_FLESH_CHANCE) {
            CompoundTag data = getData(sp);
            infect(sp, data, "腐った肉");
        }
    }

    @SubscribeEvent
    public void onPlayerHurt(LivingHurtEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer sp)) return;
        if (isInfected(sp)) return;
        // The attacker may be null, and then neither instanceof test passes, so no roll is made.
        Entity attacker = event.getSource().m_7639_();
        if (attacker instanceof Zombie || attacker instanceof ZombifiedPiglin) {
            if (RAND.nextDouble() < ZOMBIE_ATTACK_CHANCE) {
                CompoundTag data = getData(sp);
                infect(sp, data, "ゾンビ攻撃");
            }
        }
    }

    @SubscribeEvent
    public void onPlayerDeath(LivingDeathEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer sp)) return;
        if (!isInfected(sp)) return;
        if (sp.m_9236_() instanceof ServerLevel serverLevel) {
            // The null check skips the spawn if m_20615_ yields no entity.
            Husk husk = EntityType.f_20458_.m_20615_(serverLevel);
            if (husk != null) {
                // The Husk takes the player's coordinates and m_146908_() angle, with the second
                // angle fixed at 0.
                husk.m_7678_(sp.m_20185_(), sp.m_20186_(), sp.m_20189_(), sp.m_146908_(), 0f);
                serverLevel.m_7967_(husk);
            }
        }
    }

    private void handleInfectionChecks(ServerPlayer sp, CompoundTag data) {

    }

    /**
     * Stages are cumulative, so stage 3 also receives the stage-1 and stage-2 calls, and
     * progressToVomiting runs twice per tick there.
     */
    private void syncStageSymptoms(ServerPlayer sp, int ageTicks) {
        int stage = getStage(ageTicks);

        if (stage >= 1) {
            SymptomHelper.applyCough(sp);
            SymptomHelper.applyNausea(sp);
        }
        if (stage >= 2) {
            SymptomHelper.applyHighFever(sp);
            SymptomHelper.progressToVomiting(sp);
            // A 40-tick effect with amplifier 1 is reapplied every tick, so it stays in place for
            // as long as stage 2 or higher lasts.
            sp.m_7292_(new MobEffectInstance(MobEffects.f_19612_, 40, 1, false, false));
        }
        if (stage >= 3) {
            SymptomHelper.applySeizure(sp);
            SymptomHelper.applyHematemesis(sp);
            SymptomHelper.progressToVomiting(sp);
            SymptomHelper.applyPalpitation(sp);
        }
    }

    private void applySlowness(ServerPlayer sp, int stage) {
        if (stage >= 2) {
            sp.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 40, 1, false, false));
        }
    }

    /**
     * Once stage 3 is reached this runs on every tick, and the timer counts every tick, so the bed
     * slows the age but not the damage rate.
     */
    private void tickStage3Damage(ServerPlayer sp, CompoundTag data) {
        int age = data.m_128451_(K_AGE);
        if (getStage(age) < 3) return;
        int timer = data.m_128451_(K_STAGE3_DMG_TIMER) + 1;
        // Example: the timer climbs from 1 to 160; at 160 it resets to 0 and deals 2.0 damage,
        // which gives one hit per 160 ticks.
        if (timer >= STAGE3_DAMAGE_INTERVAL) {
            timer = 0;
            sp.m_6469_(sp.m_269291_().m_269425_(), STAGE3_DAMAGE_AMOUNT);
        }
        data.m_128405_(K_STAGE3_DMG_TIMER, timer);
    }

    /**
     * Any age below 216000, including 0, maps to stage 1, so an infected player is never at stage
     * 0.
     */
    private static int getStage(int ageTicks) {
        if (ageTicks < STAGE1_TICKS) return 1;
        if (ageTicks < STAGE1_TICKS + STAGE2_TICKS) return 2;
        return 3;
    }

    /**
     * Returns 0 for an uninfected player and otherwise 1–3 from the stored age.
     */
    public static int getCurrentStage(Player player) {
        CompoundTag data = getData(player);
        if (!data.m_128471_(K_INFECTED)) return 0;
        return getStage(data.m_128451_(K_AGE));
    }

    private void infect(ServerPlayer sp, CompoundTag data, String reason) {
        // If canInfectNewDisease refuses, nothing is written and no symptoms are applied.
        if (!DeathDebuffEvents.canInfectNewDisease(sp)) return; 
        data.m_128379_(K_INFECTED, true);
        data.m_128379_(K_DIAGNOSED, false);
        data.m_128405_(K_AGE, 0);
        data.m_128405_(K_STAGE3_DMG_TIMER, 0);
        
        // The stage-1 symptoms are applied at once instead of waiting for the next tick.
        SymptomHelper.applyCough(sp);
        SymptomHelper.applyNausea(sp);
    }

    /**
     * Unlike infect, this skips canInfectNewDisease and the already-infected check, so it resets
     * progress even for an infected player, then sends a yellow message.
     */
    public static void testInfect(ServerPlayer sp) {
        CompoundTag data = getData(sp);
        data.m_128379_(K_INFECTED, true);
        data.m_128379_(K_DIAGNOSED, false);
        data.m_128405_(K_AGE, 0);
        data.m_128405_(K_STAGE3_DMG_TIMER, 0);
        
        SymptomHelper.applyCough(sp);
        SymptomHelper.applyNausea(sp);
        
        sp.m_213846_(Component.m_237110_("command.medicalmod.disease_debug_infected", 
                                Component.m_237115_("disease.medicalmod.zombie"))
                                .m_130940_(ChatFormatting.YELLOW));
    }

    public static void diagnoseSelf(ServerPlayer sp) {
        CompoundTag data = getData(sp);
        if (!data.m_128471_(K_INFECTED)) {
            sp.m_213846_(Component.m_237110_("command.medicalmod.disease_test_negative", 
                                Component.m_237115_("disease.medicalmod.zombie"))
                                .m_130940_(ChatFormatting.GREEN));
            return;
        }
        // The diagnosed flag is set only when the player is infected, and the stage shown in the
        // message comes from the current age.
        data.m_128379_(K_DIAGNOSED, true);
        int stage = getStage(data.m_128451_(K_AGE));
        sp.m_213846_(Component.m_237110_("command.medicalmod.disease_test_positive_stage", 
                                Component.m_237115_("disease.medicalmod.zombie"), stage)
                                .m_130940_(ChatFormatting.RED));
    }

    public static boolean isInfected(Player player) {
        return getData(player).m_128471_(K_INFECTED);
    }

    /**
     * Resets every field to its uninfected default whatever the prior state was, then clears
     * symptoms through SymptomHelper.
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
     * Does the same reset as infect, but it has its own already-infected check, so repeated calls
     * keep existing progress.
     */
    public static void infectSilently(ServerPlayer sp) {
        CompoundTag data = getData(sp);
        if (data.m_128471_(K_INFECTED)) return;
        if (!DeathDebuffEvents.canInfectNewDisease(sp)) return; 

        data.m_128379_(K_INFECTED, true);
        data.m_128379_(K_DIAGNOSED, false);
        data.m_128405_(K_AGE, 0);
        data.m_128405_(K_STAGE3_DMG_TIMER, 0);
        
        SymptomHelper.applyCough(sp);
        SymptomHelper.applyNausea(sp);
    }

    /**
     * The sub-tag under KEY is created on first access; callers write into the returned tag and
     * never store it back.
     */
    public static net.minecraft.nbt.CompoundTag getData(Player player) {
        net.minecraft.nbt.CompoundTag root = player.getPersistentData();
        if (!root.m_128441_(KEY)) root.m_128365_(KEY, new net.minecraft.nbt.CompoundTag());
        return root.m_128469_(KEY);
    }
}
