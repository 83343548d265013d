/*
 * Tracks a per-player malaria infection kept in a sub-tag of the player's persistent data and
 * advances it from the server-side end-of-tick player event. An uninfected player is sampled every
 * fifth tick for a new contact with a living MosquitoEntity, which infects with a 7% chance unless
 * DeathDebuffEvents refuses it. An infected player's age counter grows each tick, or one tick in
 * three on a therapeutic bed. The age picks stage 1 to 3, whose symptoms and slowness are
 * reapplied every tick, and stage 3 also deals periodic damage. The static methods infect,
 * diagnose, query or clear the same tag through getData.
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
 * The instance holds no state; init registers one so the bus delivers player ticks to
 * onPlayerTick.
 */
public class MalariaDisease {

    private static final int TPS = 20;
    /**
     * At TPS 20 this is 3 hours of ticking, but bed time stretches it up to threefold.
     */
    private static final int STAGE1_TICKS = 216_000; // 3h
    /**
     * Stage 2 covers ages 216,000 to 395,999, and stage 3 begins at 396,000.
     */
    private static final int STAGE2_TICKS = 180_000; // 2.5h (3h~5.5h)
    /**
     * Rolled once per new contact, not once per tick the contact lasts.
     */
    private static final double MOSQUITO_CONTACT_CHANCE = 0.07;
    /**
     * 160 ticks at TPS 20 gives 8 seconds between hits.
     */
    private static final int STAGE3_DAMAGE_INTERVAL = 160; // 8s
    private static final float STAGE3_DAMAGE_AMOUNT = 2.0f;

    /**
     * The K_ keys live under this sub-tag, so the measles class can reuse the same key names
     * without clashing.
     */
    private static final String KEY = "medicalmod_malaria";
    private static final String K_INFECTED = "infected";
    private static final String K_DIAGNOSED = "diagnosed";
    private static final String K_AGE = "ageTicks";
    /**
     * Contact state from the previous sample, used to detect a new contact.
     */
    private static final String K_TOUCHING_MOSQUITO = "touchingMosquito";
    private static final String K_STAGE3_DMG_TIMER = "stage3DmgTimer";

    private static final Random RAND = new Random();

    public static void init() {
        MinecraftForge.EVENT_BUS.register(new MalariaDisease());
    }

    @SubscribeEvent
    public void onPlayerTick(TickEvent.PlayerTickEvent e) {
        // Handling only the END phase keeps the counters advancing once per tick instead of once
        // per phase.
        if (e.phase != TickEvent.Phase.END) return;
        // Client-side and dead players are skipped, so the disease does not age while the player
        // is dead.
        if (!(e.player instanceof ServerPlayer sp) || !sp.m_6084_()) return;

        CompoundTag data = getData(sp);

        // Only uninfected players roll for infection, and that tick does no disease processing.
        if (!data.m_128471_(K_INFECTED)) {
            handleInfectionChecks(sp, data);
            return;
        }

        // 病床治療中は経過時間の進行を遅らせる（3回に1回だけ進行）
        if (!TreatmentManager.isOnTherapeuticBed(sp) || sp.f_19797_ % 3 == 0) {
            // On a bed only ticks where f_19797_ is a multiple of 3 count, so 3 ticks add 1 to the
            // age and stage 1 takes about 9 hours instead of 3.
            data.m_128405_(K_AGE, data.m_128451_(K_AGE) + 1);
        }
        int age = data.m_128451_(K_AGE);
        int stage = getStage(age);

        // tickStage3Damage reads the stored age again rather than using the stage computed here.
        syncStageSymptoms(sp, stage);
        applySlowness(sp, stage);
        tickStage3Damage(sp, data);
    }

