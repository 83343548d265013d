/*
 * Container for a generator screen with no item slots, carrying four synced integers and the block
 * position. The server constructor receives live ContainerData; the client reads the position from
 * the buffer and registers a blank four-entry SimpleContainerData through m_38884_. Fuel is split
 * over two 16-bit entries that getFuel stitches back together.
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

public class GeneratorMenu extends AbstractContainerMenu {

    private final ContainerData data;
    private final BlockPos      blockPos;

    // Server constructor
    public GeneratorMenu(int id, Inventory playerInv, ContainerData data, BlockPos pos) {
        super(ModMenus.GENERATOR_MENU.get(), id);
        this.data     = data;
        this.blockPos = pos;
        m_38884_(data);
    }

    // Client constructor (IContainerFactory — BlockPos buffer'dan)
    public GeneratorMenu(int id, Inventory playerInv, FriendlyByteBuf buf) {
        this(id, playerInv, new SimpleContainerData(4), buf.m_130135_());
    }

    //   [0] isRunning      — 0=false, 1=true
    //   [1] fuelLow16bits  — yakıtın düşük 16 biti
    //   [2] fuelHigh16bits — yakıtın yüksek 16 biti
    //   [3] outputFE/tick  — FE/t çıkış

    public boolean isRunning() { return data.m_6413_(0) != 0; }

    /**
     * Masking the low half keeps a negative 16-bit entry from setting the upper bits; e.g. low
     * 0x3880 and high 0x0001 give 0x13880 = 80000.
     */
    public int getFuel() {
        int low  = data.m_6413_(1) & 0xFFFF;
        int high = data.m_6413_(2) & 0xFFFF;
        return (high << 16) | low;
    }

    /**
     * A constant rather than a synced entry; 80000 is above 65535, so a full tank needs the high
     * fuel entry as well.
     */
    public int     getMaxFuel()  { return 80000; }
    /**
     * Entry 3 is returned as is, with no masking or splitting.
     */
    public int     getOutputFE() { return data.m_6413_(3); }
    public BlockPos getBlockPos() { return blockPos; }

    @Override
    public ItemStack m_7648_(Player player, int index) { return ItemStack.f_41583_; }

    @Override
    public boolean m_6875_(Player player) { return true; }
}
