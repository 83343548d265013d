/*
 * A consumable with a 32-tick eating animation. When the use completes on the server, it turns on
 * the iron supplement state through FeverDataUtil, confirms this in green chat and spends one
 * point of durability.
 */
package com.example.examplemod.item;

import com.example.examplemod.data.FeverDataUtil;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;

public class IronSupplementItem extends Item {
    private static final int USE_DURATION = 32;

    public IronSupplementItem(Properties props) {
        super(props);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // This only starts the use; the effect waits for the completion callback below, which runs
        // once the duration has elapsed.
        player.m_6672_(hand);
        return InteractionResultHolder.m_19096_(stack);
    }

    @Override
    public int m_8105_(ItemStack stack) {
        return USE_DURATION;
    }

    @Override
    public UseAnim m_6164_(ItemStack stack) {
        return UseAnim.EAT;
    }

    @Override
    public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity entity) {
        if (!level.f_46443_ && entity instanceof ServerPlayer sp) {
            FeverDataUtil.activateIronSupplement(sp);
            sp.m_213846_(Component.m_237115_("message.medicalmod.iron_supplement.taken").m_130940_(ChatFormatting.GREEN));
            // The stack wears instead of shrinking: it loses one durability, and when it breaks
            // the break event is broadcast for the hand the player was using.
            stack.m_41622_(1, sp, p -> p.m_21190_(sp.m_7655_()));
        }
        return stack;
    }
}
