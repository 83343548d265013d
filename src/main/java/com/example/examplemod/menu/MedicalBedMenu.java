/*
 * Container for a medical bed screen with no item slots, syncing six integers about rest progress,
 * timers and connected equipment. The server supplies live ContainerData; the client ignores the
 * buffer and registers a blank six-entry SimpleContainerData. Entries 3 and 4 are read as flags
 * that are true for any nonzero value, and m_6875_ returns true for every player.
 */
package com.example.examplemod.menu;

import com.example.examplemod.ModMenus;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.item.ItemStack;

public class MedicalBedMenu extends AbstractContainerMenu {
    private final ContainerData data;

    // Server constructor
    public MedicalBedMenu(int id, Inventory inventory, ContainerData data) {
        super(ModMenus.MEDICAL_BED_MENU.get(), id);
        this.data = data;
        m_38884_(data);
    }

    // Client constructor
    public MedicalBedMenu(int id, Inventory inventory, FriendlyByteBuf buf) {
        // The size 6 must match the layout below, since getConnectedEquipment reads the last
        // index, 5.
        this(id, inventory, new SimpleContainerData(6));
    }

    // ── Data accessors ────────────────────────────────────────────────────
    // Data layout:
    //   [0] restAccumulation, [1] continuousTicks
    //   [2] globalTimerTicks, [3] isGlobalActive (0/1)
    //   [4] isRested (0/1), [5] connectedEquipment

    public int getRestAccumulation() { return data.m_6413_(0); }
    public int getContinuousTicks()  { return data.m_6413_(1); }
    public int getGlobalTimerTicks() { return data.m_6413_(2); }
    public boolean isGlobalTimerActive() { return data.m_6413_(3) != 0; }
    public boolean isRested()        { return data.m_6413_(4) != 0; }
    /**
     * Entry 5 is returned raw, with no decoding.
     */
    public int getConnectedEquipment() { return data.m_6413_(5); }

    @Override public boolean m_6875_(Player player) { return true; }
    @Override public ItemStack m_7648_(Player player, int index) { return ItemStack.f_41583_; }
}
