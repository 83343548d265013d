/*
 * Holds the operating station's seven ingredient slots and five synced values: an equipment
 * bitmask, item-ready, surgery-needed, surgery progress and power. The bitmask is split into four
 * device flags. canStartSurgery combines them with the ready and needed flags. Shift-click moves
 * stacks between the station row and the player's inventory.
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
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.ItemStackHandler;
import net.minecraftforge.items.SlotItemHandler;

public class OpeStationMenu extends AbstractContainerMenu {

    private final IItemHandler itemHandler;
    private final ContainerData data;
    private final BlockPos blockPos;

    public OpeStationMenu(int containerId, Inventory playerInv, FriendlyByteBuf buf) {
        // The client builds a blank 7-slot handler and 5 data values to match the getter indices
        // 0–4.
        this(containerId, playerInv,
                new ItemStackHandler(7),
                new SimpleContainerData(5), buf.m_130135_());
    }

    /**
     * Slot order sets menu indices: 0–6 for the station, 7–33 for the main inventory and 34–42 for
     * the hotbar. The shift-click ranges depend on this.
     */
    public OpeStationMenu(int containerId, Inventory playerInv,
                          IItemHandler itemHandler,
                          ContainerData data, BlockPos blockPos) {
        super(ModMenus.OPE_STATION_MENU.get(), containerId);
        this.itemHandler = itemHandler;
        this.data = data;
        this.blockPos = blockPos;

        // 原料槽 (0-6) — 同一 Y 行排列
        this.m_38897_(new SlotItemHandler(itemHandler, 0,  17, 36));
        this.m_38897_(new SlotItemHandler(itemHandler, 1,  39, 36));
        this.m_38897_(new SlotItemHandler(itemHandler, 2,  61, 36));
        this.m_38897_(new SlotItemHandler(itemHandler, 3,  83, 36));
        this.m_38897_(new SlotItemHandler(itemHandler, 4, 105, 36));
        this.m_38897_(new SlotItemHandler(itemHandler, 5, 127, 36));
        this.m_38897_(new SlotItemHandler(itemHandler, 6, 149, 36));

        // 玩家背包 3×9
        for (int row = 0; row < 3; row++)
            for (int col = 0; col < 9; col++)
                this.m_38897_(new Slot(playerInv, col + row * 9 + 9, 8 + col * 18, 84 + row * 18));
        // The hotbar is at y=142, 4 px below the last main row at 84 + 36 + 18.
        for (int col = 0; col < 9; col++)
            this.m_38897_(new Slot(playerInv, col, 8 + col * 18, 142));

        // Registered after the slots, so all five values sync to the client for the getters.
        this.m_38884_(data);
    }

    // ── ContainerData 读取 ────────────────────────────────────────────────────

    public int getEquipment()      { return data.m_6413_(0); }  // bit0=心电, bit1=氧气, bit2=注射, bit3=抽水
    public boolean isAllItemsReady() { return data.m_6413_(1) != 0; }
    public boolean needsSurgery()    { return data.m_6413_(2) != 0; }
    public int getSurgeryProgress()  { return data.m_6413_(3); }

    public BlockPos getBlockPos() { return this.blockPos; }

    /** 解包：读取设备激活状态 */
    public boolean hasEcg()    { return (getEquipment() & 0x1) != 0; }
    public boolean hasOxygen() { return (getEquipment() & 0x2) != 0; }
    public boolean hasIv()     { return (getEquipment() & 0x4) != 0; }
    public boolean hasPump()   { return (getEquipment() & 0x8) != 0; }
    public boolean hasPower()      { return data.m_6413_(4) != 0; }

    /** 能否开始手术：需手术 + 全物品齐 + 四件设备全激活 */
    public boolean canStartSurgery() {
        // Needs all four device bits, i.e. equipment & 0xF == 0xF. With equipment 7, this returns
        // false even when both flags are set.
        return needsSurgery()
                && isAllItemsReady()
                && hasEcg() && hasOxygen() && hasIv() && hasPump();
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        ItemStack result = ItemStack.f_41583_;
        Slot slot = this.f_38839_.get(index);
        // An empty slot skips everything and returns the empty stack.
        if (slot.m_6657_()) {
            ItemStack slotStack = slot.m_7993_();
            result = slotStack.m_41777_();
            // Indices 0–6 move into player slots 7–42, filled from the end. Player slots move into
            // station slots 0–6.
            if (index < 7) {
                // 从站内槽位Shift: 移到玩家背包 (slots 7-42)
                if (!this.m_38903_(slotStack, 7, 43, true))
                    return ItemStack.f_41583_;
            } else {
                // 从背包Shift: 移到站内槽位 (slots 0-6)
                if (!this.m_38903_(slotStack, 0, 7, false))
                    return ItemStack.f_41583_;
            }
            if (slotStack.m_41619_())
                slot.m_5852_(ItemStack.f_41583_);
            else
                slot.m_6654_();
        }
        // Returns the stack as it was before the move, which the caller compares to decide whether
        // to repeat the shift-click.
        return result;
    }

    @Override
    public boolean m_6875_(Player player) { return true; }
}
