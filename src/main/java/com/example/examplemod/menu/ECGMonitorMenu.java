/*
 * Carries two synced values from an ECG monitor block to its screen and has no item slots. On the
 * server the block's live data is passed in. On the client the block position comes from the
 * opening buffer, and two zeroed values start out, then follow the server once the data is
 * registered.
 */
package com.example.examplemod.menu;

import com.example.examplemod.ModMenus;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.item.ItemStack;

/**
 * Readout-only ECG menu. data[0] = powered (0/1), data[1] = heartbeat type (0-4).
 */
public class ECGMonitorMenu extends AbstractContainerMenu {

    private final ContainerData data;
    private final BlockPos blockPos;

    // Server constructor
    public ECGMonitorMenu(int id, Inventory playerInv, ContainerData data, BlockPos pos) {
        super(ModMenus.ECG_MONITOR_MENU.get(), id);
        this.data = data;
        this.blockPos = pos;
        // Registering the data is what makes both values reach the client while the menu is open.
        m_38884_(data);
    }

    // Client constructor
    public ECGMonitorMenu(int id, Inventory playerInv, FriendlyByteBuf buf) {
        // The size of 2 must match the data the server registered, and the position is read in the
        // order the server wrote it.
        this(id, playerInv, new SimpleContainerData(2), buf.m_130135_());
    }

    /**
     * Any non-zero value counts as powered, not just 1.
     */
    public boolean hasPower()       { return data.m_6413_(0) != 0; }
    public int getHeartbeatType()   { return data.m_6413_(1); }
    public BlockPos getBlockPos()   { return blockPos; }

    /**
     * With no slots, a shift-click moves nothing.
     */
    @Override
    public ItemStack m_7648_(Player player, int index) { return ItemStack.f_41583_; }

    @Override
    public boolean m_6875_(Player player) { return true; }
}
