/*
 * Models a three-stage malignant tumor whose flag, age and stored stage live in FeverDataUtil
 * rather than in a local tag. While a server player is uninfected, each END-phase tick may do two
 * rolls. The first is a passive roll when f_19797_ reaches a positive multiple of 216000. The
 * second is a per-tick roll when Mekanism is loaded and reports radiation on the player. Once
 * infected, the tumor ages each tick (slower on a Therapeutic Bed), the stage is stored when it
 * changes, and stage-2 and stage-3 symptoms, slowness and periodic damage follow.
 */
package com.example.examplemod.disease;

import com.example.examplemod.data.FeverDataUtil;
import com.example.examplemod.symptom.DeathDebuffEvents;
import com.example.examplemod.symptom.SymptomHelper;
import com.example.examplemod.treatment.TreatmentManager;

import java.util.Random;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;

/**
 * Malignant Tumor (cancer) infection model:
 * - Stage 1 lasts 216000 ticks, stage 2 lasts 180000 ticks, then stage 3.
 * - Passive 0.001% chance once every 216000 ticks.
 * - Exposure to Mekanism radiation: extra 0.005% per check.
 * - Stage 1: no features.
 * - Stage 2: pain, anorexia, slowness.
 * - Stage 3: additional effect, anemia, multi-organ failure, unconscious,
 *            and 1 heart of damage every 25 seconds.
 */
public class CancerDisease {
    private static final int TPS = 20;
    private static final int STAGE1_TICKS = 3 * 72000;
    private static final int STAGE2_TICKS = 180000;
    /**
     * The passive roll fires only on ticks where f_19797_ is a positive multiple of this value,
     * e.g. 216000 or 432000.
     */
    private static final int PASSIVE_INTERVAL = 216000;
    /**
     * Roughly one passive roll in 100000 succeeds.
     */
    private static final double PASSIVE_CHANCE = 0.00001; // 0.001%
    /**
     * Rolled on every tick that Mekanism reports radiation above zero, not once per exposure, so
     * 20 irradiated ticks give 20 rolls.
     */
    private static final double MEKANISM_RADIATION_CHANCE = 0.00005; // 0.005%
    /**
     * Damage is keyed to age % 500, and 396000 = 792 × 500, so the first hit lands on the first
     * stage-3 tick.
     */
    private static final int STAGE3_DAMAGE_INTERVAL = 500; // 25 seconds
    private static final float STAGE3_DAMAGE = 2.0F; // 1 heart at Stage3

    private static final Random RAND = new Random();

    public static void init() { MinecraftForge.EVENT_BUS.register(new CancerDisease()); }

    @SubscribeEvent
    public void onPlayerTick(TickEvent.PlayerTickEvent e) {
        if (e.phase != TickEvent.Phase.END) return;
        if (!(e.player instanceof ServerPlayer sp)) return;
        if (!sp.m_6084_()) return;

        // Uninfected players only roll for infection, so aging starts on the next tick.
        if (!isInfected(sp)) {
            handleInfectionChecks(sp);
            return;
        }

        // Age every tick, but only every third tick while on a Therapeutic Bed
        int age = FeverDataUtil.getMalignantTumorTicks(sp);
        // On the bed, age rises only when f_19797_ % 3 == 0, so three bed ticks add one age tick.
        if (!TreatmentManager.isOnTherapeuticBed(sp) || (sp.f_19797_ % 3 == 0)) {
            age += 1;
            FeverDataUtil.setMalignantTumorTicks(sp, age);
        }
        int stage = getStage(age);
        // The stored stage is written only when it differs, and getCurrentStage reads this stored
        // value rather than recomputing it from age.
        int currentStage = FeverDataUtil.getMalignantTumorStage(sp);
        if (stage != currentStage) {
            FeverDataUtil.setMalignantTumorStage(sp, stage);
        }

        // Apply stage symptoms (old stacks remain)
        syncStageSymptoms(sp, stage, age);
        applySlowness(sp, stage);
    }

    /**
     * A successful passive roll returns early; a failed one still falls through to the radiation
     * check in the same tick.
     */
    private void handleInfectionChecks(ServerPlayer sp) {
        // Periodic passive chance
        if ((sp.f_19797_ % PASSIVE_INTERVAL) == 0 && sp.f_19797_ > 0) {
            if (RAND.nextDouble() < PASSIVE_CHANCE) {
                infect(sp);
                return;
            }
        }
        // Mekanism radiation check via reflection, so no compile-time Mekanism dependency is needed
        if (checkMekanismRadiation(sp)) {
            if (RAND.nextDouble() < MEKANISM_RADIATION_CHANCE) {
                infect(sp);
            }
        }
    }

    /**
     * Looks up getRadiationManager and getRadiationLevel(Entity) by reflection on each call. It
     * returns false if Mekanism is absent, if any lookup, call or cast throws, or if the level is
     * not above 0.
     */
    private static boolean checkMekanismRadiation(ServerPlayer sp) {
        try {
            if (!ModList.get().isLoaded("mekanism")) return false;
            Class<?> apiClass = Class.forName("mekanism.api.MekanismAPI");
            Object radManager = apiClass.getMethod("getRadiationManager").invoke(null);
            // The result is cast to double, which unboxes a Double and throws for any other type;
            // the catch then turns that into false.
            double radiation = (double) radManager.getClass().getMethod("getRadiationLevel", net.minecraft.world.entity.Entity.class)
                    .invoke(radManager, sp);
            return radiation > 0.0;
        } catch (Throwable e) {
            return false; // fallback when the reflective lookup fails
        }
    }

