/*
 * Starts, advances and treats per-player medical conditions, and lists the active ones as chat
 * components. The class keeps no state of its own: every condition flag, tick counter, timer and
 * treatment marker lives in FeverDataUtil, keyed by the ServerPlayer. Most apply methods act only
 * when the condition is not already active, so calling them again never restarts its counter. The
 * exceptions always restart it, such as applyHighFever, applySeizure, applyUnconscious,
 * applySeverePain and the progressTo methods. Paired stages (mild/high fever, nausea/vomiting,
 * pain/severe pain, bleeding/shock) clear the earlier flag when the later one is set, and the
 * bleeding/shock treatments decide which flags end.
 */
package com.example.examplemod.symptom;

import com.example.examplemod.data.FeverDataUtil;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

/**
 * Every method is static and works through FeverDataUtil. Per-player state therefore persists only
 * as long as FeverDataUtil keeps it.
 */
public class SymptomHelper {


    /**
     * Skipped when either fever stage is active, so a high fever is never downgraded and a running
     * mild fever keeps its elapsed ticks.
     */
    public static void applyMildFever(ServerPlayer player) {
        if (!FeverDataUtil.hasMildFever(player) && !FeverDataUtil.hasHighFever(player)) {
            FeverDataUtil.setMildFever(player, true);
            FeverDataUtil.setMildFeverTicks(player, 0);
        }
    }

    /**
     * Runs unconditionally: if high fever is already active, its counter still goes back to 0.
     * Mild fever is cleared first so the two stages are not both set.
     */
    public static void applyHighFever(ServerPlayer player) {
        FeverDataUtil.setMildFever(player, false);

        FeverDataUtil.setHighFever(player, true);
        FeverDataUtil.setHighFeverTicks(player, 0);
    }

    /**
     * Needs mild fever to be active, otherwise it is a no-op. This differs from applyHighFever,
     * which can start a high fever from nothing.
     */
    public static void progressToHighFever(ServerPlayer player) {
        if (!FeverDataUtil.hasMildFever(player)) return;

        FeverDataUtil.setMildFever(player, false);

        FeverDataUtil.setHighFever(player, true);
        FeverDataUtil.setHighFeverTicks(player, 0);
    }

    /**
     * Touches only the counter; with no high fever active it does nothing and does not create one.
     */
    public static void resetHighFeverTimer(ServerPlayer player) {
        if (FeverDataUtil.hasHighFever(player)) {
            FeverDataUtil.setHighFeverTicks(player, 0);
        }
    }


    /**
     * The wait before the next cough is drawn once, at onset, between 1400 and 4800 inclusive.
     * Re-applying an active cough keeps its schedule.
     */
    public static void applyCough(ServerPlayer player) {
        if (!FeverDataUtil.hasCough(player)) {
            FeverDataUtil.setCough(player, true);
            FeverDataUtil.setCoughTicks(player, 0);
            FeverDataUtil.setNextCough(player, randomRange(1400, 4800));
        }
    }

    /**
     * Same scheme as applyCough, with its own flag, counter and 1400 to 4800 wait.
     */
    public static void applySneeze(ServerPlayer player) {
        if (!FeverDataUtil.hasSneeze(player)) {
            FeverDataUtil.setSneeze(player, true);
            FeverDataUtil.setSneezeTicks(player, 0);
            FeverDataUtil.setNextSneeze(player, randomRange(1400, 4800));
        }
    }


    /**
     * Blocked while vomiting is active, so the later stage is not joined by the earlier one.
     */
    public static void applyNausea(ServerPlayer player) {
        if (!FeverDataUtil.hasNausea(player) && !FeverDataUtil.hasVomiting(player)) {
            FeverDataUtil.setNausea(player, true);
            FeverDataUtil.setNauseaTicks(player, 0);
        }
    }

    public static void applyChills(ServerPlayer player) {
        if (!FeverDataUtil.hasChills(player)) {
            FeverDataUtil.setChills(player, true);
            FeverDataUtil.setChillsTicks(player, 0);
        }
    }

