/*
 * Decides whether a given medicine fits what a player has, applies its effect, and cures diseases
 * that need a series of treatment steps. The three routes (oral, injection and IV drip) all look
 * the drug up in one table. Each entry both applies its effect and reports whether it found
 * something to treat. A drug with no fit brings the wrong-medicine effect. Procedure steps are
 * stored per disease in the player's persisted data until every step of that disease is recorded,
 * and then the disease is cured and its steps reset.
 */
package com.example.examplemod.treatment;

import com.example.examplemod.ExampleMod;
import com.example.examplemod.WrongMedicineEffect;
import com.example.examplemod.data.FeverDataUtil;
import com.example.examplemod.disease.*;
import com.example.examplemod.entity.MedicalBedSeatEntity;
import com.example.examplemod.symptom.SymptomHelper;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.function.ToIntFunction;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraftforge.registries.RegistryObject;

/**
 * Medicines and procedures: whether a drug fits what the patient has (and then its effect), and the
 * treatment steps that cure a disease once all of them are done.
 */
public class TreatmentManager {
    /** Treatment steps per disease, under PlayerPersisted so that they survive death like the tumour. */
    private static final String KEY_STEPS = "medicalmod_treatment_steps";

    /**
     * The drug table for every route (oral, injection, IV drip). Each effect is applied only where it
     * fits, and returns whether the drug fitted a disease or symptom the patient has.
     */
    private static final Map<RegistryObject<Item>, Predicate<ServerPlayer>> DRUGS = new LinkedHashMap<>();
    static {
        // cure reports false when the disease is absent, so cold medicine taken by a healthy
        // player falls through to the wrong-medicine effect.
        DRUGS.put(ExampleMod.COLD_MEDICINE, p -> cure(p, ColdDisease::isInfected, ColdDisease::clearInfection));
        DRUGS.put(ExampleMod.STOMACH_MEDICINE, p -> relieve(p, FeverDataUtil::hasGiDistress, FeverDataUtil::setGiDistress));
        // The non-short-circuit | runs both checks. One dose clears nausea and vomiting together,
        // and it fits if either was present.
        DRUGS.put(ExampleMod.ANTIEMETIC, p -> relieve(p, FeverDataUtil::hasNausea, FeverDataUtil::setNausea)
                | relieve(p, FeverDataUtil::hasVomiting, FeverDataUtil::setVomiting));
        DRUGS.put(ExampleMod.COUGH_SUPPRESSANT, p -> relieve(p, FeverDataUtil::hasCough, FeverDataUtil::setCough));
        DRUGS.put(ExampleMod.EPINEPHRINE_INJECTION, p -> relieve(p, FeverDataUtil::hasHeartAttack, FeverDataUtil::setHeartAttack)
                | relieve(p, FeverDataUtil::hasHypotension, FeverDataUtil::setHypotension));
        // The transfusion is always given, but it counts as fitting only if shock was present,
        // which is read before the transfusion runs.
        DRUGS.put(ExampleMod.BLOOD_PACK, p -> {
            boolean shock = FeverDataUtil.hasHemorrhagicShock(p);
            SymptomHelper.useTransfusion(p);
            return shock;
        });
        DRUGS.put(ExampleMod.IV_VITAMIN_B1, p -> cure(p, BeriberiDisease::isInfected, BeriberiDisease::clearInfection));
        // The magic potions cure as the villagers' secret potions A, B and C do: their diseases, stages 1-2 only.
        DRUGS.put(ExampleMod.IV_MAGIC_POTION_1, TreatmentManager::potionA);
        DRUGS.put(ExampleMod.IV_MAGIC_POTION_2, TreatmentManager::potionB);
        DRUGS.put(ExampleMod.IV_MAGIC_POTION_3, TreatmentManager::potionC);
        // Ore prevention; the acrophobia it brings lasts as long as the prevention does.
        DRUGS.put(ExampleMod.IV_MAGIC_POTION_4, p -> {
            FeverDataUtil.activateOrePrevention(p);
            SymptomHelper.applyAcrophobia(p);
            FeverDataUtil.setAcrophobiaFromMedicine(p, true);
            // This potion always fits, so it never brings the wrong-medicine effect.
            return true;
        });
        // The | makes all three potions act. For example, stage-1 malaria and stage-2 mumps are
        // both cured by one drip.
        DRUGS.put(ExampleMod.IV_MAGIC_POTION_5, p -> potionA(p) | potionB(p) | potionC(p));
        // Each of the three infections present is cleared by the same dose.
        DRUGS.put(ExampleMod.IV_DOXYCYCLINE, p -> cure(p, PlagueDisease::isInfected, PlagueDisease::clearInfection)
                | cure(p, PsittacosisDisease::isInfected, PsittacosisDisease::clearInfection)
                | cure(p, CholeraDisease::isInfected, CholeraDisease::clearInfection));
        DRUGS.put(ExampleMod.IV_VANCOMYCIN, p -> cure(p, CellulitisDisease::isInfected, CellulitisDisease::clearInfection));
        DRUGS.put(ExampleMod.IV_CLEAN_WATER, p -> relieve(p, FeverDataUtil::hasDehydration, FeverDataUtil::setDehydration));
        DRUGS.put(ExampleMod.IV_REMDESIVIR, p -> cure(p, CovidDisease::isInfected, CovidDisease::clearInfection)
                | cure(p, SarsDisease::isInfected, SarsDisease::clearInfection));
        DRUGS.put(ExampleMod.IV_DEXAMETHASONE, p -> cure(p, CrohnsDisease::isInfected, CrohnsDisease::clearInfection)
                | cure(p, MilkAllergyDisease::isInfected, MilkAllergyDisease::clearInfection));
        DRUGS.put(ExampleMod.IV_AZITHROMYCIN, p -> cure(p, MycoplasmaPneumoniaDisease::isInfected, MycoplasmaPneumoniaDisease::clearInfection)
                | cure(p, CampylobacterDisease::isInfected, CampylobacterDisease::clearInfection));
        // Chemotherapy shrinks the tumour back to stage 1; only surgery and radiation cure it.
        DRUGS.put(ExampleMod.IV_ANTICANCER, p -> {
            if (!CancerDisease.isInfected(p)) return false;
            // The tick count is zeroed along with the stage being set back to 1.
            FeverDataUtil.setMalignantTumorTicks(p, 0);
            FeverDataUtil.setMalignantTumorStage(p, 1);
            return true;
        });
        DRUGS.put(ExampleMod.IV_ACETAMINOPHEN, p -> relieve(p, FeverDataUtil::hasMildFever, FeverDataUtil::setMildFever)
                | relieve(p, FeverDataUtil::hasHighFever, FeverDataUtil::setHighFever)
                | relieve(p, FeverDataUtil::hasPain, FeverDataUtil::setPain));
        DRUGS.put(ExampleMod.IV_ARTESUNATE, p -> cure(p, MalariaDisease::isInfected, MalariaDisease::clearInfection));
        // Two different drugs with the same cure; either one fits malaria.
        DRUGS.put(ExampleMod.IV_MEFLOQUINE, p -> cure(p, MalariaDisease::isInfected, MalariaDisease::clearInfection));
        DRUGS.put(ExampleMod.IV_CIPROFLOXACIN, p -> cure(p, SalmonellaDisease::isInfected, SalmonellaDisease::clearInfection));
        DRUGS.put(ExampleMod.IV_MEBENDAZOLE, p -> cure(p, EchinococcosisDisease::isInfected, EchinococcosisDisease::clearInfection)
                | cure(p, AnisakiasisDisease::isInfected, AnisakiasisDisease::clearInfection));
        DRUGS.put(ExampleMod.IV_NITROGLYCERIN, p -> cure(p, MyocardialInfarctionDisease::isInfected, MyocardialInfarctionDisease::clearInfection));
    }

