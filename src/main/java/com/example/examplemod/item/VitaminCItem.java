/*
 * Edible item that, after a use of 32 ticks, activates the vitamin C effect through
 * FeverDataUtil.activateVitaminC and tells the user. The stack is then charged one point through
 * m_41622_ rather than shrunk with m_41774_.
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

/**
 * 维他命C：吃下后激活维他命C效果
 */
public class VitaminCItem extends Item {

    private static final int USE_DURATION = 32; // 1.6 seconds

    public VitaminCItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // m_6672_ is called with no side or cooldown check, and the effect waits for m_5922_.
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
        // Nothing happens unless f_46443_ is false and the entity is a ServerPlayer.
        if (!level.f_46443_ && entity instanceof ServerPlayer serverPlayer) {
            FeverDataUtil.activateVitaminC(serverPlayer);
            serverPlayer.m_213846_(Component.m_237115_("message.medicalmod.vitamin_c.taken")
                    .m_130940_(ChatFormatting.GREEN));
            // The callback receives the hand from serverPlayer.m_7655_, not a fixed MAIN_HAND as
            // in the syringe.
            stack.m_41622_(1, serverPlayer, entity1 -> entity1.m_21190_(serverPlayer.m_7655_()));
        }
        return stack;
    }
}