    /**
     * Has no nausea precondition, unlike progressToHighFever. It also restarts the vomiting
     * counter if vomiting is already active.
     */
    public static void progressToVomiting(ServerPlayer player) {
        FeverDataUtil.setNausea(player, false);

        FeverDataUtil.setVomiting(player, true);
        FeverDataUtil.setVomitingTicks(player, 0);
    }


    /**
     * Unconditional, so repeated calls keep restarting the seizure counter. useAED is one place
     * that clears the flag.
     */
    public static void applySeizure(ServerPlayer player) {
        FeverDataUtil.setSeizure(player, true);
        FeverDataUtil.setSeizureTicks(player, 0);
    }


    public static void applyDizziness(ServerPlayer player) {
        if (!FeverDataUtil.hasDizziness(player)) {
            FeverDataUtil.setDizziness(player, true);
            FeverDataUtil.setDizzinessTicks(player, 0);
        }
    }

    /**
     * On first onset the air value is set to 300 and the damage timer to 0. Re-applying an active
     * dyspnea leaves both alone, so it never refills the air.
     */
    public static void applyDyspnea(ServerPlayer player) {
        if (!FeverDataUtil.hasDyspnea(player)) {
            FeverDataUtil.setDyspnea(player, true);
            FeverDataUtil.setDyspneaTicks(player, 0);
            FeverDataUtil.setDyspneaAir(player, 300);
            FeverDataUtil.setDyspneaDamageTimer(player, 0);
        }
    }

    public static void applyPain(ServerPlayer player) {
        if (!FeverDataUtil.hasPain(player)) {
            FeverDataUtil.setPain(player, true);
            FeverDataUtil.setPainTicks(player, 0);
        }
    }

    /**
     * Unconditional: clears plain pain and restarts the severe-pain counter even when severe pain
     * is already active. applyFracture reaches it too.
     */
    public static void applySeverePain(ServerPlayer player) {
        FeverDataUtil.setPain(player, false);

        FeverDataUtil.setSeverePain(player, true);
        FeverDataUtil.setSeverePainTicks(player, 0);
    }

    public static void applyConcussion(ServerPlayer player) {
        if (!FeverDataUtil.hasConcussion(player)) {
            FeverDataUtil.setConcussion(player, true);
            FeverDataUtil.setConcussionTicks(player, 0);
        }
    }

    /**
     * Unconditional restart of the counter. useAED clears this flag.
     */
    public static void applyUnconscious(ServerPlayer player) {
        FeverDataUtil.setUnconscious(player, true);
        FeverDataUtil.setUnconsciousTicks(player, 0);
    }


    /**
     * Blocked during hemorrhagic shock, so a player already in shock does not start a fresh
     * bleeding stage.
     */
    public static void applyBleeding(ServerPlayer player) {
        if (!FeverDataUtil.hasBleeding(player) && !FeverDataUtil.hasHemorrhagicShock(player)) {
            FeverDataUtil.setBleeding(player, true);
            FeverDataUtil.setBleedingTicks(player, 0);
        }
    }

    /**
     * Ends bleeding and starts shock with a fresh counter, whatever state the player was in
     * before.
     */
    public static void progressToHemorrhagicShock(ServerPlayer player) {
        FeverDataUtil.setBleeding(player, false);

        FeverDataUtil.setHemorrhagicShock(player, true);
        FeverDataUtil.setHemorrhagicShockTicks(player, 0);
    }

    /**
     * Only acts while bleeding. It marks the bleeding as bandaged and ends it, and has no effect
     * on hemorrhagic shock.
     */
    public static void useBandage(ServerPlayer player) {
        if (FeverDataUtil.hasBleeding(player)) {
            FeverDataUtil.setBleedingBandaged(player, true);
            FeverDataUtil.setBleeding(player, false);
        }

    }

    /**
     * Bleeding ends at once. Shock ends only when both the hemostatic and transfusion markers are
     * set, in either order. Example: useTransfusion first leaves shock on; this call then sets the
     * hemostatic marker, both read true, and shock clears.
     */
    public static void useHemostatic(ServerPlayer player) {
        if (FeverDataUtil.hasBleeding(player)) {
            FeverDataUtil.setBleedingHemostatic(player, true);
            FeverDataUtil.setBleeding(player, false);

        }

        if (FeverDataUtil.hasHemorrhagicShock(player)) {
            FeverDataUtil.setShockHemostatic(player, true);

            // Re-reads both markers, so this shared condition matches the one in useTransfusion.
            if (FeverDataUtil.isShockHemostatic(player) && FeverDataUtil.isShockTransfusion(player)) {
                FeverDataUtil.setHemorrhagicShock(player, false);
            }
        }
    }

