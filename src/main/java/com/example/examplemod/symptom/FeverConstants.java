/*
 * Holds the tuning values for the symptom and disease code in one class of public static final
 * constants, with no methods and no state that changes. Most timing values are tick counts made by
 * multiplying seconds by TICKS_PER_SECOND. Others use the literal 1200, which is one minute at 20
 * ticks per second. The *_CHANCE fields are fractions between 0 and 1. Every field is a
 * compile-time constant, so Java copies its value into each class that reads it, and those classes
 * must be recompiled for a change here to reach them.
 */
package com.example.examplemod.symptom;

public class FeverConstants {
    public static final int TICKS_PER_SECOND = 20;
    
    // High Fever transition after 15 minutes (1200 ticks * 15 = 18000 ticks)
    public static final int MILD_FEVER_TO_HIGH_FEVER_START = 1200 * 15;
    /**
     * 30 × 20 gives 600 ticks between high fever checks, so the 18000-tick start above equals
     * thirty of these intervals.
     */
    public static final int HIGH_FEVER_CHECK_INTERVAL = 30 * TICKS_PER_SECOND;
    public static final float HIGH_FEVER_CHANCE = 0.25f;
    public static final int HIGH_FEVER_FATAL_START = 1200 * 30; // 30 minutes = 36000 ticks
    /**
     * 10 × 20 = 200 ticks.
     */
    public static final int HIGH_FEVER_DAMAGE_INTERVAL = 10 * TICKS_PER_SECOND;

    // Movement penalties (negative = slower)
    public static final double MILD_FEVER_SPEED_PENALTY = -0.05;
    /**
     * Three times the mild penalty and equal to SEVERE_PAIN_SPEED_PENALTY. These are doubles,
     * while the chances are floats.
     */
    public static final double HIGH_FEVER_SPEED_PENALTY = -0.15;

    // Environment and Surroundings (Stage 2)
    public static final int COUGH_MIN_INTERVAL = 70 * TICKS_PER_SECOND;
    /**
     * Together with COUGH_MIN_INTERVAL this spans 1400 to 4800 ticks. The min value should stay at
     * or below the max value.
     */
    public static final int COUGH_MAX_INTERVAL = 240 * TICKS_PER_SECOND;
    public static final int SNEEZE_MIN_INTERVAL = 70 * TICKS_PER_SECOND;
    public static final int SNEEZE_MAX_INTERVAL = 240 * TICKS_PER_SECOND;
    /**
     * A double, while VOMIT_CLOUD_RADIUS below is a float, so the two radii are not the same type.
     */
    public static final double INFECTION_RADIUS = 5.0;
    public static final float COUGH_INFECTION_CHANCE = 0.05f;
    public static final float SNEEZE_INFECTION_CHANCE = 0.05f;
    
    // Disease Transmission
    public static final float COLD_SPREAD_CHANCE = 0.06f;
    public static final float TUBERCULOSIS_SPREAD_CHANCE = 0.05f;
    /**
     * Smallpox is the highest value in this group: 0.40 is eight times TUBERCULOSIS_SPREAD_CHANCE.
     */
    public static final float SMALLPOX_SPREAD_CHANCE = 0.40f;
    public static final float INFLUENZA_SPREAD_CHANCE = 0.09f;
    public static final float ZOMBIE_SPREAD_CHANCE = 0.03f;
    public static final float ZOMBIE_VOMIT_SPREAD_CHANCE = 0.10f;
    
    // Viral Diseases Spread Chances
    public static final float MUMPS_SPREAD_CHANCE = 0.007f;
    public static final float COVID_SPREAD_CHANCE = 0.08f;
    public static final float EBOLA_VOMIT_SPREAD_CHANCE = 0.15f; // High spread if exposed to vomit
    public static final float MEASLES_SPREAD_CHANCE = 0.10f;
    public static final float SARS_SPREAD_CHANCE = 0.13f;
    
    // Gastroenteritis Spread
    public static final float SALMONELLA_VOMIT_SPREAD_CHANCE = 0.001f; // Low spread via vomit
    public static final float CAMPYLOBACTER_VOMIT_SPREAD_CHANCE = 0.01f; // Moderate
    /**
     * 0.78 is 780 times SALMONELLA_VOMIT_SPREAD_CHANCE and the largest chance in this class.
     */
    public static final float NOROVIRUS_VOMIT_SPREAD_CHANCE = 0.78f; // Extremely high for Norovirus

