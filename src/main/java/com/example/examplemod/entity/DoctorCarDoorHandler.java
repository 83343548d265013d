/*
 * Sends server-side main-hand right-clicks, whether aimed at a block or made with an item, to the
 * first nearby DoctorCarEntity that accepts a raycast interaction, and cancels the event in that
 * case. It works like the ambulance handler but searches for DoctorCarEntity instances.
 */
package com.example.examplemod.entity;

import java.util.List;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "medicalmod", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class DoctorCarDoorHandler {

    /**
     * ブロックに向けて右クリックした場合でもドクターカーを検出する。
     */
    @SubscribeEvent
    public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        // Nothing happens when the level's f_46443_ flag is true.
        if (event.getEntity().m_9236_().f_46443_) return;
        // Ignoring the off-hand event keeps one click from being processed twice.
        if (event.getHand() != InteractionHand.MAIN_HAND) return;
        if (handleNearbyDoctorCar(event.getEntity())) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onRightClickItem(PlayerInteractEvent.RightClickItem event) {
        if (event.getEntity().m_9236_().f_46443_) return;
        if (event.getHand() != InteractionHand.MAIN_HAND) return;
        if (handleNearbyDoctorCar(event.getEntity())) {
            // Once a car takes the click, cancelling the event keeps the held item from also being
            // used.
            event.setCanceled(true);
        }
    }

    /**
     * プレイヤーの周辺にあるドクターカーを探し、レイキャストで操作を試みる。
     *
     * @return 操作を処理できた場合 true
     */
    private static boolean handleNearbyDoctorCar(Player player) {
        // A non-null m_20202_() makes the search return false before any lookup.
        if (player.m_20202_() != null) return false;
        List<DoctorCarEntity> list = player.m_9236_().m_45976_(DoctorCarEntity.class,
                player.m_20191_().m_82400_(6.0));
        for (DoctorCarEntity car : list) {
            // Cars are tried in the order the search returned them, and the first true result ends
            // the loop.
            if (car.handleRaycastInteraction(player)) return true;
        }
        return false;
    }
}
