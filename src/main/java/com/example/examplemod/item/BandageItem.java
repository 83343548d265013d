/*
 * Implements a bandage that stops bleeding on yourself or on another player. Holding use for 40
 * ticks applies it to yourself through `m_5922_`. Clicking another player applies it to them at
 * once through `m_6880_`. Both paths run only on the server and go through `applyBandage`.
 * `applyBandage` clears the bleeding flag in `FeverDataUtil` and uses up one bandage only when the
 * target was actually bleeding.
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
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;

/**
 * 绷带 - 可为自己或他人止血。
 * 长按右键对自己使用，对准他人使用则作用于他人。
 */
public class BandageItem extends Item {

    /**
     * 40 ticks is two seconds at 20 ticks per second.
     */
    private static final int USE_DURATION = 40;

    public BandageItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        // Begins the hold; nothing is applied until the use timer finishes.
        player.m_6672_(hand);
        return InteractionResultHolder.m_19096_(player.m_21120_(hand));
    }

    @Override
    public int m_8105_(ItemStack stack) {
        return USE_DURATION;
    }

    @Override
    public UseAnim m_6164_(ItemStack stack) {
        return UseAnim.BOW;
    }

    @Override
    public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity entity) {
        if (!level.f_46443_ && entity instanceof ServerPlayer sp) {
            applyBandage(sp, sp, stack);
        }
        // Returns the same stack, which `applyBandage` may already have shrunk by one.
        return stack;
    }

    @Override
    public InteractionResult m_6880_(ItemStack stack, Player player, LivingEntity target, InteractionHand hand) {
        // Only works when both players are server-side players; other mobs fall through to PASS.
        if (!player.m_9236_().f_46443_ && target instanceof ServerPlayer targetPlayer && player instanceof ServerPlayer sp) {
            applyBandage(sp, targetPlayer, stack);
            return InteractionResult.SUCCESS;
        }
        return InteractionResult.PASS;
    }

    private void applyBandage(ServerPlayer user, ServerPlayer target, ItemStack stack) {
        // A target who is not bleeding keeps the bandage unused, and the user gets a gray notice
        // instead.
        if (FeverDataUtil.hasBleeding(target)) {
            FeverDataUtil.setBleeding(target, false);
            stack.m_41774_(1);
            // Self-use sends one message. On another player, both are told, and the user's message
            // names the target.
            if (user == target) {
                user.m_213846_(
                        Component.m_237115_("message.medicalmod.bandage.used_self").m_130940_(ChatFormatting.GREEN));
            } else {
                user.m_213846_(
                        Component.m_237110_("message.medicalmod.bandage.used_other", target.m_7755_().getString()).m_130940_(ChatFormatting.GREEN));
                target.m_213846_(
                        Component.m_237115_("message.medicalmod.bandage.used_by_other").m_130940_(ChatFormatting.GREEN));
            }
        } else {
            user.m_213846_(
                    Component.m_237115_("message.medicalmod.bandage.not_bleeding").m_130940_(ChatFormatting.GRAY));
        }
    }
}
