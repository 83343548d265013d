/*
 * Implements a server command tree, /medical, that lets a player inspect, clear or deliberately
 * trigger the mod's diseases and symptoms on themselves. Two insertion-ordered maps, filled once
 * when the class loads, link typed names to actions: symptom names go to SymptomHelper methods,
 * and disease names go to each disease's infectSilently call. The apply and infect subcommands
 * look the typed word up in these maps, and tab completion reads their key sets. Status and clear
 * do not use the maps; they call every disease class directly, so those two lists must be kept in
 * step with DISEASE_MAP by hand. Every handler acts only when the command source is a
 * ServerPlayer, and it reports through the source before returning a Brigadier result code.
 */
package com.example.examplemod.command;

import com.example.examplemod.disease.AnisakiasisDisease;
import com.example.examplemod.disease.BeriberiDisease;
import com.example.examplemod.disease.CampylobacterDisease;
import com.example.examplemod.disease.CancerDisease;
import com.example.examplemod.disease.CellulitisDisease;
import com.example.examplemod.disease.CholeraDisease;
import com.example.examplemod.disease.ColdDisease;
import com.example.examplemod.disease.CovidDisease;
import com.example.examplemod.disease.CrohnsDisease;
import com.example.examplemod.disease.DengueFeverDisease;
import com.example.examplemod.disease.EbolaDisease;
import com.example.examplemod.disease.EchinococcosisDisease;
import com.example.examplemod.disease.EconomyClassSyndromeDisease;
import com.example.examplemod.disease.InfluenzaDisease;
import com.example.examplemod.disease.JapaneseEncephalitisDisease;
import com.example.examplemod.disease.MalariaDisease;
import com.example.examplemod.disease.MeaslesDisease;
import com.example.examplemod.disease.MilkAllergyDisease;
import com.example.examplemod.disease.MumpsDisease;
import com.example.examplemod.disease.MycoplasmaPneumoniaDisease;
import com.example.examplemod.disease.MyocardialInfarctionDisease;
import com.example.examplemod.disease.NorovirusDisease;
import com.example.examplemod.disease.OreDisease;
import com.example.examplemod.disease.PTSDDisease;
import com.example.examplemod.disease.PlagueDisease;
import com.example.examplemod.disease.PolioDisease;
import com.example.examplemod.disease.PsittacosisDisease;
import com.example.examplemod.disease.RabiesDisease;
import com.example.examplemod.disease.SalmonellaDisease;
import com.example.examplemod.disease.SarsDisease;
import com.example.examplemod.disease.SmallpoxDisease;
import com.example.examplemod.disease.TetanusDisease;
import com.example.examplemod.disease.TuberculosisDisease;
import com.example.examplemod.disease.YellowFeverDisease;
import com.example.examplemod.disease.ZombieDisease;
import com.example.examplemod.symptom.SymptomHelper;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.suggestion.SuggestionProvider;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

/**
 * Holds only static state and static methods; the two maps and two suggestion providers are built
 * in static initialisers and are only read afterwards, so every command run sees the same tables.
 */
public class MedicalCommand {

    // === Symptoms ===
    private static final Map<String, Consumer<ServerPlayer>> SYMPTOM_MAP = new LinkedHashMap<>();

