/*
 * Lays out 11 storage slots backed by the given item handler, then the player's 27 inventory slots
 * and 9 hotbar slots. That makes menu indexes 0-10 storage, 11-37 inventory and 38-46 hotbar.
 * Shift-clicking moves stacks between the storage block and the player's slots. The client
 * constructor builds the same layout over an empty handler of the same size, which sync then
 * fills.
 */
package com.example.examplemod.menu;

import com.example.examplemod.ModMenus;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.ItemStackHandler;
import net.minecraftforge.items.SlotItemHandler;

/**
 * Ambulance storage menu: 11 slots (a row of 9 and a row of 2 from x=8, y=18), then the player's
 * inventory at y=67 and hotbar at y=125.
 */
public class AmbulanceStorageMenu extends AbstractContainerMenu {

    public static final int STORAGE_SLOTS = 11;

    public AmbulanceStorageMenu(int id, Inventory playerInventory, IItemHandler storageInventory) {
        super(ModMenus.AMBULANCE_STORAGE_MENU.get(), id);
        for (int i = 0; i < STORAGE_SLOTS; i++) {
            // i / 9 puts indexes 9 and 10 on a second row 18 pixels lower.
            this.m_38897_(new SlotItemHandler(storageInventory, i, 8 + (i % 9) * 18, 18 + (i / 9) * 18));
        }
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                // Player inventory indexes start at 9 because 0-8 are the hotbar, added separately
                // below.
                this.m_38897_(new Slot(playerInventory, col + row * 9 + 9, 8 + col * 18, 67 + row * 18));
            }
        }
        for (int col = 0; col < 9; col++) {
            this.m_38897_(new Slot(playerInventory, col, 8 + col * 18, 125));
        }
    }

    // Opened without extra data; the client starts empty and is filled by sync.
    public AmbulanceStorageMenu(int id, Inventory playerInventory, FriendlyByteBuf buf) {
        this(id, playerInventory, new ItemStackHandler(STORAGE_SLOTS));
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        Slot slot = this.f_38839_.get(index);
        if (slot == null || !slot.m_6657_()) return ItemStack.f_41583_;
        ItemStack slotStack = slot.m_7993_();
        ItemStack result = slotStack.m_41777_();
        // A storage stack goes to the player's slots, indexes 11 to the end, filled from the end
        // so the hotbar is tried first; a player stack goes into storage slots 0-10 from the
        // front.
        boolean moved = index < STORAGE_SLOTS
                ? this.m_38903_(slotStack, STORAGE_SLOTS, this.f_38839_.size(), true)
                : this.m_38903_(slotStack, 0, STORAGE_SLOTS, false);
        // Returning EMPTY when nothing moved ends the repeated quick-move that vanilla runs while
        // it keeps getting a stack back.
        if (!moved) return ItemStack.f_41583_;
        // The source stack was shrunk in place by the move; an emptied slot is cleared, otherwise
        // it is marked changed so the smaller count is saved and synced.
        if (slotStack.m_41619_()) {
            slot.m_5852_(ItemStack.f_41583_);
        } else {
            slot.m_6654_();
        }
        return result;
    }

    @Override
    public boolean m_6875_(Player player) {
        return true;
    }
}
