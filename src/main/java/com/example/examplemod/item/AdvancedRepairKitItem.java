/*
 * Implements a single-stack repair item that, on the server, finds the nearest stalled ambulance,
 * doctor car or mobile power vehicle within 6 blocks of the player's eyes. It revives that one
 * vehicle and reports the result in the action bar. The box query gathers candidates and the
 * squared-distance loop picks the closest. A type switch then calls that vehicle's own
 * `reviveFromStall`. One item is used up per successful revive unless the player can build
 * instantly.
 */
package com.example.examplemod.item;

import com.example.examplemod.entity.AmbulanceEntity;
import com.example.examplemod.entity.DoctorCarEntity;
import com.example.examplemod.entity.MobilePowerVehicleEntity;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * 高级维修包 - 右键使用可使附近停转的救护车/医生车/移动电源车恢复行驶。
 */
public class AdvancedRepairKitItem extends Item {

    public AdvancedRepairKitItem() {
        super(new Item.Properties().m_41487_(1));
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // The client does nothing; the server performs the search and the revive.
        if (level.f_46443_) {
            return InteractionResultHolder.m_19098_(stack);
        }

        Vec3 eye = player.m_146892_();
        // A box grown by 6 blocks keeps the entity query small. The spherical limit is applied
        // afterwards.
        AABB searchBox = player.m_20191_().m_82400_(6.0);
        Entity closest = null;
        double closestDist = Double.MAX_VALUE;

        // Only vehicles already stalled are candidates, so a running vehicle near the player can
        // never be chosen over a stalled one farther away.
        List<Entity> entities = level.m_6249_(player, searchBox, e ->
                (e instanceof AmbulanceEntity amb && amb.isStalled())
                        || (e instanceof DoctorCarEntity dc && dc.isStalled())
                        || (e instanceof MobilePowerVehicleEntity mpv && mpv.isStalled())
        );

        for (Entity e : entities) {
            // Compares squared distances to the eye. 36 equals 6 squared, so a box corner at
            // dx=dz=5 (50) is rejected.
            double dist = e.m_20238_(eye);
            if (dist < closestDist && dist < 36.0) {
                closestDist = dist;
                closest = e;
            }
        }

        // Fails without consuming the item when nothing qualifies.
        if (closest == null) {
            player.m_5661_(Component.m_237115_("message.medicalmod.repair_kit.no_vehicle"), true);
            return InteractionResultHolder.m_19100_(stack);
        }

        // Exactly one vehicle is revived per use, even if several are stalled nearby.
        if (closest instanceof AmbulanceEntity amb) {
            amb.reviveFromStall();
            player.m_5661_(Component.m_237115_("message.medicalmod.repair_kit.ambulance_revived"), true);
        } else if (closest instanceof DoctorCarEntity dc) {
            dc.reviveFromStall();
            player.m_5661_(Component.m_237115_("message.medicalmod.repair_kit.doctor_car_revived"), true);
        } else if (closest instanceof MobilePowerVehicleEntity mpv) {
            mpv.reviveFromStall();
            player.m_5661_(Component.m_237115_("message.medicalmod.repair_kit.mobile_power_vehicle_revived"), true);
        }

        // Instant-build (creative) players keep the kit.
        if (!player.m_150110_().f_35937_) {
            stack.m_41774_(1);
        }
        return InteractionResultHolder.m_19090_(stack);
    }
}
