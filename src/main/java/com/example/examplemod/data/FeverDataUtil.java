/*
 * Stores a player's medical state as entries in one NBT compound that getPersisted finds or
 * creates under the player's persistent data, and every accessor fetches that compound afresh, so
 * the class keeps no state of its own. Most conditions pair a boolean flag with an int tick
 * counter; the flag setters zero the counter and any companion keys only when given false, so
 * starting a condition also needs its ticks written. Timed effects and vaccines instead store a
 * long deadline, player.f_19797_ plus a duration, and compare f_19797_ against it. clearAll calls
 * the false setters one after another to wipe illness state.
 */
package com.example.examplemod.data;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Player;

/**
 * プレイヤーの各種病気状態・ゲーム進行データを NBT で管理するユーティリティクラス。
 *
 * プレイヤーのデータは永続データ内の "PlayerPersisted" タグに
 * "medicalmod_fever_data" キーでサブタグとして保存される。
 */
public class FeverDataUtil {

    /** プレイヤーデータの NBT ルートキー */
    private static final String ROOT_KEY = "medicalmod_fever_data";

    // ── 各病気の NBT キー定義 ──
    private static final String KEY_MILD_FEVER = "mild_fever";
    /**
     * The string values are the names the data is saved under, so changing one leaves values
     * already stored under the old name unread; each condition pairs a flag key with a matching
     * *_ticks key.
     */
    private static final String KEY_MILD_FEVER_TICKS = "mild_fever_ticks";
    private static final String KEY_HIGH_FEVER = "high_fever";
    private static final String KEY_HIGH_FEVER_TICKS = "high_fever_ticks";
    private static final String KEY_COUGH = "cough";
    private static final String KEY_COUGH_TICKS = "cough_ticks";
    /**
     * Countdown to the next cough, kept apart from the cough duration in KEY_COUGH_TICKS;
     * setCough(false) zeroes both, while setCoughTicks leaves this one alone.
     */
    private static final String KEY_NEXT_COUGH = "next_cough";
    private static final String KEY_SNEEZE = "sneeze";
    private static final String KEY_SNEEZE_TICKS = "sneeze_ticks";
    /**
     * Same split as for cough: the sneeze duration and the time to the next sneeze are separate
     * ints, both zeroed by setSneeze(false).
     */
    private static final String KEY_NEXT_SNEEZE = "next_sneeze";
    private static final String KEY_NAUSEA = "nausea";
    private static final String KEY_NAUSEA_TICKS = "nausea_ticks";
    private static final String KEY_CHILLS = "chills";
    private static final String KEY_CHILLS_TICKS = "chills_ticks";
    private static final String KEY_VOMITING = "vomiting";
    private static final String KEY_VOMITING_TICKS = "vomiting_ticks";
    private static final String KEY_SEIZURE = "seizure";
    private static final String KEY_SEIZURE_TICKS = "seizure_ticks";
    private static final String KEY_DIZZINESS = "dizziness";
    private static final String KEY_DIZZINESS_TICKS = "dizziness_ticks";
    // 呼吸困難の状態キー（酸素ゲージ・猶予タイマー等を含む）
    private static final String KEY_DYSPNEA = "dyspnea";
    private static final String KEY_DYSPNEA_TICKS = "dyspnea_ticks";
    /**
     * Oxygen gauge in ticks. 300 is the full value: getDyspneaAir seeds it when the key is absent
     * and setDyspnea(false) restores it, which the getter's note puts at 15 seconds, so 20 ticks
     * per second.
     */
    private static final String KEY_DYSPNEA_AIR = "dyspnea_air";
    /**
     * The damage timer, grace ticks, death flag and last-hit ticks change only through their own
     * setters, and are reset together only by setDyspnea(false), which zeroes the ints and sets
     * the flag false.
     */
    private static final String KEY_DYSPNEA_DAMAGE_TIMER = "dyspnea_damage_timer";
    private static final String KEY_DYSPNEA_GRACE_TICKS = "dyspnea_grace_ticks";
    private static final String KEY_DYSPNEA_DEATH_FLAG = "dyspnea_death_flag";
    private static final String KEY_LAST_DYSPNEA_HIT_TICKS = "last_dyspnea_hit_ticks";
    private static final String KEY_PAIN = "pain";
    private static final String KEY_PAIN_TICKS = "pain_ticks";
    private static final String KEY_SEVERE_PAIN = "severe_pain";
    private static final String KEY_SEVERE_PAIN_TICKS = "severe_pain_ticks";
    private static final String KEY_CONCUSSION = "concussion";
    private static final String KEY_CONCUSSION_TICKS = "concussion_ticks";
    private static final String KEY_UNCONSCIOUS = "unconscious";
    private static final String KEY_UNCONSCIOUS_TICKS = "unconscious_ticks";
    // 出血の状態キー（応急処置・止血・輸血の各フラグを含む）
    private static final String KEY_BLEEDING = "bleeding";
    private static final String KEY_BLEEDING_TICKS = "bleeding_ticks";
    /**
     * Bandaged and hemostatic flags for ordinary bleeding; setBleedingTicks does not touch them,
     * only setBleeding(false) or their own setters do.
     */
    private static final String KEY_BLEEDING_BANDAGED = "bleeding_bandaged";
    private static final String KEY_BLEEDING_HEMOSTATIC = "bleeding_hemostatic";
    private static final String KEY_HEMORRHAGIC_SHOCK = "hemorrhagic_shock";
    private static final String KEY_HEMORRHAGIC_SHOCK_TICKS = "hemorrhagic_shock_ticks";
    /**
     * Shock has its own hemostatic flag, distinct from KEY_BLEEDING_HEMOSTATIC, plus a transfusion
     * flag; setHemorrhagicShock(false) clears both, and setBleeding(false) clears neither.
     */
    private static final String KEY_SHOCK_HEMOSTATIC = "shock_hemostatic";
    private static final String KEY_SHOCK_TRANSFUSION = "shock_transfusion";
    // 消化管トラブルの状態キー
    private static final String KEY_GI_DISTRESS = "gi_distress";
    private static final String KEY_GI_DISTRESS_TICKS = "gi_distress_ticks";
    // 耳鳴りの状態キー
    private static final String KEY_TINNITUS = "tinnitus";
    private static final String KEY_TINNITUS_TICKS = "tinnitus_ticks";
    // 動悸の状態キー
    private static final String KEY_PALPITATION = "palpitation";
    private static final String KEY_PALPITATION_TICKS = "palpitation_ticks";
    // 過換気の状態キー
    private static final String KEY_HYPERVENTILATION = "hyperventilation";
    private static final String KEY_HYPERVENTILATION_TICKS = "hyperventilation_ticks";
    // 食欲不振の状態キー
    private static final String KEY_ANOREXIA = "anorexia";
    private static final String KEY_ANOREXIA_TICKS = "anorexia_ticks";
    // 発疹/蕁麻疹の状態キー
    private static final String KEY_RASH = "rash";
    private static final String KEY_RASH_TICKS = "rash_ticks";
    // 空気飢餓（不完全呼吸困難）の状態キー
    private static final String KEY_AIR_HUNGER = "air_hunger";
    private static final String KEY_AIR_HUNGER_TICKS = "air_hunger_ticks";
    // 病的動揺歩行の状態キー
    private static final String KEY_STAGGERING = "staggering";
    private static final String KEY_STAGGERING_TICKS = "staggering_ticks";
    // 痛覚過敏の状態キー
    private static final String KEY_HYPERALGESIA = "hyperalgesia";
    private static final String KEY_HYPERALGESIA_TICKS = "hyperalgesia_ticks";
    // 視感障害の状態キー
    private static final String KEY_VISION_IMPAIRMENT = "vision_impairment";
    private static final String KEY_VISION_IMPAIRMENT_TICKS = "vision_impairment_ticks";
    // 不眠症の状態キー
    private static final String KEY_INSOMNIA = "insomnia";
    private static final String KEY_INSOMNIA_TICKS = "insomnia_ticks";
    // 心臓発作の状態キー
    private static final String KEY_HEART_ATTACK = "heart_attack";
    private static final String KEY_HEART_ATTACK_TICKS = "heart_attack_ticks";
    /**
     * The cooldown survives setHeartAttack(false), which resets only the ticks and the AED flag;
     * clearAll zeroes it with a separate call.
     */
    private static final String KEY_HEART_ATTACK_COOLDOWN = "heart_attack_cooldown";
    /**
     * Cleared by setHeartAttack(false) but not by setHeartAttack(true), so after an attack is
     * ended the flag reads false until something sets it again.
     */
    private static final String KEY_HEART_ATTACK_AED_USED = "heart_attack_aed_used";
    // 幻覚の状態キー
    private static final String KEY_HALLUCINATION = "hallucination";
    private static final String KEY_HALLUCINATION_TICKS = "hallucination_ticks";
    // 低血糖の状態キー
    private static final String KEY_HYPOGLYCEMIA = "hypoglycemia";
    private static final String KEY_HYPOGLYCEMIA_TICKS = "hypoglycemia_ticks";
    // 低血圧の状態キー
    private static final String KEY_HYPOTENSION = "hypotension";
    private static final String KEY_HYPOTENSION_TICKS = "hypotension_ticks";
    // 高血圧の状態キー
    private static final String KEY_HYPERTENSION = "hypertension";
    private static final String KEY_HYPERTENSION_TICKS = "hypertension_ticks";
    // 不整脈の状態キー
    private static final String KEY_ARRHYTHMIA = "arrhythmia";
    private static final String KEY_ARRHYTHMIA_TICKS = "arrhythmia_ticks";
    // 徐脈の状態キー
    private static final String KEY_BRADYCARDIA = "bradycardia";
    private static final String KEY_BRADYCARDIA_TICKS = "bradycardia_ticks";
    // 喉の腫れの状態キー
    private static final String KEY_THROAT_SWELLING = "throat_swelling";
    private static final String KEY_THROAT_SWELLING_TICKS = "throat_swelling_ticks";
    // 腎不全の状態キー
    private static final String KEY_RENAL_FAILURE = "renal_failure";
    private static final String KEY_RENAL_FAILURE_TICKS = "renal_failure_ticks";
    // 肝機能不全の状態キー
    private static final String KEY_LIVER_DYSFUNCTION = "liver_dysfunction";
    private static final String KEY_LIVER_DYSFUNCTION_TICKS = "liver_dysfunction_ticks";
    // ヘモグロビン低下の状態キー
    private static final String KEY_HEMOGLOBIN_DECREASE = "hemoglobin_decrease";
    private static final String KEY_HEMOGLOBIN_DECREASE_TICKS = "hemoglobin_decrease_ticks";
    // 腹水の状態キー
    private static final String KEY_ASCITES = "ascites";
    private static final String KEY_ASCITES_TICKS = "ascites_ticks";
    // 焦燥感の状態キー
    private static final String KEY_AGITATION = "agitation";
    private static final String KEY_AGITATION_TICKS = "agitation_ticks";
    // 胸痛の状態キー
    private static final String KEY_CHEST_PAIN = "chest_pain";
    private static final String KEY_CHEST_PAIN_TICKS = "chest_pain_ticks";
    // 内出血の状態キー
    private static final String KEY_INTERNAL_BLEEDING = "internal_bleeding";
    private static final String KEY_INTERNAL_BLEEDING_TICKS = "internal_bleeding_ticks";
    // 骨折の状態キー
    private static final String KEY_FRACTURE = "fracture";
    private static final String KEY_FRACTURE_TICKS = "fracture_ticks";
    // 麻痺の状態キー
    private static final String KEY_PARALYSIS = "paralysis";
    private static final String KEY_PARALYSIS_TICKS = "paralysis_ticks";
    // 手足の痺れの状態キー
    private static final String KEY_NUMB_HAND = "numb_hand";
    private static final String KEY_NUMB_HAND_TICKS = "numb_hand_ticks";
    private static final String KEY_NUMB_LEG = "numb_leg";
    private static final String KEY_NUMB_LEG_TICKS = "numb_leg_ticks";
    // 吐血の状態キー
    private static final String KEY_HEMATEMESIS = "hematemesis";
    private static final String KEY_HEMATEMESIS_TICKS = "hematemesis_ticks";
    // 脱水症の状態キー
    private static final String KEY_DEHYDRATION = "dehydration";
    private static final String KEY_DEHYDRATION_TICKS = "dehydration_ticks";
    // 貧血の状態キー
    private static final String KEY_ANEMIA = "anemia";
    private static final String KEY_ANEMIA_TICKS = "anemia_ticks";
    // 多臓器不全の状態キー
    private static final String KEY_MULTI_ORGAN_FAILURE = "multi_organ_failure";
    private static final String KEY_MULTI_ORGAN_FAILURE_TICKS = "multi_organ_failure_ticks";
    // てんかんの状態キー
    private static final String KEY_EPILEPSY = "epilepsy";
    private static final String KEY_EPILEPSY_TICKS = "epilepsy_ticks";
    // 悪性腫瘍の状態キー
    private static final String KEY_MALIGNANT_TUMOR = "malignant_tumor";
    private static final String KEY_MALIGNANT_TUMOR_TICKS = "malignant_tumor_ticks";
    /**
     * Stage is a plain int with no range check here; setMalignantTumor(false) writes 0 to it along
     * with the ticks.
     */
    private static final String KEY_MALIGNANT_TUMOR_STAGE = "malignant_tumor_stage";

