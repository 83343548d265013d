/*
 * Places a MobilePowerVehicleEntity on a used block and turns it to the context's direction.
 * Health and fuel saved on the stack's tag carry over, minus a loss for each placement. The real
 * work happens only on the server; the client-side branch just returns SUCCESS. One item is taken
 * from the stack after the entity is added, unless the player is null or the m_7500_ check holds.
 */
package com.example.examplemod.item;

import com.example.examplemod.entity.MobilePowerVehicleEntity;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;

public class MobilePowerVehicleItem extends Item {
    public MobilePowerVehicleItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        Level level = context.m_43725_();
        if (level.f_46443_) return InteractionResult.SUCCESS;

        // Adding 0.5 to the whole-number block x and z puts the vehicle at the middle of the block
        // column; y comes from the position returned by m_7494_.
        double x = context.m_8083_().m_123341_() + 0.5;
        double y = context.m_8083_().m_7494_().m_123342_();
        double z = context.m_8083_().m_123343_() + 0.5;

        MobilePowerVehicleEntity vehicle = new MobilePowerVehicleEntity(level, x, y, z);
        Direction facing = context.m_8125_();
        vehicle.m_146922_(facing.m_122435_());

        ItemStack stack = context.m_43722_();
        CompoundTag tag = stack.m_41783_();
        if (tag != null) {
            if (tag.m_128441_("VehicleHP")) {
                float storedHP = tag.m_128457_("VehicleHP");
                // Each placement costs 18% of max health but never leaves less than 1: with max
                // 100, a stored 50 becomes 32 and a stored 10 becomes 1.
                float newHP = Math.max(1f, storedHP - vehicle.getMaxHealth() * 0.18f);
                vehicle.setVehicleHealth(newHP);
            }
            if (tag.m_128441_("VehicleFuel")) {
                int storedFuel = tag.m_128451_("VehicleFuel");
                // The fuel loss is 4.5% of max fuel, cut to a whole number: max 1000 gives 45, so
                // a stored 30 clamps to 0 rather than going negative.
                int penalty = (int) (vehicle.getMaxVehicleFuel() * 0.045f);
                int newFuel = Math.max(0, storedFuel - penalty);
                vehicle.addVehicleFuel(newFuel);
            }
        }

        level.m_7967_(vehicle);

        if (context.m_43723_() != null && !context.m_43723_().m_7500_()) {
            stack.m_41774_(1);
        }

        return InteractionResult.SUCCESS;
    }
}
