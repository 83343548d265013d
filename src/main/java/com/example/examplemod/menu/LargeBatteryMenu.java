/*
 * Container for a large battery screen with no item slots, syncing three integers and holding the
 * block position that the client reads from the buffer. Stored energy is split over two 16-bit
 * entries that getEnergy rejoins, and entry 2 flags whether output is on.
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
 * LargeBatteryMenu — Büyük batarya GUI container.
 * Client constructor: BlockPos'u network buffer'dan okur.
 */
public class LargeBatteryMenu extends AbstractContainerMenu {

    private final ContainerData data;
    private final BlockPos      blockPos;

    // Server constructor
    public LargeBatteryMenu(int id, Inventory playerInv, ContainerData data, BlockPos pos) {
        super(ModMenus.LARGE_BATTERY_MENU.get(), id);
        this.data     = data;
        this.blockPos = pos;
        m_38884_(data);
    }

    // Client constructor (IContainerFactory — BlockPos buffer'dan)
    public LargeBatteryMenu(int id, Inventory playerInv, FriendlyByteBuf buf) {
        this(id, playerInv, new SimpleContainerData(3), buf.m_130135_());
    }

    /** Depodaki enerjiyi 32-bit olarak döner (low + high concat). */
    public int getEnergy() {
        // Both halves are masked before joining; e.g. low 0xE100 and high 0x05F5 give 0x05F5E100 =
        // 100,000,000.
        int low  = data.m_6413_(0) & 0xFFFF;
        int high = data.m_6413_(1) & 0xFFFF;
        return (high << 16) | low;
    }

    /**
     * A fixed capacity, not synced; 125,000,000 needs the high energy entry since 16 bits reach
     * only 65,535, yet stays below the int maximum of 2,147,483,647.
     */
    public int getMaxEnergy()       { return 125_000_000; }
    /**
     * Any nonzero value in entry 2 counts as enabled.
     */
    public boolean isOutputEnabled(){ return data.m_6413_(2) != 0; }
    public BlockPos getBlockPos()   { return blockPos; }

    @Override
    public ItemStack m_7648_(Player player, int index) { return ItemStack.f_41583_; }

    @Override
    public boolean m_6875_(Player player) { return true; }
}