    // 恐水病の状態キー
    private static final String KEY_HYDROPHOBIA = "hydrophobia";
    private static final String KEY_HYDROPHOBIA_TICKS = "hydrophobia_ticks";
    // ビタミンCサプリメント効果の期限
    private static final String KEY_VITAMIN_C_UNTIL = "vitamin_c_until";
    // 鉄サプリメント効果の期限
    private static final String KEY_IRON_SUPPLEMENT_UNTIL = "iron_supplement_until";
    // 鉄鉱石予防効果の期限（2時間）
    private static final String KEY_ORE_PREVENTION_UNTIL = "ore_prevention_until";
    // 高所恐怖症の状態キー
    private static final String KEY_ACROPHOBIA = "acrophobia";
    private static final String KEY_ACROPHOBIA_TICKS = "acrophobia_ticks";
    /**
     * Of the acrophobia keys, setAcrophobia(false) resets only the ticks and this high timer;
     * clearAll additionally resets the medicine flag and the expiry, and no method in this class
     * resets the death count or the hour timer.
     */
    private static final String KEY_ACROPHOBIA_HIGH_TIMER = "acrophobia_high_timer";
    private static final String KEY_ACROPHOBIA_FROM_MEDICINE = "acrophobia_from_medicine";
    /**
     * Expiry is the only long among the acrophobia keys and is read and written with the long
     * accessors; clearAll writes 0L to it.
     */
    private static final String KEY_ACROPHOBIA_EXPIRE = "acrophobia_expire";
    private static final String KEY_ACROPHOBIA_DEATH_COUNT = "acrophobia_death_count";
    private static final String KEY_ACROPHOBIA_HOUR_TIMER = "acrophobia_hour_timer";
    // ワクチン用キー（プレフィックス + 病気キー + サフィックス）
    private static final String KEY_VACCINE_PREFIX = "vaccine_";
    /**
     * A vaccine key is built as prefix + disease key + suffix, so the disease key "cough" gives
     * "vaccine_cough_until" for the long deadline and "vaccine_cough_dragon" for the boolean kind;
     * any string is accepted, so the same spelling must be used for writing and reading.
     */
    private static final String KEY_VACCINE_SUFFIX_UNTIL = "_until";
    private static final String KEY_VACCINE_SUFFIX_DRAGON = "_dragon";
    // mourou 効果の状態キー
    private static final String KEY_MOUROU = "mourou";
    /**
     * Remaining tick count for mourou; setMourou(false) writes 0 here, and clearAll never calls
     * setMourou, so this survives a full clear.
     */
    private static final String KEY_MOUROU_REMAINING = "mourou_remaining";
    // kusai 効果の状態キー
    private static final String KEY_KUSAI = "kusai";
    /**
     * kusai follows the same flag-plus-remaining layout as mourou and is likewise left alone by
     * clearAll.
     */
    private static final String KEY_KUSAI_REMAINING = "kusai_remaining";
    // アドレナリン（救急隊員用）
    private static final String KEY_PARAMEDIC_ADRENALINE = "paramedic_adrenaline";
    // エピネフリン（10分効果/35分CD）
    private static final String KEY_EPINEPHRINE_ACTIVE_UNTIL = "epinephrine_active_until";
    /**
     * Both epinephrine keys hold absolute deadlines on the f_19797_ scale as longs. The cooldown
     * counts from activation, not from the end of the effect: activation at tick 1000 ends the
     * effect at 13000 and the cooldown at 43000.
     */
    private static final String KEY_EPINEPHRINE_COOLDOWN_UNTIL = "epinephrine_cooldown_until";

    // ── 内部ヘルパー ──────────────────────────────────────────────

    /**
     * プレイヤーの永続データ（PlayerPersisted → medicalmod_fever_data）を取得する。
     * 該当タグが存在しない場合は新規作成して返す。
     *
     * @param player データを取得するプレイヤー
     * @return 各種病気状態を保持する CompoundTag
     */
    private static CompoundTag getPersisted(Player player) {
        // Fetches the sub-compound first, then stores it back only when the key was missing, which
        // makes the returned compound part of the player's data so that writes through it are
        // kept.
        CompoundTag persistent = player.getPersistentData().m_128469_("PlayerPersisted");
        if (!player.getPersistentData().m_128441_("PlayerPersisted")) {
            player.getPersistentData().m_128365_("PlayerPersisted", persistent);
        }
        // The same fetch-then-attach step one level down for the mod's own root; once both keys
        // exist, later calls skip both puts.
        CompoundTag root = persistent.m_128469_(ROOT_KEY);
        if (!persistent.m_128441_(ROOT_KEY)) {
            persistent.m_128365_(ROOT_KEY, root);
        }
        // Every public accessor calls this afresh, so there is no cached tag that could drift from
        // the player's data; the price is two lookups per call.
        return root;
    }

    // ── 微熱 ──────────────────────────────────────────────────────

    /**
     * 微熱状態かどうかを返す。
     * @param player 対象プレイヤー
     * @return 微熱がある場合 true
     */
    public static boolean hasMildFever(Player player) {
        // Reads only the flag, never the counter, so a flag left true with 0 ticks still counts as
        // a mild fever here.
        return getPersisted(player).m_128471_(KEY_MILD_FEVER);
    }

    /**
     * 微熱状態を設定する。false にする場合はタイマーもリセットする。
     * @param player 対象プレイヤー
     * @param value true=微熱開始、false=微熱終了
     */
    public static void setMildFever(Player player, boolean value) {
        CompoundTag tag = getPersisted(player);
        tag.m_128379_(KEY_MILD_FEVER, value);
        // With true the counter keeps whatever it held before, such as the 0 left by an earlier
        // clear, so a fever is started by pairing setMildFever(true) with setMildFeverTicks(n);
        // calling setMildFeverTicks(n) and then setMildFever(false) leaves 0.
        if (!value) tag.m_128405_(KEY_MILD_FEVER_TICKS, 0);
    }

    /** 微熱の残り時間（tick）を取得する */
    public static int getMildFeverTicks(Player player) {
        return getPersisted(player).m_128451_(KEY_MILD_FEVER_TICKS);
    }

    /** 微熱の残り時間（tick）を設定する */
    public static void setMildFeverTicks(Player player, int ticks) {
        // Any int is written as given, including 0 or negatives, and the flag is left unchanged;
        // counting down is up to the caller.
        getPersisted(player).m_128405_(KEY_MILD_FEVER_TICKS, ticks);
    }

    // ── 高熱 ──────────────────────────────────────────────────────

    /**
     * 高熱状態かどうかを返す。
     * @param player 対象プレイヤー
     * @return 高熱がある場合 true
     */
    public static boolean hasHighFever(Player player) {
        return getPersisted(player).m_128471_(KEY_HIGH_FEVER);
    }

    /**
     * 高熱状態を設定する。false にする場合はタイマーもリセットする。
     * @param player 対象プレイヤー
     * @param value true=高熱開始、false=高熱終了
     */
    public static void setHighFever(Player player, boolean value) {
        CompoundTag tag = getPersisted(player);
        tag.m_128379_(KEY_HIGH_FEVER, value);
        // High fever is stored under its own keys, so it can be set while a mild fever is also
        // set; neither setter clears the other.
        if (!value) tag.m_128405_(KEY_HIGH_FEVER_TICKS, 0);
    }

    /** 高熱の残り時間（tick）を取得する */
    public static int getHighFeverTicks(Player player) {
        return getPersisted(player).m_128451_(KEY_HIGH_FEVER_TICKS);
    }

    /** 高熱の残り時間（tick）を設定する */
    public static void setHighFeverTicks(Player player, int ticks) {
        getPersisted(player).m_128405_(KEY_HIGH_FEVER_TICKS, ticks);
    }

    // ── 咳 ────────────────────────────────────────────────────────

    /**
     * 咳状態かどうかを返す。
     * @param player 対象プレイヤー
     * @return 咳がある場合 true
     */
    public static boolean hasCough(Player player) {
        return getPersisted(player).m_128471_(KEY_COUGH);
    }

    /**
     * 咳状態を設定する。false にする場合はタイマーもリセットする。
     * @param player 対象プレイヤー
     * @param value true=咳開始、false=咳終了
     */
    public static void setCough(Player player, boolean value) {
        CompoundTag tag = getPersisted(player);
        tag.m_128379_(KEY_COUGH, value);
        // Clearing cough zeroes the next-cough countdown too, so after setCough(false) and then
        // setCough(true), getNextCough reads 0 until setNextCough writes a new interval.
        if (!value) {
            tag.m_128405_(KEY_COUGH_TICKS, 0);
            tag.m_128405_(KEY_NEXT_COUGH, 0);
        }
    }

    /** 咳の残り時間（tick）を取得する */
    public static int getCoughTicks(Player player) {
        return getPersisted(player).m_128451_(KEY_COUGH_TICKS);
    }

    /** 咳の残り時間（tick）を設定する */
    public static void setCoughTicks(Player player, int ticks) {
        getPersisted(player).m_128405_(KEY_COUGH_TICKS, ticks);
    }

    /** 次の咳までの残り tick を取得する */
    public static int getNextCough(Player player) {
        return getPersisted(player).m_128451_(KEY_NEXT_COUGH);
    }

    /** 次の咳タイマーを設定する */
    public static void setNextCough(Player player, int ticks) {
        // Nothing here ties this interval to the remaining cough ticks; the two are written
        // independently.
        getPersisted(player).m_128405_(KEY_NEXT_COUGH, ticks);
    }

    // ── くしゃみ ──────────────────────────────────────────────────

    /**
     * くしゃみ状態かどうかを返す。
     * @param player 対象プレイヤー
     * @return くしゃみ状態の場合 true
     */
    public static boolean hasSneeze(Player player) {
        return getPersisted(player).m_128471_(KEY_SNEEZE);
    }

    /**
     * くしゃみ状態を設定する。false にする場合はタイマーもリセットする。
     * @param player 対象プレイヤー
     * @param value true=くしゃみ開始、false=くしゃみ終了
     */
    public static void setSneeze(Player player, boolean value) {
        CompoundTag tag = getPersisted(player);
        tag.m_128379_(KEY_SNEEZE, value);
        // As with cough, the next-sneeze countdown is zeroed along with the duration, so both
        // restart from 0.
        if (!value) {
            tag.m_128405_(KEY_SNEEZE_TICKS, 0);
            tag.m_128405_(KEY_NEXT_SNEEZE, 0);
        }
    }

    /** くしゃみの残り時間（tick）を取得する */
    public static int getSneezeTicks(Player player) {
        return getPersisted(player).m_128451_(KEY_SNEEZE_TICKS);
    }

    /** くしゃみの残り時間（tick）を設定する */
    public static void setSneezeTicks(Player player, int ticks) {
        getPersisted(player).m_128405_(KEY_SNEEZE_TICKS, ticks);
    }

    /** 次のくしゃみまでの残り tick を取得する */
    public static int getNextSneeze(Player player) {
        return getPersisted(player).m_128451_(KEY_NEXT_SNEEZE);
    }

    /** 次のくしゃみタイマーを設定する */
    public static void setNextSneeze(Player player, int ticks) {
        getPersisted(player).m_128405_(KEY_NEXT_SNEEZE, ticks);
    }

    // ── 吐き気 ────────────────────────────────────────────────────

    /**
     * 吐き気状態かどうかを返す。
     * @param player 対象プレイヤー
     * @return 吐き気がある場合 true
     */
    public static boolean hasNausea(Player player) {
        return getPersisted(player).m_128471_(KEY_NAUSEA);
    }

    /**
     * 吐き気状態を設定する。false にする場合はタイマーもリセットする。
     * @param player 対象プレイヤー
     * @param value true=吐き気開始、false=吐き気終了
     */
    public static void setNausea(Player player, boolean value) {
        CompoundTag tag = getPersisted(player);
        tag.m_128379_(KEY_NAUSEA, value);
        // Nausea and vomiting use separate keys; ending one leaves the other's flag and ticks as
        // they were.
        if (!value) tag.m_128405_(KEY_NAUSEA_TICKS, 0);
    }

    /** 吐き気の残り時間（tick）を取得する */
    public static int getNauseaTicks(Player player) {
        return getPersisted(player).m_128451_(KEY_NAUSEA_TICKS);
    }

    /** 吐き気の残り時間（tick）を設定する */
    public static void setNauseaTicks(Player player, int ticks) {
        getPersisted(player).m_128405_(KEY_NAUSEA_TICKS, ticks);
    }

    // ── 悪寒 ──────────────────────────────────────────────────────

    /**
     * 悪寒状態かどうかを返す。
     * @param player 対象プレイヤー
     * @return 悪寒がある場合 true
     */
    public static boolean hasChills(Player player) {
        return getPersisted(player).m_128471_(KEY_CHILLS);
    }

    /**
     * 悪寒状態を設定する。false にする場合はタイマーもリセットする。
     * @param player 対象プレイヤー
     * @param value true=悪寒開始、false=悪寒終了
     */
    public static void setChills(Player player, boolean value) {
        CompoundTag tag = getPersisted(player);
        tag.m_128379_(KEY_CHILLS, value);
        if (!value) tag.m_128405_(KEY_CHILLS_TICKS, 0);
    }

    /** 悪寒の残り時間（tick）を取得する */
    public static int getChillsTicks(Player player) {
        return getPersisted(player).m_128451_(KEY_CHILLS_TICKS);
    }

    /** 悪寒の残り時間（tick）を設定する */
    public static void setChillsTicks(Player player, int ticks) {
        getPersisted(player).m_128405_(KEY_CHILLS_TICKS, ticks);
    }

    // ── 嘔吐 ──────────────────────────────────────────────────────

    /**
     * 嘔吐状態かどうかを返す。
     * @param player 対象プレイヤー
     * @return 嘔吐状態の場合 true
     */
    public static boolean hasVomiting(Player player) {
        return getPersisted(player).m_128471_(KEY_VOMITING);
    }

