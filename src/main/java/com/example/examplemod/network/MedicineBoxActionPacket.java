/*
 * Handles a click on a medicine box block. On the server thread it checks that the sender is
 * within six blocks of the box, spends one of the box's uses, and then runs the effect chosen by
 * actionId: a mask, a temperature or blood-pressure readout, one of four oral medicines, or a
 * bandage. The box block entity owns the use count; this packet only calls consumeUse and
 * hasUsesRemaining, and removes the block when they report it empty. Readout values come from a
 * shared Random, within ranges set by the player's FeverDataUtil condition flags.
 */
package com.example.examplemod.network;

import com.example.examplemod.blockentity.MedicineBoxBlockEntity;
import com.example.examplemod.treatment.TreatmentManager;

import java.util.Random;
import java.util.function.Supplier;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public class MedicineBoxActionPacket {
    /**
     * The box position is checked against the sender's distance and then looked up in the sender's
     * level, so a position that holds no medicine box ends the handler.
     */
    private final BlockPos pos;
    /**
     * Values 0 to 7 each pick an effect; any other value runs no effect.
     */
    private final int actionId;
    private static final Random RAND = new Random();

    public MedicineBoxActionPacket(BlockPos pos, int actionId) {
        this.pos = pos;
        this.actionId = actionId;
    }

    /**
     * Reads fields in the order encode writes them, position first and then the int; changing one
     * side alone misaligns the stream.
     */
    public MedicineBoxActionPacket(FriendlyByteBuf buf) {
        this.pos = buf.m_130135_();
        this.actionId = buf.readInt();
    }

    public void encode(FriendlyByteBuf buf) {
        buf.m_130064_(pos);
        buf.writeInt(actionId);
    }

    public void handle(Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        ctx.enqueueWork(() -> {
            ServerPlayer sp = ctx.getSender();
            if (sp == null) {
                return;
            }
            // 验证玩家距离
            if (sp.m_20275_(pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5) > 36.0) {
                return;
            }

            net.minecraft.world.level.block.entity.BlockEntity blockEntity = sp.m_9236_().m_7702_(pos);
            if (!(blockEntity instanceof MedicineBoxBlockEntity be)) {
                return;
            }

            // 检查是否还有使用次数
            if (!be.consumeUse()) {
                sp.m_213846_(Component.m_237115_("message.medicalmod.medicine_box.empty")
                        .m_130940_(ChatFormatting.GRAY));
                sp.m_9236_().m_46961_(pos, false); // 销毁空药箱
                return;
            }

            // 根据按钮执行对应效果
            switch (actionId) {
                case 0:
                    // 口罩
                    actionTakeMask(sp);
                    break;
                case 1:
                    // 体温
                    actionCheckTemperature(sp);
                    break;
                case 2:
                    // 血压
                    actionCheckBloodPressure(sp);
                    break;
                case 3:
                    actionTakeColdMedicine(sp);
                    break;
                case 4:
                    actionTakeStomachMedicine(sp);
                    break;
                case 5:
                    actionTakeAntiemetic(sp);
                    break;
                case 6:
                    actionTakeCoughSuppressant(sp);
                    break;
                case 7:
                    // 出血处理
                    actionApplyBandage(sp);
                    break;
            }

            // 检查是否用完
            if (!be.hasUsesRemaining()) {
                sp.m_213846_(Component.m_237115_("message.medicalmod.medicine_box.empty")
                        .m_130940_(ChatFormatting.GRAY));
                sp.m_9236_().m_46961_(pos, false); // 销毁空药箱
            }
        });
        ctx.setPacketHandled(true);
    }

    /** 拿取口罩 */
    private void actionTakeMask(ServerPlayer sp) {
        // The mask goes into the inventory if it fits; otherwise it is dropped at the player
        // instead of being discarded.
        var mask = new net.minecraft.world.item.ItemStack(com.example.examplemod.ExampleMod.MASK.get());
        if (!sp.m_150109_().m_36054_(mask)) {
            sp.m_36176_(mask, false);
        }
        sp.m_213846_(Component.m_237115_("message.medicalmod.medicine_box.mask_taken")
                .m_130940_(ChatFormatting.GREEN));
    }

    /** 查看体温 */
    private void actionCheckTemperature(ServerPlayer sp) {
        String tempStr;
        String labelKey;
        // High fever is tested before mild fever, so a player flagged with both reads as high.
        if (com.example.examplemod.data.FeverDataUtil.hasHighFever(sp)) {
            // Gives 39.2 up to 40.0 once shown with one decimal; for example, nextDouble 0.5 gives
            // 39.6.
            double temp = 39.2 + RAND.nextDouble() * 0.8;
            tempStr = String.format("%.1f", temp);
            labelKey = "message.medicalmod.thermometer.label_high";
        } else if (com.example.examplemod.data.FeverDataUtil.hasMildFever(sp)) {
            double temp = 37.4 + RAND.nextDouble() * 0.6;
            tempStr = String.format("%.1f", temp);
            labelKey = "message.medicalmod.thermometer.label_mild";
        } else {
            double temp = 36.4 + RAND.nextDouble() * 0.4;
            tempStr = String.format("%.1f", temp);
            labelKey = "message.medicalmod.thermometer.label_normal";
        }
        // The value and label are flattened to plain text with getString and passed as a single
        // argument to the outer message.
        String inner = net.minecraft.network.chat.Component.m_237110_(
                "message.medicalmod.thermometer.value",
                tempStr,
                net.minecraft.network.chat.Component.m_237115_(labelKey)
        ).getString();
        sp.m_213846_(Component.m_237110_("message.medicalmod.thermometer.self", inner).m_130940_(ChatFormatting.AQUA));
    }

    /** 查看血压 */
    private void actionCheckBloodPressure(ServerPlayer sp) {
        int sys, dia;
        String labelKey;
        // Hypertension is checked before hypotension. nextInt(21) yields 0 to 20, so a high
        // reading is 145-165 systolic over 90-105 diastolic. A low reading is 80-95 over 50-60,
        // and a normal one is 110-125 over 70-80.
        if (com.example.examplemod.data.FeverDataUtil.hasHypertension(sp)) {
            sys = 145 + RAND.nextInt(21);
            dia = 90 + RAND.nextInt(16);
            labelKey = "message.medicalmod.blood_pressure.label_high";
        } else if (com.example.examplemod.data.FeverDataUtil.hasHypotension(sp)) {
            sys = 80 + RAND.nextInt(16);
            dia = 50 + RAND.nextInt(11);
            labelKey = "message.medicalmod.blood_pressure.label_low";
        } else {
            sys = 110 + RAND.nextInt(16);
            dia = 70 + RAND.nextInt(11);
            labelKey = "message.medicalmod.blood_pressure.label_normal";
        }
        String inner = net.minecraft.network.chat.Component.m_237110_(
                "message.medicalmod.blood_pressure.value",
                sys, dia,
                net.minecraft.network.chat.Component.m_237115_(labelKey)
        ).getString();
        sp.m_213846_(Component.m_237110_("message.medicalmod.blood_pressure.self", inner).m_130940_(ChatFormatting.RED));
    }

    // ====== 通用轻症口服药物处理 ======

    private void applyMildOralMedicine(ServerPlayer sp, net.minecraft.world.item.Item drug, String name) {
        // TreatmentManager decides whether the drug fits the player's condition; only a false
        // result brings the damage and the message.
        boolean correct = TreatmentManager.applyOralMedicine(sp, drug);
        if (!correct) {
            // 服用错误药物：受到1.5颗心伤害（3点生命值伤害）
            sp.m_6469_(sp.m_269291_().m_269425_(), 3.0F); // 3.0F = 1.5颗心 = 3点生命值
            sp.m_213846_(Component.m_237115_("message.medicalmod.oral_medicine.wrong")
                    .m_130940_(ChatFormatting.RED));
        }
    }

    private void actionTakeColdMedicine(ServerPlayer sp) {
        applyMildOralMedicine(sp, com.example.examplemod.ExampleMod.COLD_MEDICINE.get(), "cold_medicine");
    }

    private void actionTakeStomachMedicine(ServerPlayer sp) {
        applyMildOralMedicine(sp, com.example.examplemod.ExampleMod.STOMACH_MEDICINE.get(), "stomach_medicine");
    }

    private void actionTakeAntiemetic(ServerPlayer sp) {
        applyMildOralMedicine(sp, com.example.examplemod.ExampleMod.ANTIEMETIC.get(), "antiemetic");
    }

    private void actionTakeCoughSuppressant(ServerPlayer sp) {
        applyMildOralMedicine(sp, com.example.examplemod.ExampleMod.COUGH_SUPPRESSANT.get(), "cough_suppressant");
    }

    /** 使用绷带（仅出血状态下可用） */
    private void actionApplyBandage(ServerPlayer sp) {
        // The bleeding flag is cleared only when it is set; otherwise the player is told and
        // nothing changes, although the box use is already spent.
        if (com.example.examplemod.data.FeverDataUtil.hasBleeding(sp)) {
            com.example.examplemod.data.FeverDataUtil.setBleeding(sp, false);
            sp.m_213846_(Component.m_237115_("message.medicalmod.bandage.used_self")
                    .m_130940_(ChatFormatting.GREEN));
        } else {
            sp.m_213846_(Component.m_237115_("message.medicalmod.bandage.not_bleeding")
                    .m_130940_(ChatFormatting.GRAY));
        }
    }
}
