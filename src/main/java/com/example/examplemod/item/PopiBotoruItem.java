/*
 * Drinkable item with a 60-tick use. It plays an opening sound when use starts and a drinking
 * sound one third of the way through. When finished, it gives the YARUKI effect plus two vanilla
 * effects. m_7203_ starts the use, m_6883_ watches each tick for the sound cue, and m_5922_
 * applies the results. One item is consumed from any Player whose f_35937_ ability flag is false.
 */
package com.example.examplemod.item;

import com.example.examplemod.ModEffects;
import com.example.examplemod.ModSounds;

import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;

public class PopiBotoruItem extends Item {
    private static final int USE_DURATION = 60;

    public PopiBotoruItem(Properties properties) {
        super(properties);
    }

    @Override
    public int m_8105_(ItemStack stack) {
        return USE_DURATION;
    }

    @Override
    public UseAnim m_6164_(ItemStack stack) {
        return UseAnim.DRINK;
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        if (!level.f_46443_) {
            // Opening sound when drinking begins (right-click)
            level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                    ModSounds.POPI_OPEN.get(), SoundSource.PLAYERS, 1.0f, 1.0f);
        }
        player.m_6672_(hand);
        return InteractionResultHolder.m_19096_(stack);
    }

    @Override
    public void m_6883_(ItemStack stack, Level level, Entity entity, int slot, boolean selected) {
        // Runs only on the server, and only while this exact stack is the one the player is using.
        if (level.f_46443_) return;
        if (!(entity instanceof Player player)) return;
        if (!player.m_6117_()) return;
        ItemStack usingItem = player.m_21211_();
        // Checks identity, not equality, so a second identical stack elsewhere in the inventory
        // does not trigger the sound.
        if (usingItem != stack) return;

        // Calculate how many ticks have elapsed
        int ticksUsing = USE_DURATION - player.m_21212_();

        // Play drinking sound at 1/3 of duration (tick 20)
        if (ticksUsing == USE_DURATION / 3) {
            // With USE_DURATION 60 the cue fires when 60 minus the remaining ticks equals 20; the
            // exact match makes it play once per use.
            level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                    ModSounds.POPI_DRINK.get(), SoundSource.PLAYERS, 1.0f, 1.0f);
        }
    }

    @Override
    public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity entity) {
        if (!level.f_46443_) {
            // 18000 ticks at amplifier 0; the last three constructor flags make it non-ambient,
            // hide its particles and still show its icon.
            entity.m_7292_(new MobEffectInstance(ModEffects.YARUKI.get(), 18000, 0, false, false, true));
            // The two vanilla effects each last 8400 ticks at amplifier 0, with default
            // visibility.
            entity.m_7292_(new MobEffectInstance(MobEffects.f_19603_, 8400, 0));
            entity.m_7292_(new MobEffectInstance(MobEffects.f_19596_, 8400, 0));
        }
        // Consumption is outside the server check, so the client's copy shrinks too, keeping the
        // held stack in step.
        if (entity instanceof Player player && !player.m_150110_().f_35937_) {
            stack.m_41774_(1);
        }
        return stack;
    }
}