    /**
     * 嘔吐状態を設定する。false にする場合はタイマーもリセットする。
     * @param player 対象プレイヤー
     * @param value true=嘔吐開始、false=嘔吐終了
     */
    public static void setVomiting(Player player, boolean value) {
        CompoundTag tag = getPersisted(player);
        tag.m_128379_(KEY_VOMITING, value);
        if (!value) tag.m_128405_(KEY_VOMITING_TICKS, 0);
    }

    /** 嘔吐の残り時間（tick）を取得する */
    public static int getVomitingTicks(Player player) {
        return getPersisted(player).m_128451_(KEY_VOMITING_TICKS);
    }

    /** 嘔吐の残り時間（tick）を設定する */
    public static void setVomitingTicks(Player player, int ticks) {
        getPersisted(player).m_128405_(KEY_VOMITING_TICKS, ticks);
    }

    // ── けいれん ───────────────────────────────────────────────────

    /**
     * けいれん状態かどうかを返す。
     * @param player 対象プレイヤー
     * @return けいれん状態の場合 true
     */
    public static boolean hasSeizure(Player player) {
        return getPersisted(player).m_128471_(KEY_SEIZURE);
    }

    /**
     * けいれん状態を設定する。false にする場合はタイマーもリセットする。
     * @param player 対象プレイヤー
     * @param value true=けいれん開始、false=けいれん終了
     */
    public static void setSeizure(Player player, boolean value) {
        CompoundTag tag = getPersisted(player);
        tag.m_128379_(KEY_SEIZURE, value);
        // Seizure is independent of the epilepsy keys; setEpilepsy(false) does not clear it, nor
        // does this clear epilepsy.
        if (!value) tag.m_128405_(KEY_SEIZURE_TICKS, 0);
    }

    /** けいれんの残り時間（tick）を取得する */
    public static int getSeizureTicks(Player player) {
        return getPersisted(player).m_128451_(KEY_SEIZURE_TICKS);
    }

    /** けいれんの残り時間（tick）を設定する */
    public static void setSeizureTicks(Player player, int ticks) {
        getPersisted(player).m_128405_(KEY_SEIZURE_TICKS, ticks);
    }

    // ── めまい ─────────────────────────────────────────────────────

    /**
     * めまい状態かどうかを返す。
     * @param player 対象プレイヤー
     * @return めまい状態の場合 true
     */
    public static boolean hasDizziness(Player player) {
        return getPersisted(player).m_128471_(KEY_DIZZINESS);
    }

    /**
     * めまい状態を設定する。false にする場合はタイマーもリセットする。
     * @param player 対象プレイヤー
     * @param value true=めまい開始、false=めまい終了
     */
    public static void setDizziness(Player player, boolean value) {
        CompoundTag tag = getPersisted(player);
        tag.m_128379_(KEY_DIZZINESS, value);
        // Dizziness and staggering are separate flags; ending dizziness leaves any staggering
        // state untouched.
        if (!value) tag.m_128405_(KEY_DIZZINESS_TICKS, 0);
    }

    /** めまいの残り時間（tick）を取得する */
    public static int getDizzinessTicks(Player player) {
        return getPersisted(player).m_128451_(KEY_DIZZINESS_TICKS);
    }

    /** めまいの残り時間（tick）を設定する */
    public static void setDizzinessTicks(Player player, int ticks) {
        getPersisted(player).m_128405_(KEY_DIZZINESS_TICKS, ticks);
    }

    // ── 呼吸困難 ──────────────────────────────────────────────────

    /**
     * 呼吸困難状態かどうかを返す。
     * @param player 対象プレイヤー
     * @return 呼吸困難状態の場合 true
     */
    public static boolean hasDyspnea(Player player) {
        return getPersisted(player).m_128471_(KEY_DYSPNEA);
    }

    /**
     * 呼吸困難状態を設定する。false にする場合はゲージ・タイマー類を全てリセットする。
     * @param player 対象プレイヤー
     * @param value true=呼吸困難開始、false=回復
     */
    public static void setDyspnea(Player player, boolean value) {
        CompoundTag tag = getPersisted(player);
        tag.m_128379_(KEY_DYSPNEA, value);
        // Ending dyspnea resets six keys: ticks, damage timer, grace ticks and last-hit ticks go
        // to 0, the death flag to false, and the air gauge back to a full 300 rather than 0, so
        // the next episode begins with full oxygen.
        if (!value) {
            tag.m_128405_(KEY_DYSPNEA_TICKS, 0);
            tag.m_128405_(KEY_DYSPNEA_AIR, 300);
            tag.m_128405_(KEY_DYSPNEA_DAMAGE_TIMER, 0);
            tag.m_128405_(KEY_DYSPNEA_GRACE_TICKS, 0);
            tag.m_128379_(KEY_DYSPNEA_DEATH_FLAG, false);
            tag.m_128405_(KEY_LAST_DYSPNEA_HIT_TICKS, 0);
        }
    }

    /** 呼吸困難の進行 tick を取得する */
    public static int getDyspneaTicks(Player player) {
        return getPersisted(player).m_128451_(KEY_DYSPNEA_TICKS);
    }

    /** 呼吸困難の進行 tick を設定する */
    public static void setDyspneaTicks(Player player, int ticks) {
        getPersisted(player).m_128405_(KEY_DYSPNEA_TICKS, ticks);
    }

    /**
     * 現在の酸素ゲージ残量（tick 単位、300 ticks = 15秒）を取得する。
     * キーが存在しない場合は初期値 300 にリセットして返す。
     * @return 酸素ゲージ残量（tick）
     */
    public static int getDyspneaAir(Player player) {
        CompoundTag tag = getPersisted(player);
        // Seeds 300 on first read, so an absent key yields a full gauge; this getter can therefore
        // write to the compound. A player who never had dyspnea reads 300, and the key exists
        // afterwards.
        if (!tag.m_128441_(KEY_DYSPNEA_AIR)) tag.m_128405_(KEY_DYSPNEA_AIR, 300);
        return tag.m_128451_(KEY_DYSPNEA_AIR);
    }

    /** 酸素ゲージ残量（tick）を設定する */
    public static void setDyspneaAir(Player player, int air) {
        // The value is stored unclamped, so any range such as 0 to 300 is kept by whoever computes
        // it.
        getPersisted(player).m_128405_(KEY_DYSPNEA_AIR, air);
    }

    /** ダメージ付与タイマー tick を取得する */
    public static int getDyspneaDamageTimer(Player player) {
        return getPersisted(player).m_128451_(KEY_DYSPNEA_DAMAGE_TIMER);
    }

    /** ダメージ付与タイマー tick を設定する */
    public static void setDyspneaDamageTimer(Player player, int ticks) {
        getPersisted(player).m_128405_(KEY_DYSPNEA_DAMAGE_TIMER, ticks);
    }

    /** 猶予 tick を取得する */
    public static int getDyspneaGraceTicks(Player player) {
        return getPersisted(player).m_128451_(KEY_DYSPNEA_GRACE_TICKS);
    }

    /** 猶予 tick を設定する */
    public static void setDyspneaGraceTicks(Player player, int ticks) {
        getPersisted(player).m_128405_(KEY_DYSPNEA_GRACE_TICKS, ticks);
    }

    /** 呼吸困難による死亡確定フラグを取得する */
    public static boolean getDyspneaDeathFlag(Player player) {
        // setDyspnea(true) leaves a previous true in place; only setDyspnea(false) or an explicit
        // setDyspneaDeathFlag(false) clears it.
        return getPersisted(player).m_128471_(KEY_DYSPNEA_DEATH_FLAG);
    }

    /** 死亡確定フラグを設定する */
    public static void setDyspneaDeathFlag(Player player, boolean value) {
        getPersisted(player).m_128379_(KEY_DYSPNEA_DEATH_FLAG, value);
    }

    /** 最後に呼吸困難で被弾した時刻（tick）を取得する */
    public static int getLastDyspneaHitTicks(Player player) {
        return getPersisted(player).m_128451_(KEY_LAST_DYSPNEA_HIT_TICKS);
    }

    /** 最後の呼吸困難被弾時刻（tick）を設定する */
    public static void setLastDyspneaHitTicks(Player player, int ticks) {
        getPersisted(player).m_128405_(KEY_LAST_DYSPNEA_HIT_TICKS, ticks);
    }

    // ── 痛み ──────────────────────────────────────────────────────

    /**
     * 痛み状態かどうかを返す。
     * @param player 対象プレイヤー
     * @return 痛み状態の場合 true
     */
    public static boolean hasPain(Player player) {
        return getPersisted(player).m_128471_(KEY_PAIN);
    }

    /**
     * 痛み状態を設定する。false にする場合はタイマーもリセットする。
     * @param player 対象プレイヤー
     * @param value true=痛み開始、false=痛み終了
     */
    public static void setPain(Player player, boolean value) {
        CompoundTag tag = getPersisted(player);
        tag.m_128379_(KEY_PAIN, value);
        // Pain and severe pain are independent flags; setting or ending one does not change the
        // other.
        if (!value) tag.m_128405_(KEY_PAIN_TICKS, 0);
    }

    /** 痛みの残り時間（tick）を取得する */
    public static int getPainTicks(Player player) {
        return getPersisted(player).m_128451_(KEY_PAIN_TICKS);
    }

    /** 痛みの残り時間（tick）を設定する */
    public static void setPainTicks(Player player, int ticks) {
        getPersisted(player).m_128405_(KEY_PAIN_TICKS, ticks);
    }

    // ── 激痛 ──────────────────────────────────────────────────────

    /**
     * 激痛状態かどうかを返す。
     * @param player 対象プレイヤー
     * @return 激痛状態の場合 true
     */
    public static boolean hasSeverePain(Player player) {
        return getPersisted(player).m_128471_(KEY_SEVERE_PAIN);
    }

    /**
     * 激痛状態を設定する。false にする場合はタイマーもリセットする。
     * @param player 対象プレイヤー
     * @param value true=激痛開始、false=激痛終了
     */
    public static void setSeverePain(Player player, boolean value) {
        CompoundTag tag = getPersisted(player);
        tag.m_128379_(KEY_SEVERE_PAIN, value);
        if (!value) tag.m_128405_(KEY_SEVERE_PAIN_TICKS, 0);
    }

    /** 激痛の残り時間（tick）を取得する */
    public static int getSeverePainTicks(Player player) {
        return getPersisted(player).m_128451_(KEY_SEVERE_PAIN_TICKS);
    }

    /** 激痛の残り時間（tick）を設定する */
    public static void setSeverePainTicks(Player player, int ticks) {
        getPersisted(player).m_128405_(KEY_SEVERE_PAIN_TICKS, ticks);
    }

    // ── 脳震盪 ────────────────────────────────────────────────────

    /**
     * 脳震盪状態かどうかを返す。
     * @param player 対象プレイヤー
     * @return 脳震盪状態の場合 true
     */
    public static boolean hasConcussion(Player player) {
        return getPersisted(player).m_128471_(KEY_CONCUSSION);
    }

    /**
     * 脳震盪状態を設定する。false にする場合はタイマーもリセットする。
     * @param player 対象プレイヤー
     * @param value true=脳震盪開始、false=脳震盪終了
     */
    public static void setConcussion(Player player, boolean value) {
        CompoundTag tag = getPersisted(player);
        tag.m_128379_(KEY_CONCUSSION, value);
        // Concussion and unconsciousness are stored separately; ending a concussion does not end
        // unconsciousness.
        if (!value) tag.m_128405_(KEY_CONCUSSION_TICKS, 0);
    }

    /** 脳震盪の残り時間（tick）を取得する */
    public static int getConcussionTicks(Player player) {
        return getPersisted(player).m_128451_(KEY_CONCUSSION_TICKS);
    }

    /** 脳震盪の残り時間（tick）を設定する */
    public static void setConcussionTicks(Player player, int ticks) {
        getPersisted(player).m_128405_(KEY_CONCUSSION_TICKS, ticks);
    }

    // ── 意識不明 ──────────────────────────────────────────────────

    /**
     * 意識不明状態かどうかを返す。
     * @param player 対象プレイヤー
     * @return 意識不明状態の場合 true
     */
    public static boolean hasUnconscious(Player player) {
        return getPersisted(player).m_128471_(KEY_UNCONSCIOUS);
    }

    /**
     * 意識不明状態を設定する。false にする場合はタイマーもリセットする。
     * @param player 対象プレイヤー
     * @param value true=意識不明開始、false=意識不明終了
     */
    public static void setUnconscious(Player player, boolean value) {
        CompoundTag tag = getPersisted(player);
        tag.m_128379_(KEY_UNCONSCIOUS, value);
        if (!value) tag.m_128405_(KEY_UNCONSCIOUS_TICKS, 0);
    }

    /** 意識不明の残り時間（tick）を取得する */
    public static int getUnconsciousTicks(Player player) {
        return getPersisted(player).m_128451_(KEY_UNCONSCIOUS_TICKS);
    }

    /** 意識不明の残り時間（tick）を設定する */
    public static void setUnconsciousTicks(Player player, int ticks) {
        getPersisted(player).m_128405_(KEY_UNCONSCIOUS_TICKS, ticks);
    }

    // ── 出血（応急処置・止血対応）──────────────────────────────

    /**
     * 出血状態かどうかを返す。
     * @param player 対象プレイヤー
     * @return 出血状態の場合 true
     */
    public static boolean hasBleeding(Player player) {
        return getPersisted(player).m_128471_(KEY_BLEEDING);
    }

    /**
     * 出血状態を設定する。false にする場合はタイマー・応急処置フラグ・止血フラグをすべてリセットする。
     * @param player 対象プレイヤー
     * @param value true=出血開始、false=出血終了
     */
    public static void setBleeding(Player player, boolean value) {
        CompoundTag tag = getPersisted(player);
        tag.m_128379_(KEY_BLEEDING, value);
        if (!value) {
            // Ending bleeding also drops both treatment flags, so a later episode reads as
            // untreated until setBleedingBandaged or setBleedingHemostatic is called.
            tag.m_128405_(KEY_BLEEDING_TICKS, 0);
            tag.m_128379_(KEY_BLEEDING_BANDAGED, false);
            tag.m_128379_(KEY_BLEEDING_HEMOSTATIC, false);
        }
    }