    static {
        // Each symptom name maps to a method reference with the shape ServerPlayer to void.
        // LinkedHashMap keeps insertion order, so tab completion lists names in the order written
        // here. A repeated key would quietly replace the earlier entry. Keys must be valid
        // unquoted words because the argument is parsed with StringArgumentType.word(). A new
        // symptom needs only a line here, since both the apply handler and its suggestions read
        // this map.
        SYMPTOM_MAP.put("mild_fever", SymptomHelper::applyMildFever);
        SYMPTOM_MAP.put("high_fever", SymptomHelper::applyHighFever);
        SYMPTOM_MAP.put("cough", SymptomHelper::applyCough);
        SYMPTOM_MAP.put("sneeze", SymptomHelper::applySneeze);
        SYMPTOM_MAP.put("nausea", SymptomHelper::applyNausea);
        SYMPTOM_MAP.put("chills", SymptomHelper::applyChills);
        SYMPTOM_MAP.put("seizure", SymptomHelper::applySeizure);
        SYMPTOM_MAP.put("dizziness", SymptomHelper::applyDizziness);
        SYMPTOM_MAP.put("dyspnea", SymptomHelper::applyDyspnea);
        SYMPTOM_MAP.put("pain", SymptomHelper::applyPain);
        SYMPTOM_MAP.put("severe_pain", SymptomHelper::applySeverePain);
        SYMPTOM_MAP.put("concussion", SymptomHelper::applyConcussion);
        SYMPTOM_MAP.put("unconscious", SymptomHelper::applyUnconscious);
        SYMPTOM_MAP.put("bleeding", SymptomHelper::applyBleeding);
        SYMPTOM_MAP.put("gi_distress", SymptomHelper::applyGiDistress);
        SYMPTOM_MAP.put("tinnitus", SymptomHelper::applyTinnitus);
        SYMPTOM_MAP.put("palpitation", SymptomHelper::applyPalpitation);
        SYMPTOM_MAP.put("hyperventilation", SymptomHelper::applyHyperventilation);
        SYMPTOM_MAP.put("anorexia", SymptomHelper::applyAnorexia);
        SYMPTOM_MAP.put("rash", SymptomHelper::applyRash);
        SYMPTOM_MAP.put("air_hunger", SymptomHelper::applyAirHunger);
        SYMPTOM_MAP.put("staggering", SymptomHelper::applyStaggering);
        SYMPTOM_MAP.put("hyperalgesia", SymptomHelper::applyHyperalgesia);
        SYMPTOM_MAP.put("vision_impairment", SymptomHelper::applyVisionImpairment);
        SYMPTOM_MAP.put("insomnia", SymptomHelper::applyInsomnia);
        SYMPTOM_MAP.put("agitation", SymptomHelper::applyAgitation);
        SYMPTOM_MAP.put("chest_pain", SymptomHelper::applyChestPain);
        SYMPTOM_MAP.put("heart_attack", SymptomHelper::applyHeartAttack);
        SYMPTOM_MAP.put("hallucination", SymptomHelper::applyHallucination);
        SYMPTOM_MAP.put("hypoglycemia", SymptomHelper::applyHypoglycemia);
        SYMPTOM_MAP.put("hypotension", SymptomHelper::applyHypotension);
        SYMPTOM_MAP.put("hypertension", SymptomHelper::applyHypertension);
        SYMPTOM_MAP.put("arrhythmia", SymptomHelper::applyArrhythmia);
        SYMPTOM_MAP.put("throat_swelling", SymptomHelper::applyThroatSwelling);
        SYMPTOM_MAP.put("renal_failure", SymptomHelper::applyRenalFailure);
        SYMPTOM_MAP.put("liver_dysfunction", SymptomHelper::applyLiverDysfunction);
        SYMPTOM_MAP.put("hemoglobin_decrease", SymptomHelper::applyHemoglobinDecrease);
        SYMPTOM_MAP.put("ascites", SymptomHelper::applyAscites);
        SYMPTOM_MAP.put("internal_bleeding", SymptomHelper::applyInternalBleeding);
        SYMPTOM_MAP.put("fracture", SymptomHelper::applyFracture);
        SYMPTOM_MAP.put("paralysis", SymptomHelper::applyParalysis);
        SYMPTOM_MAP.put("numb_hand", SymptomHelper::applyNumbHand);
        SYMPTOM_MAP.put("numb_leg", SymptomHelper::applyNumbLeg);
        SYMPTOM_MAP.put("hematemesis", SymptomHelper::applyHematemesis);
        SYMPTOM_MAP.put("dehydration", SymptomHelper::applyDehydration);
        SYMPTOM_MAP.put("anemia", SymptomHelper::applyAnemia);
        SYMPTOM_MAP.put("multi_organ_failure", SymptomHelper::applyMultiOrganFailure);
        SYMPTOM_MAP.put("epilepsy", SymptomHelper::applyEpilepsy);
        SYMPTOM_MAP.put("malignant_tumor", SymptomHelper::applyMalignantTumor);
        SYMPTOM_MAP.put("hydrophobia", SymptomHelper::applyHydrophobia);
        SYMPTOM_MAP.put("acrophobia", SymptomHelper::applyAcrophobia);
        SYMPTOM_MAP.put("bradycardia", SymptomHelper::applyBradycardia);
    }

