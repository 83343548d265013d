/*
 * Builds the doctor car trunk's container menu over an item handler and moves stacks between the
 * trunk and the player's inventory. Seven filtered equipment slots and fifteen free storage slots
 * are added first, so menu indices 0-21 are the trunk and every index from 22 on belongs to the
 * player. The transfer method depends on this order. The client builds the same layout over an
 * empty 22-slot handler, which the server's contents then fill.
 */
package com.example.examplemod.menu;

import com.example.examplemod.ExampleMod;
import com.example.examplemod.ModMenus;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.ItemStackHandler;
import net.minecraftforge.items.SlotItemHandler;

/**
 * Doctor car trunk menu, in the layout DoctorCarStorageScreen draws: slots 0-6 are the equipment
 * row (x=14+29i, y=20), slots 7-21 the 5x3 storage (x=43, y=50), then the player's inventory at
 * y=116 and hotbar at y=174.
 */
public class DoctorCarStorageMenu extends AbstractContainerMenu {

    /**
     * Seven equipment slots plus fifteen storage slots; this is also the boundary between trunk
     * and player indices when stacks are moved.
     */
    public static final int TRUNK_SLOTS = 22;

    public DoctorCarStorageMenu(int id, Inventory playerInventory, IItemHandler trunkInventory) {
        super(ModMenus.DOCTOR_CAR_STORAGE_MENU.get(), id);
        // Each equipment slot takes only the item DoctorCarStorageScreen labels it with.
        Item[] equipment = {ExampleMod.PORTABLE_MEDICAL_DEVICE.get().m_5456_(), ExampleMod.STETHOSCOPE.get(), ExampleMod.BANDAGE.get(),
                ExampleMod.BLOOD_PACK.get(), ExampleMod.AED.get(), ExampleMod.MASK.get(), ExampleMod.EPINEPHRINE_INJECTION.get()};
        // Each anonymous slot captures its own item in a per-iteration local, so slot i accepts
        // only equipment[i] and nothing else.
        for (int i = 0; i < 7; i++) {
            Item only = equipment[i];
            this.m_38897_(new SlotItemHandler(trunkInventory, i, 14 + i * 29, 20) {
                @Override
                public boolean m_5857_(ItemStack stack) {
                    return stack.m_41720_() == only;
                }
            });
        }
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 5; col++) {
                // Handler indices run row by row: row 1, col 2 is index 7+2+5 = 14, drawn at x=79,
                // y=68.
                this.m_38897_(new SlotItemHandler(trunkInventory, 7 + col + row * 5, 43 + col * 18, 50 + row * 18));
            }
        }
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                // The main grid uses player inventory indices 9-35; row 2, col 0 is index 27,
                // drawn at y=152.
                this.m_38897_(new Slot(playerInventory, col + row * 9 + 9, 8 + col * 18, 116 + row * 18));
            }
        }
        for (int col = 0; col < 9; col++) {
            // The hotbar uses inventory indices 0-8, in the same column positions as the grid.
            this.m_38897_(new Slot(playerInventory, col, 8 + col * 18, 174));
        }
    }

    // The entity id the server writes is not needed; the client starts empty and is filled by sync.
    public DoctorCarStorageMenu(int id, Inventory playerInventory, FriendlyByteBuf buf) {
        // The handler size must match TRUNK_SLOTS, or the client's slot list would not line up
        // with the server's.
        this(id, playerInventory, new ItemStackHandler(TRUNK_SLOTS));
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        Slot slot = this.f_38839_.get(index);
        // An empty result tells the caller that nothing moved.
        if (slot == null || !slot.m_6657_()) return ItemStack.f_41583_;
        ItemStack slotStack = slot.m_7993_();
        // The copy taken before the move is what gets returned, since the move shrinks slotStack
        // in place.
        ItemStack result = slotStack.m_41777_();
        // A trunk stack goes into the player's slots, filled from the end. A player stack goes
        // into trunk slots 0-21 from the front, where the equipment filters still decide what
        // fits.
        boolean moved = index < TRUNK_SLOTS
                ? this.m_38903_(slotStack, TRUNK_SLOTS, this.f_38839_.size(), true)
                : this.m_38903_(slotStack, 0, TRUNK_SLOTS, false);
        if (!moved) return ItemStack.f_41583_;
        // An emptied slot is set to the empty stack. A partly moved one is only marked changed, so
        // its leftover count gets synced.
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