    /** 出血の残り時間（tick）を取得する */
    public static int getBleedingTicks(Player player) {
        return getPersisted(player).m_128451_(KEY_BLEEDING_TICKS);
    }

    /** 出血の残り時間（tick）を設定する */
    public static void setBleedingTicks(Player player, int ticks) {
        getPersisted(player).m_128405_(KEY_BLEEDING_TICKS, ticks);
    }

    /** 応急処置済みフラグを取得する */
    public static boolean isBleedingBandaged(Player player) {
        return getPersisted(player).m_128471_(KEY_BLEEDING_BANDAGED);
    }

    /** 応急処置済みフラグを設定する */
    public static void setBleedingBandaged(Player player, boolean value) {
        // Bandaged and hemostatic are separate booleans; setting one does not imply the other.
        getPersisted(player).m_128379_(KEY_BLEEDING_BANDAGED, value);
    }

    /** 止血済みフラグを取得する */
    public static boolean isBleedingHemostatic(Player player) {
        return getPersisted(player).m_128471_(KEY_BLEEDING_HEMOSTATIC);
    }

    /** 止血済みフラグを設定する */
    public static void setBleedingHemostatic(Player player, boolean value) {
        getPersisted(player).m_128379_(KEY_BLEEDING_HEMOSTATIC, value);
    }

    // ── 出血性ショック（止血・輸血対応）─────────────────────────────────────

    /**
     * 出血性ショック状態かどうかを返す。
     * @param player 対象プレイヤー
     * @return 出血性ショック状態の場合 true
     */
    public static boolean hasHemorrhagicShock(Player player) {
        return getPersisted(player).m_128471_(KEY_HEMORRHAGIC_SHOCK);
    }

    /**
     * 出血性ショック状態を設定する。false にする場合はタイマー・止血・輸血フラグをリセットする。
     * @param player 対象プレイヤー
     * @param value true=出血性ショック開始、false=出血性ショック終了
     */
    public static void setHemorrhagicShock(Player player, boolean value) {
        CompoundTag tag = getPersisted(player);
        tag.m_128379_(KEY_HEMORRHAGIC_SHOCK, value);
        if (!value) {
            // Ending shock clears its hemostatic and transfusion flags but leaves the ordinary
            // bleeding keys alone, just as setBleeding(false) leaves these.
            tag.m_128405_(KEY_HEMORRHAGIC_SHOCK_TICKS, 0);
            tag.m_128379_(KEY_SHOCK_HEMOSTATIC, false);
            tag.m_128379_(KEY_SHOCK_TRANSFUSION, false);
        }
    }

    /** 出血性ショックの残り時間（tick）を取得する */
    public static int getHemorrhagicShockTicks(Player player) {
        return getPersisted(player).m_128451_(KEY_HEMORRHAGIC_SHOCK_TICKS);
    }

    /** 出血性ショックの残り時間（tick）を設定する */
    public static void setHemorrhagicShockTicks(Player player, int ticks) {
        getPersisted(player).m_128405_(KEY_HEMORRHAGIC_SHOCK_TICKS, ticks);
    }

    /** ショック中の止血済みフラグを取得する */
    public static boolean isShockHemostatic(Player player) {
        return getPersisted(player).m_128471_(KEY_SHOCK_HEMOSTATIC);
    }

    /** ショック中の止血済みフラグを設定する */
    public static void setShockHemostatic(Player player, boolean value) {
        getPersisted(player).m_128379_(KEY_SHOCK_HEMOSTATIC, value);
    }

    /** 輸血済みフラグを取得する */
    public static boolean isShockTransfusion(Player player) {
        return getPersisted(player).m_128471_(KEY_SHOCK_TRANSFUSION);
    }

    /** 輸血済みフラグを設定する */
    public static void setShockTransfusion(Player player, boolean value) {
        // Transfusion exists only on the shock side; ordinary bleeding has no matching flag.
        getPersisted(player).m_128379_(KEY_SHOCK_TRANSFUSION, value);
    }

    // ── 消化管トラブル ─────────────────────────────────────────────

    /**
     * 消化管トラブル状態かどうかを返す。
     * @param player 対象プレイヤー
     * @return 消化管トラブル状態の場合 true
     */
    public static boolean hasGiDistress(Player player) {
        return getPersisted(player).m_128471_(KEY_GI_DISTRESS);
    }

    /**
     * 消化管トラブル状態を設定する。
     * @param player 対象プレイヤー
     * @param value true=消化管トラブル開始、false=終了
     */
    public static void setGiDistress(Player player, boolean value) {
        CompoundTag tag = getPersisted(player);
        tag.m_128379_(KEY_GI_DISTRESS, value);
        if (!value) tag.m_128405_(KEY_GI_DISTRESS_TICKS, 0);
    }

    /** 消化管トラブルの残り時間（tick）を取得する */
    public static int getGiDistressTicks(Player player) {
        return getPersisted(player).m_128451_(KEY_GI_DISTRESS_TICKS);
    }

    /** 消化管トラブルの残り時間（tick）を設定する */
    public static void setGiDistressTicks(Player player, int ticks) {
        getPersisted(player).m_128405_(KEY_GI_DISTRESS_TICKS, ticks);
    }

    // ── 耳鳴り ────────────────────────────────────────────────────

    /**
     * 耳鳴り状態かどうかを返す。
     * @param player 対象プレイヤー
     * @return 耳鳴り状態の場合 true
     */
    public static boolean hasTinnitus(Player player) {
        return getPersisted(player).m_128471_(KEY_TINNITUS);
    }

    /**
     * 耳鳴り状態を設定する。
     * @param player 対象プレイヤー
     * @param value true=耳鳴り開始、false=終了
     */
    public static void setTinnitus(Player player, boolean value) {
        CompoundTag tag = getPersisted(player);
        tag.m_128379_(KEY_TINNITUS, value);
        if (!value) tag.m_128405_(KEY_TINNITUS_TICKS, 0);
    }

    /** 耳鳴りの残り時間（tick）を取得する */
    public static int getTinnitusTicks(Player player) {
        return getPersisted(player).m_128451_(KEY_TINNITUS_TICKS);
    }

    /** 耳鳴りの残り時間（tick）を設定する */
    public static void setTinnitusTicks(Player player, int ticks) {
        getPersisted(player).m_128405_(KEY_TINNITUS_TICKS, ticks);
    }

    // ── 動悸 ──────────────────────────────────────────────────────

    /**
     * 動悸状態かどうかを返す。
     * @param player 対象プレイヤー
     * @return 動悸状態の場合 true
     */
    public static boolean hasPalpitation(Player player) {
        return getPersisted(player).m_128471_(KEY_PALPITATION);
    }

    /**
     * 動悸状態を設定する。
     * @param player 対象プレイヤー
     * @param value true=動悸開始、false=動悸終了
     */
    public static void setPalpitation(Player player, boolean value) {
        CompoundTag tag = getPersisted(player);
        tag.m_128379_(KEY_PALPITATION, value);
        if (!value) tag.m_128405_(KEY_PALPITATION_TICKS, 0);
    }

    /** 動悸の残り時間（tick）を取得する */
    public static int getPalpitationTicks(Player player) {
        return getPersisted(player).m_128451_(KEY_PALPITATION_TICKS);
    }

    /** 動悸の残り時間（tick）を設定する */
    public static void setPalpitationTicks(Player player, int ticks) {
        getPersisted(player).m_128405_(KEY_PALPITATION_TICKS, ticks);
    }

    // ── 過換気 ────────────────────────────────────────────────────

    /**
     * 過換気状態かどうかを返す。
     * @param player 対象プレイヤー
     * @return 過換気状態の場合 true
     */
    public static boolean hasHyperventilation(Player player) {
        return getPersisted(player).m_128471_(KEY_HYPERVENTILATION);
    }

    /**
     * 過換気状態を設定する。
     * @param player 対象プレイヤー
     * @param value true=過換気開始、false=過換気終了
     */
    public static void setHyperventilation(Player player, boolean value) {
        CompoundTag tag = getPersisted(player);
        tag.m_128379_(KEY_HYPERVENTILATION, value);
        if (!value) tag.m_128405_(KEY_HYPERVENTILATION_TICKS, 0);
    }

    /** 過換気の残り時間（tick）を取得する */
    public static int getHyperventilationTicks(Player player) {
        return getPersisted(player).m_128451_(KEY_HYPERVENTILATION_TICKS);
    }

    /** 過換気の残り時間（tick）を設定する */
    public static void setHyperventilationTicks(Player player, int ticks) {
        getPersisted(player).m_128405_(KEY_HYPERVENTILATION_TICKS, ticks);
    }

    // ── 食欲不振 ──────────────────────────────────────────────────

    /**
     * 食欲不振状態かどうかを返す。
     * @param player 対象プレイヤー
     * @return 食欲不振状態の場合 true
     */
    public static boolean hasAnorexia(Player player) {
        return getPersisted(player).m_128471_(KEY_ANOREXIA);
    }

    /**
     * 食欲不振状態を設定する。
     * @param player 対象プレイヤー
     * @param value true=食欲不振開始、false=終了
     */
    public static void setAnorexia(Player player, boolean value) {
        CompoundTag tag = getPersisted(player);
        tag.m_128379_(KEY_ANOREXIA, value);
        if (!value) tag.m_128405_(KEY_ANOREXIA_TICKS, 0);
    }

    /** 食欲不振の残り時間（tick）を取得する */
    public static int getAnorexiaTicks(Player player) {
        return getPersisted(player).m_128451_(KEY_ANOREXIA_TICKS);
    }

    /** 食欲不振の残り時間（tick）を設定する */
    public static void setAnorexiaTicks(Player player, int ticks) {
        getPersisted(player).m_128405_(KEY_ANOREXIA_TICKS, ticks);
    }

    // ── 発疹/蕁麻疹 ───────────────────────────────────────────────

    /**
     * 発疹状態かどうかを返す。
     * @param player 対象プレイヤー
     * @return 発疹状態の場合 true
     */
    public static boolean hasRash(Player player) {
        return getPersisted(player).m_128471_(KEY_RASH);
    }

    /**
     * 発疹状態を設定する。
     * @param player 対象プレイヤー
     * @param value true=発疹開始、false=発疹終了
     */
    public static void setRash(Player player, boolean value) {
        CompoundTag tag = getPersisted(player);
        tag.m_128379_(KEY_RASH, value);
        if (!value) tag.m_128405_(KEY_RASH_TICKS, 0);
    }

    /** 発疹の残り時間（tick）を取得する */
    public static int getRashTicks(Player player) {
        return getPersisted(player).m_128451_(KEY_RASH_TICKS);
    }

    /** 発疹の残り時間（tick）を設定する */
    public static void setRashTicks(Player player, int ticks) {
        getPersisted(player).m_128405_(KEY_RASH_TICKS, ticks);
    }

    // ── 空気飢餓（不完全呼吸困難）──────────────────────────────────

    /**
     * 空気飢餓（不完全呼吸困難）状態かどうかを返す。
     * @param player 対象プレイヤー
     * @return 空気飢餓状態の場合 true
     */
    public static boolean hasAirHunger(Player player) {
        return getPersisted(player).m_128471_(KEY_AIR_HUNGER);
    }

    /**
     * 空気飢餓（不完全呼吸困難）状態を設定する。
     * @param player 対象プレイヤー
     * @param value true=空気飢餓開始、false=空気飢餓終了
     */
    public static void setAirHunger(Player player, boolean value) {
        CompoundTag tag = getPersisted(player);
        tag.m_128379_(KEY_AIR_HUNGER, value);
        // Air hunger has no oxygen gauge of its own; ending it touches only its ticks, not
        // KEY_DYSPNEA_AIR or the other dyspnea keys.
        if (!value) tag.m_128405_(KEY_AIR_HUNGER_TICKS, 0);
    }

    /** 空気飢餓の残り時間（tick）を取得する */
    public static int getAirHungerTicks(Player player) {
        return getPersisted(player).m_128451_(KEY_AIR_HUNGER_TICKS);
    }

    /** 空気飢餓の残り時間（tick）を設定する */
    public static void setAirHungerTicks(Player player, int ticks) {
        getPersisted(player).m_128405_(KEY_AIR_HUNGER_TICKS, ticks);
    }

    // ── 病的動揺歩行 ──────────────────────────────────────────────

    /**
     * 病的動揺歩行状態かどうかを返す。
     * @param player 対象プレイヤー
     * @return 病的動揺歩行状態の場合 true
     */
    public static boolean hasStaggering(Player player) {
        return getPersisted(player).m_128471_(KEY_STAGGERING);
    }

    /**
     * 病的動揺歩行状態を設定する。
     * @param player 対象プレイヤー
     * @param value true=病的動揺歩行開始、false=終了
     */
    public static void setStaggering(Player player, boolean value) {
        CompoundTag tag = getPersisted(player);
        tag.m_128379_(KEY_STAGGERING, value);
        if (!value) tag.m_128405_(KEY_STAGGERING_TICKS, 0);
    }

    /** 病的動揺歩行の残り時間（tick）を取得する */
    public static int getStaggeringTicks(Player player) {
        return getPersisted(player).m_128451_(KEY_STAGGERING_TICKS);
    }

    /** 病的動揺歩行の残り時間（tick）を設定する */
    public static void setStaggeringTicks(Player player, int ticks) {
        getPersisted(player).m_128405_(KEY_STAGGERING_TICKS, ticks);
    }

    // ── 痛覚過敏 ──────────────────────────────────────────────────

