/*
 * Container for an IV stand screen with two machine item slots, the player's 27 inventory and 9
 * hotbar slots, and three synced integers. The server passes the stand's item handler and data;
 * the client ignores the buffer and builds a blank two-slot ItemStackHandler and three-entry
 * SimpleContainerData. getDripProgress turns the tick pair into a fraction from 0 to 1, and
 * m_7648_ moves a clicked stack between the stand section and the player section.
 */
package com.example.examplemod.menu;

import com.example.examplemod.ModMenus;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.ItemStackHandler;
import net.minecraftforge.items.SlotItemHandler;

public class IVStandMenu extends AbstractContainerMenu {
    private final ContainerData data;
    private final IItemHandler ivInventory;

    // Server constructor
    public IVStandMenu(int id, Inventory playerInventory, IItemHandler ivInventory, ContainerData data) {
        super(ModMenus.IV_STAND_MENU.get(), id);
        this.data        = data;
        this.ivInventory = ivInventory;
        m_38884_(data);

        // Machine slots 0 and 1
        m_38897_(new SlotItemHandler(ivInventory, 0, 62, 35));
        // Adding these two first gives them indices 0 and 1, which m_7648_ relies on to tell stand
        // slots from player slots.
        m_38897_(new SlotItemHandler(ivInventory, 1, 98, 35));

        // Player inventory (3x9)
        for (int row = 0; row < 3; ++row)
            for (int col = 0; col < 9; ++col)
                m_38897_(new Slot(playerInventory, col + row * 9 + 9, 8 + col * 18, 84 + row * 18));

        // Player hotbar
        for (int col = 0; col < 9; ++col)
            m_38897_(new Slot(playerInventory, col, 8 + col * 18, 142));
    }

    // Client constructor
    public IVStandMenu(int id, Inventory playerInventory, FriendlyByteBuf buf) {
        this(id, playerInventory, new ItemStackHandler(2), new SimpleContainerData(3));
    }

    // ── Data accessors ────────────────────────────────────────────────────
    // [0] mode
    // [1] dripTick
    // [2] dripMax

    public int getMode() { return data.m_6413_(0); }
    public int getDripTick() { return data.m_6413_(1); }
    public int getDripMax() { return data.m_6413_(2); }

    /**
     * A dripMax of zero or less returns 0 instead of dividing by zero, and the result is capped at
     * 1; e.g. tick 30 of 120 gives 0.25, tick 150 of 120 gives 1.
     */
    public float getDripProgress() {
        int max = getDripMax();
        if (max <= 0) return 0f;
        return Math.min((float) getDripTick() / max, 1f);
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        // Slots were added in order, so indices 0-1 are the stand and 2-37 are the player's 36
        // slots; result holds a copy of the stack as it was before the move.
        ItemStack result = ItemStack.f_41583_;
        Slot slot = f_38839_.get(index);
        if (slot.m_6657_()) {
            ItemStack stack = slot.m_7993_();
            result = stack.m_41777_();
            // A stand stack is offered to the player range 2 to 38, a player stack to the stand
            // range 0 to 2; if m_38903_ reports no move, the empty stack is returned instead of
            // the copy.
            if (index < 2) {
                if (!m_38903_(stack, 2, 38, true)) return ItemStack.f_41583_;
            } else {
                if (!m_38903_(stack, 0, 2, false)) return ItemStack.f_41583_;
            }
            if (stack.m_41619_()) slot.m_5852_(ItemStack.f_41583_);
            else slot.m_6654_();
        }
        return result;
    }

    @Override public boolean m_6875_(Player player) { return true; }
}