    // Stage 3: Gastroenteritis (Vomiting)
    public static final int NAUSEA_SOUND_INTERVAL = 20 * TICKS_PER_SECOND; // 20 seconds
    /**
     * 10 × 1200 = 12000 ticks. It uses the literal 1200, so it does not change with
     * TICKS_PER_SECOND.
     */
    public static final int NAUSEA_TO_VOMITING_TIME = 10 * 1200; // 10 minutes
    public static final int VOMITING_INTERVAL = 25 * TICKS_PER_SECOND; // 25 seconds
    public static final int VOMIT_CLOUD_DURATION = 20 * TICKS_PER_SECOND; // 20 seconds
    public static final float VOMIT_CLOUD_RADIUS = 2.0f;
    /**
     * 20 ticks, so a cloud lasting VOMIT_CLOUD_DURATION (400 ticks) spans 400 / 20 = 20 exposure
     * intervals.
     */
    public static final int VOMIT_CLOUD_EXPOSURE_CHECK_INTERVAL = TICKS_PER_SECOND;
    public static final float VOMIT_CLOUD_INFECTION_CHANCE = 0.05f;

    // Stage 3: Fever Escalation (Chills & Seizure)
    public static final int CHILLS_SHAKE_CHECK_INTERVAL = 8 * TICKS_PER_SECOND;
    public static final float CHILLS_SHAKE_CHANCE = 0.25f;
    public static final int SEIZURE_DURATION = 8 * TICKS_PER_SECOND;
    /**
     * A raw tick count, not scaled by TICKS_PER_SECOND. The 160-tick SEIZURE_DURATION holds 160 /
     * 4 = 40 of these intervals.
     */
    public static final int SEIZURE_SHAKE_INTERVAL = 4;

    // Dizziness Effect Duration
    public static final int DIZZINESS_EFFECT_DURATION = 5 * TICKS_PER_SECOND;

    // Stage 3/4: Dyspnea (Critical breathing issue)
    public static final int DYSPNEA_MAX_AIR = 300;
    public static final int DYSPNEA_AIR_LOSS_INTERVAL = TICKS_PER_SECOND;
    /**
     * Starting from DYSPNEA_MAX_AIR of 300, losing 12 per 20-tick interval empties it after 300 /
     * 12 = 25 intervals, which is 500 ticks.
     */
    public static final int DYSPNEA_AIR_LOSS_AMOUNT = 12;
    public static final int DYSPNEA_DAMAGE_INTERVAL = TICKS_PER_SECOND;
    public static final float DYSPNEA_DAMAGE_AMOUNT = 2.0f;
    /**
     * 8 × 1200 = 9600 ticks, based on the fixed 1200 like the other minute values.
     */
    public static final int DYSPNEA_DEATH_GRACE_TICKS = 8 * 1200; // 8 minutes

    // Stage 4: Trauma (Fracture/Contusion)
    public static final int PAIN_DAMAGE_INTERVAL = 30 * TICKS_PER_SECOND; // 30 seconds
    public static final float PAIN_DAMAGE = 1.0f;
    /**
     * 5 × 20 = 100 ticks, six times as often as the 600-tick PAIN_DAMAGE_INTERVAL, with the same
     * 1.0 damage.
     */
    public static final int SEVERE_PAIN_DAMAGE_INTERVAL = 5 * TICKS_PER_SECOND; // 5 seconds
    public static final float SEVERE_PAIN_DAMAGE = 1.0f;
    public static final double SEVERE_PAIN_SPEED_PENALTY = -0.15;

    // Stage 4: Trauma (Craniocerebral Injury)
    public static final float CONCUSSION_TRIGGER_DAMAGE = 16.0f;
    public static final float CONCUSSION_CHANCE = 0.20f;
    /**
     * 400 ticks, a third of the 1200-tick UNCONSCIOUS_DURATION.
     */
    public static final int CONCUSSION_DURATION = 20 * TICKS_PER_SECOND;
    public static final int UNCONSCIOUS_DURATION = 60 * TICKS_PER_SECOND;

