/*
 * Builds the centrifuge's slot layout over one item handler: indexes 0-3 are the 2x2 inputs and
 * 4-15 are the 4x3 outputs, followed by the player's 27 inventory slots and 9 hotbar slots. Spin
 * state, power and tick progress come from synced ContainerData. Shift-click sends machine stacks
 * to the player and player stacks to the inputs only. Closing the menu runs the Runnable it was
 * given; the client passes a no-op, so only the server's Runnable does anything.
 */
package com.example.examplemod.menu;

import com.example.examplemod.ModMenus;
import com.example.examplemod.blockentity.CentrifugeBlockEntity;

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

/**
 * Centrifuge menu: slots 0-3 inputs (2x2), 4-15 outputs (4x3), then the player's inventory, at the
 * positions CentrifugeScreen frames. Closing it starts the spin (the block entity's Runnable).
 */
public class CentrifugeMenu extends AbstractContainerMenu {

    private final ContainerData data;
    /**
     * Run once each time the menu closes, after vanilla's own close handling.
     */
    private final Runnable onClose;

    // Client constructor
    public CentrifugeMenu(int id, Inventory playerInv, FriendlyByteBuf buf) {
        // The client's blank handler and data have the block entity's sizes, so slot and data
        // indexes match the server's.
        this(id, playerInv, new ItemStackHandler(CentrifugeBlockEntity.SLOT_COUNT),
                new SimpleContainerData(CentrifugeBlockEntity.DATA_SIZE), () -> {});
    }

    // Server constructor
    public CentrifugeMenu(int id, Inventory playerInv, IItemHandler inv, ContainerData data, Runnable onClose) {
        super(ModMenus.CENTRIFUGE_MENU.get(), id);
        this.data = data;
        this.onClose = onClose;

        for (int row = 0; row < 2; row++)
            for (int col = 0; col < 2; col++)
                m_38897_(new SlotItemHandler(inv, row * 2 + col, 18 + col * 18, 32 + row * 18));

        // Outputs take no items from the player.
        for (int row = 0; row < 3; row++)
            for (int col = 0; col < 4; col++)
                m_38897_(new SlotItemHandler(inv, 4 + row * 4 + col, 102 + col * 18, 26 + row * 18) {
                    @Override
                    public boolean m_5857_(ItemStack stack) { return false; }
                });

        for (int row = 0; row < 3; row++)
            for (int col = 0; col < 9; col++)
                m_38897_(new Slot(playerInv, col + row * 9 + 9, 24 + col * 18, 100 + row * 18));
        for (int col = 0; col < 9; col++)
            m_38897_(new Slot(playerInv, col, 24 + col * 18, 158));

        // Data slots are added after the item slots and sync separately from them.
        m_38884_(data);
    }

    public boolean isSpinning()   { return data.m_6413_(CentrifugeBlockEntity.DATA_SPINNING) != 0; }
    public boolean hasPower()     { return data.m_6413_(CentrifugeBlockEntity.DATA_HAS_POWER) != 0; }
    public int getRemainingTicks() {
        return data.m_6413_(CentrifugeBlockEntity.DATA_MAX_TICK) - data.m_6413_(CentrifugeBlockEntity.DATA_PROCESS_TICK);
    }
    public float getProgress() {
        return (float) data.m_6413_(CentrifugeBlockEntity.DATA_PROCESS_TICK) / data.m_6413_(CentrifugeBlockEntity.DATA_MAX_TICK);
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        Slot slot = this.f_38839_.get(index);
        if (slot == null || !slot.m_6657_()) return ItemStack.f_41583_;
        ItemStack stack = slot.m_7993_();
        ItemStack copy = stack.m_41777_();
        // The ranges below treat SLOT_COUNT as the 16 machine slots added above, with the 36
        // player slots right after them.
        int machineSlots = CentrifugeBlockEntity.SLOT_COUNT;
        // Machine -> player inventory; player inventory -> inputs.
        if (index < machineSlots) {
            // Machine stacks fill the player's slots from the end, so the hotbar is tried first.
            if (!m_38903_(stack, machineSlots, machineSlots + 36, true)) return ItemStack.f_41583_;
        } else if (!m_38903_(stack, 0, 4, false)) {
            return ItemStack.f_41583_;
        }
        // The move shrinks the stack in place; an emptied slot is cleared, otherwise it is marked
        // changed so the new count is saved and synced.
        if (stack.m_41619_()) slot.m_5852_(ItemStack.f_41583_);
        else slot.m_6654_();
        return copy;
    }

    @Override
    public boolean m_6875_(Player player) { return true; }

    @Override
    public void m_6877_(Player player) {
        // Vanilla close handling runs first; onClose then runs on each side that closes this menu.
        super.m_6877_(player);
        onClose.run();
    }
}