    // === Diseases ===
    private static final Map<String, Consumer<ServerPlayer>> DISEASE_MAP = new LinkedHashMap<>();

    static {
        // Each disease name maps to a lambda that calls that class's infectSilently. Unlike
        // symptoms, a disease added here also needs a matching getCurrentStage line in showStatus
        // and a clearInfection line in clearAll; otherwise it can be infected but will neither
        // appear in status nor be removed by clear. Each key also forms the status message key:
        // cold becomes disease.medicalmod.cold.
        DISEASE_MAP.put("cold", sp -> ColdDisease.infectSilently(sp));
        DISEASE_MAP.put("plague", sp -> PlagueDisease.infectSilently(sp));
        DISEASE_MAP.put("cellulitis", sp -> CellulitisDisease.infectSilently(sp));
        DISEASE_MAP.put("cholera", sp -> CholeraDisease.infectSilently(sp));
        DISEASE_MAP.put("tuberculosis", sp -> TuberculosisDisease.infectSilently(sp));
        DISEASE_MAP.put("beriberi", sp -> BeriberiDisease.infectSilently(sp));
        DISEASE_MAP.put("ptsd", sp -> PTSDDisease.infectSilently(sp));
        DISEASE_MAP.put("smallpox", sp -> SmallpoxDisease.infectSilently(sp));
        DISEASE_MAP.put("ore_disease", sp -> OreDisease.infectSilently(sp));
        DISEASE_MAP.put("influenza", sp -> InfluenzaDisease.infectSilently(sp));
        DISEASE_MAP.put("yellow_fever", sp -> YellowFeverDisease.infectSilently(sp));
        DISEASE_MAP.put("milk_allergy", sp -> MilkAllergyDisease.infectSilently(sp));
        DISEASE_MAP.put("zombie", sp -> ZombieDisease.infectSilently(sp));
        DISEASE_MAP.put("crohns", sp -> CrohnsDisease.infectSilently(sp));
        DISEASE_MAP.put("tetanus", sp -> TetanusDisease.infectSilently(sp));
        DISEASE_MAP.put("mumps", sp -> MumpsDisease.infectSilently(sp));
        DISEASE_MAP.put("mycoplasma", sp -> MycoplasmaPneumoniaDisease.infectSilently(sp));
        DISEASE_MAP.put("covid", sp -> CovidDisease.infectSilently(sp));
        DISEASE_MAP.put("ebola", sp -> EbolaDisease.infectSilently(sp));
        DISEASE_MAP.put("measles", sp -> MeaslesDisease.infectSilently(sp));
        DISEASE_MAP.put("polio", sp -> PolioDisease.infectSilently(sp));
        DISEASE_MAP.put("economy_class", sp -> EconomyClassSyndromeDisease.infectSilently(sp));
        DISEASE_MAP.put("cancer", sp -> CancerDisease.infectSilently(sp));
        DISEASE_MAP.put("rabies", sp -> RabiesDisease.infectSilently(sp));
        DISEASE_MAP.put("japanese_encephalitis", sp -> JapaneseEncephalitisDisease.infectSilently(sp));
        DISEASE_MAP.put("dengue", sp -> DengueFeverDisease.infectSilently(sp));
        DISEASE_MAP.put("malaria", sp -> MalariaDisease.infectSilently(sp));
        DISEASE_MAP.put("salmonella", sp -> SalmonellaDisease.infectSilently(sp));
        DISEASE_MAP.put("campylobacter", sp -> CampylobacterDisease.infectSilently(sp));
        DISEASE_MAP.put("norovirus", sp -> NorovirusDisease.infectSilently(sp));
        DISEASE_MAP.put("echinococcosis", sp -> EchinococcosisDisease.infectSilently(sp));
        DISEASE_MAP.put("psittacosis", sp -> PsittacosisDisease.infectSilently(sp));
        DISEASE_MAP.put("myocardial_infarction", sp -> MyocardialInfarctionDisease.infectSilently(sp));
        DISEASE_MAP.put("sars", sp -> SarsDisease.infectSilently(sp));
        DISEASE_MAP.put("anisakiasis", sp -> AnisakiasisDisease.infectSilently(sp));
    }

