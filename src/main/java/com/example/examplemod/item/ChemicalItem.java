/*
 * A consumable that plays a 32-tick eating animation and, once the use completes on the server,
 * damages the user down to about two health and uses up one item.
 */
package com.example.examplemod.item;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;

/**
 * 화학 약품 아이템 (사용하면 자해).
 */
public class ChemicalItem extends Item {

    private static final int USE_DURATION = 32; // 1.6초간 사용

    public ChemicalItem(Properties props) {
        super(props);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // This only starts the use; the effect waits for the completion callback below, and the
        // consume result marks the interaction as using the item.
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
        if (!level.f_46443_ && entity instanceof Player player) {
            // 체력이 2만 남도록 대미지 (체력 - 2로 대미지)
            float currentHp = player.m_21223_();
            // Damage is current health minus 2, e.g. 20 health gives 18 generic damage; at 2
            // health or less nothing is dealt, but the item is still used up.
            float damageAmount = currentHp - 2.0f;
            if (damageAmount > 0f) {
                player.m_6469_(player.m_269291_().m_269264_(), damageAmount);
            }
            stack.m_41774_(1);
        }
        return stack;
    }
}
