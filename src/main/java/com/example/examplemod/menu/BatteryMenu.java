/*
 * Exposes battery state read from ContainerData at indices defined by BatteryBlockEntity. The
 * server constructor gets the block entity's live data, and the client constructor makes a blank
 * SimpleContainerData of the same size for sync to fill. Registering the data slots is what makes
 * the values reach the client. The menu has no item slots and keeps the block position for the
 * screen's output packet.
 */
package com.example.examplemod.menu;

import com.example.examplemod.ModMenus;
import com.example.examplemod.blockentity.BatteryBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.item.ItemStack;

/** Battery menu: energy (two 16-bit halves) and the output flag, as in LargeBatteryMenu. */
public class BatteryMenu extends AbstractContainerMenu {

    private final ContainerData data;
    private final BlockPos      blockPos;

    // Server constructor
    public BatteryMenu(int id, Inventory playerInv, ContainerData data, BlockPos pos) {
        super(ModMenus.BATTERY_MENU.get(), id);
        this.data     = data;
        this.blockPos = pos;
        // Registering the data makes vanilla sync each index to the client; without it the client
        // values stay 0.
        m_38884_(data);
    }

    // Client constructor: the position comes from the buffer
    public BatteryMenu(int id, Inventory playerInv, FriendlyByteBuf buf) {
        // The opening code must write the block position into the extra data; it is read back here
        // on the client.
        this(id, playerInv, new SimpleContainerData(BatteryBlockEntity.DATA_SIZE), buf.m_130135_());
    }

    public int getEnergy() {
        // Data slots reach the client as 16-bit values, so each half is masked to undo sign
        // extension: a low half of 0x86A0 arrives as -31072 and masks to 34464, and with a high
        // half of 1 the result is 65536 + 34464 = 100000.
        int low  = data.m_6413_(BatteryBlockEntity.DATA_ENERGY_LOW) & 0xFFFF;
        int high = data.m_6413_(BatteryBlockEntity.DATA_ENERGY_HIGH) & 0xFFFF;
        return (high << 16) | low;
    }

    public int getMaxEnergy()       { return BatteryBlockEntity.MAX_ENERGY; }
    public boolean isOutputEnabled(){ return data.m_6413_(BatteryBlockEntity.DATA_OUTPUT_ENABLED) != 0; }
    public BlockPos getBlockPos()   { return blockPos; }

    @Override
    public ItemStack m_7648_(Player player, int index) { return ItemStack.f_41583_; }

    @Override
    public boolean m_6875_(Player player) { return true; }
}
