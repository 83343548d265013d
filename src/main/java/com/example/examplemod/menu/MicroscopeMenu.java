/*
 * Builds the microscope's container menu: eleven block slots, then the player's main inventory and
 * hotbar, with twelve synced integers from the block entity. Mode index 0 and vaccine index 9 of
 * that data do two jobs. They decide which block slots are shown, through ModeSlot, and they
 * decide which slots a shift-click can fill. On the client, the menu is rebuilt from a buffer that
 * carries only the block position, so slot contents and data values arrive through normal menu
 * syncing.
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

public class MicroscopeMenu extends AbstractContainerMenu {

    private final IItemHandler inventory;
    private final ContainerData data;
    private final BlockPos blockPos;

    public static final int GUI_WIDTH  = 200;
    public static final int GUI_HEIGHT = 260;

    // BE slots: 0 mode_slot, 1 analysis_input, 2-5 sample, 6-9 vaccine_sample, 10 STE_tube
    private static final int BE_SLOT_COUNT = 11;

    /**
     * Slot order fixes the menu indices: 0–10 are block slots, 11–37 the main inventory and 38–46
     * the hotbar. Shift-click relies on BE_SLOT_COUNT being the first player index, so new block
     * slots must be added before the player ones and counted in that constant.
     */
    public MicroscopeMenu(int id, Inventory playerInv, IItemHandler inv, ContainerData data, BlockPos pos) {
        super(ModMenus.MICROSCOPE_MENU.get(), id);
        this.inventory = inv;
        this.data = data;
        this.blockPos = pos;

        // slot 0 is at x=8,y=20; slot 1 at x=28,y=20
        // 我们在构造slot时传入实际px位置
        this.m_38897_(new ModeSlot(inv, 0,  8, 20, data, 0,  false)); // mode_slot (明文模式)
        // Required mode -1 keeps analysis_input visible in every mode and regardless of any
        // vaccine selection.
        this.m_38897_(new ModeSlot(inv, 1, 28, 20, data, -1, false)); // analysis_input

        // sample slots (x=8,y=72; spacing=32)
        for (int i = 0; i < 4; i++) {
            // Sample slot i sits at x = 8 + i*32, so the fourth one (i=3) is at x=104.
            this.m_38897_(new ModeSlot(inv, 2 + i, 8 + i * 32, 72, data, 1, true)); // sample slots (4)
        }

        // vaccine_sample slots (x=8,y=110; spacing=32)
        for (int i = 0; i < 4; i++) {
            this.m_38897_(new ModeSlot(inv, 6 + i, 8 + i * 32, 110, data, 1, true)); // vaccine_sample slots (4)
        }

        // STE_tube slot (x=170,y=90)
        this.m_38897_(new ModeSlot(inv, 10, 170, 90, data, 1, true) {
            @Override
            public boolean m_5857_(ItemStack stack) {
                return false; // 禁止玩家手动放入
            }
        });

        // 背包 slots（27 个）
        final int invOffX = 19;
        final int invStartY = 170;
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                // Main inventory indices start at 9 because 0–8 are the hotbar. Row 2, column 8
                // gives index 35 at y = 170 + 36 = 206.
                this.m_38897_(new Slot(playerInv, col + row * 9 + 9,
                        invOffX + col * 18, invStartY + row * 18));
            }
        }
        // 快捷栏
        for (int col = 0; col < 9; col++) {
            // The hotbar sits at y = 170 + 58 = 228, leaving a gap under the last main row at 206.
            this.m_38897_(new Slot(playerInv, col,
                    invOffX + col * 18, invStartY + 58));
        }

        // Registering the data makes all twelve values sync to the client, where the getters below
        // read them.
        m_38884_(data);
    }

    public MicroscopeMenu(int id, Inventory playerInv, FriendlyByteBuf buf) {
        // The client gets an empty 11-slot handler and 12 data values, matching getter indices
        // 0–11. The block position must be the only thing read here, in the same order the server
        // writes it.
        this(id, playerInv, new ItemStackHandler(BE_SLOT_COUNT),
                new SimpleContainerData(12), buf.m_130135_());
    }

    // ── 便捷读取 ──────────────────────────────────────────────────────

    public BlockPos getBlockPos() { return blockPos; }
    /**
     * Index 0 is also read directly by ModeSlot, so a mode change shows or hides slots without
     * calling this getter.
     */
    public int getMode()              { return data.m_6413_(0); }
    public int getAnalysisProgress()  { return data.m_6413_(1); }
    public int getAnalysisState()     { return data.m_6413_(2); }
    public int getPathogenId1()       { return data.m_6413_(3); }
    public int getPathogenId2()       { return data.m_6413_(4); }
    public int getHasVaccine()        { return data.m_6413_(5); }
    public int getUsbHasRecord()      { return data.m_6413_(6); }
    public int getCraftProgress()     { return data.m_6413_(7); }
    public boolean isCrafting()       { return data.m_6413_(8) != 0; }
    /**
     * A negative value means no vaccine is selected, which hides the sample slots and narrows
     * shift-click targets.
     */
    public int getSelectedVaccineIdx() { return data.m_6413_(9); }
    public boolean hasMaterials()     { return data.m_6413_(10) != 0; }
    public boolean hasPower()         { return data.m_6413_(11) != 0; }

    // ── shift-click ───────────────────────────────────────────────────

    @Override
    public ItemStack m_7648_(Player player, int index) {
        // Returns a copy of the stack as it was before moving, or empty when the slot was empty or
        // nothing could move.
        ItemStack result = ItemStack.f_41583_;
        Slot slot = this.f_38839_.get(index);
        if (slot == null || !slot.m_6657_()) return result;

        ItemStack slotStack = slot.m_7993_();
        result = slotStack.m_41777_();

        // 背包槽位从 BE_SLOT_COUNT 开始
        final int playerInvStart = BE_SLOT_COUNT;
        final int playerInvEnd   = this.f_38839_.size();

        // A block slot, for example index 5, empties into player slots 11–46, filled from the end
        // of that range first.
        if (index < BE_SLOT_COUNT) {
            // BE slot → 背包
            if (!this.m_38903_(slotStack, playerInvStart, playerInvEnd, true)) return ItemStack.f_41583_;
        } else {
            // 背包 → BE slot：模式 0 放入 0-1，否则放入 1-9
            int mode = getMode();
            boolean moved = false;
            // Mode 0 only tries slots 0-1, and other modes try 1-9, or only 1 while the sample
            // slots are hidden (no vaccine selected). STE_tube (10) is never a shift-click target.
            if (mode == 0) {
                moved = this.m_38903_(slotStack, 0, 2, false);
            } else {
                // In mode 1 with vaccine 2 selected, the range 1..10 covers analysis_input and the
                // eight sample slots. With -1 selected, the range 1..2 leaves only analysis_input.
                moved = this.m_38903_(slotStack, 1, getSelectedVaccineIdx() >= 0 ? 10 : 2, false);
            }
            if (!moved) return ItemStack.f_41583_;
        }
        // A partly moved stack keeps its remainder in slotStack. The slot is cleared only when
        // nothing is left; otherwise it is just marked changed.
        if (slotStack.m_41619_()) slot.m_5852_(ItemStack.f_41583_);
        else slot.m_6654_();
        return result;
    }

    @Override
    public boolean m_6875_(Player player) { return true; }

    // ── internal ─────────────────────────────────────────────────────

    private static class ModeSlot extends SlotItemHandler {
        /**
         * Shares the menu's synced data, so visibility follows live values instead of a state
         * captured at construction.
         */
        private final ContainerData data;
        private final int requiredMode; // 0=明文, 1=STE, -1=任意
        private final boolean requiresSelection;

        public ModeSlot(IItemHandler handler, int slotIndex, int x, int y,
                        ContainerData data, int requiredMode, boolean requiresSelection) {
            super(handler, slotIndex, x, y);
            this.data = data;
            this.requiredMode = requiredMode;
            this.requiresSelection = requiresSelection;
        }

        @Override
        public boolean m_6659_() {
            // Example: a sample slot needs mode 1. It is active when data[0]=1 and data[9]=0, and
            // inactive when data[9]=-1 or the mode is 0.
            if (this.requiredMode == -1) return true; // analysis_input 不检查模式
            int currentMode = this.data.m_6413_(0);
            if (currentMode != this.requiredMode) return false;
            if (this.requiresSelection) {
                int selectedIdx = this.data.m_6413_(9);
                return selectedIdx >= 0;
            }
            return true;
        }
    }
}