    private void handleInfectionChecks(ServerPlayer sp, CompoundTag data) {
        // Sampling every 5 ticks limits the entity search, so the previous-contact flag compares
        // samples 5 ticks apart.
        if (sp.f_19797_ % 5 == 0) {
            // The hitbox grows by 0.3 on every side, so a mosquito must be nearly touching the
            // player.
            AABB box = sp.m_20191_().m_82400_(0.3);
            boolean touchingNow = !sp.m_9236_().m_6443_(MosquitoEntity.class, box, m -> m.m_6084_()).isEmpty();
            boolean wasTouching = data.m_128471_(K_TOUCHING_MOSQUITO);
            // Staying in contact yields a single roll; stepping away and coming back allows
            // another.
            if (touchingNow && !wasTouching && RAND.nextDouble() < MOSQUITO_CONTACT_CHANCE) {
                infect(sp, data);
            }
            // The flag is saved even when the roll fails or infect refuses, so a lasting contact
            // does not roll again.
            data.m_128379_(K_TOUCHING_MOSQUITO, touchingNow);
        }
    }

    /**
     * The checks use >=, so a stage-3 player also gets the stage 1 and 2 calls, and some helpers
     * run more than once in the same tick.
     */
    private void syncStageSymptoms(ServerPlayer sp, int stage) {
        if (stage >= 1) {
            SymptomHelper.applyPain(sp);
            SymptomHelper.applyMildFever(sp);
            SymptomHelper.applyChills(sp);
        }
        if (stage >= 2) {
            SymptomHelper.applyChills(sp);
            SymptomHelper.applyHighFever(sp);
            SymptomHelper.applyPain(sp);
            SymptomHelper.progressToVomiting(sp);
            SymptomHelper.applyPalpitation(sp);
        }
        if (stage >= 3) {
            SymptomHelper.applyUnconscious(sp);
            SymptomHelper.applySeizure(sp);
            SymptomHelper.applyDyspnea(sp);
            SymptomHelper.applyAnemia(sp);
            SymptomHelper.applyRenalFailure(sp);
            SymptomHelper.applyMultiOrganFailure(sp);
            SymptomHelper.applyHighFever(sp);
            SymptomHelper.applyPain(sp);
            SymptomHelper.progressToVomiting(sp);
            SymptomHelper.applyChills(sp);
            SymptomHelper.applyHypotension(sp);
        }
    }

