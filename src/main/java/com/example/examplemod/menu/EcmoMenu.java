/*
 * Shows an ECMO block's synced values on its screen and has no item slots. The client sizes its
 * empty data from EcmoBlockEntity.DATA_SIZE so both sides track the same number of values. The
 * getters read fixed indices named by that block entity. The block position is read from the
 * opening buffer but not kept.
 */
package com.example.examplemod.menu;

import com.example.examplemod.ModMenus;
import com.example.examplemod.blockentity.EcmoBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.item.ItemStack;

/**
 * Readout-only ECMO menu over the data indices of EcmoBlockEntity.
 */
public class EcmoMenu extends AbstractContainerMenu {

    private final ContainerData data;

    // Server constructor
    public EcmoMenu(int id, Inventory playerInv, ContainerData data, BlockPos pos) {
        super(ModMenus.ECMO_MENU.get(), id);
        this.data = data;
        // Registering the data makes its values sync to the client while the menu is open.
        m_38884_(data);
    }

    // Client constructor
    public EcmoMenu(int id, Inventory playerInv, FriendlyByteBuf buf) {
        // The position is read so the buffer is consumed as the server wrote it, even though the
        // server constructor drops it.
        this(id, playerInv, new SimpleContainerData(EcmoBlockEntity.DATA_SIZE), buf.m_130135_());
    }

    /**
     * Any non-zero value counts as true, for both flags.
     */
    public boolean hasPower()         { return data.m_6413_(EcmoBlockEntity.DATA_HAS_POWER) != 0; }
    public boolean hasBedConnection() { return data.m_6413_(EcmoBlockEntity.DATA_BED_CONNECTED) != 0; }

    /**
     * With no slots, a shift-click moves nothing.
     */
    @Override
    public ItemStack m_7648_(Player player, int index) { return ItemStack.f_41583_; }

    @Override
    public boolean m_6875_(Player player) { return true; }
}
