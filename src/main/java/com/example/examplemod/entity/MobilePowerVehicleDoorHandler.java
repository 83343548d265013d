/*
 * Catches main-hand right clicks on blocks and with items, on the server only, and routes them to
 * mobile power vehicles within 8 blocks of the player. Both handlers run the same fixed order:
 * refuel the truck under the look ray, open the rear cargo screen of a stalled truck, let each
 * truck try its own ray interaction, and finally swallow the click if the ray lands on a truck
 * that is not stalled. The first step that succeeds cancels the event and returns, so later steps
 * never see that click. Look tests use a 7-block ray against each truck's collision box.
 */
package com.example.examplemod.entity;

import com.example.examplemod.ExampleMod;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "medicalmod", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class MobilePowerVehicleDoorHandler {

    @SubscribeEvent
    public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        // 只在服务端处理
        if (event.getEntity().m_9236_().f_46443_) return;
        // Only the main-hand event is handled, so the off-hand pass of the same click never
        // reaches the vehicles.
        if (event.getHand() != InteractionHand.MAIN_HAND) return;

        Player p = event.getEntity();

        // 查找附近的 MPV（8格内）
        List<MobilePowerVehicleEntity> nearby = p.m_9236_().m_45976_(
                MobilePowerVehicleEntity.class, p.m_20191_().m_82400_(8.0));
        // With no truck in the grown box, the click is left entirely to normal block and item
        // handling.
        if (nearby.isEmpty()) return;

        // 1. 优先处理燃油加注
        MobilePowerVehicleEntity target = findLookedAtTruck(p, nearby);
        // tryRefuel returns true whenever a fuel item is held, even on a full tank. A fuel click
        // at a truck therefore never falls through to the trunk or ray steps.
        if (target != null && tryRefuel(p, target)) {
            event.setCanceled(true);
            return;
        }

        // 2. 停车时看向后车斗：打开车斗界面
        if (tryOpenStalledTrunk(p, nearby)) {
            event.setCanceled(true);
            return;
        }

        // 3. 逐辆车做射线交互
        for (MobilePowerVehicleEntity v : nearby) {
            if (v.handleRaycastInteraction(p)) {
                event.setCanceled(true);
                return;
            }
        }

        // 4. 视线落在行驶中的车辆上 → 拦截
        if (isLookingAtAnyTruck(p, nearby)) {
            // Cancels without doing anything, so a click aimed at a truck that is not stalled does
            // not reach the block behind it.
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onRightClickItem(PlayerInteractEvent.RightClickItem event) {
        // 只在服务端处理
        if (event.getEntity().m_9236_().f_46443_) return;
        if (event.getHand() != InteractionHand.MAIN_HAND) return;

        Player p = event.getEntity();
        // These steps mirror the block handler step for step. Changing the order in one handler
        // and not the other makes item and block clicks act differently.
        List<MobilePowerVehicleEntity> nearby = p.m_9236_().m_45976_(
                MobilePowerVehicleEntity.class, p.m_20191_().m_82400_(8.0));
        if (nearby.isEmpty()) return;

        // 1. 燃油加注
        MobilePowerVehicleEntity target = findLookedAtTruck(p, nearby);
        if (target != null && tryRefuel(p, target)) {
            event.setCanceled(true);
            return;
        }

        // 2. 停车时打开车斗
        if (tryOpenStalledTrunk(p, nearby)) {
            event.setCanceled(true);
            return;
        }

        // 3. 射线交互成功时拦截
        for (MobilePowerVehicleEntity v : nearby) {
            if (v.handleRaycastInteraction(p)) {
                event.setCanceled(true);
                return;
            }
        }

        // 4. 视线落在行驶中的车辆上 → 拦截
        if (isLookingAtAnyTruck(p, nearby)) {
            event.setCanceled(true);
        }
    }

    // Nearest vehicle whose collision OBB the 7-block look ray hits, or null if none.
    private static MobilePowerVehicleEntity findLookedAtTruck(Player p, List<MobilePowerVehicleEntity> trucks) {
        // Picks the nearest hit by squared distance. Ties keep the earlier truck in list order,
        // since only a strictly smaller distance replaces best.
        Vec3 from = p.m_20299_(1.0f);
        Vec3 to = from.m_82549_(p.m_20154_().m_82490_(7.0));
        MobilePowerVehicleEntity best = null;
        for (MobilePowerVehicleEntity v : trucks) {
            if (v.getCollisionOBB().rayIntersects(from, to)
                    && (best == null || p.m_20280_(v) < p.m_20280_(best))) {
                best = v;
            }
        }
        return best;
    }

    // 停车且视线命中后车斗时打开车斗界面，打开成功返回 true。
    private static boolean tryOpenStalledTrunk(Player p, List<MobilePowerVehicleEntity> trucks) {
        // A non-server player returns false before any ray test. The first stalled truck in list
        // order whose rear cargo the ray hits wins, not the nearest.
        if (!(p instanceof ServerPlayer sp)) return false;
        for (MobilePowerVehicleEntity v : trucks) {
            if (v.isStalled() && v.rayHitsRearCargo(p)) {
                v.openTrunkScreen(sp);
                return true;
            }
        }
        return false;
    }

    // 判断玩家视线（7格内）是否落在附近任一辆未停车车辆的碰撞 OBB 上。
    private static boolean isLookingAtAnyTruck(Player p, List<MobilePowerVehicleEntity> trucks) {
        Vec3 from = p.m_20299_(1.0f);
        Vec3 to = from.m_82549_(p.m_20154_().m_82490_(7.0));
        for (MobilePowerVehicleEntity v : trucks) {
            // Stalled trucks are skipped here. Their clicks were already offered to the trunk and
            // ray steps.
            if (v.isStalled()) continue;
            if (v.getCollisionOBB().rayIntersects(from, to)) return true;
        }
        return false;
    }

    private static boolean tryRefuel(Player player, MobilePowerVehicleEntity vehicle) {
        ItemStack held = player.m_21120_(InteractionHand.MAIN_HAND);
        Item heldItem = held.m_41720_();

        // Any item other than the three fuel items leaves fuelAmount at 0. The method then returns
        // false and the click moves on to later steps.
        int fuelAmount = 0;
        ItemStack emptyResult = ItemStack.f_41583_;

        if (heldItem == ExampleMod.FUEL_BUCKET.get()) {
            // Example: a bucket gives 1000, a full drum 8000 and a half drum 4000, and both drum
            // kinds give back the same empty drum.
            fuelAmount = 1000;
            emptyResult = new ItemStack(Items.f_42446_);
        } else if (heldItem == ExampleMod.FUEL_DRUM.get()) {
            fuelAmount = 8000;
            emptyResult = new ItemStack(ExampleMod.DRUM.get());
        } else if (heldItem == ExampleMod.FUEL_DRUM_HALF.get()) {
            fuelAmount = 4000;
            emptyResult = new ItemStack(ExampleMod.DRUM.get());
        }

        if (fuelAmount <= 0) return false;

        int added = vehicle.refuel(fuelAmount);
        // One held item is used up whenever refuel reports more than zero added, whatever that
        // amount is compared with fuelAmount.
        if (added > 0) {
            held.m_41774_(1);
            // If the inventory cannot take the empty container, it is dropped at the player
            // instead, so it is never lost.
            if (!player.m_150109_().m_36054_(emptyResult)) {
                player.m_36176_(emptyResult, false);
            }
            player.m_5661_(Component.m_237110_("message.medicalmod.fuel.refueled_amount", added), true);
        } else {
            // 油箱已满
            player.m_5661_(Component.m_237115_("message.medicalmod.fuel.tank_full_gray"), true);
        }
        // Returns true even when nothing was added, so a full tank still takes the click.
        return true;
    }
}
