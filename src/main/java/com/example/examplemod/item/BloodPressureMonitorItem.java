/*
 * Produces a simulated blood pressure reading on the server, either for the holder when used in
 * the air or for another player when used on them. Both paths go through sendPressureResult, which
 * gets a systolic/diastolic pair from getPressureText and sends a red chat line to the viewer
 * alone. The band is picked from the target's FeverDataUtil flags, and values are rerolled with
 * the target's random source on every use.
 */
package com.example.examplemod.item;

import com.example.examplemod.data.FeverDataUtil;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class BloodPressureMonitorItem extends Item {
    public BloodPressureMonitorItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand usedHand) {
        ItemStack stack = player.m_21120_(usedHand);

        // Only the server measures and the client does nothing; both sides return a pass result,
        // so the stack is not consumed.
        if (!level.f_46443_ && player instanceof ServerPlayer sp) {
            sendPressureResult(sp, sp, true);
        }
        return InteractionResultHolder.m_19090_(stack);
    }

    @Override
    public InteractionResult m_6880_(ItemStack stack, Player user, LivingEntity target, InteractionHand hand) {
        // On the client this succeeds at once without measuring; on the server, non-player users
        // or targets get PASS, so clicking a mob does nothing.
        if (user.m_9236_().f_46443_) return InteractionResult.SUCCESS;

        if (!(user instanceof ServerPlayer serverUser)) return InteractionResult.PASS;
        if (!(target instanceof ServerPlayer serverTarget)) return InteractionResult.PASS;

        sendPressureResult(serverUser, serverTarget, false);
        return InteractionResult.SUCCESS;
    }

    private void sendPressureResult(ServerPlayer viewer, ServerPlayer target, boolean self) {
        String pressure = getPressureText(target);

        if (self) {
            viewer.m_213846_(
                    Component.m_237110_("message.medicalmod.blood_pressure.self", pressure)
                            .m_130940_(ChatFormatting.RED)
            );
        } else {
            viewer.m_213846_(
                    Component.m_237110_("message.medicalmod.blood_pressure.other", target.m_7755_().getString(), pressure)
                            .m_130940_(ChatFormatting.RED)
            );
        }
    }

    private String getPressureText(ServerPlayer player) {
        int systolic;
        int diastolic;
        String labelKey;

        // Hypertension is tested first, so a player flagged with both conditions reads high; with
        // neither flag the normal band applies.
        if (FeverDataUtil.hasHypertension(player)) {
            systolic = randomRange(player, 145, 165);
            diastolic = randomRange(player, 90, 105);
            labelKey = "message.medicalmod.blood_pressure.label_high";
        } else if (FeverDataUtil.hasHypotension(player)) {
            systolic = randomRange(player, 80, 95);
            diastolic = randomRange(player, 50, 60);
            labelKey = "message.medicalmod.blood_pressure.label_low";
        } else {
            systolic = randomRange(player, 110, 125);
            diastolic = randomRange(player, 70, 80);
            labelKey = "message.medicalmod.blood_pressure.label_normal";
        }

        // The label is a nested translatable component, and the whole value is flattened to a
        // plain string before it goes into the outer message.
        return Component.m_237110_(
                "message.medicalmod.blood_pressure.value",
                systolic,
                diastolic,
                Component.m_237115_(labelKey)
        ).getString();
    }

    /**
     * Inclusive on both ends: nextInt(max - min + 1) yields 0..max-min, so for 145 and 165
     * nextInt(21) gives 0..20 and the reading is 145..165.
     */
    private int randomRange(ServerPlayer player, int min, int max) {
        return min + player.m_217043_().m_188503_(max - min + 1);
    }
}
