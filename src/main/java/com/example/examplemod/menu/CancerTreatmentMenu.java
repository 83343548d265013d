/*
 * Exposes the treatment device's state from ContainerData indices defined by
 * CancerTreatmentBlockEntity: treating, bed ready and power flags, plus the current and maximum
 * treatment tick. The server passes the block entity's live data, and the client builds a blank
 * SimpleContainerData of the same size that sync fills. Remaining time and progress are computed
 * here from the two tick values. The menu has no item slots.
 */
package com.example.examplemod.menu;

import com.example.examplemod.ModMenus;
import com.example.examplemod.blockentity.CancerTreatmentBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.item.ItemStack;

/**
 * Radiation device menu over the data indices of CancerTreatmentBlockEntity; the position goes
 * back to the server with the start request.
 */
public class CancerTreatmentMenu extends AbstractContainerMenu {

    private final ContainerData data;
    private final BlockPos blockPos;

    // Server constructor
    public CancerTreatmentMenu(int id, Inventory playerInv, ContainerData data, BlockPos pos) {
        super(ModMenus.CANCER_TREATMENT_MENU.get(), id);
        this.data = data;
        this.blockPos = pos;
        // Registering the data is what syncs these indices to the client.
        m_38884_(data);
    }

    // Client constructor
    public CancerTreatmentMenu(int id, Inventory playerInv, FriendlyByteBuf buf) {
        // The block position is read from the opening buffer, so the server must write it when it
        // opens the menu.
        this(id, playerInv, new SimpleContainerData(CancerTreatmentBlockEntity.DATA_SIZE), buf.m_130135_());
    }

    public boolean isTreating()   { return data.m_6413_(CancerTreatmentBlockEntity.DATA_TREATING) != 0; }
    public boolean isBedReady()   { return data.m_6413_(CancerTreatmentBlockEntity.DATA_BED_READY) != 0; }
    public boolean hasPower()     { return data.m_6413_(CancerTreatmentBlockEntity.DATA_HAS_POWER) != 0; }
    public int getRemainingTicks() {
        // Remaining ticks are max minus current, so a maximum of 600 with 150 done gives 450.
        return data.m_6413_(CancerTreatmentBlockEntity.DATA_MAX_TICK) - data.m_6413_(CancerTreatmentBlockEntity.DATA_TREATMENT_TICK);
    }
    public float getProgress() {
        // The cast makes this a float division, so 150 of 600 gives 0.25; with a maximum of 0 the
        // result is NaN or infinity, not an exception.
        return (float) data.m_6413_(CancerTreatmentBlockEntity.DATA_TREATMENT_TICK) / data.m_6413_(CancerTreatmentBlockEntity.DATA_MAX_TICK);
    }
    /**
     * Kept for the screen, which sends it back to the server with the start request.
     */
    public BlockPos getBlockPos() { return blockPos; }

    @Override
    public ItemStack m_7648_(Player player, int index) { return ItemStack.f_41583_; }

    @Override
    public boolean m_6875_(Player player) { return true; }
}
