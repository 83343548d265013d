// Stand-in for Minecraft's ArmorItem (not available here): only what this mod calls.
package net.minecraft.world.item;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class ArmorItem extends Item {
    /** Which armour slot; armorIndex is the index in Inventory's armour list (0 feet .. 3 head). */
    public enum Type {
        /**
         * Only the helmet exists here; the game also has chestplate, leggings and boots.
         */
        HELMET(3);

        public final int armorIndex;

        Type(int armorIndex) { this.armorIndex = armorIndex; }
    }

    private final Type type;

    public ArmorItem(ArmorMaterial material, Type type, Properties properties) {
        super(properties.m_41503_(material.m_266425_(type)));
        this.type = type;
    }

    /** Right click puts the armour on, swapping with what was worn. */
    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack held = player.m_21120_(hand);
        Inventory inventory = player.m_150109_();
        ItemStack worn = inventory.armor.get(type.armorIndex);
        inventory.armor.set(type.armorIndex, held.m_41777_());
        if (hand == InteractionHand.MAIN_HAND) inventory.f_35974_.set(inventory.selected, worn);
        else inventory.offhand.set(0, worn);
        return InteractionResultHolder.m_19092_(worn.m_41619_() ? ItemStack.f_41583_ : worn, level.f_46443_);
    }
}