    /**
     * 痛覚過敏状態かどうかを返す。
     * @param player 対象プレイヤー
     * @return 痛覚過敏状態の場合 true
     */
    public static boolean hasHyperalgesia(Player player) {
        return getPersisted(player).m_128471_(KEY_HYPERALGESIA);
    }

    /**
     * 痛覚過敏状態を設定する。
     * @param player 対象プレイヤー
     * @param value true=痛覚過敏開始、false=終了
     */
    public static void setHyperalgesia(Player player, boolean value) {
        CompoundTag tag = getPersisted(player);
        tag.m_128379_(KEY_HYPERALGESIA, value);
        if (!value) tag.m_128405_(KEY_HYPERALGESIA_TICKS, 0);
    }

    /** 痛覚過敏の残り時間（tick）を取得する */
    public static int getHyperalgesiaTicks(Player player) {
        return getPersisted(player).m_128451_(KEY_HYPERALGESIA_TICKS);
    }

    /** 痛覚過敏の残り時間（tick）を設定する */
    public static void setHyperalgesiaTicks(Player player, int ticks) {
        getPersisted(player).m_128405_(KEY_HYPERALGESIA_TICKS, ticks);
    }

    // ── 視感障害 ──────────────────────────────────────────────────

    /**
     * 視感障害状態かどうかを返す。
     * @param player 対象プレイヤー
     * @return 視感障害状態の場合 true
     */
    public static boolean hasVisionImpairment(Player player) {
        return getPersisted(player).m_128471_(KEY_VISION_IMPAIRMENT);
    }

    /**
     * 視感障害状態を設定する。
     * @param player 対象プレイヤー
     * @param value true=視感障害開始、false=終了
     */
    public static void setVisionImpairment(Player player, boolean value) {
        CompoundTag tag = getPersisted(player);
        tag.m_128379_(KEY_VISION_IMPAIRMENT, value);
        if (!value) tag.m_128405_(KEY_VISION_IMPAIRMENT_TICKS, 0);
    }

    /** 視感障害の残り時間（tick）を取得する */
    public static int getVisionImpairmentTicks(Player player) {
        return getPersisted(player).m_128451_(KEY_VISION_IMPAIRMENT_TICKS);
    }

    /** 視感障害の残り時間（tick）を設定する */
    public static void setVisionImpairmentTicks(Player player, int ticks) {
        getPersisted(player).m_128405_(KEY_VISION_IMPAIRMENT_TICKS, ticks);
    }

    // ── 不眠症 ────────────────────────────────────────────────────

    /**
     * 不眠症状態かどうかを返す。
     * @param player 対象プレイヤー
     * @return 不眠症状態の場合 true
     */
    public static boolean hasInsomnia(Player player) {
        return getPersisted(player).m_128471_(KEY_INSOMNIA);
    }

    /**
     * 不眠症状態を設定する。
     * @param player 対象プレイヤー
     * @param value true=不眠症開始、false=終了
     */
    public static void setInsomnia(Player player, boolean value) {
        CompoundTag tag = getPersisted(player);
        tag.m_128379_(KEY_INSOMNIA, value);
        if (!value) tag.m_128405_(KEY_INSOMNIA_TICKS, 0);
    }

    /** 不眠症の残り時間（tick）を取得する */
    public static int getInsomniaTicks(Player player) {
        return getPersisted(player).m_128451_(KEY_INSOMNIA_TICKS);
    }

    /** 不眠症の残り時間（tick）を設定する */
    public static void setInsomniaTicks(Player player, int ticks) {
        getPersisted(player).m_128405_(KEY_INSOMNIA_TICKS, ticks);
    }

    // ── 心臓発作 ──────────────────────────────────────────────────

    /**
     * 心臓発作状態かどうかを返す。
     * @param player 対象プレイヤー
     * @return 心臓発作状態の場合 true
     */
    public static boolean hasHeartAttack(Player player) {
        return getPersisted(player).m_128471_(KEY_HEART_ATTACK);
    }

    /**
     * 心臓発作状態を設定する。false にする場合はタイマーと AED 使用フラグもリセットする。
     * @param player 対象プレイヤー
     * @param value true=心臓発作開始、false=終了
     */
    public static void setHeartAttack(Player player, boolean value) {
        CompoundTag tag = getPersisted(player);
        tag.m_128379_(KEY_HEART_ATTACK, value);
        if (!value) {
            // Only the ticks and the AED flag are reset; the cooldown keeps its value until
            // setHeartAttackCooldown or clearAll writes it.
            tag.m_128405_(KEY_HEART_ATTACK_TICKS, 0);
            tag.m_128379_(KEY_HEART_ATTACK_AED_USED, false);
        }
    }

    /** 心臓発作の tick を取得する */
    public static int getHeartAttackTicks(Player player) {
        return getPersisted(player).m_128451_(KEY_HEART_ATTACK_TICKS);
    }

    /** 心臓発作の tick を設定する */
    public static void setHeartAttackTicks(Player player, int ticks) {
        getPersisted(player).m_128405_(KEY_HEART_ATTACK_TICKS, ticks);
    }

    /** 心臓発作のクールダウン tick を取得する */
    public static int getHeartAttackCooldown(Player player) {
        return getPersisted(player).m_128451_(KEY_HEART_ATTACK_COOLDOWN);
    }

    /** 心臓発作クールダウン tick を設定する */
    public static void setHeartAttackCooldown(Player player, int ticks) {
        // Stored as ticks, independent of the attack flag; nothing in this class counts it down.
        getPersisted(player).m_128405_(KEY_HEART_ATTACK_COOLDOWN, ticks);
    }

    /** AED が使われたかどうかを返す */
    public static boolean getHeartAttackAedUsed(Player player) {
        return getPersisted(player).m_128471_(KEY_HEART_ATTACK_AED_USED);
    }

    /** AED 使用フラグを設定する */
    public static void setHeartAttackAedUsed(Player player, boolean value) {
        getPersisted(player).m_128379_(KEY_HEART_ATTACK_AED_USED, value);
    }

    // ── 幻覚 ──────────────────────────────────────────────────────

    /**
     * 幻覚状態かどうかを返す。
     * @param player 対象プレイヤー
     * @return 幻覚状態の場合 true
     */
    public static boolean hasHallucination(Player player) {
        return getPersisted(player).m_128471_(KEY_HALLUCINATION);
    }

    /**
     * 幻覚状態を設定する。
     * @param player 対象プレイヤー
     * @param value true=幻覚開始、false=終了
     */
    public static void setHallucination(Player player, boolean value) {
        CompoundTag tag = getPersisted(player);
        tag.m_128379_(KEY_HALLUCINATION, value);
        if (!value) tag.m_128405_(KEY_HALLUCINATION_TICKS, 0);
    }

    /** 幻覚の残り時間（tick）を取得する */
    public static int getHallucinationTicks(Player player) {
        return getPersisted(player).m_128451_(KEY_HALLUCINATION_TICKS);
    }

    /** 幻覚の残り時間（tick）を設定する */
    public static void setHallucinationTicks(Player player, int ticks) {
        getPersisted(player).m_128405_(KEY_HALLUCINATION_TICKS, ticks);
    }

    // ── 低血糖 ────────────────────────────────────────────────────

    /**
     * 低血糖状態かどうかを返す。
     * @param player 対象プレイヤー
     * @return 低血糖状態の場合 true
     */
    public static boolean hasHypoglycemia(Player player) {
        return getPersisted(player).m_128471_(KEY_HYPOGLYCEMIA);
    }

    /**
     * 低血糖状態を設定する。
     * @param player 対象プレイヤー
     * @param value true=低血糖開始、false=終了
     */
    public static void setHypoglycemia(Player player, boolean value) {
        CompoundTag tag = getPersisted(player);
        tag.m_128379_(KEY_HYPOGLYCEMIA, value);
        if (!value) tag.m_128405_(KEY_HYPOGLYCEMIA_TICKS, 0);
    }

    /** 低血糖の残り時間（tick）を取得する */
    public static int getHypoglycemiaTicks(Player player) {
        return getPersisted(player).m_128451_(KEY_HYPOGLYCEMIA_TICKS);
    }

    /** 低血糖の残り時間（tick）を設定する */
    public static void setHypoglycemiaTicks(Player player, int ticks) {
        getPersisted(player).m_128405_(KEY_HYPOGLYCEMIA_TICKS, ticks);
    }

    // ── 血圧異常 ──────────────────────────────────────────────────

    /**
     * 低血圧状態かどうかを返す。
     * @param player 対象プレイヤー
     * @return 低血圧状態の場合 true
     */
    public static boolean hasHypotension(Player player) {
        return getPersisted(player).m_128471_(KEY_HYPOTENSION);
    }

    /**
     * 低血圧状態を設定する。
     * @param player 対象プレイヤー
     * @param value true=低血圧開始、false=終了
     */
    public static void setHypotension(Player player, boolean value) {
        CompoundTag tag = getPersisted(player);
        tag.m_128379_(KEY_HYPOTENSION, value);
        // Low and high blood pressure have separate flags, and nothing here stops both being true
        // at once; clearing one leaves the other.
        if (!value) tag.m_128405_(KEY_HYPOTENSION_TICKS, 0);
    }

    /** 低血圧の残り時間（tick）を取得する */
    public static int getHypotensionTicks(Player player) {
        return getPersisted(player).m_128451_(KEY_HYPOTENSION_TICKS);
    }

    /** 低血圧の残り時間（tick）を設定する */
    public static void setHypotensionTicks(Player player, int ticks) {
        getPersisted(player).m_128405_(KEY_HYPOTENSION_TICKS, ticks);
    }

    /**
     * 高血圧状態かどうかを返す。
     * @param player 対象プレイヤー
     * @return 高血圧状態の場合 true
     */
    public static boolean hasHypertension(Player player) {
        return getPersisted(player).m_128471_(KEY_HYPERTENSION);
    }

    /**
     * 高血圧状態を設定する。
     * @param player 対象プレイヤー
     * @param value true=高血圧開始、false=終了
     */
    public static void setHypertension(Player player, boolean value) {
        CompoundTag tag = getPersisted(player);
        tag.m_128379_(KEY_HYPERTENSION, value);
        if (!value) tag.m_128405_(KEY_HYPERTENSION_TICKS, 0);
    }

    /** 高血圧の残り時間（tick）を取得する */
    public static int getHypertensionTicks(Player player) {
        return getPersisted(player).m_128451_(KEY_HYPERTENSION_TICKS);
    }

    /** 高血圧の残り時間（tick）を設定する */
    public static void setHypertensionTicks(Player player, int ticks) {
        getPersisted(player).m_128405_(KEY_HYPERTENSION_TICKS, ticks);
    }

    // ── 心拍系 ────────────────────────────────────────────────────

    /**
     * 不整脈状態かどうかを返す。
     * @param player 対象プレイヤー
     * @return 不整脈状態の場合 true
     */
    public static boolean hasArrhythmia(Player player) {
        return getPersisted(player).m_128471_(KEY_ARRHYTHMIA);
    }

    /**
     * 不整脈状態を設定する。
     * @param player 対象プレイヤー
     * @param value true=不整脈開始、false=終了
     */
    public static void setArrhythmia(Player player, boolean value) {
        CompoundTag tag = getPersisted(player);
        tag.m_128379_(KEY_ARRHYTHMIA, value);
        // Arrhythmia and bradycardia are likewise independent flags that can both be set.
        if (!value) tag.m_128405_(KEY_ARRHYTHMIA_TICKS, 0);
    }

    /** 不整脈の残り時間（tick）を取得する */
    public static int getArrhythmiaTicks(Player player) {
        return getPersisted(player).m_128451_(KEY_ARRHYTHMIA_TICKS);
    }

    /** 不整脈の残り時間（tick）を設定する */
    public static void setArrhythmiaTicks(Player player, int ticks) {
        getPersisted(player).m_128405_(KEY_ARRHYTHMIA_TICKS, ticks);
    }

    /**
     * 徐脈状態かどうかを返す。
     * @param player 対象プレイヤー
     * @return 徐脈状態の場合 true
     */
    public static boolean hasBradycardia(Player player) {
        return getPersisted(player).m_128471_(KEY_BRADYCARDIA);
    }

    /**
     * 徐脈状態を設定する。
     * @param player 対象プレイヤー
     * @param value true=徐脈開始、false=終了
     */
    public static void setBradycardia(Player player, boolean value) {
        CompoundTag tag = getPersisted(player);
        tag.m_128379_(KEY_BRADYCARDIA, value);
        if (!value) tag.m_128405_(KEY_BRADYCARDIA_TICKS, 0);
    }

    /** 徐脈の残り時間（tick）を取得する */
    public static int getBradycardiaTicks(Player player) {
        return getPersisted(player).m_128451_(KEY_BRADYCARDIA_TICKS);
    }

    /** 徐脈の残り時間（tick）を設定する */
    public static void setBradycardiaTicks(Player player, int ticks) {
        getPersisted(player).m_128405_(KEY_BRADYCARDIA_TICKS, ticks);
    }

    // ── 喉・腎機能系 ──────────────────────────────────────────────────

    /**
     * 喉の腫れ状態かどうかを返す。
     * @param player 対象プレイヤー
     * @return 喉の腫れ状態の場合 true
     */
    public static boolean hasThroatSwelling(Player player) {
        return getPersisted(player).m_128471_(KEY_THROAT_SWELLING);
    }

    /**
     * 喉の腫れ状態を設定する。
     * @param player 対象プレイヤー
     * @param value true=喉の腫れ開始、false=終了
     */
    public static void setThroatSwelling(Player player, boolean value) {
        CompoundTag tag = getPersisted(player);
        tag.m_128379_(KEY_THROAT_SWELLING, value);
        if (!value) tag.m_128405_(KEY_THROAT_SWELLING_TICKS, 0);
    }

