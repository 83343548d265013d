// Stand-in for Forge's ForgeHooks (not available here): only what this mod calls.
package net.minecraftforge.common;

import java.util.Map;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.RecipeType;

public class ForgeHooks {
    /** Furnace fuels, in ticks of burning (the fuels this mod names). */
    private static Map<Item, Integer> fuels;

    /**
     * Two fuels only; Forge knows all.
     */
    public static int getBurnTime(ItemStack stack, RecipeType<?> recipeType) {
        if (stack.m_41619_()) return 0;
        if (fuels == null) fuels = Map.of(Items.f_42413_, 1600, Items.f_42414_, 1600);
        return fuels.getOrDefault(stack.m_41720_(), 0);
    }
}