    /**
     * Runs on every completion request and passes the live key set of SYMPTOM_MAP, together with
     * the builder, to SharedSuggestionProvider.m_82970_. Suggestions only help with typing and do
     * not limit what is accepted, so an unlisted word still reaches applySymptom and is rejected
     * there.
     */
    private static final SuggestionProvider<CommandSourceStack> SUGGEST_SYMPTOMS = (ctx, builder) ->
            SharedSuggestionProvider.m_82970_(SYMPTOM_MAP.keySet(), builder);

    /**
     * Works like SUGGEST_SYMPTOMS but over DISEASE_MAP's keys, so infect completion always matches
     * the names the map can resolve.
     */
    private static final SuggestionProvider<CommandSourceStack> SUGGEST_DISEASES = (ctx, builder) ->
            SharedSuggestionProvider.m_82970_(DISEASE_MAP.keySet(), builder);

    /**
     * Builds one literal root, medical, with four children: status and clear take no arguments,
     * while apply and infect each take a single word argument. Each executes lambda reads the
     * argument by the same name it was declared with, symptom or disease. A mismatch there would
     * make getString throw when the command runs.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // The requires predicate sits on the root, so it gates all four subcommands together. It
        // calls m_6761_ on the source with 2, and the tree is usable only when that returns true.
        dispatcher.register(
                Commands.m_82127_("medical")
                        .requires(src -> src.m_6761_(2))
                        .then(Commands.m_82127_("status")
                                .executes(ctx -> showStatus(ctx.getSource())))
                        .then(Commands.m_82127_("clear")
                                .executes(ctx -> clearAll(ctx.getSource())))
                        .then(Commands.m_82127_("apply")
                                .then(Commands.m_82129_("symptom", StringArgumentType.word())
                                        .suggests(SUGGEST_SYMPTOMS)
                                        .executes(ctx -> applySymptom(ctx.getSource(), StringArgumentType.getString(ctx, "symptom")))))
                        .then(Commands.m_82127_("infect")
                                .then(Commands.m_82129_("disease", StringArgumentType.word())
                                        .suggests(SUGGEST_DISEASES)
                                        .executes(ctx -> infectDisease(ctx.getSource(), StringArgumentType.getString(ctx, "disease")))))
        );
    }

    /**
     * Adds one entry to out only when stage is above zero, so a stage of 0 or below counts as not
     * infected and adds nothing. For example, stage 3 with key disease.medicalmod.cholera adds a
     * disease_entry line built from that key and the number 3.
     */
    private static void addStatusIfInfected(List<Component> out, int stage, String key) {
        if (stage > 0) {
            // The disease name is passed as a nested key-based component rather than plain text,
            // so it is resolved on the reader's side together with the outer entry message.
            out.add(Component.m_237110_("command.medicalmod.status.disease_entry",
                    Component.m_237115_(key), stage));
        }
    }

