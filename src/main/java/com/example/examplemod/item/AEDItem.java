/*
 * Implements a defibrillator item that can be used on yourself or another player. Holding use for
 * 40 ticks calls `m_5922_`, which treats the user as the target. Clicking another player calls
 * `m_6880_`, which applies the effect to that player at once. Both paths run only on the server
 * with `ServerPlayer`s and go through `applyAED`. `applyAED` checks for a heart attack through
 * `FeverDataUtil` and delegates treatment to `SymptomHelper.useAED`. The item stack is returned
 * unchanged on every path.
 */
package com.example.examplemod.item;

import com.example.examplemod.data.FeverDataUtil;
import com.example.examplemod.symptom.SymptomHelper;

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
 * 自动体外除颤器（AED）。长按右键对自己使用，对准他人使用则作用于他人。
 * 仅当目标有心脏病发作症状时生效。
 */
public class AEDItem extends Item {

    /**
     * 40 ticks is two seconds at the standard 20 ticks per second.
     */
    private static final int USE_DURATION = 40;

    public AEDItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult m_6880_(ItemStack stack, Player player, LivingEntity target, InteractionHand hand) {
        // Targets must be players on the server; non-player mobs fall through to PASS.
        if (!player.m_9236_().f_46443_ && target instanceof ServerPlayer targetPlayer && player instanceof ServerPlayer sp) {
            applyAED(sp, targetPlayer);
            return InteractionResult.SUCCESS;
        }
        return InteractionResult.PASS;
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        // Starts the hold animation; the effect on yourself happens only when `m_5922_` fires
        // after `USE_DURATION`.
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
            applyAED(sp, sp);
        }
        return stack;
    }

    private void applyAED(ServerPlayer user, ServerPlayer target) {
        // Without a heart attack nothing changes and only the user gets a gray notice.
        if (FeverDataUtil.hasHeartAttack(target)) {
            SymptomHelper.useAED(target);
            // Self-use sends one message. Using it on another player notifies both, and the user's
            // message includes the target's name.
            if (user == target) {
                user.m_213846_(
                        Component.m_237115_("message.medicalmod.aed.used_self").m_130940_(ChatFormatting.GREEN));
            } else {
                user.m_213846_(
                        Component.m_237110_("message.medicalmod.aed.used_other", target.m_7755_().getString())
                                .m_130940_(ChatFormatting.GREEN));
                target.m_213846_(
                        Component.m_237115_("message.medicalmod.aed.used_by_other").m_130940_(ChatFormatting.GREEN));
            }
        } else {
            user.m_213846_(
                    Component.m_237115_("message.medicalmod.aed.not_needed").m_130940_(ChatFormatting.GRAY));
        }
    }
}
