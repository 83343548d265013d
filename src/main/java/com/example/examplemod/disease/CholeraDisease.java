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

/**
 * Cholera disease (3 stages using ticks):
 *  Stage 1: 0..216000 ticks
 *  Stage 2: 216000..396000 ticks
 *  Stage 3: 396000+ ticks
 *
 * Symptoms:
 *  - Stage 1: nausea, pain, GI distress
 *  - Stage 2: adds vomiting, dehydration, slowness, dizziness, seizure, palpitation
 *  - Stage 3: adds hypotension, renal failure, unconsciousness
 *
 * - Transmission:
 *  - When eating certain raw/spoiled foods: 0.001 chance
 *  - When player is in water: checked every 20 ticks with 0.001 chance
 */
public class CholeraDisease {

    // ---------------------------------------------------------------------
    //  Timing constants (20 TPS)
    // ---------------------------------------------------------------------
    private static final int TPS = 20;

    // Stage durations (ticks)
    private static final int STAGE1_TICKS = 216_000;
    /**
     * Stage 2 lasts this many ticks after stage 1 ends, so stage 3 begins at 216000 + 180000 =
     * 396000 ticks of age, which is 5.5 hours at 20 TPS.
     */
    private static final int STAGE2_TICKS = 180_000;

    // Random source for chance-based infection
    private static final Random RAND = new Random();

    // NBT key constants
    private static final String KEY = "medicalmod_cholera";
    private static final String K_INFECTED  = "infected";
    private static final String K_DIAGNOSED = "diagnosed";
    /**
     * The age counts advanced ticks, not wall ticks: on a therapeutic bed it grows by one every
     * third tick, so 396000 age ticks take 1188000 real ticks there.
     */
    private static final String K_AGE       = "ageTicks"; // age since infection in ticks

    // ---------------------------------------------------------------------
    //  Registration
    // ---------------------------------------------------------------------

    /** Register the event handlers. */
    public static void init() {
        // A fresh instance is registered because the handlers are instance methods; calling init
        // twice would register two instances and double every roll and age step.
        MinecraftForge.EVENT_BUS.register(new CholeraDisease());
    }

    // ---------------------------------------------------------------------
    //  Main tick driver
    // ---------------------------------------------------------------------

    /**
     * Main player tick:
     *  - Runs the water-immersion infection check while uninfected.
     *  - If infected: advance age every tick, or every third tick while
     *    on a therapeutic bed.
     */
    @SubscribeEvent
    public void onPlayerTick(TickEvent.PlayerTickEvent e) {
        // PlayerTickEvent fires in both START and END phases; without this filter age would
        // advance twice per tick.
        if (e.phase != TickEvent.Phase.END) return;
        // Only the server copy of the player carries authoritative persistent data; client ticks
        // are ignored.
        if (!(e.player instanceof ServerPlayer sp)) return;
        if (!sp.m_6084_()) return;

        CompoundTag data = getData(sp);

        // ---- Check transmission sources (no-op when already infected) ----
        handleInfectionChecks(sp, data);
        // Infection checks may have just set the flag, in which case the same tick goes on to age
        // and symptom sync.
        if (!data.m_128471_(K_INFECTED)) {
            return;
        }

        // ---- Infected: increase age (slowed on therapeutic bed) ----
        if (!TreatmentManager.isOnTherapeuticBed(sp) || (sp.f_19797_ % 3 == 0)) {
            // The age is only read and written here, so a player on the bed still gets symptoms
            // every tick while the stage timer slows.
            int age = data.m_128451_(K_AGE);
            age++;
            data.m_128405_(K_AGE, age);
        }

        // Age is reread after the optional increment so the stage reflects this tick's value.
        int age = data.m_128451_(K_AGE);
        syncStageSymptoms(sp, age);
        applySlowness(sp, getStage(age));
    }

    // ---------------------------------------------------------------------
    //  Infection sources: eating certain foods + water immersion
    // ---------------------------------------------------------------------

