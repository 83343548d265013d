/*
 * Silences the vanilla generic drink sound on the client while the local player is using a
 * PopiBotoruItem; any other sound passes through untouched.
 */
package com.example.examplemod.client;

import com.example.examplemod.item.PopiBotoruItem;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.sound.PlaySoundEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "medicalmod", value = Dist.CLIENT)
public class PopiBotoruClientEvents {

    private static final ResourceLocation GENERIC_DRINK = new ResourceLocation("minecraft", "entity.generic.drink");

    @SubscribeEvent
    public static void onPlaySound(PlaySoundEvent event) {
        if (event.getSound() == null) return;
        ResourceLocation soundLoc = event.getSound().m_7904_();
        if (!GENERIC_DRINK.equals(soundLoc)) return;

        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        if (player == null) return;
        // Checks the item being used, not merely held, so other drinks keep their sound; a null
        // sound makes Forge play nothing.
        if (player.m_6117_() && player.m_21211_().m_41720_() instanceof PopiBotoruItem) {
            event.setSound(null);
        }
    }
}
