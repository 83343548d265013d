/*
 * Reports a random blood-oxygen reading as a chat message, either for the user or for another
 * player the item is used on. Both entry points run only on the server and call sendOxygenResult.
 * That method builds the text through getOxygenText and picks the self or other message key. The
 * reading range and label depend on FeverDataUtil condition checks, tested in a fixed order of
 * priority.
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

/**
 * Pulse oximeter item.
 * - Right-click: measure yourself.
 * - Right-click on another player: measure that player.
 */
public class PulseOximeterItem extends Item {
    public PulseOximeterItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        if (!level.f_46443_ && player instanceof ServerPlayer serverPlayer) {
            sendOxygenResult(serverPlayer, serverPlayer, true);
        }
        return InteractionResultHolder.m_19090_(stack);
    }

    @Override
    public InteractionResult m_6880_(ItemStack stack, Player user, LivingEntity target, InteractionHand hand) {
        // On the client it reports SUCCESS without measuring; the server run does the work.
        if (user.m_9236_().f_46443_) return InteractionResult.SUCCESS;
        // Only players can be measured; other living targets return PASS so other handling can
        // take the interaction.
        if (user instanceof ServerPlayer serverUser && target instanceof ServerPlayer targetPlayer) {
            sendOxygenResult(serverUser, targetPlayer, false);
            return InteractionResult.SUCCESS;
        }
        return InteractionResult.PASS;
    }

    private void sendOxygenResult(ServerPlayer viewer, ServerPlayer target, boolean self) {
        String result = getOxygenText(target);
        if (self) {
            viewer.m_213846_(Component.m_237110_("message.medicalmod.pulse_oximeter.self", result)
                    .m_130940_(ChatFormatting.AQUA));
        } else {
            // The other-player message includes the target's name, so the viewer can tell whose
            // reading it is.
            viewer.m_213846_(Component.m_237110_("message.medicalmod.pulse_oximeter.other",
                    target.m_7755_().getString(), result)
                    .m_130940_(ChatFormatting.AQUA));
        }
    }

    /**
     * Checks run in order, dyspnea, then hyperventilation, then anemia, and only the first match
     * counts: a player with both dyspnea and anemia always reads 70 to 88 with the severe label.
     * The ranges overlap, so a single number does not tell which condition produced it.
     */
    private String getOxygenText(ServerPlayer player) {
        int spo2;
        String labelKey;

        if (FeverDataUtil.hasDyspnea(player)) {
            spo2 = randomRange(player, 70, 88);
            labelKey = "message.medicalmod.pulse_oximeter.label_severe";
        } else if (FeverDataUtil.hasHyperventilation(player)) {
            spo2 = randomRange(player, 92, 97);
            labelKey = "message.medicalmod.pulse_oximeter.label_mild";
        } else if (FeverDataUtil.hasAnemia(player)) {
            spo2 = randomRange(player, 88, 94);
            labelKey = "message.medicalmod.pulse_oximeter.label_low";
        } else {
            spo2 = randomRange(player, 96, 99);
            labelKey = "message.medicalmod.pulse_oximeter.label_normal";
        }

        // The value and the translated label go into one message and are flattened to a plain
        // string.
        return Component.m_237110_("message.medicalmod.pulse_oximeter.value", spo2, Component.m_237115_(labelKey))
                .getString();
    }

    private int randomRange(ServerPlayer player, int min, int max) {
        // Both ends are included: the bound is max - min + 1, so 70 and 88 pass 19, giving results
        // from 70 up to 88.
        return min + player.m_217043_().m_188503_(max - min + 1);
    }
}
