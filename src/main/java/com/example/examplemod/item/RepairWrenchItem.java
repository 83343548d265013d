/*
 * Wrench that restores up to 50 health to an AmbulanceEntity and wears itself by one durability
 * point per repair. Left-clicking an entity with it is left to default handling. The repair runs
 * only through repairVehicle, which callers must invoke with the target ambulance. Status text
 * goes to the player's action bar.
 */
package com.example.examplemod.item;

import com.example.examplemod.entity.AmbulanceEntity;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class RepairWrenchItem extends Item {
    private static final float REPAIR_AMOUNT = 50.0f;

    public RepairWrenchItem(Properties properties) {
        super(properties);
    }

    @Override
    public boolean onLeftClickEntity(ItemStack stack, Player player, Entity entity) {
        // Returning false lets the left-click on an entity carry on as normal.
        return false;
    }

    /**
     * Repairs the given ambulance with this wrench.
     * Returns true if the repair was successful.
     */
    public boolean repairVehicle(ItemStack stack, Player player, AmbulanceEntity ambulance) {
        // On the client it reports success without changing anything, so only the server changes
        // health and durability.
        if (player.m_9236_().f_46443_) return true;

        float hp = ambulance.getHealth();
        float max = ambulance.getMaxHealth();
        // A full-health ambulance is not repaired and uses no durability; the false return lets
        // callers tell this apart from a real repair.
        if (hp >= max) {
            player.m_5661_(Component.m_237115_("message.medicalmod.repair_wrench.undamaged"), true);
            return false;
        }

        // Health is capped at max: at 80 of 100 the result is 100, not 130.
        float newHp = Math.min(hp + REPAIR_AMOUNT, max);
        ambulance.setHealth(newHp);
        // The callback runs when the wrench breaks, passing the hand it was held in.
        stack.m_41622_(1, player, (p) -> p.m_21190_(player.m_7655_()));
        player.m_5661_(Component.m_237110_("message.medicalmod.repair_wrench.repaired",
                (int) newHp, (int) max), true);
        return true;
    }
}