    /**
     * Mirror of the shock half of useHemostatic. It does nothing without shock, and a transfusion
     * alone never clears it.
     */
    public static void useTransfusion(ServerPlayer player) {
        if (FeverDataUtil.hasHemorrhagicShock(player)) {
            FeverDataUtil.setShockTransfusion(player, true);

            if (FeverDataUtil.isShockHemostatic(player) && FeverDataUtil.isShockTransfusion(player)) {
                FeverDataUtil.setHemorrhagicShock(player, false);
            }
        }
    }


    public static void applyGiDistress(ServerPlayer player) {
        if (!FeverDataUtil.hasGiDistress(player)) {
            FeverDataUtil.setGiDistress(player, true);
            FeverDataUtil.setGiDistressTicks(player, 0);
        }
    }


    public static void applyTinnitus(ServerPlayer player) {
        if (!FeverDataUtil.hasTinnitus(player)) {
            FeverDataUtil.setTinnitus(player, true);
            FeverDataUtil.setTinnitusTicks(player, 0);
        }
    }


    public static void applyPalpitation(ServerPlayer player) {
        if (!FeverDataUtil.hasPalpitation(player)) {
            FeverDataUtil.setPalpitation(player, true);
            FeverDataUtil.setPalpitationTicks(player, 0);
        }
    }


    public static void applyHyperventilation(ServerPlayer player) {
        if (!FeverDataUtil.hasHyperventilation(player)) {
            FeverDataUtil.setHyperventilation(player, true);
            FeverDataUtil.setHyperventilationTicks(player, 0);
        }
    }


    public static void applyAnorexia(ServerPlayer player) {
        if (!FeverDataUtil.hasAnorexia(player)) {
            FeverDataUtil.setAnorexia(player, true);
            FeverDataUtil.setAnorexiaTicks(player, 0);
        }
    }


    public static void applyRash(ServerPlayer player) {
        if (!FeverDataUtil.hasRash(player)) {
            FeverDataUtil.setRash(player, true);
            FeverDataUtil.setRashTicks(player, 0);
        }
    }


    /**
     * The paramedic adrenaline flag blocks onset entirely. An air hunger that is already active is
     * left as it is.
     */
    public static void applyAirHunger(ServerPlayer player) {
        if (FeverDataUtil.hasParamedicAdrenaline(player)) return;
        if (!FeverDataUtil.hasAirHunger(player)) {
            FeverDataUtil.setAirHunger(player, true);
            FeverDataUtil.setAirHungerTicks(player, 0);
        }
    }

    public static void applyStaggering(ServerPlayer player) {
        if (!FeverDataUtil.hasStaggering(player)) {
            FeverDataUtil.setStaggering(player, true);
            FeverDataUtil.setStaggeringTicks(player, 0);
        }
    }

    public static void applyHyperalgesia(ServerPlayer player) {
        if (!FeverDataUtil.hasHyperalgesia(player)) {
            FeverDataUtil.setHyperalgesia(player, true);
            FeverDataUtil.setHyperalgesiaTicks(player, 0);
        }
    }

    public static void applyVisionImpairment(ServerPlayer player) {
        if (!FeverDataUtil.hasVisionImpairment(player)) {
            FeverDataUtil.setVisionImpairment(player, true);
            FeverDataUtil.setVisionImpairmentTicks(player, 0);
        }
    }

    public static void applyInsomnia(ServerPlayer player) {
        if (!FeverDataUtil.hasInsomnia(player)) {
            FeverDataUtil.setInsomnia(player, true);
            FeverDataUtil.setInsomniaTicks(player, 0);
        }
    }