    // Stage 5: Major Trauma & Hemorrhagic Shock
    public static final float BLEEDING_TRIGGER_DAMAGE = 11.0f;
    public static final float BLEEDING_CHANCE = 0.35f;
    public static final int BLEEDING_DAMAGE_INTERVAL = 15 * TICKS_PER_SECOND;
    public static final float BLEEDING_DAMAGE = 1.0f;
    /**
     * 10 × 1200 = 12000 ticks, the same span as NAUSEA_TO_VOMITING_TIME.
     */
    public static final int BLEEDING_TO_SHOCK_TIME = 10 * 1200; // 10 minutes

    /**
     * 100 ticks. At 2.0 each, this is 20 times the 1.0 that BLEEDING_DAMAGE deals per 300-tick
     * interval.
     */
    public static final int HEMORRHAGIC_SHOCK_DAMAGE_INTERVAL = 5 * TICKS_PER_SECOND;
    public static final float HEMORRHAGIC_SHOCK_DAMAGE = 2.0f;

    // Acute Symptoms Frequencies
    public static final int GI_DISTRESS_CHECK_INTERVAL = TICKS_PER_SECOND;
    /**
     * A per-interval fraction, here with a 20-tick interval.
     */
    public static final float GI_DISTRESS_SOUND_CHANCE = 0.03f;
    public static final int TINNITUS_CHECK_INTERVAL = TICKS_PER_SECOND;
    public static final float TINNITUS_SOUND_CHANCE = 0.02f;
    public static final int PALPITATION_CHECK_INTERVAL = TICKS_PER_SECOND;
    public static final float PALPITATION_SOUND_CHANCE = 0.04f;
    public static final int HYPERVENTILATION_SOUND_INTERVAL = 2 * TICKS_PER_SECOND;
    public static final int AIR_HUNGER_SOUND_INTERVAL = 3 * TICKS_PER_SECOND;

    // Exhaustion drain values
    public static final float AIR_HUNGER_EXHAUSTION = 0.12f;
    public static final float HYPERVENTILATION_EXHAUSTION = 0.10f;

