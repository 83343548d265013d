// Stand-in for Minecraft's Containers (not available here): only what this mod calls.
package net.minecraft.world;

import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class Containers {
    /** Drops the stack as an item entity at the given block corner (centred in the block). */
    public static void m_18992_(Level level, double x, double y, double z, ItemStack stack) {
        // Minecraft scatters random pieces instead.
        if (stack.m_41619_()) return;
        level.m_7967_(new ItemEntity(level, x + 0.5, y + 0.5, z + 0.5, stack.m_41777_()));
        stack.m_41764_(0);
    }
}