    /**
     * A positive cooldown blocks any new attack. A new attack starts with the AED marker false, so
     * it counts as untreated.
     */
    public static void applyHeartAttack(ServerPlayer player) {
        if (FeverDataUtil.getHeartAttackCooldown(player) > 0) return;
        if (!FeverDataUtil.hasHeartAttack(player)) {
            FeverDataUtil.setHeartAttack(player, true);
            FeverDataUtil.setHeartAttackTicks(player, 0);
            FeverDataUtil.setHeartAttackAedUsed(player, false);
        }
    }

    /**
     * Only acts during a heart attack. It ends it and also clears unconscious and seizure whatever
     * started them. The cooldown is 20 * 480 = 9600; with the 20-per-second factor this file uses
     * for display, that is 480 seconds in which applyHeartAttack returns early.
     */
    public static void useAED(ServerPlayer player) {
        if (FeverDataUtil.hasHeartAttack(player)) {
            FeverDataUtil.setHeartAttackAedUsed(player, true);
            FeverDataUtil.setHeartAttack(player, false);
            FeverDataUtil.setHeartAttackCooldown(player, 20 * 480);
            FeverDataUtil.setUnconscious(player, false);
            FeverDataUtil.setSeizure(player, false);
        }
    }

    public static void applyHallucination(ServerPlayer player) {
        if (!FeverDataUtil.hasHallucination(player)) {
            FeverDataUtil.setHallucination(player, true);
            FeverDataUtil.setHallucinationTicks(player, 0);
        }
    }

    public static void applyHypoglycemia(ServerPlayer player) {
        if (!FeverDataUtil.hasHypoglycemia(player)) {
            FeverDataUtil.setHypoglycemia(player, true);
            FeverDataUtil.setHypoglycemiaTicks(player, 0);
        }
    }

    public static void applyHypotension(ServerPlayer player) {
        if (!FeverDataUtil.hasHypotension(player)) {
            FeverDataUtil.setHypotension(player, true);
            FeverDataUtil.setHypotensionTicks(player, 0);
        }
    }

    public static void applyHypertension(ServerPlayer player) {
        if (!FeverDataUtil.hasHypertension(player)) {
            FeverDataUtil.setHypertension(player, true);
            FeverDataUtil.setHypertensionTicks(player, 0);
        }
    }

    public static void applyArrhythmia(ServerPlayer player) {
        if (!FeverDataUtil.hasArrhythmia(player)) {
            FeverDataUtil.setArrhythmia(player, true);
            FeverDataUtil.setArrhythmiaTicks(player, 0);
        }
    }

    public static void applyBradycardia(ServerPlayer player) {
        if (!FeverDataUtil.hasBradycardia(player)) {
            FeverDataUtil.setBradycardia(player, true);
            FeverDataUtil.setBradycardiaTicks(player, 0);
        }
    }

    public static void applyThroatSwelling(ServerPlayer player) {
        if (!FeverDataUtil.hasThroatSwelling(player)) {
            FeverDataUtil.setThroatSwelling(player, true);
            FeverDataUtil.setThroatSwellingTicks(player, 0);
        }
    }

    public static void applyRenalFailure(ServerPlayer player) {
        if (!FeverDataUtil.hasRenalFailure(player)) {
            FeverDataUtil.setRenalFailure(player, true);
            FeverDataUtil.setRenalFailureTicks(player, 0);
        }
    }

    public static void applyLiverDysfunction(ServerPlayer player) {
        if (!FeverDataUtil.hasLiverDysfunction(player)) {
            FeverDataUtil.setLiverDysfunction(player, true);
            FeverDataUtil.setLiverDysfunctionTicks(player, 0);
        }
    }

    public static void applyHemoglobinDecrease(ServerPlayer player) {
        if (!FeverDataUtil.hasHemoglobinDecrease(player)) {
            FeverDataUtil.setHemoglobinDecrease(player, true);
            FeverDataUtil.setHemoglobinDecreaseTicks(player, 0);
        }
    }

    public static void applyAscites(ServerPlayer player) {
        if (!FeverDataUtil.hasAscites(player)) {
            FeverDataUtil.setAscites(player, true);
            FeverDataUtil.setAscitesTicks(player, 0);
        }
    }

