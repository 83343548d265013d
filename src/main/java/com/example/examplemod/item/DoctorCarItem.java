/*
 * Spawns a DoctorCarEntity on the server when the item is used on a block, turned to the user's
 * horizontal facing. Health and fuel saved in the stack's tag are restored less a penalty of 18%
 * of the maximum. The stack shrinks by one unless the user is in creative mode.
 */
package com.example.examplemod.item;

import com.example.examplemod.entity.DoctorCarEntity;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;

/**
 * 의사차 스폰 아이템.
 * 우클릭 시 의사차를 소환하고, 저장된 체력/연료를 복원합니다.
 */
public class DoctorCarItem extends Item {

    public DoctorCarItem(Properties props) {
        super(props);
    }

    @Override
    public InteractionResult m_6225_(UseOnContext ctx) {
        Level level = ctx.m_43725_();
        if (level.f_46443_) return InteractionResult.SUCCESS;

        // The car is centred on the clicked block in X and Z and placed at the Y of the block
        // above it, whichever face was hit.
        double x = ctx.m_8083_().m_123341_() + 0.5;
        double y = ctx.m_8083_().m_7494_().m_123342_();
        double z = ctx.m_8083_().m_123343_() + 0.5;

        DoctorCarEntity doctorCar = new DoctorCarEntity(level, x, y, z);

        // 바라보는 방향으로 회전
        Direction facing = ctx.m_8125_();
        doctorCar.m_146922_(facing.m_122435_());

        // 아이템에 저장된 체력/연료 복원 (최대치의 18% 감소)
        ItemStack stack = ctx.m_43722_();
        CompoundTag tag = stack.m_41783_();
        if (tag != null) {
            if (tag.m_128441_("VehicleHP")) {
                float storedHP = tag.m_128457_("VehicleHP");
                // Example: max health 100 and stored 50 gives 50 - 18 = 32; the result never drops
                // below 1.
                float reducedHP = Math.max(1.0f, storedHP - doctorCar.getMaxHealth() * 0.18f);
                doctorCar.setHealth(reducedHP);
            }
            if (tag.m_128441_("VehicleFuel")) {
                int storedFuel = tag.m_128451_("VehicleFuel");
                // The penalty is truncated to an int first, e.g. max 1000 gives 180. Stored fuel
                // below the penalty clamps to 0, and that amount is what gets added to the new
                // car.
                int reducedFuel = Math.max(0, storedFuel - (int)(doctorCar.getMaxVehicleFuel() * 0.18f));
                doctorCar.addVehicleFuel(reducedFuel);
            }
        }

        level.m_7967_(doctorCar);

        // A null player, such as a non-player user, leaves the stack untouched.
        if (ctx.m_43723_() != null && !ctx.m_43723_().m_7500_()) {
            ctx.m_43722_().m_41774_(1);
        }

        return InteractionResult.SUCCESS;
    }
}
