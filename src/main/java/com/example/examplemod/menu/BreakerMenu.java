/*
 * Exposes the breaker's supply, demand and maximum transfer, each rebuilt from two 16-bit data
 * slots, plus a tripped flag. The server passes the block entity's live ContainerData, and the
 * client makes a blank one of the same size for sync to fill. The menu has no item slots and is
 * only read by the breaker screen.
 */
package com.example.examplemod.menu;

import com.example.examplemod.ModMenus;
import com.example.examplemod.blockentity.BreakerBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.item.ItemStack;

/** Breaker menu: supply, demand and max transfer (two 16-bit halves each) and the tripped flag. */
public class BreakerMenu extends AbstractContainerMenu {

    private final ContainerData data;

    // Server constructor
    public BreakerMenu(int id, Inventory playerInv, ContainerData data, BlockPos pos) {
        super(ModMenus.BREAKER_MENU.get(), id);
        this.data = data;
        // Without this registration the client values would never leave 0.
        m_38884_(data);
    }

    // Client constructor: the position comes from the buffer
    public BreakerMenu(int id, Inventory playerInv, FriendlyByteBuf buf) {
        // The extra data must hold a block position, which is read here so the client can call the
        // server constructor.
        this(id, playerInv, new SimpleContainerData(BreakerBlockEntity.DATA_SIZE), buf.m_130135_());
    }

    /**
     * The arguments are data indexes, not values; each half is masked to 16 bits, so a high half
     * of 2 and a low half of 16 give 2 * 65536 + 16 = 131088.
     */
    private int joined(int low, int high) {
        return ((data.m_6413_(high) & 0xFFFF) << 16) | (data.m_6413_(low) & 0xFFFF);
    }

    public int getSupply()      { return joined(BreakerBlockEntity.DATA_SUPPLY_LOW, BreakerBlockEntity.DATA_SUPPLY_HIGH); }
    public int getDemand()      { return joined(BreakerBlockEntity.DATA_DEMAND_LOW, BreakerBlockEntity.DATA_DEMAND_HIGH); }
    public int getMaxTransfer() { return joined(BreakerBlockEntity.DATA_MAX_TRANSFER_LOW, BreakerBlockEntity.DATA_MAX_TRANSFER_HIGH); }
    public boolean isTripped()  { return data.m_6413_(BreakerBlockEntity.DATA_TRIPPED) != 0; }

    @Override
    public ItemStack m_7648_(Player player, int index) { return ItemStack.f_41583_; }

    @Override
    public boolean m_6875_(Player player) { return true; }
}