    /**
     * Prints a framed report to the source: a header, then a disease section, then a symptom
     * section, then a footer. Each section prints either a none line or a count line followed by
     * one line per entry. It returns 1 after printing and 0 when the source is not a player.
     */
    private static int showStatus(CommandSourceStack source) {
        // The pattern match both checks the type and binds player. Any non-player source, such as
        // a console or command block, takes the else branch and gets only the error.
        if (source.m_81373_() instanceof ServerPlayer player) {
            // The false argument to m_288197_ is passed the same way for every status line in this
            // method.
            source.m_288197_(
                    () -> Component.m_237115_("command.medicalmod.status.header").m_130940_(ChatFormatting.AQUA),
                    false
            );

            // Collects only the disease lines to print, in the same order as DISEASE_MAP. Each key
            // is disease.medicalmod plus the map key, so a renamed map key needs its status key
            // renamed too.
            List<Component> diseases = new ArrayList<>();
            addStatusIfInfected(diseases, ColdDisease.getCurrentStage(player), "disease.medicalmod.cold");
            addStatusIfInfected(diseases, PlagueDisease.getCurrentStage(player), "disease.medicalmod.plague");
            addStatusIfInfected(diseases, CellulitisDisease.getCurrentStage(player), "disease.medicalmod.cellulitis");
            addStatusIfInfected(diseases, CholeraDisease.getCurrentStage(player), "disease.medicalmod.cholera");
            addStatusIfInfected(diseases, TuberculosisDisease.getCurrentStage(player), "disease.medicalmod.tuberculosis");
            addStatusIfInfected(diseases, BeriberiDisease.getCurrentStage(player), "disease.medicalmod.beriberi");
            addStatusIfInfected(diseases, PTSDDisease.getCurrentStage(player), "disease.medicalmod.ptsd");
            addStatusIfInfected(diseases, SmallpoxDisease.getCurrentStage(player), "disease.medicalmod.smallpox");
            addStatusIfInfected(diseases, OreDisease.getCurrentStage(player), "disease.medicalmod.ore_disease");
            addStatusIfInfected(diseases, InfluenzaDisease.getCurrentStage(player), "disease.medicalmod.influenza");
            addStatusIfInfected(diseases, YellowFeverDisease.getCurrentStage(player), "disease.medicalmod.yellow_fever");
            addStatusIfInfected(diseases, MilkAllergyDisease.getCurrentStage(player), "disease.medicalmod.milk_allergy");
            addStatusIfInfected(diseases, ZombieDisease.getCurrentStage(player), "disease.medicalmod.zombie");
            addStatusIfInfected(diseases, CrohnsDisease.getCurrentStage(player), "disease.medicalmod.crohns");
            addStatusIfInfected(diseases, TetanusDisease.getCurrentStage(player), "disease.medicalmod.tetanus");
            addStatusIfInfected(diseases, MumpsDisease.getCurrentStage(player), "disease.medicalmod.mumps");
            addStatusIfInfected(diseases, MycoplasmaPneumoniaDisease.getCurrentStage(player), "disease.medicalmod.mycoplasma");
            addStatusIfInfected(diseases, CovidDisease.getCurrentStage(player), "disease.medicalmod.covid");
            addStatusIfInfected(diseases, EbolaDisease.getCurrentStage(player), "disease.medicalmod.ebola");
            addStatusIfInfected(diseases, MeaslesDisease.getCurrentStage(player), "disease.medicalmod.measles");
            addStatusIfInfected(diseases, PolioDisease.getCurrentStage(player), "disease.medicalmod.polio");
            addStatusIfInfected(diseases, EconomyClassSyndromeDisease.getCurrentStage(player), "disease.medicalmod.economy_class");
            addStatusIfInfected(diseases, CancerDisease.getCurrentStage(player), "disease.medicalmod.cancer");
            addStatusIfInfected(diseases, RabiesDisease.getCurrentStage(player), "disease.medicalmod.rabies");
            addStatusIfInfected(diseases, JapaneseEncephalitisDisease.getCurrentStage(player), "disease.medicalmod.japanese_encephalitis");
            addStatusIfInfected(diseases, DengueFeverDisease.getCurrentStage(player), "disease.medicalmod.dengue");
            addStatusIfInfected(diseases, MalariaDisease.getCurrentStage(player), "disease.medicalmod.malaria");
            addStatusIfInfected(diseases, SalmonellaDisease.getCurrentStage(player), "disease.medicalmod.salmonella");
            addStatusIfInfected(diseases, CampylobacterDisease.getCurrentStage(player), "disease.medicalmod.campylobacter");
            addStatusIfInfected(diseases, NorovirusDisease.getCurrentStage(player), "disease.medicalmod.norovirus");
            addStatusIfInfected(diseases, EchinococcosisDisease.getCurrentStage(player), "disease.medicalmod.echinococcosis");
            addStatusIfInfected(diseases, PsittacosisDisease.getCurrentStage(player), "disease.medicalmod.psittacosis");
            addStatusIfInfected(diseases, MyocardialInfarctionDisease.getCurrentStage(player), "disease.medicalmod.myocardial_infarction");
            addStatusIfInfected(diseases, SarsDisease.getCurrentStage(player), "disease.medicalmod.sars");
            addStatusIfInfected(diseases, AnisakiasisDisease.getCurrentStage(player), "disease.medicalmod.anisakiasis");

            // When no stage was above zero, one combined line is sent: the green prefix followed
            // by a gray none component, joined with m_7220_.
            if (diseases.isEmpty()) {
                source.m_288197_(
                        () -> Component.m_237115_("command.medicalmod.status.diseases_none_prefix")
                                .m_130940_(ChatFormatting.GREEN)
                                .m_7220_(Component.m_237115_("command.medicalmod.status.none").m_130940_(ChatFormatting.GRAY)),
                        false
                );
            } else {
                // The size is stored in a local so the message supplier below captures a fixed
                // number. For example, a player with cold and malaria active gets a count of 2,
                // then two entry lines.
                int count = diseases.size();
                source.m_288197_(
                        () -> Component.m_237110_("command.medicalmod.status.diseases_count", count).m_130940_(ChatFormatting.RED),
                        false
                );
                // Each loop pass declares a new d, so each supplier captures its own entry. The
                // entry components from addStatusIfInfected are wrapped again in the shared
                // entry_line message.
                for (Component d : diseases) {
                    source.m_288197_(
                            () -> Component.m_237110_("command.medicalmod.status.entry_line", d).m_130940_(ChatFormatting.WHITE),
                            false
                    );
                }
            }

            // Symptom lines come ready-made from SymptomHelper, so this method neither knows nor
            // filters which symptoms exist. An empty list leads to the none line in the same way
            // as for diseases.
            List<Component> symptoms = SymptomHelper.getStatusComponents(player);
            if (symptoms.isEmpty()) {
                source.m_288197_(
                        () -> Component.m_237115_("command.medicalmod.status.symptoms_none_prefix")
                                .m_130940_(ChatFormatting.GREEN)
                                .m_7220_(Component.m_237115_("command.medicalmod.status.none").m_130940_(ChatFormatting.GRAY)),
                        false
                );
            } else {
                // Uses the same capture pattern as the disease count, but with a yellow colour and
                // the symptoms_count key.
                int symptomCount = symptoms.size();
                source.m_288197_(
                        () -> Component.m_237110_("command.medicalmod.status.symptoms_count", symptomCount).m_130940_(ChatFormatting.YELLOW),
                        false
                );
                // Reuses the entry_line key so that symptom and disease entries share one layout.
                for (Component s : symptoms) {
                    source.m_288197_(
                            () -> Component.m_237110_("command.medicalmod.status.entry_line", s).m_130940_(ChatFormatting.WHITE),
                            false
                    );
                }
            }

            // The footer is sent after both sections on every player path, whichever branches ran
            // above.
            source.m_288197_(
                    () -> Component.m_237115_("command.medicalmod.status.footer").m_130940_(ChatFormatting.AQUA),
                    false
            );
            // Returning 1 marks the command as having succeeded once, whatever the report
            // contained.
            return 1;
        } else {
            // Sent through m_81352_ instead of m_288197_, and 0 is returned so the run counts as
            // failed.
            source.m_81352_(Component.m_237115_("command.medicalmod.player_only"));
            return 0;
        }
    }