    public static void applyAgitation(ServerPlayer player) {
        if (!FeverDataUtil.hasAgitation(player)) {
            FeverDataUtil.setAgitation(player, true);
            FeverDataUtil.setAgitationTicks(player, 0);
        }
    }

    public static void applyChestPain(ServerPlayer player) {
        if (!FeverDataUtil.hasChestPain(player)) {
            FeverDataUtil.setChestPain(player, true);
            FeverDataUtil.setChestPainTicks(player, 0);
        }
    }

    /**
     * applyPain checks only the plain pain flag, so this can add pain next to an existing severe
     * pain. On re-application nothing runs, pain included.
     */
    public static void applyInternalBleeding(ServerPlayer player) {
        if (!FeverDataUtil.hasInternalBleeding(player)) {
            FeverDataUtil.setInternalBleeding(player, true);
            FeverDataUtil.setInternalBleedingTicks(player, 0);
            applyPain(player);
        }
    }

    /**
     * Only on first onset. The chained applySeverePain clears plain pain and restarts the
     * severe-pain counter even if it was already running.
     */
    public static void applyFracture(ServerPlayer player) {
        if (!FeverDataUtil.hasFracture(player)) {
            FeverDataUtil.setFracture(player, true);
            FeverDataUtil.setFractureTicks(player, 0);
            applySeverePain(player);
        }
    }

    /**
     * Unconditional restart, like the two numbness methods below.
     */
    public static void applyParalysis(ServerPlayer player) {
        FeverDataUtil.setParalysis(player, true);
        FeverDataUtil.setParalysisTicks(player, 0);
    }

    public static void applyNumbHand(ServerPlayer player) {
        FeverDataUtil.setNumbHand(player, true);
        FeverDataUtil.setNumbHandTicks(player, 0);
    }

    public static void applyNumbLeg(ServerPlayer player) {
        FeverDataUtil.setNumbLeg(player, true);
        FeverDataUtil.setNumbLegTicks(player, 0);
    }


    /**
     * Unconditional: no guard, so each call restarts the counter.
     */
    public static void applyHematemesis(ServerPlayer player) {
        FeverDataUtil.setHematemesis(player, true);
        FeverDataUtil.setHematemesisTicks(player, 0);
    }

    public static void applyDehydration(ServerPlayer player) {
        if (!FeverDataUtil.hasDehydration(player)) {
            FeverDataUtil.setDehydration(player, true);
            FeverDataUtil.setDehydrationTicks(player, 0);
        }
    }

    public static void applyAnemia(ServerPlayer player) {
        if (!FeverDataUtil.hasAnemia(player)) {
            FeverDataUtil.setAnemia(player, true);
            FeverDataUtil.setAnemiaTicks(player, 0);
        }
    }

    public static void applyMultiOrganFailure(ServerPlayer player) {
        if (!FeverDataUtil.hasMultiOrganFailure(player)) {
            FeverDataUtil.setMultiOrganFailure(player, true);
            FeverDataUtil.setMultiOrganFailureTicks(player, 0);
        }
    }

    public static void applyEpilepsy(ServerPlayer player) {
        if (!FeverDataUtil.hasEpilepsy(player)) {
            FeverDataUtil.setEpilepsy(player, true);
            FeverDataUtil.setEpilepsyTicks(player, 0);
        }
    }

    /**
     * Only on first onset is the stage set to 1. Re-applying an active tumor keeps whatever stage
     * FeverDataUtil holds now.
     */
    public static void applyMalignantTumor(ServerPlayer player) {
        if (!FeverDataUtil.hasMalignantTumor(player)) {
            FeverDataUtil.setMalignantTumor(player, true);
            FeverDataUtil.setMalignantTumorTicks(player, 0);
            FeverDataUtil.setMalignantTumorStage(player, 1);
        }
    }


    /**
     * Delegates entirely; which flags, counters, markers and cooldowns are reset is decided in
     * FeverDataUtil.clearAll.
     */
    public static void clearAllSymptoms(ServerPlayer player) {
        FeverDataUtil.clearAll(player);
    }