    /** The steps that cure a disease once all are recorded. */
    private record Procedure(Consumer<ServerPlayer> cure, String... steps) {}
    /**
     * Keys are the disease names given to setTreatmentFlagPublic, and the disease passed there
     * must be one of them. A cure needs every listed step, in any order.
     */
    private static final Map<String, Procedure> PROCEDURES = Map.of(
            "cancer", new Procedure(CancerDisease::clearInfection, "surgery", "radiation_treatment"),
            "echinococcosis", new Procedure(EchinococcosisDisease::clearInfection, "surgery"),
            "anisakiasis", new Procedure(AnisakiasisDisease::clearInfection, "surgery"));

    /** True while the player lies on a treatment bed: every one seats its patient on a MedicalBedSeatEntity. */
    public static boolean isOnTherapeuticBed(ServerPlayer player) {
        // Only a vehicle of this seat type counts; a stretcher or any other mount does not.
        return player.m_20202_() instanceof MedicalBedSeatEntity;
    }

    /**
     * All three routes share the one table, so a drug has the same effect whichever way it is
     * given.
     */
    public static boolean applyOralMedicine(ServerPlayer player, Item drug) {
        return apply(player, drug);
    }

    public static boolean applyInjection(ServerPlayer player, Item drug) {
        return apply(player, drug);
    }