    // Other Symptom Constants
    public static final int ANOREXIA_CHECK_INTERVAL = 5 * TICKS_PER_SECOND;
    /**
     * An integer percentage, not a 0-to-1 fraction like the *_CHANCE fields, so 50 means one half.
     */
    public static final int ANOREXIA_HEAL_REDUCTION_PERCENT = 50;
    /**
     * A raw tick count of 10, which is half a second at 20 ticks per second.
     */
    public static final int RASH_PARTICLE_INTERVAL = 10;
    /**
     * A raw 5 ticks, paired with the 0.20 STAGGER_CHANCE below.
     */
    public static final int STAGGER_CHECK_INTERVAL = 5;
    public static final float STAGGER_CHANCE = 0.20f;
    public static final double STAGGER_SIDE_FORCE = 0.1;
    public static final float HYPERALGESIA_MULTIPLIER = 1.5f;
    public static final int VISION_IMPAIRMENT_EFFECT_INTERVAL = TICKS_PER_SECOND;
    public static final int INSOMNIA_NIGHT_CHECK_INTERVAL = 5 * TICKS_PER_SECOND;
    public static final float INSOMNIA_NIGHT_DARKNESS_CHANCE = 0.30f;
    public static final int AGITATION_CHECK_INTERVAL = 5 * TICKS_PER_SECOND;
    public static final float AGITATION_EXHAUSTION = 0.25f;
    public static final int AGITATION_STRENGTH_LEVEL = 1;
    /**
     * 26 × 20 = 520 ticks.
     */
    public static final int AGITATION_STRENGTH_DURATION = 26 * TICKS_PER_SECOND;
    public static final int CHEST_PAIN_CHECK_INTERVAL = TICKS_PER_SECOND;
    public static final int CHEST_PAIN_DAMAGE_INTERVAL = 15 * TICKS_PER_SECOND;
    public static final float CHEST_PAIN_DAMAGE = 0.5f;
    public static final int HEART_ATTACK_DAMAGE_INTERVAL = 2 * TICKS_PER_SECOND;
    public static final float HEART_ATTACK_DAMAGE = 2.0f;
    /**
     * 400 ticks, which holds 400 / 40 = 10 HEART_ATTACK_DAMAGE_INTERVAL spans of 2.0 damage each,
     * for 20.0 in all.
     */
    public static final int HEART_ATTACK_FATAL_TIME = 20 * TICKS_PER_SECOND;
    /**
     * 8 × 1200 = 9600 ticks, based on the fixed 1200.
     */
    public static final int HEART_ATTACK_COOLDOWN = 8 * 1200;
    public static final int HALLUCINATION_EFFECT_INTERVAL = 3 * TICKS_PER_SECOND;
    public static final int HYPOGLYCEMIA_CHECK_INTERVAL = 10 * TICKS_PER_SECOND;
    public static final int HYPOTENSION_CHECK_INTERVAL = 10 * TICKS_PER_SECOND;
    public static final int HYPERTENSION_CHECK_INTERVAL = 10 * TICKS_PER_SECOND;
    public static final int ARRHYTHMIA_CHECK_INTERVAL = 10 * TICKS_PER_SECOND;
    public static final int THROAT_SWELLING_CHECK_INTERVAL = 10 * TICKS_PER_SECOND;
    public static final int RENAL_FAILURE_CHECK_INTERVAL = 10 * TICKS_PER_SECOND;
    public static final int LIVER_DYSFUNCTION_CHECK_INTERVAL = 10 * TICKS_PER_SECOND;
    public static final int HEMOGLOBIN_DECREASE_CHECK_INTERVAL = 5 * TICKS_PER_SECOND;
    public static final int ASCITES_CHECK_INTERVAL = 10 * TICKS_PER_SECOND;
    public static final float INTERNAL_BLEEDING_TRIGGER_DAMAGE = 4.0f;
    public static final float INTERNAL_BLEEDING_CHANCE = 0.15f;
    public static final int INTERNAL_BLEEDING_PAIN_REFRESH_INTERVAL = 30 * TICKS_PER_SECOND;
    public static final int PARALYSIS_DURATION = 20 * TICKS_PER_SECOND;
    public static final int NUMB_HAND_DURATION = 90 * TICKS_PER_SECOND;
    public static final float NUMB_HAND_CLICK_CANCEL_CHANCE = 0.2f;
    /**
     * A factor below 1, so 0.35 keeps 35 percent of the normal value.
     */
    public static final float NUMB_HAND_MINING_SPEED_MULTIPLIER = 0.35f;
    public static final int NUMB_LEG_DURATION = 90 * TICKS_PER_SECOND;
    /**
     * A raw 5 ticks, the same spacing as STAGGER_CHECK_INTERVAL.
     */
    public static final int NUMB_LEG_STUMBLE_CHECK_INTERVAL = 5;
    public static final float NUMB_LEG_STUMBLE_CHANCE = 0.18f;
    public static final int HEMATEMESIS_INTERVAL = 12 * TICKS_PER_SECOND;
    public static final float HEMATEMESIS_DAMAGE = 1.0f;
    public static final int HEMATEMESIS_PARTICLE_COUNT = 8;
    public static final int DEHYDRATION_DAMAGE_INTERVAL = 10 * TICKS_PER_SECOND;
    public static final float DEHYDRATION_DAMAGE = 1.0f;
    public static final float DEHYDRATION_EXHAUSTION = 0.15f;
    public static final int ANEMIA_FLASH_INTERVAL = 8 * TICKS_PER_SECOND;
    public static final int MULTI_ORGAN_FAILURE_DAMAGE_INTERVAL = 8 * TICKS_PER_SECOND;
    public static final float MULTI_ORGAN_FAILURE_DAMAGE = 1.0f;
    /**
     * 600 ticks between checks, paired with EPILEPSY_CHANCE and EPILEPSY_DAMAGE below.
     */
    public static final int EPILEPSY_CHECK_INTERVAL = 30 * TICKS_PER_SECOND;
    public static final float EPILEPSY_CHANCE = 0.15f;
    public static final float EPILEPSY_DAMAGE = 3.0f;
}
