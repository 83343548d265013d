/*
 * Places an ambulance on the top face of the clicked block, turned to the player's horizontal
 * facing. Stored health and fuel in the item's tag carry over, each reduced by 18% of the new
 * vehicle's maximum. The entity is spawned only after those values are applied, and one item is
 * consumed unless the placer is in creative or absent.
 */
package com.example.examplemod.item;

import com.example.examplemod.entity.AmbulanceEntity;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;

/**
 * 救护车物品 - 放置救护车。若物品存有车辆耐久和燃油，则扣除最大值的 18% 后恢复到新车辆上。
 */
public class AmbulanceItem extends Item {

    public AmbulanceItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        Level level = context.m_43725_();
        // Spawning happens only on the server; the client just reports success so the hand swings.
        if (level.f_46443_) {
            return InteractionResult.SUCCESS;
        }

        // Centers the vehicle on the block in x/z and sets it on the block above the clicked one.
        double x = context.m_8083_().m_123341_() + 0.5;
        double y = context.m_8083_().m_7494_().m_123342_();
        double z = context.m_8083_().m_123343_() + 0.5;

        AmbulanceEntity ambulance = new AmbulanceEntity(level, x, y, z);

        Direction facing = context.m_8125_();
        ambulance.m_146922_(facing.m_122435_());

        ItemStack stack = context.m_43722_();
        CompoundTag tag = stack.m_41783_();
        if (tag != null) {
            if (tag.m_128441_("VehicleHP")) {
                float storedHP = tag.m_128457_("VehicleHP");
                // Health keeps at least 1. With max 100, a stored 50 becomes 32, and a stored 10
                // becomes max(1, -8) = 1.
                float newHP = Math.max(1.0f, storedHP - (ambulance.getMaxHealth() * 0.18f));
                ambulance.setHealth(newHP);
            }
            if (tag.m_128441_("VehicleFuel")) {
                int storedFuel = tag.m_128451_("VehicleFuel");
                // The 18% penalty is truncated to an int. With max fuel 1000, 180 is removed, and
                // the result never drops below 0.
                int newFuel = Math.max(0, storedFuel - (int) (ambulance.getMaxVehicleFuel() * 0.18f));
                ambulance.addVehicleFuel(newFuel);
            }
        }

        level.m_7967_(ambulance);

        // Items placed without a player, or by a creative player, are not consumed.
        if (context.m_43723_() != null && !context.m_43723_().m_7500_()) {
            context.m_43722_().m_41774_(1);
        }

        return InteractionResult.SUCCESS;
    }
}