    /**
     * Eating certain raw/spoiled foods:
     *  - 0.001 chance to get infected.
     *  - Only PLAYER consumption is detected.
     */
    @SubscribeEvent
    public void onItemUseFinish(LivingEntityUseItemEvent.Finish event) {
        // Only server players reach the infection roll, so client item-use events never touch NBT.
        if (!(event.getEntity() instanceof ServerPlayer sp)) return;
        if (!sp.m_6084_()) return;

        // Any of these four items counts; one 0.001 roll is made per finished use, so about 1000
        // uses give one infection on average.
        if (event.getItem().m_150930_(Items.f_42526_) ||
                event.getItem().m_150930_(Items.f_42527_) ||
                event.getItem().m_150930_(Items.f_42528_) ||
                event.getItem().m_150930_(Items.f_42529_))
        {
            CompoundTag data = getData(sp);
            // An already infected player is not re-rolled, which keeps a new meal from resetting
            // age to 0.
            if (!data.m_128471_(K_INFECTED)) {
                if (RAND.nextDouble() < 0.001) {
                    infect(sp, data);
                }
            }
        }
    }

    /**
     * Water Immersion:
     *  - While uninfected and in water, checked every 20 ticks with 0.001 chance.
     */
    private void handleInfectionChecks(ServerPlayer sp, CompoundTag data) {
        // Only check if currently uninfected
        if (data.m_128471_(K_INFECTED)) return;

        // Every 20 ticks, if in water: 0.001 chance
        if (sp.m_20069_() && (sp.f_19797_ % 20 == 0)) {
            // At one roll per 20 ticks while in water, the expected wait is about 20000 ticks,
            // roughly 17 minutes of immersion.
            if (RAND.nextDouble() < 0.001) {
                infect(sp, data);
            }
        }
    }

    /**
     * Both gates must pass before any state changes; a blocked infection leaves the data
     * untouched, including the age.
     */
    private void infect(ServerPlayer sp, CompoundTag data) {
        if (!DeathDebuffEvents.canInfectNewDisease(sp)) return;
    
        // 检查疫苗免疫
        if (DeathDebuffEvents.isBlockedByVaccine(sp, "cholera")) return;
    
        // Diagnosis is cleared so a new infection has to be tested again even if the last one was
        // diagnosed.
        data.m_128379_(K_INFECTED, true);
        data.m_128379_(K_DIAGNOSED, false);
        data.m_128405_(K_AGE, 0);
    
        // Immediately adopt Stage 1 symptoms
        SymptomHelper.applyGiDistress(sp);
        SymptomHelper.applyPain(sp);
        SymptomHelper.applyNausea(sp);
    }

    // ---------------------------------------------------------------------
    //  Stage symptoms / effects
    // ---------------------------------------------------------------------

    /**
     * Apply symptoms based on current stage:
     *  - Stage 1: nausea, pain, GI distress
     *  - Stage 2: vomiting, dehydration, dizziness, seizure, palpitation
     *  - Stage 3: vomiting, dehydration, dizziness, seizure, hypotension,
     *             renal failure, unconsciousness
     */
    private void syncStageSymptoms(ServerPlayer sp, int ageTicks) {
        // Stages are cumulative: stage 3 runs the stage 1 and stage 2 blocks as well, so some
        // helpers are called twice in one tick.
        int stage = getStage(ageTicks);
        if (stage >= 1) {
            SymptomHelper.applyGiDistress(sp);
            SymptomHelper.applyPain(sp);
            SymptomHelper.applyNausea(sp);
        }
        if (stage >= 2) {
            SymptomHelper.progressToVomiting(sp);
            SymptomHelper.applyDehydration(sp);
            SymptomHelper.applyDizziness(sp);
            SymptomHelper.applySeizure(sp);
            SymptomHelper.applyPalpitation(sp);
        }
        // Palpitation is applied only through the stage 2 block, which stage 3 also enters.
        if (stage >= 3) {
            SymptomHelper.progressToVomiting(sp);
            SymptomHelper.applyDehydration(sp);
            SymptomHelper.applyDizziness(sp);
            SymptomHelper.applySeizure(sp);
            SymptomHelper.applyHypotension(sp);
            SymptomHelper.applyRenalFailure(sp);
            SymptomHelper.applyUnconscious(sp);
        }
    }