    /** 喉の腫れの残り時間（tick）を取得する */
    public static int getThroatSwellingTicks(Player player) {
        return getPersisted(player).m_128451_(KEY_THROAT_SWELLING_TICKS);
    }

    /** 喉の腫れの残り時間（tick）を設定する */
    public static void setThroatSwellingTicks(Player player, int ticks) {
        getPersisted(player).m_128405_(KEY_THROAT_SWELLING_TICKS, ticks);
    }

    /**
     * 腎不全状態かどうかを返す。
     * @param player 対象プレイヤー
     * @return 腎不全状態の場合 true
     */
    public static boolean hasRenalFailure(Player player) {
        return getPersisted(player).m_128471_(KEY_RENAL_FAILURE);
    }

    /**
     * 腎不全状態を設定する。
     * @param player 対象プレイヤー
     * @param value true=腎不全開始、false=終了
     */
    public static void setRenalFailure(Player player, boolean value) {
        CompoundTag tag = getPersisted(player);
        tag.m_128379_(KEY_RENAL_FAILURE, value);
        if (!value) tag.m_128405_(KEY_RENAL_FAILURE_TICKS, 0);
    }

    /** 腎不全の残り時間（tick）を取得する */
    public static int getRenalFailureTicks(Player player) {
        return getPersisted(player).m_128451_(KEY_RENAL_FAILURE_TICKS);
    }

    /** 腎不全の残り時間（tick）を設定する */
    public static void setRenalFailureTicks(Player player, int ticks) {
        getPersisted(player).m_128405_(KEY_RENAL_FAILURE_TICKS, ticks);
    }

    // ── 肝機能系 ──────────────────────────────────────────────────

    /**
     * 肝機能不全状態かどうかを返す。
     * @param player 対象プレイヤー
     * @return 肝機能不全状態の場合 true
     */
    public static boolean hasLiverDysfunction(Player player) {
        return getPersisted(player).m_128471_(KEY_LIVER_DYSFUNCTION);
    }

    /**
     * 肝機能不全状態を設定する。
     * @param player 対象プレイヤー
     * @param value true=肝機能不全開始、false=終了
     */
    public static void setLiverDysfunction(Player player, boolean value) {
        CompoundTag tag = getPersisted(player);
        tag.m_128379_(KEY_LIVER_DYSFUNCTION, value);
        if (!value) tag.m_128405_(KEY_LIVER_DYSFUNCTION_TICKS, 0);
    }

    /** 肝機能不全の残り時間（tick）を取得する */
    public static int getLiverDysfunctionTicks(Player player) {
        return getPersisted(player).m_128451_(KEY_LIVER_DYSFUNCTION_TICKS);
    }

    /** 肝機能不全の残り時間（tick）を設定する */
    public static void setLiverDysfunctionTicks(Player player, int ticks) {
        getPersisted(player).m_128405_(KEY_LIVER_DYSFUNCTION_TICKS, ticks);
    }

    // ── 血液系 ────────────────────────────────────────────────────

    /**
     * ヘモグロビン低下状態かどうかを返す。
     * @param player 対象プレイヤー
     * @return ヘモグロビン低下状態の場合 true
     */
    public static boolean hasHemoglobinDecrease(Player player) {
        return getPersisted(player).m_128471_(KEY_HEMOGLOBIN_DECREASE);
    }

    /**
     * ヘモグロビン低下状態を設定する。
     * @param player 対象プレイヤー
     * @param value true=ヘモグロビン低下開始、false=終了
     */
    public static void setHemoglobinDecrease(Player player, boolean value) {
        CompoundTag tag = getPersisted(player);
        tag.m_128379_(KEY_HEMOGLOBIN_DECREASE, value);
        if (!value) tag.m_128405_(KEY_HEMOGLOBIN_DECREASE_TICKS, 0);
    }

    /** ヘモグロビン低下の残り時間（tick）を取得する */
    public static int getHemoglobinDecreaseTicks(Player player) {
        return getPersisted(player).m_128451_(KEY_HEMOGLOBIN_DECREASE_TICKS);
    }

    /** ヘモグロビン低下の残り時間（tick）を設定する */
    public static void setHemoglobinDecreaseTicks(Player player, int ticks) {
        getPersisted(player).m_128405_(KEY_HEMOGLOBIN_DECREASE_TICKS, ticks);
    }

    // ── 腹部系 ────────────────────────────────────────────────────

    /**
     * 腹水状態かどうかを返す。
     * @param player 対象プレイヤー
     * @return 腹水状態の場合 true
     */
    public static boolean hasAscites(Player player) {
        return getPersisted(player).m_128471_(KEY_ASCITES);
    }

    /**
     * 腹水状態を設定する。
     * @param player 対象プレイヤー
     * @param value true=腹水開始、false=終了
     */
    public static void setAscites(Player player, boolean value) {
        CompoundTag tag = getPersisted(player);
        tag.m_128379_(KEY_ASCITES, value);
        if (!value) tag.m_128405_(KEY_ASCITES_TICKS, 0);
    }

    /**
     * 焦燥感状態かどうかを返す。
     * @param player 対象プレイヤー
     * @return 焦燥感状態の場合 true
     */
    public static boolean hasAgitation(Player player) {
        return getPersisted(player).m_128471_(KEY_AGITATION);
    }

    /**
     * 焦燥感状態を設定する。
     * @param player 対象プレイヤー
     * @param value true=焦燥感開始、false=終了
     */
    public static void setAgitation(Player player, boolean value) {
        CompoundTag tag = getPersisted(player);
        tag.m_128379_(KEY_AGITATION, value);
        if (!value) tag.m_128405_(KEY_AGITATION_TICKS, 0);
    }

    /** 焦燥感の残り時間（tick）を取得する */
    public static int getAgitationTicks(Player player) {
        return getPersisted(player).m_128451_(KEY_AGITATION_TICKS);
    }

    /** 焦燥感の残り時間（tick）を設定する */
    public static void setAgitationTicks(Player player, int ticks) {
        getPersisted(player).m_128405_(KEY_AGITATION_TICKS, ticks);
    }


    /**
     * 胸痛状態かどうかを返す。
     * @param player 対象プレイヤー
     * @return 胸痛状態の場合 true
     */
    public static boolean hasChestPain(Player player) {
        return getPersisted(player).m_128471_(KEY_CHEST_PAIN);
    }

    /**
     * 胸痛状態を設定する。
     * @param player 対象プレイヤー
     * @param value true=胸痛開始、false=終了
     */
    public static void setChestPain(Player player, boolean value) {
        CompoundTag tag = getPersisted(player);
        tag.m_128379_(KEY_CHEST_PAIN, value);
        if (!value) tag.m_128405_(KEY_CHEST_PAIN_TICKS, 0);
    }

    /** 胸痛の残り時間（tick）を取得する */
    public static int getChestPainTicks(Player player) {
        return getPersisted(player).m_128451_(KEY_CHEST_PAIN_TICKS);
    }

    /** 胸痛の残り時間（tick）を設定する */
    public static void setChestPainTicks(Player player, int ticks) {
        getPersisted(player).m_128405_(KEY_CHEST_PAIN_TICKS, ticks);
    }

    /** 腹水の残り時間（tick）を取得する */
    public static int getAscitesTicks(Player player) {
        // These ascites tick accessors sit apart from setAscites but use the same
        // KEY_ASCITES_TICKS that setAscites(false) zeroes.
        return getPersisted(player).m_128451_(KEY_ASCITES_TICKS);
    }

    /** 腹水の残り時間（tick）を設定する */
    public static void setAscitesTicks(Player player, int ticks) {
        getPersisted(player).m_128405_(KEY_ASCITES_TICKS, ticks);
    }

    // ── 外傷系 ────────────────────────────────────────────────────

    /**
     * 内出血状態かどうかを返す。
     * @param player 対象プレイヤー
     * @return 内出血状態の場合 true
     */
    public static boolean hasInternalBleeding(Player player) {
        return getPersisted(player).m_128471_(KEY_INTERNAL_BLEEDING);
    }

    /**
     * 内出血状態を設定する。
     * @param player 対象プレイヤー
     * @param value true=内出血開始、false=終了
     */
    public static void setInternalBleeding(Player player, boolean value) {
        CompoundTag tag = getPersisted(player);
        tag.m_128379_(KEY_INTERNAL_BLEEDING, value);
        // Internal bleeding is separate from KEY_BLEEDING and has no bandage or hemostatic flags;
        // setBleeding(false) does not clear it.
        if (!value) tag.m_128405_(KEY_INTERNAL_BLEEDING_TICKS, 0);
    }

    /** 内出血の残り時間（tick）を取得する */
    public static int getInternalBleedingTicks(Player player) {
        return getPersisted(player).m_128451_(KEY_INTERNAL_BLEEDING_TICKS);
    }

    /** 内出血の残り時間（tick）を設定する */
    public static void setInternalBleedingTicks(Player player, int ticks) {
        getPersisted(player).m_128405_(KEY_INTERNAL_BLEEDING_TICKS, ticks);
    }

    /**
     * 骨折状態かどうかを返す。
     * @param player 対象プレイヤー
     * @return 骨折状態の場合 true
     */
    public static boolean hasFracture(Player player) {
        return getPersisted(player).m_128471_(KEY_FRACTURE);
    }

    /**
     * 骨折状態を設定する。
     * @param player 対象プレイヤー
     * @param value true=骨折開始、false=終了
     */
    public static void setFracture(Player player, boolean value) {
        CompoundTag tag = getPersisted(player);
        tag.m_128379_(KEY_FRACTURE, value);
        if (!value) tag.m_128405_(KEY_FRACTURE_TICKS, 0);
    }

    /** 骨折の残り時間（tick）を取得する */
    public static int getFractureTicks(Player player) {
        return getPersisted(player).m_128451_(KEY_FRACTURE_TICKS);
    }

    /** 骨折の残り時間（tick）を設定する */
    public static void setFractureTicks(Player player, int ticks) {
        getPersisted(player).m_128405_(KEY_FRACTURE_TICKS, ticks);
    }

    /**
     * 麻痺状態かどうかを返す。
     * @param player 対象プレイヤー
     * @return 麻痺状態の場合 true
     */
    public static boolean hasParalysis(Player player) {
        return getPersisted(player).m_128471_(KEY_PARALYSIS);
    }

    /**
     * 麻痺状態を設定する。
     * @param player 対象プレイヤー
     * @param value true=麻痺開始、false=終了
     */
    public static void setParalysis(Player player, boolean value) {
        CompoundTag tag = getPersisted(player);
        tag.m_128379_(KEY_PARALYSIS, value);
        // Paralysis is independent of the hand and leg numbness keys; each is cleared only by its
        // own setter or clearAll.
        if (!value) tag.m_128405_(KEY_PARALYSIS_TICKS, 0);
    }

    /** 麻痺の残り時間（tick）を取得する */
    public static int getParalysisTicks(Player player) {
        return getPersisted(player).m_128451_(KEY_PARALYSIS_TICKS);
    }

    /** 麻痺の残り時間（tick）を設定する */
    public static void setParalysisTicks(Player player, int ticks) {
        getPersisted(player).m_128405_(KEY_PARALYSIS_TICKS, ticks);
    }

    /**
     * 手の痺れ状態かどうかを返す。
     * @param player 対象プレイヤー
     * @return 手の痺れ状態の場合 true
     */
    public static boolean hasNumbHand(Player player) {
        return getPersisted(player).m_128471_(KEY_NUMB_HAND);
    }

    /**
     * 手の痺れ状態を設定する。
     * @param player 対象プレイヤー
     * @param value true=手の痺れ開始、false=終了
     */
    public static void setNumbHand(Player player, boolean value) {
        CompoundTag tag = getPersisted(player);
        tag.m_128379_(KEY_NUMB_HAND, value);
        // Hand and leg numbness use separate keys, so one limb can be cleared while the other
        // stays set.
        if (!value) tag.m_128405_(KEY_NUMB_HAND_TICKS, 0);
    }

    /** 手の痺れの残り時間（tick）を取得する */
    public static int getNumbHandTicks(Player player) {
        return getPersisted(player).m_128451_(KEY_NUMB_HAND_TICKS);
    }

    /** 手の痺れの残り時間（tick）を設定する */
    public static void setNumbHandTicks(Player player, int ticks) {
        getPersisted(player).m_128405_(KEY_NUMB_HAND_TICKS, ticks);
    }

    /**
     * 足の痺れ状態かどうかを返す。
     * @param player 対象プレイヤー
     * @return 足の痺れ状態の場合 true
     */
    public static boolean hasNumbLeg(Player player) {
        return getPersisted(player).m_128471_(KEY_NUMB_LEG);
    }

    /**
     * 足の痺れ状態を設定する。
     * @param player 対象プレイヤー
     * @param value true=足の痺れ開始、false=終了
     */
    public static void setNumbLeg(Player player, boolean value) {
        CompoundTag tag = getPersisted(player);
        tag.m_128379_(KEY_NUMB_LEG, value);
        if (!value) tag.m_128405_(KEY_NUMB_LEG_TICKS, 0);
    }

    /** 足の痺れの残り時間（tick）を取得する */
    public static int getNumbLegTicks(Player player) {
        return getPersisted(player).m_128451_(KEY_NUMB_LEG_TICKS);
    }

    /** 足の痺れの残り時間（tick）を設定する */
    public static void setNumbLegTicks(Player player, int ticks) {
        getPersisted(player).m_128405_(KEY_NUMB_LEG_TICKS, ticks);
    }

    /**
     * 吐血状態かどうかを返す。
     * @param player 対象プレイヤー
     * @return 吐血状態の場合 true
     */
    public static boolean hasHematemesis(Player player) {
        return getPersisted(player).m_128471_(KEY_HEMATEMESIS);
    }

