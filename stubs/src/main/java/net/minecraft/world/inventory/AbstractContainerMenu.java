// Stand-in for Minecraft's AbstractContainerMenu (not available here): only what this mod calls.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * An open container screen's server/client model: its slots, its data ints, and the stack held on the
 * cursor. On the server, {@link #m_38946_} copies the data ints (as shorts, as the game's packets do)
 * and the slot contents to the client menu in {@link #remote}, when the host has made one.
 */
public abstract class AbstractContainerMenu {
    private final MenuType<?> menuType;
    public final List<Slot> f_38839_ = new ArrayList<>();
    private final List<ContainerData> dataSlots = new ArrayList<>();
    private ItemStack carried = ItemStack.f_41583_;
    private int stateId;
    /** The client side twin of this server menu (set by whoever opens the screen), or null. */
    public AbstractContainerMenu remote;

    /**
     * The containerId is not kept in this stub; the game stores it as the menu's id.
     */
    protected AbstractContainerMenu(MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
    }

    public MenuType<?> m_6772_() { return menuType; }

    protected Slot m_38897_(Slot slot) {
        f_38839_.add(slot);
        return slot;
    }

    protected void m_38884_(ContainerData data) { dataSlots.add(data); }

    public Slot m_38853_(int index) { return f_38839_.get(index); }

    public int m_182424_() { return stateId; }

    public abstract ItemStack m_7648_(Player player, int index);

    public abstract boolean m_6875_(Player player);

    public void m_142503_(ItemStack stack) { carried = stack; }

    /**
     * Moves as much of the stack as fits into slots [start, end) (backwards when reverse): first onto
     * stacks of the same item, then into empty slots that accept it. True when anything moved.
     */
    protected boolean m_38903_(ItemStack stack, int start, int end, boolean reverse) {
        boolean moved = false;
        if (stack.m_41741_() > 1) {
            for (int n = 0; n < end - start && !stack.m_41619_(); n++) {
                Slot slot = f_38839_.get(reverse ? end - 1 - n : start + n);
                ItemStack here = slot.m_7993_();
                if (here.m_41619_() || !ItemStack.m_150942_(here, stack)) continue;
                int room = slot.m_5866_(here) - here.m_41613_();
                int move = Math.min(room, stack.m_41613_());
                if (move > 0) {
                    here.m_41769_(move);
                    stack.m_41774_(move);
                    slot.m_6654_();
                    moved = true;
                }
            }
        }
        for (int n = 0; n < end - start && !stack.m_41619_(); n++) {
            Slot slot = f_38839_.get(reverse ? end - 1 - n : start + n);
            if (slot.m_6657_() || !slot.m_5857_(stack)) continue;
            slot.m_5852_(stack.split(Math.min(stack.m_41613_(), slot.m_5866_(stack))));
            moved = true;
        }
        return moved;
    }

    /** A click on a slot: PICKUP takes, puts or swaps with the cursor stack; QUICK_MOVE shift-clicks. */
    public void m_150399_(int slotIndex, int button, ClickType type, Player player) {
        // A click outside the window (index -999) does nothing here, while the game drops the
        // cursor stack.
        if (slotIndex < 0 || slotIndex >= f_38839_.size()) return;
        Slot slot = f_38839_.get(slotIndex);
        if (type == ClickType.QUICK_MOVE) {
            int before = slot.m_7993_().m_41613_();
            ItemStack moved = m_7648_(player, slotIndex);
            while (!moved.m_41619_() && slot.m_6657_() && ItemStack.m_150942_(slot.m_7993_(), moved)
                    && slot.m_7993_().m_41613_() < before) {
                before = slot.m_7993_().m_41613_();
                moved = m_7648_(player, slotIndex);
            }
            return;
        }
        ItemStack here = slot.m_7993_();
        if (carried.m_41619_()) {
            if (!here.m_41619_() && slot.m_8010_(player)) {
                carried = slot.m_6201_(button == 0 ? here.m_41613_() : (here.m_41613_() + 1) / 2);
            }
        } else if (slot.m_5857_(carried)) {
            if (here.m_41619_()) {
                slot.m_5852_(carried.split(Math.min(button == 0 ? carried.m_41613_() : 1, slot.m_5866_(carried))));
            } else if (ItemStack.m_150942_(here, carried)) {
                int move = Math.min(button == 0 ? carried.m_41613_() : 1, slot.m_5866_(here) - here.m_41613_());
                if (move > 0) {
                    here.m_41769_(move);
                    carried.m_41774_(move);
                    slot.m_6654_();
                }
            } else if (carried.m_41613_() <= slot.m_5866_(carried)) {
                slot.m_5852_(carried);
                carried = here;
            }
        }
        if (carried.m_41619_()) carried = ItemStack.f_41583_;
    }

    /** Sends changes to the client menu: each data int as a short, and each slot's stack. */
    public void m_38946_() {
        // Without a remote nothing is sent here; the game sends changes to the player's
        // connection.
        if (remote == null) return;
        boolean changed = false;
        for (int d = 0, r = 0; d < dataSlots.size() && r < remote.dataSlots.size(); d++, r++) {
            ContainerData from = dataSlots.get(d), to = remote.dataSlots.get(r);
            for (int i = 0; i < Math.min(from.m_6499_(), to.m_6499_()); i++) {
                int value = (short) from.m_6413_(i);
                if (to.m_6413_(i) != value) {
                    to.m_8050_(i, value);
                    changed = true;
                }
            }
        }
        for (int i = 0; i < Math.min(f_38839_.size(), remote.f_38839_.size()); i++) {
            ItemStack here = f_38839_.get(i).m_7993_(), there = remote.f_38839_.get(i).m_7993_();
            if (!ItemStack.matches(here, there)) {
                remote.f_38839_.get(i).m_5852_(here.m_41777_());
                changed = true;
            }
        }
        if (changed) remote.stateId = ++stateId;
    }

    /** The menu closes: the cursor stack goes back to the player. */
    public void m_6877_(Player player) {
        if (!carried.m_41619_()) {
            if (!player.m_150109_().m_36054_(carried)) player.m_36176_(carried, false);
            carried = ItemStack.f_41583_;
        }
    }
}