    private void applySlowness(ServerPlayer sp, int stage) {
        // A 40-tick effect at amplifier 1 with particles hidden is reapplied every tick, so it
        // never runs out while the stage stays at 2 or higher.
        if (stage >= 2) sp.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 40, 1, false, false));
    }

    private void tickStage3Damage(ServerPlayer sp, CompoundTag data) {
        int age = data.m_128451_(K_AGE);
        if (getStage(age) < 3) return;

        // The timer advances every stage-3 tick, even on a bed. The first 2.0 damage comes on the
        // 160th stage-3 tick, then every 160 ticks after it.
        int t = data.m_128451_(K_STAGE3_DMG_TIMER) + 1;
        if (t >= STAGE3_DAMAGE_INTERVAL) {
            t = 0;
            sp.m_6469_(sp.m_269291_().m_269425_(), STAGE3_DAMAGE_AMOUNT);
        }
        // Stored so the count carries over between ticks and across saves.
        data.m_128405_(K_STAGE3_DMG_TIMER, t);
    }

    /**
     * Example: age 300,000 is not below 216,000 but is below 396,000, so the stage is 2. Stage 3
     * has no upper bound.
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
     * Only handleInfectionChecks calls this, and only for uninfected players, so it does not check
     * the infected flag itself.
     */
    private void infect(ServerPlayer sp, CompoundTag data) {
        // 免疫不全中のみ感染阻止
        if (!DeathDebuffEvents.canInfectNewDisease(sp)) return;
        
        // ワクチン接種による感染ブロック
        if (DeathDebuffEvents.isBlockedByVaccine(sp, "malaria")) return;
        
        // A refused infection returns before this point and leaves the tag unchanged. Symptoms are
        // applied at once instead of waiting for the next tick.
        data.m_128379_(K_INFECTED, true);
        data.m_128379_(K_DIAGNOSED, false);
        data.m_128405_(K_AGE, 0);
        data.m_128405_(K_STAGE3_DMG_TIMER, 0);
        SymptomHelper.applyPain(sp);
        SymptomHelper.applyMildFever(sp);
        SymptomHelper.applyChills(sp);
    }


    /**
     * マラリアに感染させる (通知なし)
     */
    public static void infectSilently(ServerPlayer sp) {
        CompoundTag data = getData(sp);
        // Returning here keeps an existing infection from having its age and diagnosis reset.
        if (data.m_128471_(K_INFECTED)) return;

        // 免疫不全中のみ感染阻止
        if (!DeathDebuffEvents.canInfectNewDisease(sp)) return;
        
        // ワクチン接種による感染ブロック
        if (DeathDebuffEvents.isBlockedByVaccine(sp, "malaria")) return;

        data.m_128379_(K_INFECTED, true);
        data.m_128379_(K_DIAGNOSED, false);
        data.m_128405_(K_AGE, 0);
        data.m_128405_(K_STAGE3_DMG_TIMER, 0);
        SymptomHelper.applyPain(sp);
        SymptomHelper.applyMildFever(sp);
        SymptomHelper.applyChills(sp);
    }

    /**
     * Skips the already-infected, immunity and vaccine checks, so it always restarts the infection
     * at age 0 and then sends the debug message.
     */
    public static void testInfect(ServerPlayer sp) {
        CompoundTag data = getData(sp);
        data.m_128379_(K_INFECTED, true);
        data.m_128379_(K_DIAGNOSED, false);
        data.m_128405_(K_AGE, 0);
        data.m_128405_(K_STAGE3_DMG_TIMER, 0);
        SymptomHelper.applyPain(sp);
        SymptomHelper.applyMildFever(sp);
        SymptomHelper.applyChills(sp);
        sp.m_213846_(Component.m_237110_("command.medicalmod.disease_debug_infected", Component.m_237115_("disease.medicalmod.malaria")).m_130940_(ChatFormatting.YELLOW));
    }

    /**
     * Marks the infection as diagnosed and reports a severity based on its stage. An uninfected
     * player only gets the negative message.
     */
    public static void diagnoseSelf(ServerPlayer sp) {
        CompoundTag data = getData(sp);
        if (!data.m_128471_(K_INFECTED)) {
            sp.m_213846_(Component.m_237110_("command.medicalmod.disease_test_negative", Component.m_237115_("disease.medicalmod.malaria")).m_130940_(ChatFormatting.GREEN));
            return;
        }
        data.m_128379_(K_DIAGNOSED, true);
        int stage = getStage(data.m_128451_(K_AGE));
        // The default branch covers stage 3.
        String severity = switch(stage) {
            case 1 -> Component.m_237115_("command.medicalmod.severity.mild").getString();
            case 2 -> Component.m_237115_("command.medicalmod.severity.moderate").getString();
            default -> Component.m_237115_("command.medicalmod.severity.severe").getString();
        };
        sp.m_213846_(Component.m_237110_("command.medicalmod.disease_test_positive", Component.m_237115_("disease.medicalmod.malaria"), severity).m_130940_(ChatFormatting.RED));
    }

    public static boolean isInfected(Player p) {
        return getData(p).m_128471_(K_INFECTED);
    }

    /**
     * K_TOUCHING_MOSQUITO is left unchanged, so a player still touching a mosquito needs a fresh
     * contact before rolling again.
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
     * Creates the sub-tag on first access, so even read-only queries such as isInfected work on a
     * player who has no saved state yet.
     */
    private static CompoundTag getData(Player p) {
        CompoundTag root = p.getPersistentData();
        if (!root.m_128441_(KEY)) root.m_128365_(KEY, new CompoundTag());
        return root.m_128469_(KEY);
    }
}
