// Stand-in for Minecraft's Item (not available here): only what this mod calls.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

public class Item implements ItemLike {
    /** The BlockItem made for each block (Block.asItem looks it up here). */
    public static final Map<Block, Item> BY_BLOCK = new HashMap<>();

    public static class Properties {
        int maxStackSize = 64;
        int maxDamage;
        int nutrition;
        float saturation;
        boolean edible;
        Item craftingRemainingItem;

        /**
         * No check here that durability is unset; the game throws when both are set.
         */
        public Properties m_41487_(int maxStackSize) {
            this.maxStackSize = maxStackSize;
            return this;
        }

        public Properties m_41503_(int maxDamage) {
            this.maxDamage = maxDamage;
            this.maxStackSize = 1;
            return this;
        }

        public Properties m_41495_(Item remainder) {
            this.craftingRemainingItem = remainder;
            return this;
        }

        /** Makes the item food: eating it gives this nutrition and saturation modifier. */
        Properties food(int nutrition, float saturation) {
            this.edible = true;
            this.nutrition = nutrition;
            this.saturation = saturation;
            return this;
        }
    }

    private final int maxStackSize;
    private final int maxDamage;
    private final boolean edible;
    private final int nutrition;
    private final float saturation;
    private final Item craftingRemainingItem;

    public Item(Properties properties) {
        this.maxStackSize = properties.maxStackSize;
        this.maxDamage = properties.maxDamage;
        this.edible = properties.edible;
        this.nutrition = properties.nutrition;
        this.saturation = properties.saturation;
        this.craftingRemainingItem = properties.craftingRemainingItem;
    }

    public Item m_5456_() { return this; }
    public int getMaxStackSize() { return maxStackSize; }
    public int getMaxDamage() { return maxDamage; }
    public boolean m_41472_() { return edible; }
    /** Whether a block that requires the correct tool yields its loot when broken with this item; only a tool is. */
    public boolean isCorrectToolForDrops(BlockState state) { return false; }

    /** Right click with the item in hand (not at a block): food starts being eaten. */
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // Food starts being eaten even at full hunger here; the game refuses unless the food can
        // always be eaten.
        if (edible) {
            player.m_6672_(hand);
            return InteractionResultHolder.m_19096_(stack);
        }
        return InteractionResultHolder.m_19098_(stack);
    }

    public InteractionResult m_6225_(UseOnContext context) { return InteractionResult.PASS; }

    public InteractionResult m_6880_(ItemStack stack, Player player, LivingEntity target, InteractionHand hand) {
        return InteractionResult.PASS;
    }

    /** Ticks a use takes (0 = the item is not used over time). */
    public int m_8105_(ItemStack stack) { return edible ? 32 : 0; }

    public UseAnim m_6164_(ItemStack stack) { return edible ? UseAnim.EAT : UseAnim.NONE; }

    /** Called when the use time has run out: food is eaten (a player's food goes up; one item goes). */
    public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity entity) {
        if (!edible) return stack;
        if (entity instanceof Player p) {
            // Only food and saturation change here; the game also applies the food's effects and
            // plays its sound.
            p.m_36324_().eat(nutrition, saturation);
            if (p.m_7500_()) return stack;
        }
        stack.m_41774_(1);
        return stack;
    }

    /** Every tick while the stack is in an entity's inventory. */
    public void m_6883_(ItemStack stack, Level level, Entity entity, int slot, boolean selected) {}

    // Forge's item extensions.
    public String getArmorTexture(ItemStack stack, Entity entity, EquipmentSlot slot, String type) { return null; }

    public void initializeClient(Consumer<IClientItemExtensions> consumer) {}

    /** True cancels the attack. */
    public boolean onLeftClickEntity(ItemStack stack, Player player, Entity entity) { return false; }

    public ItemStack getCraftingRemainingItem(ItemStack stack) {
        return craftingRemainingItem == null ? ItemStack.f_41583_ : new ItemStack(craftingRemainingItem);
    }
}