    /**
     * Builds a fresh list with one entry per active flag, in the fixed order of these checks. It
     * is empty when nothing is active. Most entries are plain keys; the tumor, mourou, kusai and
     * dyspnea grace entries also carry values.
     */
    public static List<Component> getStatusComponents(ServerPlayer player) {
        List<Component> active = new ArrayList<>();

        if (FeverDataUtil.hasMildFever(player)) active.add(sym("mild_fever"));
        if (FeverDataUtil.hasHighFever(player)) active.add(sym("high_fever"));
        if (FeverDataUtil.hasCough(player)) active.add(sym("cough"));
        if (FeverDataUtil.hasSneeze(player)) active.add(sym("sneeze"));
        if (FeverDataUtil.hasNausea(player)) active.add(sym("nausea"));
        if (FeverDataUtil.hasChills(player)) active.add(sym("chills"));
        if (FeverDataUtil.hasVomiting(player)) active.add(sym("vomiting"));
        if (FeverDataUtil.hasSeizure(player)) active.add(sym("seizure"));
        if (FeverDataUtil.hasDizziness(player)) active.add(sym("dizziness"));
        if (FeverDataUtil.hasDyspnea(player)) active.add(sym("dyspnea"));
        if (FeverDataUtil.hasPain(player)) active.add(sym("pain"));
        if (FeverDataUtil.hasSeverePain(player)) active.add(sym("severe_pain"));
        if (FeverDataUtil.hasConcussion(player)) active.add(sym("concussion"));
        if (FeverDataUtil.hasUnconscious(player)) active.add(sym("unconscious"));
        if (FeverDataUtil.hasBleeding(player)) active.add(sym("bleeding"));
        if (FeverDataUtil.hasHemorrhagicShock(player)) active.add(sym("hemorrhagic_shock"));
        if (FeverDataUtil.hasGiDistress(player)) active.add(sym("gi_distress"));
        if (FeverDataUtil.hasTinnitus(player)) active.add(sym("tinnitus"));
        if (FeverDataUtil.hasPalpitation(player)) active.add(sym("palpitation"));
        if (FeverDataUtil.hasHyperventilation(player)) active.add(sym("hyperventilation"));
        if (FeverDataUtil.hasAnorexia(player)) active.add(sym("anorexia"));
        if (FeverDataUtil.hasRash(player)) active.add(sym("rash"));

        if (FeverDataUtil.hasAirHunger(player)) active.add(sym("air_hunger"));
        if (FeverDataUtil.hasStaggering(player)) active.add(sym("staggering"));
        if (FeverDataUtil.hasHyperalgesia(player)) active.add(sym("hyperalgesia"));
        if (FeverDataUtil.hasVisionImpairment(player)) active.add(sym("vision_impairment"));
        if (FeverDataUtil.hasInsomnia(player)) active.add(sym("insomnia"));
        if (FeverDataUtil.hasHeartAttack(player)) active.add(sym("heart_attack"));
        if (FeverDataUtil.hasHallucination(player)) active.add(sym("hallucination"));
        if (FeverDataUtil.hasAgitation(player)) active.add(sym("agitation"));
        if (FeverDataUtil.hasChestPain(player)) active.add(sym("chest_pain"));
        if (FeverDataUtil.hasHypoglycemia(player)) active.add(sym("hypoglycemia"));
        if (FeverDataUtil.hasHypotension(player)) active.add(sym("hypotension"));
        if (FeverDataUtil.hasHypertension(player)) active.add(sym("hypertension"));
        if (FeverDataUtil.hasArrhythmia(player)) active.add(sym("arrhythmia"));
        if (FeverDataUtil.hasBradycardia(player)) active.add(sym("bradycardia"));
        if (FeverDataUtil.hasThroatSwelling(player)) active.add(sym("throat_swelling"));
        if (FeverDataUtil.hasRenalFailure(player)) active.add(sym("renal_failure"));
        if (FeverDataUtil.hasLiverDysfunction(player)) active.add(sym("liver_dysfunction"));
        if (FeverDataUtil.hasHemoglobinDecrease(player)) active.add(sym("hemoglobin_decrease"));
        if (FeverDataUtil.hasAscites(player)) active.add(sym("ascites"));
        if (FeverDataUtil.hasInternalBleeding(player)) active.add(sym("internal_bleeding"));
        if (FeverDataUtil.hasFracture(player)) active.add(sym("fracture"));
        if (FeverDataUtil.hasParalysis(player)) active.add(sym("paralysis"));
        if (FeverDataUtil.hasNumbHand(player)) active.add(sym("numb_hand"));
        if (FeverDataUtil.hasNumbLeg(player)) active.add(sym("numb_leg"));
        if (FeverDataUtil.hasHematemesis(player)) active.add(sym("hematemesis"));
        if (FeverDataUtil.hasDehydration(player)) active.add(sym("dehydration"));
        if (FeverDataUtil.hasAnemia(player)) active.add(sym("anemia"));
        if (FeverDataUtil.hasMultiOrganFailure(player)) active.add(sym("multi_organ_failure"));
        if (FeverDataUtil.hasEpilepsy(player)) active.add(sym("epilepsy"));
        // Uses its own key with the current stage as an argument, instead of the plain sym key.
        if (FeverDataUtil.hasMalignantTumor(player)) active.add(Component.m_237110_("symptom.medicalmod.malignant_tumor_stage", FeverDataUtil.getMalignantTumorStage(player)));

        // These entries are checked after the tumor, so they always come last in the list, apart
        // from the timed and grace entries.
        if (FeverDataUtil.hasHydrophobia(player)) active.add(sym("hydrophobia"));
        if (FeverDataUtil.hasAcrophobia(player)) active.add(sym("acrophobia"));
        if (FeverDataUtil.hasMourou(player)) {
            // The remaining count is divided by 20 to get whole seconds, truncating. Example: 2430
            // gives 121 seconds, passed as 2 and "01"; the %02d format pads the seconds to two
            // digits.
            int sec = FeverDataUtil.getMourouRemaining(player) / 20;
            active.add(Component.m_237110_("symptom.medicalmod.mourou_timed", sec / 60, String.format("%02d", sec % 60)));
        }
        if (FeverDataUtil.hasKusai(player)) {
            // Same minutes-and-padded-seconds split as mourou, from kusai's own remaining count.
            int sec = FeverDataUtil.getKusaiRemaining(player) / 20;
            active.add(Component.m_237110_("symptom.medicalmod.kusai_timed", sec / 60, String.format("%02d", sec % 60)));
        }

        // Read apart from the dyspnea flag, so it shows whenever the count is positive. Integer
        // division truncates: 39 shows as 1, and 19 shows as 0 even though the grace is still
        // running.
        int grace = FeverDataUtil.getDyspneaGraceTicks(player);
        if (grace > 0) {
            active.add(Component.m_237110_("symptom.medicalmod.dyspnea_grace", grace / 20));
        }
        return active;
    }

