/*
 * Runs three separate random checks for one server player on each call: cold complications,
 * cardiovascular risk and tumour onset. Each check only runs when the player's f_19797_ counter is
 * a multiple of its own period (400, 200 or 72000) and its symptom flags in FeverDataUtil allow
 * it. It then rolls m_188501_ against fixed thresholds and starts new symptoms through
 * SymptomHelper. A symptom whose flag is already set is not rolled again by that check.
 */
package com.example.examplemod;

import com.example.examplemod.data.FeverDataUtil;
import com.example.examplemod.disease.ColdDisease;
import com.example.examplemod.symptom.SymptomHelper;

import net.minecraft.server.level.ServerPlayer;

/**
 * 疾患の進行・合併症の発症を管理。
 * 各ティックで呼び出されることを想定。
 */
public class DiseaseSystem {
    private DiseaseSystem() {}

    /**
     * All three checks run on every call, and each returns on its own conditions, so one skipping
     * does not stop the others.
     */
    public static void tickDiseases(ServerPlayer player) {
        tickColdComplications(player);
        tickCardiovascularProgression(player);
        tickCancerOnset(player);
    }

    private static void tickColdComplications(ServerPlayer player) {
        if (!ColdDisease.isInfected(player)) {
            return;
        }
        // The check only continues when f_19797_ is a multiple of 400, such as 400, 800 or 1200.
        if ((player.f_19797_ % 400) != 0) {
            return;
        }
        // Each symptom gets its own roll, so several can start in the same check; a cough needs a
        // roll below 0.30 and is independent of the sneeze roll below 0.25.
        if (!FeverDataUtil.hasCough(player) && player.m_217043_().m_188501_() < 0.30f) {
            SymptomHelper.applyCough(player);
        }
        if (!FeverDataUtil.hasSneeze(player) && player.m_217043_().m_188501_() < 0.25f) {
            SymptomHelper.applySneeze(player);
        }
        // A mild fever is not started if either fever level is already present.
        if (!FeverDataUtil.hasMildFever(player) && !FeverDataUtil.hasHighFever(player)) {
            if (player.m_217043_().m_188501_() < 0.20f) {
                SymptomHelper.applyMildFever(player);
            }
        }
        if (!FeverDataUtil.hasChills(player) && player.m_217043_().m_188501_() < 0.18f) {
            SymptomHelper.applyChills(player);
        }
        if (!FeverDataUtil.hasGiDistress(player) && player.m_217043_().m_188501_() < 0.08f) {
            SymptomHelper.applyGiDistress(player);
        }
        if (!FeverDataUtil.hasAnorexia(player) && player.m_217043_().m_188501_() < 0.10f) {
            SymptomHelper.applyAnorexia(player);
        }
        // Nausea is skipped when vomiting is already present, and air hunger below is skipped when
        // dyspnea is.
        if (!FeverDataUtil.hasNausea(player) && !FeverDataUtil.hasVomiting(player)
                && player.m_217043_().m_188501_() < 0.06f) {
            SymptomHelper.applyNausea(player);
        }
        if (!FeverDataUtil.hasAirHunger(player) && !FeverDataUtil.hasDyspnea(player)
                && player.m_217043_().m_188501_() < 0.04f) {
            SymptomHelper.applyAirHunger(player);
        }
    }

    private static void tickCancerOnset(ServerPlayer player) {
        if (FeverDataUtil.hasMalignantTumor(player)) {
            return;
        }
        // The check only runs when f_19797_ is a multiple of 72000; a roll below 0.0001 then
        // starts the tumour.
        if ((player.f_19797_ % 72000) != 0) {
            return;
        }
        if (player.m_217043_().m_188501_() < 0.0001f) {
            SymptomHelper.applyMalignantTumor(player);
        }
    }

    private static void tickCardiovascularProgression(ServerPlayer player) {
        if (FeverDataUtil.hasHeartAttack(player)) {
            return;
        }
        // A positive cooldown blocks the whole check, including the palpitation and air hunger
        // rolls.
        if (FeverDataUtil.getHeartAttackCooldown(player) > 0) {
            return;
        }
        if ((player.f_19797_ % 200) != 0) {
            return;
        }

        // The score is a weighted sum: palpitation, air hunger and severe pain add 1 each, and
        // hypertension and arrhythmia add 2 each, for a maximum of 7; hypertension plus
        // palpitation gives 3.
        int riskScore = 0;
        if (FeverDataUtil.hasPalpitation(player)) {
            riskScore += 1;
        }
        if (FeverDataUtil.hasHypertension(player)) {
            riskScore += 2;
        }
        if (FeverDataUtil.hasArrhythmia(player)) {
            riskScore += 2;
        }
        if (FeverDataUtil.hasAirHunger(player)) {
            riskScore += 1;
        }
        if (FeverDataUtil.hasSeverePain(player)) {
            riskScore += 1;
        }

        // With no risk flags set, nothing here can start.
        if (riskScore <= 0) {
            return;
        }

        // Without palpitation itself, a score of 2 or more needs hypertension, arrhythmia, or both
        // air hunger and severe pain.
        if (!FeverDataUtil.hasPalpitation(player) && riskScore >= 2 && player.m_217043_().m_188501_() < 0.08f) {
            SymptomHelper.applyPalpitation(player);
        }
        if (!FeverDataUtil.hasAirHunger(player) && riskScore >= 3 && player.m_217043_().m_188501_() < 0.05f) {
            SymptomHelper.applyAirHunger(player);
        }

        // riskScore keeps the value computed before the two rolls above, so a symptom just applied
        // does not raise it; scores from 5 to 7 all fall to the default chance of 0.03.
        float heartAttackChance;
        switch (riskScore) {
            case 1 -> heartAttackChance = 0.002f;
            case 2 -> heartAttackChance = 0.005f;
            case 3 -> heartAttackChance = 0.01f;
            case 4 -> heartAttackChance = 0.018f;
            default -> heartAttackChance = 0.03f;
        }
        if (player.m_217043_().m_188501_() < heartAttackChance) {
            SymptomHelper.applyHeartAttack(player);
        }
    }
}