    public static boolean applyIVDrip(ServerPlayer player, Item drug) {
        return apply(player, drug);
    }

    /** Records a treatment step for a disease, and cures the disease once all its steps are done. */
    public static void setTreatmentFlagPublic(ServerPlayer player, String disease, String treatment) {
        // child creates any missing tag on the way, so the first step recorded builds
        // PlayerPersisted, then KEY_STEPS, then the disease's own tag.
        CompoundTag all = child(child(player.getPersistentData(), "PlayerPersisted"), KEY_STEPS);
        CompoundTag steps = child(all, disease);
        // Recording a step twice changes nothing; the flag simply stays true.
        steps.m_128379_(treatment, true);
        Procedure procedure = PROCEDURES.get(disease);
        // Stops at the first step not yet recorded. Cancer with only surgery recorded stays, and
        // is cured once radiation_treatment is also in.
        for (String step : procedure.steps()) {
            if (!steps.m_128471_(step)) return;
        }
        procedure.cure().accept(player);
        // The disease's tag is replaced with an empty one, so a later case needs every step again.
        all.m_128365_(disease, new CompoundTag());
    }

    /** A drug that fits nothing the patient has also brings the wrong-medicine effects. */
    private static boolean apply(ServerPlayer player, Item drug) {
        // Entries are visited in insertion order. An item not in the table, or one whose effect
        // finds nothing to treat, reaches the wrong-medicine effect below.
        for (Map.Entry<RegistryObject<Item>, Predicate<ServerPlayer>> entry : DRUGS.entrySet()) {
            if (entry.getKey().get() == drug && entry.getValue().test(player)) return true;
        }
        WrongMedicineEffect.apply(player);
        return false;
    }

    private static boolean cure(ServerPlayer player, Predicate<ServerPlayer> infected, Consumer<ServerPlayer> clear) {
        if (!infected.test(player)) return false;
        clear.accept(player);
        return true;
    }

    /**
     * Takes Player-typed callbacks so FeverDataUtil's accessors fit; setting false clears the
     * symptom.
     */
    private static boolean relieve(ServerPlayer player, Predicate<Player> has, BiConsumer<Player, Boolean> set) {
        if (!has.test(player)) return false;
        set.accept(player, false);
        return true;
    }

    /** Cures as the secret potions do: stages 1 and 2 only. */
    private static boolean early(ServerPlayer player, ToIntFunction<ServerPlayer> stage, Consumer<ServerPlayer> clear) {
        int s = stage.applyAsInt(player);
        // A stage outside 1-2, such as 0 or 3, leaves the disease alone and reports no fit.
        if (s < 1 || s > 2) return false;
        clear.accept(player);
        return true;
    }

    private static boolean potionA(ServerPlayer p) {
        // Every disease is checked, so each early-stage one present is cleared, not just the
        // first.
        return early(p, SalmonellaDisease::getCurrentStage, SalmonellaDisease::clearInfection)
                | early(p, CampylobacterDisease::getCurrentStage, CampylobacterDisease::clearInfection)
                | early(p, NorovirusDisease::getCurrentStage, NorovirusDisease::clearInfection)
                | early(p, CholeraDisease::getCurrentStage, CholeraDisease::clearInfection)
                | early(p, AnisakiasisDisease::getCurrentStage, AnisakiasisDisease::clearInfection);
    }

    private static boolean potionB(ServerPlayer p) {
        return early(p, MalariaDisease::getCurrentStage, MalariaDisease::clearInfection)
                | early(p, DengueFeverDisease::getCurrentStage, DengueFeverDisease::clearInfection)
                | early(p, JapaneseEncephalitisDisease::getCurrentStage, JapaneseEncephalitisDisease::clearInfection)
                | early(p, YellowFeverDisease::getCurrentStage, YellowFeverDisease::clearInfection);
    }

    private static boolean potionC(ServerPlayer p) {
        return early(p, ZombieDisease::getCurrentStage, ZombieDisease::clearInfection)
                | early(p, TuberculosisDisease::getCurrentStage, TuberculosisDisease::clearInfection)
                | early(p, MumpsDisease::getCurrentStage, MumpsDisease::clearInfection)
                | early(p, MycoplasmaPneumoniaDisease::getCurrentStage, MycoplasmaPneumoniaDisease::clearInfection);
    }

    private static CompoundTag child(CompoundTag parent, String key) {
        // The tag stored in the parent is the one returned, so writes to it land in the parent.
        if (!parent.m_128441_(key)) parent.m_128365_(key, new CompoundTag());
        return parent.m_128469_(key);
    }
}
