/*
 * Carries a single int action id from a client to the server and there runs one of seven paramedic
 * checks or treatments on the ambulance occupant in seat 3. decode rebuilds the packet from the
 * int that encode wrote. handle queues one task that does the seat check, the patient search and
 * the dispatch together. Every action method first passes through requirePatient, so a missing
 * patient always yields the no_patient message to the medic. Check actions only read FeverDataUtil
 * flags and send a composed message; treatment actions change those flags and also message the
 * patient in some branches.
 */
package com.example.examplemod.network;

import com.example.examplemod.data.FeverDataUtil;
import com.example.examplemod.entity.AmbulanceEntity;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.network.NetworkEvent;

/**
 * サーバーへ送信するパラメディックアクションパケット。
 * 7種類のアクション（0-6）を処理:
 *   0 = 出血確認, 1 = 脈拍確認, 2 = 体温確認, 3 = 酸素確認,
 *   4 = AED使用, 5 = アドレナリン投与, 6 = 出血を止める
 */
public class ParamedicActionPacket {
    /**
     * Index of the action, 0 to 6; any other value still decodes but matches no case in handle, so
     * nothing happens and no message is sent.
     */
    private final int actionId;

    public ParamedicActionPacket(int actionId) {
        this.actionId = actionId;
    }

    /**
     * The id goes out as a full four-byte int, and decode must read it back with readInt.
     */
    public static void encode(ParamedicActionPacket msg, FriendlyByteBuf buf) {
        buf.writeInt(msg.actionId);
    }

    public static ParamedicActionPacket decode(FriendlyByteBuf buf) {
        return new ParamedicActionPacket(buf.readInt());
    }

    public static void handle(ParamedicActionPacket msg, Supplier<NetworkEvent.Context> ctx) {
        // The lambda runs later on the server's work queue, while setPacketHandled below runs at
        // once, so the packet is marked handled before the action itself has run.
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player == null) return;

            Entity vehicle = player.m_20202_();
            // A sender whose m_20202_ entity is not an AmbulanceEntity is ignored without any
            // reply.
            if (!(vehicle instanceof AmbulanceEntity ambulance)) return;

            // パラメディック（シート2）のみ操作可能
            if (ambulance.getSeatIndex(player) != 2) return;

            // 乗員の患者（シート3）を検索
            Player patient = null;
            // Only the first Player found in seat 3 among the entities from m_20197_ is used. If
            // none is found, patient stays null and the chosen action reports no_patient through
            // requirePatient.
            for (Entity e : ambulance.m_20197_()) {
                if (e instanceof Player p && ambulance.getSeatIndex(p) == 3) {
                    patient = p;
                    break;
                }
            }

