/*
 * Reports a simulated blood glucose reading on the server, either for the user when used in the
 * air or for another player they click. Both entry points go through sendGlucoseResult. It draws a
 * number from a low or a normal band, picked by FeverDataUtil.hasHypoglycemia on the target, and
 * sends a yellow chat line to the viewer only.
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

public class GlucoseMeterItem extends Item {
    public GlucoseMeterItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand usedHand) {
        ItemStack stack = player.m_21120_(usedHand);

        // Measuring happens only on the server; the pass result leaves the stack unconsumed.
        if (!level.f_46443_ && player instanceof ServerPlayer sp) {
            sendGlucoseResult(sp, sp, true);
        }
        return InteractionResultHolder.m_19090_(stack);
    }

    @Override
    public InteractionResult m_6880_(ItemStack stack, Player user, LivingEntity target, InteractionHand hand) {
        // The client returns SUCCESS without measuring; the server does the work and ignores
        // non-player users or targets with PASS.
        if (user.m_9236_().f_46443_) return InteractionResult.SUCCESS;

        if (!(user instanceof ServerPlayer serverUser)) return InteractionResult.PASS;
        if (!(target instanceof ServerPlayer serverTarget)) return InteractionResult.PASS;

        sendGlucoseResult(serverUser, serverTarget, false);
        return InteractionResult.SUCCESS;
    }

    private void sendGlucoseResult(ServerPlayer viewer, ServerPlayer target, boolean self) {
        String glucose = getGlucoseText(target);

        if (self) {
            viewer.m_213846_(
                    Component.m_237110_("message.medicalmod.glucose_meter.self", glucose)
                            .m_130940_(ChatFormatting.YELLOW)
            );
        } else {
            viewer.m_213846_(
                    Component.m_237110_("message.medicalmod.glucose_meter.other", target.m_7755_().getString(), glucose)
                            .m_130940_(ChatFormatting.YELLOW)
            );
        }
    }

    private String getGlucoseText(ServerPlayer player) {
        int glucose;
        String labelKey;

        // Only hypoglycemia changes the band: 40..69 when flagged and 80..110 otherwise; there is
        // no high band.
        if (FeverDataUtil.hasHypoglycemia(player)) {
            glucose = randomRange(player, 40, 69);
            labelKey = "message.medicalmod.glucose_meter.label_low";
        } else {
            glucose = randomRange(player, 80, 110);
            labelKey = "message.medicalmod.glucose_meter.label_normal";
        }

        // The label is nested as its own translatable component, and the result is flattened to a
        // plain string for the outer message.
        return Component.m_237110_(
                "message.medicalmod.glucose_meter.value",
                glucose,
                Component.m_237115_(labelKey)
        ).getString();
    }

    private int randomRange(ServerPlayer player, int min, int max) {
        // Inclusive range: for 40 and 69, nextInt(30) gives 0..29, so the reading is 40..69.
        return min + player.m_217043_().m_188503_(max - min + 1);
    }
}
