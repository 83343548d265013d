/*
 * Consumable medicine that takes 32 ticks with the eating animation. When use finishes on the
 * server for a ServerPlayer, TreatmentManager.applyOralMedicine decides whether this item was the
 * right treatment. A wrong choice deals damage, either a flat 3 or two thirds of current health,
 * and sends a red warning. Either way one item is taken from the stack, but only in that server,
 * ServerPlayer branch.
 */
package com.example.examplemod.item;

import com.example.examplemod.treatment.TreatmentManager;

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

public class OralMedicineItem extends Item {
    private static final int USE_DURATION = 32;
    /**
     * Picks the penalty for a wrong dose: true gives a flat 3 damage, false gives damage scaled to
     * current health; the one-argument constructor sets it to false.
     */
    private final boolean mildPenalty;

    public OralMedicineItem(Properties properties) {
        this(properties, false);
    }

    public OralMedicineItem(Properties properties, boolean mildPenalty) {
        super(properties);
        this.mildPenalty = mildPenalty;
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // Starting use here makes the game run the 32-tick timer from m_8105_, and m_5922_ fires
        // when that timer finishes.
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
        // The treatment check needs a ServerPlayer, so non-player entities and the client side
        // change nothing and return the stack untouched.
        if (!level.f_46443_ && entity instanceof ServerPlayer sp) {
            boolean correct = TreatmentManager.applyOralMedicine(sp, stack.m_41720_());
            if (!correct) {
                if (mildPenalty) {
                    sp.m_6469_(sp.m_269291_().m_269425_(), 3.0f);
                } else {
                    // Two thirds of current health: at 18 health this deals 12 and leaves 6, so a
                    // wrong dose scales with how healthy the player is.
                    float damage = sp.m_21223_() * 2f / 3f;
                    // Skips the damage call when the computed amount is zero or less.
                    if (damage > 0) {
                        sp.m_6469_(sp.m_269291_().m_269425_(), damage);
                    }
                }
                sp.m_213846_(Component.m_237115_("message.medicalmod.oral_medicine.wrong")
                        .m_130940_(ChatFormatting.RED));
            }
            stack.m_41774_(1);
        }
        return stack;
    }
}