    /**
     * 吐血状態を設定する。
     * @param player 対象プレイヤー
     * @param value true=吐血開始、false=終了
     */
    public static void setHematemesis(Player player, boolean value) {
        CompoundTag tag = getPersisted(player);
        tag.m_128379_(KEY_HEMATEMESIS, value);
        // Hematemesis is independent of vomiting; ending one leaves the other as it was.
        if (!value) tag.m_128405_(KEY_HEMATEMESIS_TICKS, 0);
    }

    /** 吐血の残り時間（tick）を取得する */
    public static int getHematemesisTicks(Player player) {
        return getPersisted(player).m_128451_(KEY_HEMATEMESIS_TICKS);
    }

    /** 吐血の残り時間（tick）を設定する */
    public static void setHematemesisTicks(Player player, int ticks) {
        getPersisted(player).m_128405_(KEY_HEMATEMESIS_TICKS, ticks);
    }

    // ── 全身系 ────────────────────────────────────────────────────

    /**
     * 脱水症状態かどうかを返す。
     * @param player 対象プレイヤー
     * @return 脱水症状態の場合 true
     */
    public static boolean hasDehydration(Player player) {
        return getPersisted(player).m_128471_(KEY_DEHYDRATION);
    }

    /**
     * 脱水症状態を設定する。
     * @param player 対象プレイヤー
     * @param value true=脱水症開始、false=終了
     */
    public static void setDehydration(Player player, boolean value) {
        CompoundTag tag = getPersisted(player);
        tag.m_128379_(KEY_DEHYDRATION, value);
        if (!value) tag.m_128405_(KEY_DEHYDRATION_TICKS, 0);
    }

    /** 脱水症の残り時間（tick）を取得する */
    public static int getDehydrationTicks(Player player) {
        return getPersisted(player).m_128451_(KEY_DEHYDRATION_TICKS);
    }

    /** 脱水症の残り時間（tick）を設定する */
    public static void setDehydrationTicks(Player player, int ticks) {
        getPersisted(player).m_128405_(KEY_DEHYDRATION_TICKS, ticks);
    }

    /**
     * 貧血状態かどうかを返す。
     * @param player 対象プレイヤー
     * @return 貧血状態の場合 true
     */
    public static boolean hasAnemia(Player player) {
        return getPersisted(player).m_128471_(KEY_ANEMIA);
    }

    /**
     * 貧血状態を設定する。
     * @param player 対象プレイヤー
     * @param value true=貧血開始、false=貧血終了
     */
    public static void setAnemia(Player player, boolean value) {
        CompoundTag tag = getPersisted(player);
        tag.m_128379_(KEY_ANEMIA, value);
        // Anemia and hemoglobin decrease are separate flags; neither setter touches the other's
        // keys.
        if (!value) tag.m_128405_(KEY_ANEMIA_TICKS, 0);
    }

    /** 貧血の残り時間（tick）を取得する */
    public static int getAnemiaTicks(Player player) {
        return getPersisted(player).m_128451_(KEY_ANEMIA_TICKS);
    }

    /** 貧血の残り時間（tick）を設定する */
    public static void setAnemiaTicks(Player player, int ticks) {
        getPersisted(player).m_128405_(KEY_ANEMIA_TICKS, ticks);
    }

    /**
     * 多臓器不全状態かどうかを返す。
     * @param player 対象プレイヤー
     * @return 多臓器不全状態の場合 true
     */
    public static boolean hasMultiOrganFailure(Player player) {
        return getPersisted(player).m_128471_(KEY_MULTI_ORGAN_FAILURE);
    }

    /**
     * 多臓器不全状態を設定する。
     * @param player 対象プレイヤー
     * @param value true=多臓器不全開始、false=終了
     */
    public static void setMultiOrganFailure(Player player, boolean value) {
        CompoundTag tag = getPersisted(player);
        tag.m_128379_(KEY_MULTI_ORGAN_FAILURE, value);
        // Multi-organ failure is not linked to the renal or liver keys here; each organ condition
        // has its own flag and ticks.
        if (!value) tag.m_128405_(KEY_MULTI_ORGAN_FAILURE_TICKS, 0);
    }

    /** 多臓器不全の残り時間（tick）を取得する */
    public static int getMultiOrganFailureTicks(Player player) {
        return getPersisted(player).m_128451_(KEY_MULTI_ORGAN_FAILURE_TICKS);
    }

    /** 多臓器不全の残り時間（tick）を設定する */
    public static void setMultiOrganFailureTicks(Player player, int ticks) {
        getPersisted(player).m_128405_(KEY_MULTI_ORGAN_FAILURE_TICKS, ticks);
    }

    // ── 特殊系 ────────────────────────────────────────────────────

    /**
     * てんかん状態かどうかを返す。
     * @param player 対象プレイヤー
     * @return てんかん状態の場合 true
     */
    public static boolean hasEpilepsy(Player player) {
        return getPersisted(player).m_128471_(KEY_EPILEPSY);
    }

    /**
     * てんかん状態を設定する。
     * @param player 対象プレイヤー
     * @param value true=てんかん開始、false=終了
     */
    public static void setEpilepsy(Player player, boolean value) {
        CompoundTag tag = getPersisted(player);
        tag.m_128379_(KEY_EPILEPSY, value);
        if (!value) tag.m_128405_(KEY_EPILEPSY_TICKS, 0);
    }

    /** てんかんの残り時間（tick）を取得する */
    public static int getEpilepsyTicks(Player player) {
        return getPersisted(player).m_128451_(KEY_EPILEPSY_TICKS);
    }

    /** てんかんの残り時間（tick）を設定する */
    public static void setEpilepsyTicks(Player player, int ticks) {
        getPersisted(player).m_128405_(KEY_EPILEPSY_TICKS, ticks);
    }

    /**
     * 悪性腫瘍状態かどうかを返す。
     * @param player 対象プレイヤー
     * @return 悪性腫瘍状態の場合 true
     */
    public static boolean hasMalignantTumor(Player player) {
        return getPersisted(player).m_128471_(KEY_MALIGNANT_TUMOR);
    }

    /**
     * 悪性腫瘍状態を設定する。false にする場合はタイマーとステージもリセットする。
     * @param player 対象プレイヤー
     * @param value true=悪性腫瘍開始、false=終了
     */
    public static void setMalignantTumor(Player player, boolean value) {
        CompoundTag tag = getPersisted(player);
        tag.m_128379_(KEY_MALIGNANT_TUMOR, value);
        if (!value) {
            // Both the ticks and the stage go to 0, so after an end getMalignantTumorStage reads 0
            // until a new stage is written.
            tag.m_128405_(KEY_MALIGNANT_TUMOR_TICKS, 0);
            tag.m_128405_(KEY_MALIGNANT_TUMOR_STAGE, 0);
        }
    }

    /** 悪性腫瘍の残り時間（tick）を取得する */
    public static int getMalignantTumorTicks(Player player) {
        return getPersisted(player).m_128451_(KEY_MALIGNANT_TUMOR_TICKS);
    }

    /** 悪性腫瘍の残り時間（tick）を設定する */
    public static void setMalignantTumorTicks(Player player, int ticks) {
        getPersisted(player).m_128405_(KEY_MALIGNANT_TUMOR_TICKS, ticks);
    }

    /** 悪性腫瘍のステージを取得する */
    public static int getMalignantTumorStage(Player player) {
        return getPersisted(player).m_128451_(KEY_MALIGNANT_TUMOR_STAGE);
    }

    /** 悪性腫瘍のステージを設定する */
    public static void setMalignantTumorStage(Player player, int stage) {
        getPersisted(player).m_128405_(KEY_MALIGNANT_TUMOR_STAGE, stage);
    }

    // ── 全クリア ──────────────────────────────────────────────────

    /**
     * 全ての病気状態を解除する。
     * @param player 対象プレイヤー
     */
    public static void clearAll(Player player) {
        // Runs each condition's false setter, so each one resets its own companion keys; order
        // does not matter since no setter reads another condition's keys. Left unchanged: the
        // acrophobia death count and hour timer, vaccine records, supplement, ore-prevention and
        // epinephrine deadlines, mourou, kusai and the paramedic adrenaline flag.
        setMildFever(player, false);
        setHighFever(player, false);
        setCough(player, false);
        setSneeze(player, false);
        setNausea(player, false);
        setChills(player, false);
        setVomiting(player, false);
        setSeizure(player, false);
        setDizziness(player, false);
        // setDyspnea(false) returns the air gauge to 300, not 0, so after clearAll getDyspneaAir
        // reads a full gauge.
        setDyspnea(player, false);
        setPain(player, false);
        setSeverePain(player, false);
        setConcussion(player, false);
        setUnconscious(player, false);
        setBleeding(player, false);
        setHemorrhagicShock(player, false);
        // 消化管トラブル・五感・感情系
        setGiDistress(player, false);
        setTinnitus(player, false);
        setPalpitation(player, false);
        setHyperventilation(player, false);
        setAnorexia(player, false);
        setRash(player, false);
        setAirHunger(player, false);
        setStaggering(player, false);
        setHyperalgesia(player, false);
        setVisionImpairment(player, false);
        setInsomnia(player, false);
        setHeartAttack(player, false);
        // The cooldown needs this explicit call because setHeartAttack(false) leaves it; the AED
        // call repeats a reset setHeartAttack(false) already made.
        setHeartAttackCooldown(player, 0);
        setHeartAttackAedUsed(player, false);
        setHallucination(player, false);
        setAgitation(player, false);
        setChestPain(player, false);
        // 血圧・血糖・心拍系
        setHypoglycemia(player, false);
        setHypotension(player, false);
        setHypertension(player, false);
        setArrhythmia(player, false);
        setBradycardia(player, false);
        // 腎機能・肝機能・血液系・腹部系
        setThroatSwelling(player, false);
        setRenalFailure(player, false);
        setLiverDysfunction(player, false);
        setHemoglobinDecrease(player, false);
        setAscites(player, false);
        // 外傷系
        setInternalBleeding(player, false);
        setFracture(player, false);
        setParalysis(player, false);
        setNumbHand(player, false);
        setNumbLeg(player, false);
        setHematemesis(player, false);
        // 全身系
        setDehydration(player, false);
        setAnemia(player, false);
        setMultiOrganFailure(player, false);
        // 特殊系
        setEpilepsy(player, false);
        setMalignantTumor(player, false);
        // 恐水病・高所恐怖症
        setHydrophobia(player, false);
        setAcrophobia(player, false);
        setAcrophobiaFromMedicine(player, false);
        setAcrophobiaExpire(player, 0L);
        setAcrophobiaHighTimer(player, 0);
        setAcrophobiaTicks(player, 0);
    }

    // ── 恐水病（hydrophobia disease）──────────────────────────────

    /**
     * 恐水病状態かどうかを返す。
     *
     * @param player 対象プレイヤー
     * @return 恐水病発症状態の場合 true
     */
    public static boolean hasHydrophobia(Player player) {
        return getPersisted(player).m_128471_(KEY_HYDROPHOBIA);
    }

    /**
     * 恐水病状態を設定する。
     * @param player 対象プレイヤー
     * @param value  true=発症、false=回復
     */
    public static void setHydrophobia(Player player, boolean value) {
        CompoundTag tag = getPersisted(player);
        tag.m_128379_(KEY_HYDROPHOBIA, value);
        // Hydrophobia shares nothing with the acrophobia keys; false zeroes only its own ticks.
        if (!value) tag.m_128405_(KEY_HYDROPHOBIA_TICKS, 0);
    }

    /** 恐水病の tick を返す */
    public static int getHydrophobiaTicks(Player player) {
        return getPersisted(player).m_128451_(KEY_HYDROPHOBIA_TICKS);
    }

    /** 恐水病の tick を設定する */
    public static void setHydrophobiaTicks(Player player, int ticks) {
        getPersisted(player).m_128405_(KEY_HYDROPHOBIA_TICKS, ticks);
    }

    // ── mourou 効果 ──────────────────────────────

    /** プレイヤーが mourou 効果中かどうかを返す */
    public static boolean hasMourou(Player player) {
        return getPersisted(player).m_128471_(KEY_MOUROU);
    }

    /** mourou 効果状態を設定する。false設定時はremainingもリセット。 */
    public static void setMourou(Player player, boolean value) {
        CompoundTag tag = getPersisted(player);
        tag.m_128379_(KEY_MOUROU, value);
        // Ending mourou zeroes its remaining count; setMourou(true) leaves whatever count was
        // stored before.
        if (!value) tag.m_128405_(KEY_MOUROU_REMAINING, 0);
    }

    /** mourou 効果の残りtick数を返す */
    public static int getMourouRemaining(Player player) {
        return getPersisted(player).m_128451_(KEY_MOUROU_REMAINING);
    }

    /** mourou 効果の残りtick数を設定する */
    public static void setMourouRemaining(Player player, int ticks) {
        getPersisted(player).m_128405_(KEY_MOUROU_REMAINING, ticks);
    }

    // ── kusai 効果 ──────────────────────────────

    /** プレイヤーが kusai 効果中かどうかを返す */
    public static boolean hasKusai(Player player) {
        return getPersisted(player).m_128471_(KEY_KUSAI);
    }

    /** kusai 効果状態を設定する。false設定時はremainingもリセット。 */
    public static void setKusai(Player player, boolean value) {
        CompoundTag tag = getPersisted(player);
        tag.m_128379_(KEY_KUSAI, value);
        // Same rule as mourou: false zeroes the remaining count, true leaves it as stored.
        if (!value) tag.m_128405_(KEY_KUSAI_REMAINING, 0);
    }

