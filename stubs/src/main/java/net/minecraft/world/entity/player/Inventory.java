// Stand-in for Minecraft's Inventory (not available here): only what this mod calls.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

/**
 * A player's items. Container slots: 0-8 hotbar, 9-35 main, 36-39 armour (feet, legs, chest, head), 40 offhand.
 */
public class Inventory implements Container {
    public final List<ItemStack> f_35974_ = new ArrayList<>(Collections.nCopies(36, ItemStack.f_41583_));
    public final List<ItemStack> armor = new ArrayList<>(Collections.nCopies(4, ItemStack.f_41583_));
    public final List<ItemStack> offhand = new ArrayList<>(Collections.nCopies(1, ItemStack.f_41583_));
    /** The selected hotbar slot (0-8). */
    public int selected;
    public final Player f_35978_;

    public Inventory(Player player) {
        this.f_35978_ = player;
    }

    /** The item in the selected hotbar slot (the main hand). */
    public ItemStack getSelected() { return f_35974_.get(selected); }

    private List<ItemStack> listFor(int slot) {
        if (slot < 36) return f_35974_;
        return slot < 40 ? armor : offhand;
    }

    private int indexFor(int slot) {
        if (slot < 36) return slot;
        return slot < 40 ? slot - 36 : slot - 40;
    }

    @Override public int m_6643_() { return 41; }

    @Override
    public ItemStack m_8020_(int slot) {
        return slot >= 0 && slot < 41 ? listFor(slot).get(indexFor(slot)) : ItemStack.f_41583_;
    }

    @Override
    public void m_6836_(int slot, ItemStack stack) {
        if (slot >= 0 && slot < 41) listFor(slot).set(indexFor(slot), stack);
    }

    /**
     * Adds the stack to the main inventory: first onto stacks of the same item, then into empty slots
     * (selected slot first). What does not fit stays in the given stack. True when all of it went in.
     */
    public boolean m_36054_(ItemStack stack) {
        if (stack.m_41619_()) return false;
        // Minecraft merges into the selected slot, then the offhand, first; here slots 0-35 go in
        // order.
        for (int i = 0; i < 36 && !stack.m_41619_(); i++) {
            ItemStack here = f_35974_.get(i);
            if (!here.m_41619_() && ItemStack.m_150942_(here, stack)) {
                int move = Math.min(stack.m_41613_(), Math.min(here.m_41741_(), getMaxStackSize()) - here.m_41613_());
                if (move > 0) {
                    here.m_41769_(move);
                    stack.m_41774_(move);
                }
            }
        }
        while (!stack.m_41619_()) {
            // Selected slot first here; Minecraft picks the first empty slot.
            int free = f_35974_.get(selected).m_41619_() ? selected : firstEmpty();
            if (free < 0) return false;
            f_35974_.set(free, stack.split(Math.min(stack.m_41613_(), stack.m_41741_())));
        }
        return true;
    }

    private int firstEmpty() {
        for (int i = 0; i < 36; i++) if (f_35974_.get(i).m_41619_()) return i;
        return -1;
    }
}
