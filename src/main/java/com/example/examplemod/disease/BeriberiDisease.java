/*
 * Models beriberi as a per-player condition stored in persistent NBT, triggered by diet rather
 * than by chance. onItemUseFinish counts consecutive uses of four carbohydrate items and attempts
 * infection on the tenth, while other food resets the count. Once a player is infected,
 * onPlayerTick advances an age counter on each server END-phase tick, maps it to stage 1–3, and
 * reapplies that stage's symptoms and slowness. The static helpers for diagnosis, forced or silent
 * infection, and clearing share the sub-tag returned by getData.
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
import net.minecraft.world.item.Items;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingEntityUseItemEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class BeriberiDisease {
    private static final int TPS = 20;
    /**
     * Stage 2 begins at 216000 ticks (3 hours) and stage 3 at 396000 (5.5 hours); unlike
     * anisakiasis, there is no periodic stage 3 damage here.
     */
    private static final int STAGE1_TICKS = 216000;
    private static final int STAGE2_TICKS = 180000;
    /**
     * Ten qualifying items must be eaten in a row, with no other m_41472_ item between them.
     */
    private static final int CARB_THRESHOLD = 10; // 必要な炭水化物摂食回数

    private static final Random RAND = new Random();

    /**
     * This sub-tag is separate from the anisakiasis one, so both diseases can reuse the same inner
     * key names without clashing.
     */
    private static final String KEY = "medicalmod_beriberi";
    private static final String K_INFECTED = "infected";
    private static final String K_DIAGNOSED = "diagnosed";
    private static final String K_AGE = "ageTicks";
    private static final String K_CARB_COUNT = "carbCount";

    public static void init() {
        MinecraftForge.EVENT_BUS.register(new BeriberiDisease());
    }

    @SubscribeEvent
    public void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Only the END phase and server players are processed, so the age advances once per tick
        // on the server.
        if (event.phase != TickEvent.Phase.END) return;
        if (!(event.player instanceof ServerPlayer sp)) return;
        if (!sp.m_6084_()) return;

        CompoundTag data = getData(sp);
        if (!data.m_128471_(K_INFECTED)) return;

        // 治療ベッド上では3tickに1回だけ進行する
        if (!TreatmentManager.isOnTherapeuticBed(sp) || sp.f_19797_ % 3 == 0) {
            // On the therapeutic bed the age rises only on every third tick, so all stages last
            // three times as long there.
            int age = data.m_128451_(K_AGE);
            data.m_128405_(K_AGE, age + 1);
        }

        int age = data.m_128451_(K_AGE);

        // syncStageSymptoms takes the raw age and derives the stage itself, whereas applySlowness
        // is given the stage.
        syncStageSymptoms(sp, age);
        applySlowness(sp, getStage(age));
    }

    @SubscribeEvent
    public void onItemUseFinish(LivingEntityUseItemEvent.Finish event) {
        if (!(event.getEntity() instanceof ServerPlayer sp)) return;
        // Infected players stop counting, so their carb count stays frozen until clearInfection
        // zeroes it.
        if (!sp.m_6084_()) return;

        CompoundTag data = getData(sp);
        if (data.m_128471_(K_INFECTED)) return;

        // 炭水化物カウント処理
        if (isCarbItem(event)) {
            // For example, the ninth carb item leaves the count at 9, and the tenth makes it 10,
            // which reaches the threshold and triggers infect.
            int count = data.m_128451_(K_CARB_COUNT) + 1;
            data.m_128405_(K_CARB_COUNT, count);
            if (count >= CARB_THRESHOLD) {
                // The count is reset after the attempt even if DeathDebuffEvents refused, so
                // another ten carb items are needed for the next try.
                infect(sp, data);
                // カウントリセット
                data.m_128405_(K_CARB_COUNT, 0);
            }
        } else if (event.getItem().m_41720_().m_41472_()) {
            // 炭水化物以外の食事をしたらカウントを0に戻す
            data.m_128405_(K_CARB_COUNT, 0);
        }
    }

    /**
     * Matches the used stack against four specific items; any other item goes on to the m_41472_
     * branch in onItemUseFinish.
     */
    private boolean isCarbItem(LivingEntityUseItemEvent.Finish event) {
        return event.getItem().m_150930_(Items.f_42406_) || 
               event.getItem().m_150930_(Items.f_42572_) || 
               event.getItem().m_150930_(Items.f_42687_) ||
               event.getItem().m_150930_(Items.f_42502_);
    }

    public static void handleInfectionChecks(ServerPlayer sp) { }

    /**
     * The gate here is canDevelopNewDisease, and on success the three stage 1 symptoms are applied
     * at once instead of waiting for the next tick.
     */
    private void infect(ServerPlayer sp, CompoundTag data) {
        if (!DeathDebuffEvents.canDevelopNewDisease(sp)) return;
        
        data.m_128379_(K_INFECTED, true);
        data.m_128379_(K_DIAGNOSED, false);
        data.m_128405_(K_AGE, 0);

        SymptomHelper.applyAnorexia(sp);
        SymptomHelper.applyNumbLeg(sp);
        SymptomHelper.applyNumbHand(sp);
    }

    /**
     * The blocks are cumulative, so stage 3 keeps every stage 1 and 2 symptom and adds heart
     * attack, dyspnea, paralysis and unconsciousness.
     */
    private void syncStageSymptoms(ServerPlayer sp, int ageTicks) {
        int stage = getStage(ageTicks);
        // Stage1: 初期段階
        if (stage >= 1) {
            SymptomHelper.applyAnorexia(sp);
            SymptomHelper.applyNumbLeg(sp);
            SymptomHelper.applyNumbHand(sp);
        }
        // Stage2: 中期
        if (stage >= 2) {
            SymptomHelper.applyAnorexia(sp);
            SymptomHelper.applyNumbLeg(sp);
            SymptomHelper.applyNumbHand(sp);
            SymptomHelper.applyPalpitation(sp);
            // The effect is 40 ticks long and hidden, renewed each tick while the stage is 2 or
            // higher.
            sp.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 40, 0, false, false));
        }
        // Stage3: 末期
        if (stage >= 3) {
            SymptomHelper.applyHeartAttack(sp);
            SymptomHelper.applyDyspnea(sp);
            SymptomHelper.applyParalysis(sp);
            SymptomHelper.applyUnconscious(sp);
        }
    }

    private void applySlowness(ServerPlayer sp, int stage) {
        if (stage >= 2) {
            // Amplifier 1, renewed every tick from stage 2 onward.
            sp.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 40, 1, false, false));
        }
    }

    /**
     * Same mapping as anisakiasis, with the boundaries at 216000 and 396000.
     */
    private static int getStage(int ageTicks) {
        if (ageTicks < STAGE1_TICKS) return 1;
        if (ageTicks < STAGE1_TICKS + STAGE2_TICKS) return 2;
        return 3;
    }

    /**
     * Returns 0 when not infected, otherwise 1 to 3.
     */
    public static int getCurrentStage(Player p) {
        CompoundTag data = getData(p);
        if (!data.m_128471_(K_INFECTED)) return 0;
        return getStage(data.m_128451_(K_AGE));
    }

    /**
     * This forces infection without checking DeathDebuffEvents or an existing infection, and it
     * resets the age to 0.
     */
    public static void testInfect(ServerPlayer sp) {
        CompoundTag data = getData(sp);
        data.m_128379_(K_INFECTED, true);
        data.m_128379_(K_DIAGNOSED, false);
        data.m_128405_(K_AGE, 0);
        SymptomHelper.applyAnorexia(sp);
        SymptomHelper.applyNumbLeg(sp);
        SymptomHelper.applyNumbHand(sp);
        sp.m_213846_(Component.m_237110_("command.medicalmod.disease_debug_infected", Component.m_237115_("disease.medicalmod.beriberi"))
                .m_130940_(ChatFormatting.YELLOW));
    }

    public static void diagnoseSelf(ServerPlayer sp) {
        CompoundTag data = getData(sp);
        if (!data.m_128471_(K_INFECTED)) {
            sp.m_213846_(Component.m_237110_("command.medicalmod.disease_test_negative", Component.m_237115_("disease.medicalmod.beriberi"))
                    .m_130940_(ChatFormatting.GREEN));
            return;
        }
        // The stage number itself is passed to the message, rather than a severity word as in
        // anisakiasis.
        data.m_128379_(K_DIAGNOSED, true);
        int stage = getStage(data.m_128451_(K_AGE));
        sp.m_213846_(Component.m_237110_("command.medicalmod.disease_test_positive_stage", Component.m_237115_("disease.medicalmod.beriberi"), stage)
                .m_130940_(ChatFormatting.RED));
    }

    public static boolean isInfected(Player p) {
        return getData(p).m_128471_(K_INFECTED);
    }

    public static void clearInfection(ServerPlayer sp) {
        // Besides the disease state, this also zeroes the carb count, so counting starts fresh
        // once the player recovers.
        CompoundTag data = getData(sp);
        data.m_128379_(K_INFECTED, false);
        data.m_128379_(K_DIAGNOSED, false);
        data.m_128405_(K_AGE, 0);
        data.m_128405_(K_CARB_COUNT, 0); // カウントもリセット
        SymptomHelper.clearAllSymptoms(sp);
    }

    public static void infectSilently(ServerPlayer sp) {
        CompoundTag data = getData(sp);
        // An existing infection is left as is, so its age is not reset.
        if (data.m_128471_(K_INFECTED)) return;
        if (!DeathDebuffEvents.canDevelopNewDisease(sp)) return;
        
        data.m_128379_(K_INFECTED, true);
        data.m_128379_(K_DIAGNOSED, false);
        data.m_128405_(K_AGE, 0);
        SymptomHelper.applyAnorexia(sp);
        SymptomHelper.applyNumbLeg(sp);
        SymptomHelper.applyNumbHand(sp);
    }

    /**
     * This is public, unlike the anisakiasis version, so other code can read or write this sub-tag
     * directly.
     */
    public static CompoundTag getData(Player p) {
        CompoundTag root = p.getPersistentData();
        if (!root.m_128441_(KEY)) {
            root.m_128365_(KEY, new CompoundTag());
        }
        return root.m_128469_(KEY);
    }
}