    /** kusai 効果の残りtick数を返す */
    public static int getKusaiRemaining(Player player) {
        return getPersisted(player).m_128451_(KEY_KUSAI_REMAINING);
    }

    /** kusai 効果の残りtick数を設定する */
    public static void setKusaiRemaining(Player player, int ticks) {
        getPersisted(player).m_128405_(KEY_KUSAI_REMAINING, ticks);
    }

    // ── アドレナリン（救急隊員用）──────────────────────────────

    /** プレイヤーがアドレナリンを持っているかどうかを返す */
    public static boolean hasParamedicAdrenaline(Player player) {
        return getPersisted(player).m_128471_(KEY_PARAMEDIC_ADRENALINE);
    }

    /** アドレナリンの有無を設定する */
    public static void setParamedicAdrenaline(Player player, boolean value) {
        // A plain flag with no tick count or deadline; it stays as set until written again here,
        // and clearAll leaves it.
        getPersisted(player).m_128379_(KEY_PARAMEDIC_ADRENALINE, value);
    }

    // ── エピネフリン ──────────────────────────────

    /** エピネフリン効果が現在有効かどうか（10分間） */
    public static boolean isEpinephrineActive(Player player) {
        // A stored 0 means never activated and reads as inactive. Activated at tick 1000, the
        // deadline is 13000, so the effect is active while f_19797_ runs 1000 through 12999 and
        // off from 13000.
        long active = getPersisted(player).m_128454_(KEY_EPINEPHRINE_ACTIVE_UNTIL);
        return active > 0 && player.f_19797_ < active;
    }

    /** エピネフリンが現在クールダウン中かどうか（発動から35分 = 42000 ticks） */
    public static boolean isEpinephrineOnCooldown(Player player) {
        long cooldown = getPersisted(player).m_128454_(KEY_EPINEPHRINE_COOLDOWN_UNTIL);
        // Same test against the cooldown deadline, which is later than the active one, so this is
        // true throughout the active window as well; activated at 1000, it stays true until
        // f_19797_ reaches 43000.
        return cooldown > 0 && player.f_19797_ < cooldown;
    }

    /** エピネフリンを発動する（10分効果 + 発動から35分クールダウン） */
    public static void activateEpinephrine(Player player) {
        CompoundTag tag = getPersisted(player);
        // Both deadlines come from the same f_19797_ in long arithmetic. No cooldown check happens
        // here, so a second call during the cooldown moves both deadlines forward from the new
        // tick.
        tag.m_128356_(KEY_EPINEPHRINE_ACTIVE_UNTIL,   player.f_19797_ + 12_000L);  // 10分効果
        tag.m_128356_(KEY_EPINEPHRINE_COOLDOWN_UNTIL, player.f_19797_ + 42_000L);  // 12000+30000 = 42000 tick
    }

    // ── ビタミンCサプリメント ──────────────────────────────

    /** ビタミンC効果が現在有効かどうか（1時間 = 3600秒） */
    public static boolean hasVitaminCEffect(Player player) {
        long until = getPersisted(player).m_128454_(KEY_VITAMIN_C_UNTIL);
        // A stored 0 reads as no effect; otherwise the effect holds while f_19797_ is below the
        // deadline.
        return until > 0 && player.f_19797_ < until;
    }

    /** ビタミンC効果を付与する（1時間 = 72000 tick） */
    public static void activateVitaminC(Player player) {
        // Overwrites rather than extends: taking it again at tick 50000 with an old deadline of
        // 80000 stores 122000, not 152000.
        getPersisted(player).m_128356_(KEY_VITAMIN_C_UNTIL, player.f_19797_ + 72_000L);
    }

    // ── 鉄サプリメント ──────────────────────────────

    /** 鉄サプリメント効果が現在有効かどうか（1時間 = 3600秒） */
    public static boolean hasIronSupplementEffect(Player player) {
        long until = getPersisted(player).m_128454_(KEY_IRON_SUPPLEMENT_UNTIL);
        // Same deadline test as vitamin C, on its own key, so the two supplements run
        // independently.
        return until > 0 && player.f_19797_ < until;
    }

    /** 鉄サプリメント効果を付与する（1時間 = 72000 tick） */
    public static void activateIronSupplement(Player player) {
        // Re-applying restarts the 72000-tick window from the current tick rather than adding to
        // what is left.
        getPersisted(player).m_128356_(KEY_IRON_SUPPLEMENT_UNTIL, player.f_19797_ + 72_000L);
    }

    // ── 鉄鉱石予防効果 ──────────────────────────────

    /** 鉄鉱石予防効果が現在有効かどうか（2時間 = 7200秒） */
    public static boolean hasOrePreventionEffect(Player player) {
        long until = getPersisted(player).m_128454_(KEY_ORE_PREVENTION_UNTIL);
        // Same deadline test on the ore-prevention key.
        return until > 0 && player.f_19797_ < until;
    }

    /** 鉄鉱石予防効果を付与する（2時間 = 144000 tick） */
    public static void activateOrePrevention(Player player) {
        // 144000 ticks at 20 per second is 7200 seconds; re-applying restarts the window from the
        // current tick.
        getPersisted(player).m_128356_(KEY_ORE_PREVENTION_UNTIL, player.f_19797_ + 144_000L);
    }

    // ── 高所恐怖症（Acrophobia）──────────────────────────────

    public static boolean hasAcrophobia(Player player) {
        // Flag only: the deadline in KEY_ACROPHOBIA_EXPIRE is not compared here, so this reads
        // true until the flag itself is cleared.
        return getPersisted(player).m_128471_(KEY_ACROPHOBIA);
    }

    /** 高所恐怖症状態を設定する。false にする場合は tick と高所タイマーもリセットする。 */
    public static void setAcrophobia(Player player, boolean value) {
        CompoundTag tag = getPersisted(player);
        tag.m_128379_(KEY_ACROPHOBIA, value);
        if (!value) {
            // The medicine flag, expiry, death count and hour timer survive this call.
            tag.m_128405_(KEY_ACROPHOBIA_TICKS, 0);
            tag.m_128405_(KEY_ACROPHOBIA_HIGH_TIMER, 0);
        }
    }

    /** 高所恐怖症の経過 tick */
    public static int getAcrophobiaTicks(Player player) {
        return getPersisted(player).m_128451_(KEY_ACROPHOBIA_TICKS);
    }

    /**
     * Stored unclamped and left unchanged by setAcrophobia(true).
     */
    public static void setAcrophobiaTicks(Player player, int ticks) {
        getPersisted(player).m_128405_(KEY_ACROPHOBIA_TICKS, ticks);
    }

    /** 高所恐怖症の期限 tick を取得する */
    public static long getAcrophobiaExpire(Player player) {
        // Returned as stored; nothing here compares it against f_19797_.
        return getPersisted(player).m_128454_(KEY_ACROPHOBIA_EXPIRE);
    }

    /**
     * Stored as a long; clearAll writes 0L.
     */
    public static void setAcrophobiaExpire(Player player, long tick) {
        getPersisted(player).m_128356_(KEY_ACROPHOBIA_EXPIRE, tick);
    }

    /** この高所恐怖症が薬由来かどうか */
    public static boolean isAcrophobiaFromMedicine(Player player) {
        return getPersisted(player).m_128471_(KEY_ACROPHOBIA_FROM_MEDICINE);
    }

    /**
     * setAcrophobia(false) leaves this flag as it was; clearAll clears it.
     */
    public static void setAcrophobiaFromMedicine(Player player, boolean value) {
        getPersisted(player).m_128379_(KEY_ACROPHOBIA_FROM_MEDICINE, value);
    }

    /** 高所恐怖症による死亡回数 */
    public static int getAcrophobiaDeathCount(Player player) {
        return getPersisted(player).m_128451_(KEY_ACROPHOBIA_DEATH_COUNT);
    }

    /**
     * No method in this class resets the death count, so it accumulates across clearAll and
     * changes only through this setter.
     */
    public static void setAcrophobiaDeathCount(Player player, int count) {
        getPersisted(player).m_128405_(KEY_ACROPHOBIA_DEATH_COUNT, count);
    }

    /** 1時間単位の計測用タイマー tick */
    public static int getAcrophobiaHourTimer(Player player) {
        return getPersisted(player).m_128451_(KEY_ACROPHOBIA_HOUR_TIMER);
    }

    /**
     * Also never reset by setAcrophobia or clearAll; only this setter changes it.
     */
    public static void setAcrophobiaHourTimer(Player player, int ticks) {
        getPersisted(player).m_128405_(KEY_ACROPHOBIA_HOUR_TIMER, ticks);
    }

    /** 高所に居続けている時間の計測用タイマー tick */
    public static int getAcrophobiaHighTimer(Player player) {
        return getPersisted(player).m_128451_(KEY_ACROPHOBIA_HIGH_TIMER);
    }

    /**
     * Zeroed by setAcrophobia(false) as well as by this setter.
     */
    public static void setAcrophobiaHighTimer(Player player, int ticks) {
        getPersisted(player).m_128405_(KEY_ACROPHOBIA_HIGH_TIMER, ticks);
    }

    // ── ワクチン（既存の病気キーに干渉しない別管理）───────────────
    // キー例: vaccine_fever_until / vaccine_fever_dragon / vaccine_cough_until など

    /**
     * 指定病気へのワクチン接種を記録する。
     * 既存の接種が切れていれば上書きする。
     * 有効期限中の場合、既存がドラゴンエッグ版なら金では上書きせず、
     * 金同士で既存の期限の方が長い場合も上書きしない。
     * dragonEgg=true で60時間（4320000tick）、false（金）で28時間（2016000tick）。
     *
     * @param player     対象プレイヤー
     * @param diseaseKey 病気キー
     * @param dragonEgg  true=完全接種(60時間/68%軽減), false=部分接種(28時間/38%軽減)
     */
    public static void activateVaccine(Player player, String diseaseKey, boolean dragonEgg) {
        CompoundTag tag = getPersisted(player);
        // Per-disease key names: "cough" gives vaccine_cough_until and vaccine_cough_dragon. The
        // vaccine_ prefix keeps these apart from every condition key, and different diseases never
        // share keys.
        String keyUntil  = KEY_VACCINE_PREFIX + diseaseKey + KEY_VACCINE_SUFFIX_UNTIL;
        String keyDragon = KEY_VACCINE_PREFIX + diseaseKey + KEY_VACCINE_SUFFIX_DRAGON;
        // dragonEgg=60時間(4320000tick), gold=28時間(2016000tick)
        long duration = dragonEgg ? 4_320_000L : 2_016_000L;
        // Dragon egg gives 4320000 ticks (60 hours at 20 per second), gold 2016000 (28 hours); the
        // sum is in long arithmetic.
        long newUntil = player.f_19797_ + duration;
        // 既存の接種が有効中かどうかで上書き可否を判定する
        boolean existingActive = tag.m_128454_(keyUntil) > 0 && player.f_19797_ < tag.m_128454_(keyUntil);
        // The kind flag is read even for an expired record, but it only matters inside the active
        // branch below.
        boolean existingIsDragon = tag.m_128471_(keyDragon);
        if (existingActive) {
            // dragonEgg接種は常に上書き可能
            if (existingIsDragon && !dragonEgg) return;  // dragon中は金を上書き不可
            // Worked cases at f_19797_ 1000000: an active gold record ending 2500000 is replaced
            // by a new gold dose ending 3016000; an active dragon record blocks any gold dose; a
            // dragon dose always writes; an expired record of either kind is always replaced, and
            // the kind flag takes the new dose's value.
            if (!existingIsDragon && !dragonEgg && tag.m_128454_(keyUntil) > newUntil) return; // 金同士・既存の方が長い
        }
        // Both keys are written together so the deadline and the kind always describe the same
        // dose.
        tag.m_128356_(keyUntil,  newUntil);
        tag.m_128379_(keyDragon, dragonEgg);
    }

    /**
     * 指定病気に対してワクチン免疫が有効かどうかを返す。
     * @param player     対象プレイヤー
     * @param diseaseKey 病気キー
     * @return 免疫有効中の場合 true
     */
    public static boolean hasVaccineImmunity(Player player, String diseaseKey) {
        String keyUntil = KEY_VACCINE_PREFIX + diseaseKey + KEY_VACCINE_SUFFIX_UNTIL;
        // A stored deadline of 0 counts as no immunity; otherwise immunity lasts while f_19797_ is
        // below the deadline.
        long until = getPersisted(player).m_128454_(keyUntil);
        return until > 0L && player.f_19797_ < until;
    }

    /**
     * 指定病気への接種がドラゴンエッグ版（完全接種・68%軽減）かどうかを返す。
     * ゴールド版（38%軽減）の場合は false。
     */
    public static boolean isVaccineDragonEgg(Player player, String diseaseKey) {
        String keyDragon = KEY_VACCINE_PREFIX + diseaseKey + KEY_VACCINE_SUFFIX_DRAGON;
        // Reads the kind flag without checking the deadline, so it can return true for an expired
        // dragon-egg dose; getVaccineReduction checks immunity before reading it.
        return getPersisted(player).m_128471_(keyDragon);
    }

    /**
     * 指定病気の発症確率軽減係数を返す。
     * 免疫なし → 0.0（軽減なし）、ゴールド → 0.38（38%軽減）、ドラゴンエッグ → 0.68（68%軽減）
     * @param player     対象プレイヤー
     * @param diseaseKey 病気キー
     * @return 軽減係数（0.0〜0.68）
     */
    public static double getVaccineReduction(Player player, String diseaseKey) {
        // An active gold dose returns 0.38 and an active dragon dose 0.68; an expired dose of
        // either kind returns 0.0, because this check runs before the kind is read.
        if (!hasVaccineImmunity(player, diseaseKey)) return 0.0;
        return isVaccineDragonEgg(player, diseaseKey) ? 0.68 : 0.38;
    }
}