    /**
     * Stage 1 and below return at once. Stages 2 and 3 stack cumulatively, and age is used only to
     * time the stage-3 damage.
     */
    private void syncStageSymptoms(ServerPlayer sp, int stage, int age) {
        if (stage <= 1) {
            // Stage 1 no symptoms
            return;
        }
        if (stage >= 2) {
            // Pain, loss of appetite
            SymptomHelper.applyPain(sp);
            SymptomHelper.applyAnorexia(sp);
        }
        if (stage >= 3) {
            // Additional effect, anemia, organ failure, unconsciousness
            sp.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 40, 0, false, false));
            SymptomHelper.applyAnemia(sp);
            SymptomHelper.applyMultiOrganFailure(sp);
            SymptomHelper.applyUnconscious(sp);
            // Every ~25s deal 1 heart
            if (age % STAGE3_DAMAGE_INTERVAL == 0) {
                sp.m_6469_(sp.m_269291_().m_269425_(), STAGE3_DAMAGE);
            }
        }
    }

    private void applySlowness(ServerPlayer sp, int stage) {
        if (stage >= 2) {
            // Reapplied every tick from stage 2 on with a 40-tick duration, so it runs out about
            // 40 ticks after the player leaves stage 2 or is cleared.
            sp.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 40, 1, false, false));
        }
    }

    /**
     * Same thresholds as getCurrentStage's stored value: 0–215999 gives 1, 216000–395999 gives 2,
     * and 396000 or more gives 3.
     */
    private static int getStage(int ageTicks) {
        if (ageTicks < STAGE1_TICKS) return 1;
        if (ageTicks < STAGE1_TICKS + STAGE2_TICKS) return 2;
        return 3;
    }

    /**
     * Returns 0 when uninfected. Otherwise stored values above 3 read as 3, while values below 1
     * pass through unchanged.
     */
    public static int getCurrentStage(Player p) {
        if (!isInfected(p)) return 0;
        // Determine stage strictly from stored level only.
        return Math.min(3, FeverDataUtil.getMalignantTumorStage(p));
    }

    /**
     * Guards with canDevelopNewDisease, not the canInfectNewDisease used by the other two
     * diseases, and with the current flag. It then sets flag, stage 1 and age 0 and applies no
     * symptoms, since stage 1 has none.
     */
    private void infect(ServerPlayer sp) {
        if (!com.example.examplemod.symptom.DeathDebuffEvents.canDevelopNewDisease(sp)) return;
        if (isInfected(sp)) return;
        FeverDataUtil.setMalignantTumor(sp, true);
        FeverDataUtil.setMalignantTumorStage(sp, 1);
        FeverDataUtil.setMalignantTumorTicks(sp, 0);
    }

    /**
     * Public twin of infect with its two guards in the opposite order; the outcome is the same.
     */
    public static void infectSilently(ServerPlayer sp) {
        if (isInfected(sp)) return;
        if (!com.example.examplemod.symptom.DeathDebuffEvents.canDevelopNewDisease(sp)) return;
        FeverDataUtil.setMalignantTumor(sp, true);
        FeverDataUtil.setMalignantTumorStage(sp, 1);
        FeverDataUtil.setMalignantTumorTicks(sp, 0);
    }

    /**
     * Skips canDevelopNewDisease but, unlike CampylobacterDisease.testInfect, leaves an existing
     * tumor untouched and sends no message in that case.
     */
    public static void testInfect(ServerPlayer sp) {
        if (isInfected(sp)) return;
        FeverDataUtil.setMalignantTumor(sp, true);
        FeverDataUtil.setMalignantTumorStage(sp, 1);
        FeverDataUtil.setMalignantTumorTicks(sp, 0);
        sp.m_213846_(Component.m_237110_("command.medicalmod.disease_debug_infected", Component.m_237115_("disease.medicalmod.cancer")).m_130940_(ChatFormatting.YELLOW));
    }

    public static void diagnoseSelf(ServerPlayer sp) {
        if (!isInfected(sp)) {
            sp.m_213846_(Component.m_237110_("command.medicalmod.disease_test_negative", Component.m_237115_("disease.medicalmod.cancer")).m_130940_(ChatFormatting.GREEN));
        } else {
            // Severity comes from the stored stage, so any value other than 1 or 2 reads as
            // severe.
            int stage = getCurrentStage(sp);
            String severity = switch (stage) { case 1 -> Component.m_237115_("command.medicalmod.severity.mild").getString(); case 2 -> Component.m_237115_("command.medicalmod.severity.moderate").getString(); default -> Component.m_237115_("command.medicalmod.severity.severe").getString(); };
            sp.m_213846_(Component.m_237110_("command.medicalmod.disease_test_positive", Component.m_237115_("disease.medicalmod.cancer"), severity).m_130940_(ChatFormatting.RED));
        }
    }

    public static boolean isInfected(Player p) { return FeverDataUtil.hasMalignantTumor(p); }

    /**
     * Only clears the flag and symptoms. Ticks and stage stay stored, but isInfected and
     * getCurrentStage ignore them, and the next infect resets both.
     */
    public static void clearInfection(ServerPlayer sp) {
        FeverDataUtil.setMalignantTumor(sp, false);
        SymptomHelper.clearAllSymptoms(sp);
    }
}
