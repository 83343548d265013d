/*
 * Client-server container for a fuel pump screen with no item slots, carrying seven synced
 * integers and the pump's position. The server constructor gets live data; the client one reads
 * the position from the opening buffer and passes a blank seven-entry SimpleContainerData to
 * m_38884_ just as the server does. Getters rebuild the two 32-bit fuel values from split 16-bit
 * entries.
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

public class FuelPumpMenu extends AbstractContainerMenu {

    private final ContainerData data;
    private final BlockPos pumpPos;

    // ── Server constructor ────────────────────────────────────────────────────
    public FuelPumpMenu(int id, Inventory inv, ContainerData data, BlockPos pos) {
        super(ModMenus.FUEL_PUMP_MENU.get(), id);
        this.data    = data;
        this.pumpPos = pos;
        m_38884_(data);
    }

    // ── Client constructor (IContainerFactory — BlockPos factory buffer'dan) ──
    public FuelPumpMenu(int id, Inventory inv, FriendlyByteBuf buf) {
        this(id, inv, new SimpleContainerData(7), buf.m_130135_());
    }

    // [0] fuel, [1] maxFuel (low 16 bits), [2] refuelProgress, [3] refuelDuration, [4] hasPower,
    // [5] fuel, [6] maxFuel (high 16 bits)
    public int getFuel()           { return (data.m_6413_(0) & 0xFFFF) | data.m_6413_(5) << 16; }
    /**
     * Joins a masked low entry with a high entry shifted up 16 bits, e.g. entry 1 = 0x86A0 and
     * entry 6 = 0x0001 give 0x186A0 = 100000; getFuel above pairs entries 0 and 5 the same way.
     */
    public int getMaxFuel()        { return (data.m_6413_(1) & 0xFFFF) | data.m_6413_(6) << 16; }
    public int getRefuelProgress() { return data.m_6413_(2); }
    public int getRefuelDuration() { return data.m_6413_(3); }
    /**
     * Uses entry 2 alone, so a progress of 0 reads as not refueling whatever the duration is.
     */
    public boolean isRefueling()   { return data.m_6413_(2) > 0; }
    public boolean hasPower()      { return data.m_6413_(4) != 0; }
    public BlockPos getPumpPos()   { return pumpPos; }

    /**
     * With no slots there is nothing to move, so every index yields ItemStack.f_41583_.
     */
    @Override public ItemStack m_7648_(Player player, int index) { return ItemStack.f_41583_; }

    @Override public boolean m_6875_(Player player) {
        return true;
    }
}