    /**
     * Apply explicit slowness once reaching stage 2 to reflect "缓慢".
     * Uses a short duration; refreshed every tick while infected.
     */
    private void applySlowness(ServerPlayer sp, int stage) {
        // Forty ticks with amplifier 1 (Slowness II) outlasts the one-tick refresh, so the effect
        // never lapses while the player is infected and ticking; ambient and particles are off.
        if (stage >= 2) {
            // Enough duration to overlap ticks
            sp.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 40, 1, false, false));
        }
    }

    /**
     * Determine stage from age (in ticks):
     *  Stage 1: < 216000 ticks
     *  Stage 2: [216000, 396000) ticks
     *  Stage 3: >= 396000 ticks
     */
    private static int getStage(int ageTicks) {
        // Example: age 215999 gives stage 1, 216000 gives stage 2, 396000 gives stage 3.
        if (ageTicks < STAGE1_TICKS) return 1;
        if (ageTicks < STAGE1_TICKS + STAGE2_TICKS) return 2;
        return 3;
    }

    /** Public accessor: 0 if not infected, else current stage. */
    public static int getCurrentStage(Player p) {
        CompoundTag data = getData(p);
        // Uninfected players read as stage 0 even if a stale age value is stored.
        if (!data.m_128471_(K_INFECTED)) return 0;
        return getStage(data.m_128451_(K_AGE));
    }

    // ---------------------------------------------------------------------
    //  Debug / testing helpers
    // ---------------------------------------------------------------------

    /** Testing: force infection. */
    public static void testInfect(ServerPlayer sp) {
        // Unlike infect, this skips the can-infect and vaccine gates and overwrites an existing
        // infection, resetting its age to 0.
        CompoundTag data = getData(sp);
        data.m_128379_(K_INFECTED, true);
        data.m_128379_(K_DIAGNOSED, false);
        data.m_128405_(K_AGE, 0);
        // Apply initial symptom to show it works right away
        SymptomHelper.applyGiDistress(sp);
        SymptomHelper.applyPain(sp);
        SymptomHelper.applyNausea(sp);

        sp.m_213846_(
                Component.m_237110_("command.medicalmod.disease_debug_infected",
                        Component.m_237115_("disease.medicalmod.cholera"))
                        .m_130940_(ChatFormatting.YELLOW));
    }

    /** Testing: simulate "self diagnose". */
    public static void diagnoseSelf(ServerPlayer sp) {
        CompoundTag data = getData(sp);
        // A negative test does not change any stored flags.
        if (!data.m_128471_(K_INFECTED)) {
            sp.m_213846_(
                    Component.m_237110_("command.medicalmod.disease_test_negative",
                            Component.m_237115_("disease.medicalmod.cholera"))
                            .m_130940_(ChatFormatting.GREEN));
            return;
        }
        // Testing positive is what sets the diagnosed flag; the stage shown is computed from the
        // current age.
        data.m_128379_(K_DIAGNOSED, true);

        // Display current stage
        int stage = getStage(data.m_128451_(K_AGE));
        sp.m_213846_(
                Component.m_237110_("command.medicalmod.disease_test_positive_stage",
                        Component.m_237115_("disease.medicalmod.cholera"), stage)
                        .m_130940_(ChatFormatting.RED));
    }

    /** @return true if player is recorded as infected. */
    public static boolean isInfected(Player p) {
        return getData(p).m_128471_(K_INFECTED);
    }

    /** Full clear. */
    public static void clearInfection(ServerPlayer sp) {
        // Resetting age to 0 means a later infection always starts at stage 1.
        CompoundTag data = getData(sp);
        data.m_128379_(K_INFECTED, false);
        data.m_128379_(K_DIAGNOSED, false);
        data.m_128405_(K_AGE, 0);

        // This clears every symptom through the helper, not only cholera ones.
        SymptomHelper.clearAllSymptoms(sp);
    }

    /** 传播源（肉体等）无日志
*/
    public static void infectSilently(ServerPlayer sp) {
    CompoundTag data = getData(sp);
    // Unlike infect, this checks the flag itself, because callers are outside the tick and eat
    // handlers.
    if (data.m_128471_(K_INFECTED)) return;

    if (!DeathDebuffEvents.canInfectNewDisease(sp)) return;

    // 检查疫苗免疫
    if (DeathDebuffEvents.isBlockedByVaccine(sp, "cholera")) return;

    data.m_128379_(K_INFECTED, true);
    data.m_128379_(K_DIAGNOSED, false);
    data.m_128405_(K_AGE, 0);

    SymptomHelper.applyGiDistress(sp);
    SymptomHelper.applyPain(sp);
    SymptomHelper.applyNausea(sp);
}

    // ---------------------------------------------------------------------
    //  NBT helper
    // ---------------------------------------------------------------------

    /** Access or create the sub-compound for this disease. */
    public static CompoundTag getData(Player p) {
        CompoundTag root = p.getPersistentData();
        // Creating the sub-compound on first access means readers always get a tag, and missing
        // keys read as false or 0.
        if (!root.m_128441_(KEY)) root.m_128365_(KEY, new CompoundTag());
        return root.m_128469_(KEY);
    }
}
