/*
 * Reports a player's temperature in chat: the user's own through m_7203_, or another player's
 * through m_6880_. Both routes call sendTemperatureResult, which picks a message key by the self
 * flag. getTemperatureText maps FeverDataUtil's fever state to a random reading in a fixed band,
 * and formatTemperature turns that reading into a one-decimal string with a translated label.
 */
package com.example.examplemod.item;

import com.example.examplemod.data.FeverDataUtil;

import java.util.Locale;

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

public class ThermometerItem extends Item {

    public ThermometerItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // A reading is sent only when f_46443_ is false and the player is a ServerPlayer. The
        // stack is returned through m_19090_ either way.
        if (!level.f_46443_ && player instanceof ServerPlayer serverPlayer) {
            sendTemperatureResult(serverPlayer, serverPlayer, true);
        }
        return InteractionResultHolder.m_19090_(stack);
    }

    @Override
    public InteractionResult m_6880_(ItemStack stack, Player user, LivingEntity target, InteractionHand hand) {
        // When f_46443_ is true, SUCCESS is returned without a reading. Otherwise a
        // non-ServerPlayer user or target gives PASS.
        if (user.m_9236_().f_46443_) {
            return InteractionResult.SUCCESS;
        }
        if (user instanceof ServerPlayer serverUser && target instanceof ServerPlayer targetPlayer) {
            sendTemperatureResult(serverUser, targetPlayer, false);
            return InteractionResult.SUCCESS;
        }
        return InteractionResult.PASS;
    }

    private void sendTemperatureResult(ServerPlayer viewer, ServerPlayer target, boolean self) {
        String result = getTemperatureText(target);
        if (self) {
            viewer.m_213846_(Component.m_237110_("message.medicalmod.thermometer.self", result)
                    .m_130940_(ChatFormatting.AQUA));
        } else {
            viewer.m_213846_(Component.m_237110_("message.medicalmod.thermometer.other",
                    target.m_7755_().getString(), result).m_130940_(ChatFormatting.AQUA));
        }
    }

    private String getTemperatureText(ServerPlayer player) {
        // High fever is tested first, so it wins when both checks are true.
        if (FeverDataUtil.hasHighFever(player)) {
            return formatTemperature(randomRange(player, 39.2, 40.0), "message.medicalmod.thermometer.label_high");
        } else if (FeverDataUtil.hasMildFever(player)) {
            return formatTemperature(randomRange(player, 37.4, 38.0), "message.medicalmod.thermometer.label_mild");
        } else {
            return formatTemperature(randomRange(player, 36.4, 36.8), "message.medicalmod.thermometer.label_normal");
        }
    }

    private String formatTemperature(double temp, String labelKey) {
        // Locale.US keeps a dot as the decimal separator whatever the default locale. For example,
        // 39.64 becomes "39.6".
        String tempStr = String.format(Locale.US, "%.1f", temp);
        return Component.m_237110_("message.medicalmod.thermometer.value",
                tempStr, Component.m_237115_(labelKey)).getString();
    }

    private double randomRange(ServerPlayer player, double min, double max) {
        // Scales the value from m_188500_ linearly into the band. If it yields 0.5 for 36.4 to
        // 36.8, the result is 36.4 + 0.5 × 0.4 = 36.6.
        return min + player.m_217043_().m_188500_() * (max - min);
    }
}
