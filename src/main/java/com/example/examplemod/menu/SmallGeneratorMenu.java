/*
 * Builds the small generator's menu from one fuel slot backed by the block's item handler, the
 * player inventory and four synced values. Those values are a running flag, fuel ticks split into
 * low and high halves, and FE output. Both manual placement and shift-click accept only items with
 * a positive burn time. The client constructor rebuilds the menu from a buffer with the block
 * position and a blank one-slot handler.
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
import net.minecraftforge.common.ForgeHooks;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.ItemStackHandler;
import net.minecraftforge.items.SlotItemHandler;

public class SmallGeneratorMenu extends AbstractContainerMenu {

    private final ContainerData data;
    private final BlockPos blockPos;

    // 燃料槽索引（BlockEntity Capability slot 0）
    private static final int FUEL_SLOT = 0;
    // 玩家背包首槽（菜单全局索引）
    private static final int PLAYER_INV_START = 1; // fuel slot = 0
    /**
     * The end index is exclusive: fuel takes index 0, the main inventory 1–27 and the hotbar
     * 28–36, so 37 covers all player slots.
     */
    private static final int PLAYER_INV_END   = 37; // 1 + 3×9 + 9

    /** 服务端构造函数 */
    public SmallGeneratorMenu(int id, Inventory playerInv,
                               ContainerData data, BlockPos blockPos,
                               IItemHandler fuelHandler) {
        super(ModMenus.SMALL_GENERATOR_MENU.get(), id);
        this.data     = data;
        this.blockPos = blockPos;

        // Registering data before adding slots does not shift slot indices, which are counted only
        // from the slot additions.
        this.m_38884_(data);

        // 燃料槽（BlockEntity Capability，槽格左上 x=80,y=44）
        this.m_38897_(new SlotItemHandler(fuelHandler, 0, 80, 44) {
            // Burn time is looked up with no recipe type. An item scoring 0 or less is refused
            // here and by shift-click.
            @Override
            public boolean m_5857_(ItemStack stack) {
                // 只接受有燃料值的物品
                return ForgeHooks.getBurnTime(stack, null) > 0;
            }
        });

        // 玩家背包 3×9
        for (int row = 0; row < 3; row++)
            for (int col = 0; col < 9; col++)
                this.m_38897_(new Slot(playerInv, col + row * 9 + 9, 8 + col * 18, 94 + row * 18));
        // 玩家快捷栏
        for (int col = 0; col < 9; col++)
            this.m_38897_(new Slot(playerInv, col, 8 + col * 18, 152));
    }

    /** 客户端构造函数（FriendlyByteBuf 注册） */
    public SmallGeneratorMenu(int id, Inventory playerInv, FriendlyByteBuf buf) {
        // The client's four data values match indices 0–3, and its one-slot handler is replaced in
        // effect by server syncing.
        this(id, playerInv, new SimpleContainerData(4), buf.m_130135_(),
                new ItemStackHandler(1));
    }

    public boolean isRunning()  { return data.m_6413_(0) != 0; }
    /**
     * Rejoins the two 16-bit halves. For example, high=0 and low=64000 give 64000; high=1 and
     * low=0 give 65536.
     */
    public int getFuelTicks()   {
        int low  = data.m_6413_(1) & 0xFFFF;
        int high = data.m_6413_(2) & 0xFFFF;
        return (high << 16) | low;
    }
    /**
     * 200 * 320 = 64000, a fixed scale for display, separate from the synced fuel value.
     */
    public int getMaxFuelTicks() { return 200 * 320; } // 显示用的燃料上限（64000 ticks）
    public int getOutputFE()     { return data.m_6413_(3); }
    public BlockPos getBlockPos() { return this.blockPos; }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        Slot slot = this.f_38839_.get(index);
        if (slot == null || !slot.m_6657_()) return ItemStack.f_41583_;

        ItemStack slotStack = slot.m_7993_();
        ItemStack copy = slotStack.m_41777_();

        // Shift-clicking the fuel slot sends its stack into player slots 1–36, filled from the
        // end.
        if (index == FUEL_SLOT) {
            // 从燃料槽取出到玩家背包
            if (!this.m_38903_(slotStack, PLAYER_INV_START, PLAYER_INV_END, true))
                return ItemStack.f_41583_;
        } else {
            // 从玩家背包移入燃料槽（只限有燃料值的物品）
            if (ForgeHooks.getBurnTime(slotStack, null) <= 0)
                return ItemStack.f_41583_;
            // Reaching here means the item burns. If the fuel slot is full or holds a different
            // item, nothing moves and empty is returned.
            if (!this.m_38903_(slotStack, FUEL_SLOT, FUEL_SLOT + 1, false))
                return ItemStack.f_41583_;
        }

        if (slotStack.m_41619_()) {
            slot.m_5852_(ItemStack.f_41583_);
        } else {
            slot.m_6654_();
        }
        // Returns the stack as it was before the move when something moved.
        return copy;
    }

    @Override
    public boolean m_6875_(Player player) { return true; }
}
