/*
 * Lets a server-side main-hand right-click, whether aimed at a block or made with an item, operate
 * a nearby ambulance. Both handlers share handleNearbyAmbulance, which asks each nearby
 * AmbulanceEntity to handle a raycast interaction, and they cancel the event when one of them
 * does.
 */
package com.example.examplemod.entity;

import java.util.List;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "medicalmod", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class AmbulanceDoorHandler {

    /**
     * ブロックに向けて右クリックした場合でも救急車を検出する。
     */
    @SubscribeEvent
    public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        // Returns at once when the level's f_46443_ flag is true.
        if (event.getEntity().m_9236_().f_46443_) return;
        // Off-hand events are ignored so that one click is not handled twice.
        if (event.getHand() != InteractionHand.MAIN_HAND) return;
        if (handleNearbyAmbulance(event.getEntity())) {
            // Cancelling the event stops the normal block use once an ambulance has taken the
            // click.
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onRightClickItem(PlayerInteractEvent.RightClickItem event) {
        if (event.getEntity().m_9236_().f_46443_) return;
        if (event.getHand() != InteractionHand.MAIN_HAND) return;
        if (handleNearbyAmbulance(event.getEntity())) {
            event.setCanceled(true);
        }
    }

    /**
     * プレイヤーの周辺にある救急車を探し、レイキャストで操作を試みる。
     *
     * @return 操作を処理できた場合 true
     */
    private static boolean handleNearbyAmbulance(Player player) {
        // Returns false without searching when m_20202_() is non-null.
        if (player.m_20202_() != null) return false;
        List<AmbulanceEntity> list = player.m_9236_().m_45976_(AmbulanceEntity.class,
                player.m_20191_().m_82400_(6.0));
        // The first ambulance whose handleRaycastInteraction returns true ends the loop, and later
        // ones are not asked.
        for (AmbulanceEntity ambulance : list) {
            if (ambulance.handleRaycastInteraction(player)) return true;
        }
        return false;
    }
}