    /**
     * Removes every symptom and then every disease from the calling player. It calls each
     * clearInfection regardless of the current stage, so it also works on a player who is healthy.
     * It reports and returns 1 on every player path, and 0 for a non-player source.
     */
    private static int clearAll(CommandSourceStack source) {
        if (source.m_81373_() instanceof ServerPlayer player) {
            // Symptoms are cleared first through one SymptomHelper call. The disease calls that
            // follow list the same classes, in the same order, as DISEASE_MAP and showStatus. A
            // disease missing from this list would survive /medical clear.
            SymptomHelper.clearAllSymptoms(player);
            ColdDisease.clearInfection(player);
            PlagueDisease.clearInfection(player);
            CellulitisDisease.clearInfection(player);
            CholeraDisease.clearInfection(player);
            TuberculosisDisease.clearInfection(player);
            BeriberiDisease.clearInfection(player);
            PTSDDisease.clearInfection(player);
            SmallpoxDisease.clearInfection(player);
            OreDisease.clearInfection(player);
            InfluenzaDisease.clearInfection(player);
            YellowFeverDisease.clearInfection(player);
            MilkAllergyDisease.clearInfection(player);
            ZombieDisease.clearInfection(player);
            CrohnsDisease.clearInfection(player);
            TetanusDisease.clearInfection(player);
            MumpsDisease.clearInfection(player);
            MycoplasmaPneumoniaDisease.clearInfection(player);
            CovidDisease.clearInfection(player);
            EbolaDisease.clearInfection(player);
            MeaslesDisease.clearInfection(player);
            PolioDisease.clearInfection(player);
            EconomyClassSyndromeDisease.clearInfection(player);
            CancerDisease.clearInfection(player);
            RabiesDisease.clearInfection(player);
            JapaneseEncephalitisDisease.clearInfection(player);
            DengueFeverDisease.clearInfection(player);
            MalariaDisease.clearInfection(player);
            SalmonellaDisease.clearInfection(player);
            CampylobacterDisease.clearInfection(player);
            NorovirusDisease.clearInfection(player);
            EchinococcosisDisease.clearInfection(player);
            PsittacosisDisease.clearInfection(player);
            MyocardialInfarctionDisease.clearInfection(player);
            SarsDisease.clearInfection(player);
            AnisakiasisDisease.clearInfection(player);
            // The confirmation is sent only after every clear call has returned, so it follows all
            // the removals above.
            source.m_288197_(
                    () -> Component.m_237115_("command.medicalmod.cleared").m_130940_(ChatFormatting.GREEN),
                    false
            );
            return 1;
        } else {
            source.m_81352_(Component.m_237115_("command.medicalmod.player_only"));
            return 0;
        }
    }