            // There is no default branch, so unknown ids end silently, unlike a valid id with no
            // patient, which still messages the medic.
            switch (msg.actionId) {
                case 0 -> actionCheckBleeding(player, patient);
                case 1 -> actionCheckPulse(player, patient);
                case 2 -> actionCheckTemperature(player, patient);
                case 3 -> actionCheckOxygen(player, patient);
                case 4 -> actionUseAED(player, patient);
                case 5 -> actionAdrenalineOxygen(player, patient);
                case 6 -> actionStopBleeding(player, patient);
            }
        });
        ctx.get().setPacketHandled(true);
    }

    /**
     * Guard shared by all seven actions: it returns false and tells the medic there is no patient
     * when patient is null, so callers can use patient freely after it returns true.
     */
    private static boolean requirePatient(ServerPlayer medic, Player patient) {
        if (patient == null) {
            medic.m_213846_(Component.m_237115_("message.medicalmod.paramedic.no_patient"));
            return false;
        }
        return true;
    }

    private static void actionCheckBleeding(ServerPlayer medic, Player patient) {
        if (!requirePatient(medic, patient)) return;

        // The header is the base message; each finding below is appended after its own newline,
        // and several findings can appear together.
        MutableComponent msg = Component.m_237115_("message.medicalmod.paramedic.bleeding_header").m_6881_();
        // Stays false only if none of the three checks matched, which selects the bleeding_none
        // line at the end.
        boolean anyIssue = false;

        // 出血性ショック
        if (FeverDataUtil.hasHemorrhagicShock(patient)) {
            msg.m_7220_(Component.m_237113_("\n")).m_7220_(Component.m_237115_("message.medicalmod.paramedic.bleeding_shock"));
            anyIssue = true;
        }

        // 外出血
        if (FeverDataUtil.hasBleeding(patient)) {
            msg.m_7220_(Component.m_237113_("\n")).m_7220_(Component.m_237115_("message.medicalmod.paramedic.bleeding_present"));
            // The bandaged and hemostatic notes join the bleeding_present line without a newline,
            // and both can appear.
            if (FeverDataUtil.isBleedingBandaged(patient)) {
                msg.m_7220_(Component.m_237115_("message.medicalmod.paramedic.bleeding_bandaged"));
            }
            if (FeverDataUtil.isBleedingHemostatic(patient)) {
                msg.m_7220_(Component.m_237115_("message.medicalmod.paramedic.bleeding_hemostatic"));
            }
            anyIssue = true;
        }

        // 内出血
        if (FeverDataUtil.hasInternalBleeding(patient)) {
            msg.m_7220_(Component.m_237113_("\n")).m_7220_(Component.m_237115_("message.medicalmod.paramedic.bleeding_internal"));
            anyIssue = true;
        }

        if (!anyIssue) {
            msg.m_7220_(Component.m_237113_("\n")).m_7220_(Component.m_237115_("message.medicalmod.paramedic.bleeding_none"));
        }

        medic.m_213846_(msg);
    }

    private static void actionCheckPulse(ServerPlayer medic, Player patient) {
        if (!requirePatient(medic, patient)) return;

        MutableComponent msg = Component.m_237115_("message.medicalmod.paramedic.pulse_header").m_6881_();

        // The branches are in priority order: cardiac arrest hides any arrhythmia or palpitation,
        // and only one pulse line is ever added.
        if (FeverDataUtil.hasHeartAttack(patient)) {
            msg.m_7220_(Component.m_237113_("\n")).m_7220_(Component.m_237115_("message.medicalmod.paramedic.pulse_cardiac_arrest"));
        } else if (FeverDataUtil.hasArrhythmia(patient)) {
            // The bpm is not stored patient data; each check computes it as an offset plus
            // m_188503_ on the patient's m_217043_(), e.g. a result of 25 gives 40 + 25 = 65.
            int bpm = 40 + patient.m_217043_().m_188503_(80);
            msg.m_7220_(Component.m_237113_("\n")).m_7220_(Component.m_237110_("message.medicalmod.paramedic.pulse_arrhythmia", bpm));
        } else if (FeverDataUtil.hasPalpitation(patient)) {
            int bpm = 100 + patient.m_217043_().m_188503_(40);
            msg.m_7220_(Component.m_237113_("\n")).m_7220_(Component.m_237110_("message.medicalmod.paramedic.pulse_tachycardia", bpm));
        } else {
            // Same scheme as the other branches: palpitation uses offset 100 and normal uses 60,
            // both with 40 as the argument.
            int bpm = 60 + patient.m_217043_().m_188503_(40);
            msg.m_7220_(Component.m_237113_("\n")).m_7220_(Component.m_237110_("message.medicalmod.paramedic.pulse_normal", bpm));
        }

        medic.m_213846_(msg);
    }

    private static void actionCheckTemperature(ServerPlayer medic, Player patient) {
        if (!requirePatient(medic, patient)) return;

        double temp;
        String labelKey;
        // High fever is tested before mild fever, so a patient flagged with both reads as high.
        if (FeverDataUtil.hasHighFever(patient)) {
            // The offset is added to m_188500_ scaled by the band width; a value of 0.5 here gives
            // 39.2 + 0.4 = 39.6.
            temp = 39.2 + patient.m_217043_().m_188500_() * 0.8;
            labelKey = "message.medicalmod.paramedic.temp_high";
        } else if (FeverDataUtil.hasMildFever(patient)) {
            temp = 37.4 + patient.m_217043_().m_188500_() * 0.6;
            labelKey = "message.medicalmod.paramedic.temp_mild";
        } else {
            temp = 36.4 + patient.m_217043_().m_188500_() * 0.4;
            labelKey = "message.medicalmod.paramedic.temp_normal";
        }
        // The value is rounded to one decimal for display, so 39.64 shows as 39.6. The label is
        // passed as a nested translatable component.
        String tempStr = String.format("%.1f", temp);

        medic.m_213846_(Component.m_237110_("message.medicalmod.paramedic.temperature_result",
                tempStr, Component.m_237115_(labelKey)));
    }

    private static void actionCheckOxygen(ServerPlayer medic, Player patient) {
        if (!requirePatient(medic, patient)) return;

        int spo2;
        String labelKey;
        // The checks run in severity order, so air hunger wins over anemia and anemia wins over
        // hyperventilation.
        if (FeverDataUtil.hasAirHunger(patient)) {
            spo2 = 70 + patient.m_217043_().m_188503_(18);
            labelKey = "message.medicalmod.paramedic.oxygen_severe_low";
        } else if (FeverDataUtil.hasAnemia(patient)) {
            // For example, m_188503_(6) giving 3 yields an SpO2 of 88 + 3 = 91.
            spo2 = 88 + patient.m_217043_().m_188503_(6);
            labelKey = "message.medicalmod.paramedic.oxygen_low";
        } else if (FeverDataUtil.hasHyperventilation(patient)) {
            spo2 = 92 + patient.m_217043_().m_188503_(5);
            labelKey = "message.medicalmod.paramedic.oxygen_mild_low";
        } else {
            spo2 = 96 + patient.m_217043_().m_188503_(3);
            labelKey = "message.medicalmod.paramedic.oxygen_normal";
        }

        medic.m_213846_(Component.m_237110_("message.medicalmod.paramedic.oxygen_result",
                spo2, Component.m_237115_(labelKey)));
    }

    private static void actionUseAED(ServerPlayer medic, Player patient) {
        if (!requirePatient(medic, patient)) return;

        // Only a flagged heart attack is treated; otherwise no state changes and only the medic is
        // told the AED is not needed.
        if (FeverDataUtil.hasHeartAttack(patient)) {
            // One call marks the AED as used, clears the attack, starts the cooldown and then
            // clears unconsciousness and seizure.
            FeverDataUtil.setHeartAttackAedUsed(patient, true);
            FeverDataUtil.setHeartAttack(patient, false);
            FeverDataUtil.setHeartAttackCooldown(patient, 9600); // 8 minutes
            FeverDataUtil.setUnconscious(patient, false); // 意識不明もクリア
            FeverDataUtil.setSeizure(patient, false); // 痙攣もクリア
            medic.m_213846_(Component.m_237115_("message.medicalmod.paramedic.aed_used"));
            patient.m_213846_(Component.m_237115_("message.medicalmod.paramedic.aed_used_patient"));
        } else {
            medic.m_213846_(Component.m_237115_("message.medicalmod.paramedic.aed_not_needed"));
        }
    }

    private static void actionAdrenalineOxygen(ServerPlayer medic, Player patient) {
        if (!requirePatient(medic, patient)) return;

        // Unlike the AED, this action has no condition. The adrenaline flag is set and air hunger
        // cleared even for a patient without air hunger, and both players are messaged every time.
        FeverDataUtil.setParamedicAdrenaline(patient, true);
        FeverDataUtil.setAirHunger(patient, false);
        medic.m_213846_(Component.m_237115_("message.medicalmod.paramedic.adrenaline_given"));
        patient.m_213846_(Component.m_237115_("message.medicalmod.paramedic.adrenaline_given_patient"));
    }

    private static void actionStopBleeding(ServerPlayer medic, Player patient) {
        if (!requirePatient(medic, patient)) return;

        // Becomes true if either branch below ran. Both can run in one call, which sends two
        // messages to the medic.
        boolean treated = false;

        // 外出血が治療可能
        if (FeverDataUtil.hasBleeding(patient)) {
            // External bleeding ends at once: both dressing flags are set and the bleeding flag is
            // cleared.
            FeverDataUtil.setBleedingBandaged(patient, true);
            FeverDataUtil.setBleedingHemostatic(patient, true);
            FeverDataUtil.setBleeding(patient, false);
            medic.m_213846_(Component.m_237115_("message.medicalmod.paramedic.stop_bleed_success"));
            patient.m_213846_(Component.m_237115_("message.medicalmod.paramedic.stop_bleed_patient"));
            treated = true;
        }

        // 出血性ショック
        if (FeverDataUtil.hasHemorrhagicShock(patient)) {
            // The hemostatic mark is always recorded, but shock is cleared only when
            // isShockTransfusion is already true. Otherwise the shock stays and the medic is told
            // a transfusion is still needed, so a later call made after a transfusion resolves it.
            FeverDataUtil.setShockHemostatic(patient, true);
            if (FeverDataUtil.isShockTransfusion(patient)) {
                FeverDataUtil.setHemorrhagicShock(patient, false);
                medic.m_213846_(Component.m_237115_("message.medicalmod.paramedic.stop_shock_resolved"));
            } else {
                medic.m_213846_(Component.m_237115_("message.medicalmod.paramedic.stop_shock_need_transfusion"));
            }
            treated = true;
        }

        if (!treated) {
            medic.m_213846_(Component.m_237115_("message.medicalmod.paramedic.stop_bleed_not_needed"));
        }
    }
}