    /**
     * Prefixes the short key, so "cough" becomes "symptom.medicalmod.cough". All plain entries in
     * getStatusComponents go through here.
     */
    private static Component sym(String key) {
        return Component.m_237115_("symptom.medicalmod." + key);
    }


    public static void applyHydrophobia(ServerPlayer player) {
        if (!FeverDataUtil.hasHydrophobia(player)) {
            FeverDataUtil.setHydrophobia(player, true);
            FeverDataUtil.setHydrophobiaTicks(player, 0);
        }
    }

    /**
     * Besides the usual flag and counter, onset also zeroes the height timer. Re-applying an
     * active acrophobia leaves that timer running.
     */
    public static void applyAcrophobia(ServerPlayer player) {
        if (!FeverDataUtil.hasAcrophobia(player)) {
            FeverDataUtil.setAcrophobia(player, true);
            FeverDataUtil.setAcrophobiaTicks(player, 0);
            FeverDataUtil.setAcrophobiaHighTimer(player, 0);
        }
    }

    // Random int in [min, max], both inclusive
    private static int randomRange(int min, int max) {
        // Returns min when max is not above min, so an empty or reversed range never reaches the
        // multiply. Otherwise Math.random() lies in [0, 1); times the span plus one and truncated,
        // it gives 0 to span. Example: 1400 and 4800 give a span of 3401 and offsets 0 to 3400, so
        // both ends can occur.
        if (max <= min) return min;
        return min + (int) (Math.random() * (max - min + 1));
    }
}
