/*
 * Models dengue fever per player. While the player is uninfected, every 5 ticks the tick handler
 * looks for a nearby MosquitoEntity and rolls MOSQUITO_CONTACT_CHANCE only when contact begins;
 * infect can still refuse onset through DeathDebuffEvents. Once infected, each tick advances K_AGE
 * (one tick in three on a therapeutic bed), derives the stage, reapplies symptoms and slowness,
 * and runs the stage-3 damage timer. All state sits in one persistent-data sub-tag reached through
 * getData, which the public helpers share.
 */
package com.example.examplemod.disease;

import com.example.examplemod.entity.MosquitoEntity;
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
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * 【デング熱】
 *
 * 仕様:
 * ・蚊と接触し始めた時に8%で発症（5tick毎に接触チェック）
 * ・死亡デバフ・ワクチンのチェックを通してから発症
 * ・第3期：8秒 / 2ダメージ の周期ダメージ
 * ・速度デバフは第2期以降
 *
 * ★標準治療（ベッド）仕様：
 * ・本病はベッド中は ageTicks の経過を 1/3 に落とす（= 3tickに1回だけ進める）
 */
public class DengueFeverDisease {

    private static final int TPS = 20;

    private static final int STAGE1_TICKS = 216000;   // 3時間
    private static final int STAGE2_TICKS = 180000;   // 2.5時間（累計5.5時間）
    // 第3期は 5.5時間経過後（累計）

    private static final double MOSQUITO_CONTACT_CHANCE = 0.08;

    /** 第3期：8秒（20TPS基準） */
    private static final int STAGE3_DAMAGE_INTERVAL = 160; // 8s
    /**
     * Dealt by tickStage3Damage once per STAGE3_DAMAGE_INTERVAL ticks; that counter is not slowed
     * by the bed.
     */
    private static final float STAGE3_DAMAGE_AMOUNT = 2.0f;

    private static final String KEY = "medicalmod_dengue_fever";
    private static final String K_INFECTED = "infected";
    private static final String K_DIAGNOSED = "diagnosed";
    private static final String K_AGE = "ageTicks";
    /**
     * Records whether the last contact check saw a mosquito, so a roll happens only on the change
     * from no contact to contact; it is updated only while uninfected, and no reset path clears
     * it.
     */
    private static final String K_TOUCHING_MOSQUITO = "touchingMosquito";
    private static final String K_STAGE3_DMG_TIMER = "stage3DmgTimer";

    private static final Random RAND = new Random();

    public static void init() {
        MinecraftForge.EVENT_BUS.register(new DengueFeverDisease());
    }

    @SubscribeEvent
    public void onPlayerTick(TickEvent.PlayerTickEvent e) {
        // Server-side players in the END phase, and only those for whom m_6084_ is true, so each
        // player is processed once per tick.
        if (e.phase != TickEvent.Phase.END) return;
        if (!(e.player instanceof ServerPlayer sp)) return;
        if (!sp.m_6084_()) return;

        CompoundTag data = getData(sp);

        // Uninfected players only run the contact check; nothing below runs until infect sets
        // K_INFECTED.
        if (!data.m_128471_(K_INFECTED)) {
            handleInfectionChecks(sp, data);
            return;
        }

        // ★標準治療：ベッド中は3tickに1回だけ進める（= 1/3 速度）
        if (!TreatmentManager.isOnTherapeuticBed(sp) || (sp.f_19797_ % 3 == 0)) {
            // Example: on the bed only ticks with f_19797_ divisible by 3 reach here, so 30 ticks
            // add 10 to K_AGE and each stage lasts three times as long.
            data.m_128405_(K_AGE, data.m_128451_(K_AGE) + 1);
        }

        int age = data.m_128451_(K_AGE);
        // Stage 1 below 216000, stage 2 below 396000, stage 3 from 396000 on.
        int stage = getStage(age);

        syncStageSymptoms(sp, stage);
        applySlowness(sp, stage);

        // 第3期：8秒 / 2ダメージ
        tickStage3Damage(sp, data);
    }