    /**
     * Resolves the typed word through DISEASE_MAP and runs the matching infectSilently on the
     * caller. It returns 1 on success, and 0 for an unknown name or a non-player source.
     */
    private static int infectDisease(CommandSourceStack source, String diseaseName) {
        if (source.m_81373_() instanceof ServerPlayer player) {
            // The lookup is exact and case-sensitive: "cold" resolves, but "Cold" returns null and
            // is reported as unknown.
            Consumer<ServerPlayer> infector = DISEASE_MAP.get(diseaseName);
            // A null from the map can only mean that no entry exists, because every stored value
            // is a non-null lambda. The raw input is echoed back in the error, and nothing is
            // applied to the player.
            if (infector == null) {
                source.m_81352_(Component.m_237110_("command.medicalmod.unknown_disease", diseaseName));
                return 0;
            }
            // The infection runs before the confirmation is sent, and the message repeats the
            // typed name, not a localized disease name.
            infector.accept(player);
            source.m_288197_(
                    () -> Component.m_237110_("command.medicalmod.infected", diseaseName).m_130940_(ChatFormatting.RED),
                    false
            );
            return 1;
        } else {
            source.m_81352_(Component.m_237115_("command.medicalmod.player_only"));
            return 0;
        }
    }

    /**
     * Mirrors infectDisease but uses SYMPTOM_MAP and the applied and unknown_symptom messages. It
     * returns 1 after the symptom is applied, and 0 for an unknown name or a non-player source.
     */
    private static int applySymptom(CommandSourceStack source, String symptomName) {
        if (source.m_81373_() instanceof ServerPlayer player) {
            // Keys are matched exactly, so the input must use the underscored form shown in the
            // map, such as mild_fever.
            Consumer<ServerPlayer> applier = SYMPTOM_MAP.get(symptomName);
            if (applier == null) {
                source.m_81352_(Component.m_237110_("command.medicalmod.unknown_symptom", symptomName));
                return 0;
            }
            // The SymptomHelper method runs directly on the caller, and its effect depends wholly
            // on that method. The handler only confirms afterwards with the typed name.
            applier.accept(player);
            source.m_288197_(
                    () -> Component.m_237110_("command.medicalmod.applied", symptomName).m_130940_(ChatFormatting.RED),
                    false
            );
            return 1;
        } else {
            source.m_81352_(Component.m_237115_("command.medicalmod.player_only"));
            return 0;
        }
    }
}
