/*
 * Shows the vehicle trunk as a cable slot plus fifteen general slots, followed by the player's
 * inventory. Shift-click routes cable items to the cable slot first and everything else into the
 * general slots. The menu stays open only while the supplied presence check holds.
 */
package com.example.examplemod.menu;

import com.example.examplemod.ExampleMod;
import com.example.examplemod.ModMenus;

import java.util.function.BooleanSupplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.ItemStackHandler;
import net.minecraftforge.items.SlotItemHandler;

/**
 * 移动电源车仓库栏菜单。
 *
 * 槽位分布（共 16 槽）：
 *   slot  0        电缆（限 ExampleMod.CABLE_ITEM）
 *   slots 1–15     通用物品
 *
 * 布局：
 *   电缆栏：x=26, y=20
 *   仓库：5 列 × 3 行，x=62–144, y=20–74（h=54）
 *   玩家主背包：x=8, y=91（9列×18px=162px）
 *   玩家快捷栏：x=8, y=149
 */
public class MobilePowerVehicleStorageMenu extends AbstractContainerMenu {

    public static final int CABLE_SLOT     = 0;
    public static final int GENERAL_SLOTS  = 15;
    /**
     * Also the first player-slot index, because the trunk slots occupy menu indices 0–15.
     */
    public static final int TOTAL_SLOTS    = GENERAL_SLOTS + 1; // 0..15

    /** Whether the vehicle, or its deployed block, that holds the trunk is still there. */
    private final BooleanSupplier vehiclePresent;

    /**
     * Menu indices come from this order: 0 is cable, 1–15 general, 16–42 the main inventory and
     * 43–51 the hotbar.
     */
    public MobilePowerVehicleStorageMenu(int id, Inventory playerInventory,
                                         IItemHandler storageInventory, BooleanSupplier vehiclePresent) {
        super(ModMenus.MOBILE_POWER_VEHICLE_STORAGE_MENU.get(), id);
        this.vehiclePresent = vehiclePresent;

        // ── 电缆槽（slot 0）────────────────────────────────────────────────
        this.m_38897_(new SlotItemHandler(storageInventory, CABLE_SLOT, 26, 20) {
            @Override
            public boolean m_5857_(ItemStack stack) {
                // Accepts only stacks whose item is exactly the registered cable item; anything
                // else is refused on manual placement.
                return stack.m_41720_() == ExampleMod.CABLE_ITEM.get();
            }
        });

        // ── 仓库槽（slots 1–15）：5 列 × 3 行 ─────────────────────────────
        // x 起点 62，间距 18，共 5 列（右边 x=62+5×18-18=144）
        // y: 20, 38, 56（h=54）
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 5; col++) {
                // Row 2, column 4 maps to handler index 1 + 4 + 10 = 15 at x = 62 + 72 = 134, y =
                // 56.
                this.m_38897_(new SlotItemHandler(
                        storageInventory, 1 + col + row * 5, 62 + col * 18, 20 + row * 18));
            }
        }

        // ── 玩家主背包（slots 16-42）───────────────────────────────────────
        // 9 列 × 18px = 162px 宽，从 x=8 起
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                // Main inventory indices 9–35 become menu slots 16–42.
                this.m_38897_(new Slot(playerInventory, col + row * 9 + 9,
                        8 + col * 18, 91 + row * 18));
            }
        }

        // ── 玩家快捷栏（slots 43-51）─────────────────────────────────────
        for (int col = 0; col < 9; col++) {
            // Hotbar indices 0–8 become menu slots 43–51, placed 4 px below the last main row at
            // y=127+18.
            this.m_38897_(new Slot(playerInventory, col, 8 + col * 18, 149));
        }
    }

    public MobilePowerVehicleStorageMenu(int id, Inventory playerInventory, FriendlyByteBuf buf) {
        // The client supplier always answers true; closing on a vanished vehicle depends on the
        // server-side supplier.
        this(id, playerInventory, new ItemStackHandler(TOTAL_SLOTS), () -> true);
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        ItemStack result = ItemStack.f_41583_;
        Slot slot = this.f_38839_.get(index);
        if (slot == null || !slot.m_6657_()) return result;

        ItemStack slotStack = slot.m_7993_();
        result = slotStack.m_41777_();

        // Any trunk slot, including the cable slot, empties into menu slots 16–51.
        if (index < TOTAL_SLOTS) {
            // 从仓库/电缆栏 → 发送到玩家背包
            if (!this.m_38903_(slotStack, TOTAL_SLOTS, this.f_38839_.size(), true)) {
                return ItemStack.f_41583_;
            }
        } else {
            // 从玩家背包 → 优先放入电缆槽（电缆物品），否则放入仓库
            if (slotStack.m_41720_() == ExampleMod.CABLE_ITEM.get()) {
                // Cables fill slot 0 first. If slot 0 is full or takes none, the whole remaining
                // stack is then offered to general slots 1–15.
                if (!this.m_38903_(slotStack, CABLE_SLOT, CABLE_SLOT + 1, false)) {
                    if (!this.m_38903_(slotStack, 1, TOTAL_SLOTS, false)) {
                        return ItemStack.f_41583_;
                    }
                }
            } else {
                if (!this.m_38903_(slotStack, 1, TOTAL_SLOTS, false)) {
                    return ItemStack.f_41583_;
                }
            }
        }

        if (slotStack.m_41619_()) {
            slot.m_5852_(ItemStack.f_41583_);
        } else {
            slot.m_6654_();
        }
        return result;
    }

    @Override
    public boolean m_6875_(Player player) {
        // Once the supplier reports false, the menu is no longer valid and the open screen is
        // closed.
        return vehiclePresent.getAsBoolean();
    }
}
