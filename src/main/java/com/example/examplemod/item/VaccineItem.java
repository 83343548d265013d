/*
 * Item that, when its use finishes, applies a vaccine to the user through
 * FeverDataUtil.activateVaccine, using a disease key and dragonEgg flag fixed at construction. It
 * then tells the user and shrinks the stack by one.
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

public class VaccineItem extends Item {

    private static final int USE_DURATION = 40; // 2 seconds (服用物品)

    /**
     * Passed unchanged to activateVaccine and exposed through getDiseaseKey.
     */
    private final String diseaseKey;
    /**
     * Selects both the flag given to activateVaccine and which of the two message keys is sent.
     */
    private final boolean dragonEgg;

    public VaccineItem(Properties properties, String diseaseKey, boolean dragonEgg) {
        super(properties);
        this.diseaseKey = diseaseKey;
        this.dragonEgg = dragonEgg;
    }

    /**
     * Calls m_6672_ and returns m_19096_ with no side or state check. The vaccine takes effect
     * only in m_5922_.
     */
    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        // 右键长按开始
        player.m_6672_(hand);
        return InteractionResultHolder.m_19096_(player.m_21120_(hand));
    }

    @Override
    public int m_8105_(ItemStack stack) {
        return USE_DURATION;
    }

    @Override
    public UseAnim m_6164_(ItemStack stack) {
        return UseAnim.EAT; // 服用动画
    }

    @Override
    public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity entity) {
        // All effects, including the shrink, happen only when f_46443_ is false and the entity is
        // a ServerPlayer. Otherwise the stack is returned untouched.
        if (!level.f_46443_ && entity instanceof ServerPlayer serverPlayer) {
            FeverDataUtil.activateVaccine(serverPlayer, diseaseKey, dragonEgg);

            String msgKey = dragonEgg
                    ? "message.medicalmod.vaccine.applied_dragon"
                    : "message.medicalmod.vaccine.applied";
            serverPlayer.m_213846_(Component.m_237115_(msgKey)
                    .m_130940_(ChatFormatting.GREEN));

            stack.m_41774_(1);
        }
        return stack;
    }

    public String getDiseaseKey() {
        return diseaseKey;
    }

    public boolean isDragonEgg() {
        return dragonEgg;
    }
}