    /**
     * 未感染時の処理：蚊との接触で発症抽選
     */
    private void handleInfectionChecks(ServerPlayer sp, CompoundTag data) {
        // 蚊との接触検知（5ticks毎にチェック）
        if (sp.f_19797_ % 5 == 0) {
            // Searches the player's m_20191_ box taken through m_82400_ with 0.3; only mosquitoes
            // for which m_6084_ is true count as contact.
            AABB box = sp.m_20191_().m_82400_(0.3);
            boolean touchingNow = !sp.m_9236_().m_6443_(MosquitoEntity.class, box, m -> m.m_6084_()).isEmpty();
            boolean wasTouching = data.m_128471_(K_TOUCHING_MOSQUITO);

            // Example: a mosquito staying in range for 100 ticks gives 20 checks but a single roll
            // at the first; it must leave and return to roll again. Each roll passes with
            // probability 0.08 and can still be refused inside infect.
            if (touchingNow && !wasTouching) {
                if (RAND.nextDouble() < MOSQUITO_CONTACT_CHANCE) {
                    infect(sp, data);
                }
            }

            // Stored whether or not the roll passed, so the next check compares against this
            // result.
            data.m_128379_(K_TOUCHING_MOSQUITO, touchingNow);
        }
    }

    private void syncStageSymptoms(ServerPlayer sp, int stage) {
        // 第1期（0〜3時間）
        if (stage >= 1) {
            // The blocks add up: at stage 3 the stage 1 and 2 blocks also run, so several
            // SymptomHelper calls repeat in one tick.
            SymptomHelper.applyMildFever(sp);
            SymptomHelper.applyPain(sp);
        }

        // 第2期（3時間〜5.5時間）
        if (stage >= 2) {
            SymptomHelper.applyHighFever(sp);
            SymptomHelper.applyPain(sp);
            // f_19613_ at amplifier 0 for 40 ticks, renewed every tick from stage 2 on, so it
            // lapses within 40 ticks once renewal stops.
            sp.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 40, 0, false, false));
            SymptomHelper.applyRash(sp);
            SymptomHelper.applyNausea(sp);
            SymptomHelper.applyBleeding(sp);
            SymptomHelper.applyPalpitation(sp);
        }

        // 第3期（5.5時間以降）
        if (stage >= 3) {
            SymptomHelper.applyBleeding(sp);
            SymptomHelper.applyHypotension(sp);
            SymptomHelper.applyMultiOrganFailure(sp);

            SymptomHelper.applyRash(sp);
            SymptomHelper.applyHighFever(sp);
            SymptomHelper.applyPain(sp);
            sp.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 40, 0, false, false));
        }
    }

    private void applySlowness(ServerPlayer sp, int stage) {
        if (stage >= 2) {
            sp.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 40, 1, false, false));
        }
    }

    /**
     * 第3期：周期ダメージ（8秒 / 2ダメージ）
     */
    private void tickStage3Damage(ServerPlayer sp, CompoundTag data) {
        int age = data.m_128451_(K_AGE);
        int stage = getStage(age);
        if (stage < 3) return;

        // Only touched from stage 3 on, counting up from the 0 set at onset; on the 160th call it
        // deals damage and restarts.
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

    /**
     * Returns 0 when not infected, otherwise 1 to 3.
     */
    public static int getCurrentStage(Player p) {
        CompoundTag data = getData(p);
        if (!data.m_128471_(K_INFECTED)) return 0;
        return getStage(data.m_128451_(K_AGE));
    }

    private void infect(ServerPlayer sp, CompoundTag data) {
        // If either DeathDebuffEvents check refuses, the method returns before any entry changes,
        // so the player stays uninfected.
        if (!DeathDebuffEvents.canInfectNewDisease(sp)) return;

        if (DeathDebuffEvents.isBlockedByVaccine(sp, "dengue_fever")) {
            return;
        }
        // K_TOUCHING_MOSQUITO is left as it is here.
        data.m_128379_(K_INFECTED, true);
        data.m_128379_(K_DIAGNOSED, false);
        data.m_128405_(K_AGE, 0);
        data.m_128405_(K_STAGE3_DMG_TIMER, 0);

        SymptomHelper.applyMildFever(sp);
        SymptomHelper.applyPain(sp);
    }

    /**
     * Same gating as infect, plus an early return when already infected, so an ongoing infection
     * keeps its age.
     */
    public static void infectSilently(ServerPlayer sp) {
        CompoundTag data = getData(sp);
        if (data.m_128471_(K_INFECTED)) return;

        if (!DeathDebuffEvents.canInfectNewDisease(sp)) return;

        if (DeathDebuffEvents.isBlockedByVaccine(sp, "dengue_fever")) {
            return;
        }
        data.m_128379_(K_INFECTED, true);
        data.m_128379_(K_DIAGNOSED, false);
        data.m_128405_(K_AGE, 0);
        data.m_128405_(K_STAGE3_DMG_TIMER, 0);

        SymptomHelper.applyMildFever(sp);
        SymptomHelper.applyPain(sp);
    }

    /**
     * Skips both DeathDebuffEvents checks and the already-infected check, so it always infects and
     * restarts age and damage timer at 0.
     */
    public static void testInfect(ServerPlayer sp) {
        CompoundTag data = getData(sp);
        data.m_128379_(K_INFECTED, true);
        data.m_128379_(K_DIAGNOSED, false);
        data.m_128405_(K_AGE, 0);
        data.m_128405_(K_STAGE3_DMG_TIMER, 0);

        SymptomHelper.applyMildFever(sp);
        SymptomHelper.applyPain(sp);

        sp.m_213846_(Component.m_237110_(
                "command.medicalmod.disease_debug_infected",
                Component.m_237115_("disease.medicalmod.dengue")
        ).m_130940_(ChatFormatting.YELLOW));
    }

    public static void diagnoseSelf(ServerPlayer sp) {
        CompoundTag data = getData(sp);
        if (!data.m_128471_(K_INFECTED)) {
            sp.m_213846_(Component.m_237110_(
                    "command.medicalmod.disease_test_negative",
                    Component.m_237115_("disease.medicalmod.dengue")
            ).m_130940_(ChatFormatting.GREEN));
            return;
        }

        data.m_128379_(K_DIAGNOSED, true);
        int stage = getStage(data.m_128451_(K_AGE));
        // Stage 1 maps to mild and 2 to moderate; every other value, which getStage can only give
        // as 3, maps to severe; the text is resolved with getString before it becomes a message
        // argument.
        String severity = switch (stage) {
            case 1 -> Component.m_237115_("command.medicalmod.severity.mild").getString();
            case 2 -> Component.m_237115_("command.medicalmod.severity.moderate").getString();
            default -> Component.m_237115_("command.medicalmod.severity.severe").getString();
        };

        sp.m_213846_(Component.m_237110_(
                "command.medicalmod.disease_test_positive",
                Component.m_237115_("disease.medicalmod.dengue"),
                severity
        ).m_130940_(ChatFormatting.RED));
    }

    public static boolean isInfected(Player p) {
        return getData(p).m_128471_(K_INFECTED);
    }

    /** 全ステータスリセット */
    public static void clearInfection(ServerPlayer sp) {
        // Resets infection, diagnosis, age and damage timer; K_TOUCHING_MOSQUITO keeps its last
        // stored value.
        CompoundTag data = getData(sp);
        data.m_128379_(K_INFECTED, false);
        data.m_128379_(K_DIAGNOSED, false);
        data.m_128405_(K_AGE, 0);
        data.m_128405_(K_STAGE3_DMG_TIMER, 0);

        SymptomHelper.clearAllSymptoms(sp);
    }

    /**
     * Creates the sub-tag on first access and returns the stored one, so writes land in the
     * player's persistent data.
     */
    private static CompoundTag getData(Player p) {
        CompoundTag root = p.getPersistentData();
        if (!root.m_128441_(KEY)) root.m_128365_(KEY, new CompoundTag());
        return root.m_128469_(KEY);
    }
}
