/*
 * Container for a medicine maker screen built on the block entity itself: its item handler backs
 * four input slots and one output slot that refuses placement, followed by the player's 36 slots.
 * The client constructor looks up the block entity at the buffer's position in the player's level;
 * the main constructor adds the slots and then registers three synced integers for progress, its
 * maximum and power. m_7648_ moves stacks between machine and player, and m_6875_ requires the
 * block entity to exist, not be removed, and be near the player.
 */
package com.example.examplemod.menu;

import com.example.examplemod.ModMenus;
import com.example.examplemod.blockentity.MedicineMakerBlockEntity;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.inventory.Slot;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.SlotItemHandler;

public class MedicineMakerMenu extends AbstractContainerMenu {

    private final MedicineMakerBlockEntity be;
    private final ContainerData            data;

    // Client constructor
    public MedicineMakerMenu(int containerId, Inventory playerInv, FriendlyByteBuf buf) {
        // The block at the buffer's position must be a MedicineMakerBlockEntity for this cast to
        // succeed.
        this(containerId, playerInv,
                (MedicineMakerBlockEntity) playerInv.f_35978_.m_9236_().m_7702_(buf.m_130135_()),
                new SimpleContainerData(3));
    }

    // Main constructor
    public MedicineMakerMenu(int containerId, Inventory playerInv,
                             MedicineMakerBlockEntity be, ContainerData data) {
        super(ModMenus.MEDICINE_MAKER_MENU.get(), containerId);
        this.be   = be;
        this.data = data;

        // The machine slots wrap the block entity's own handler, so the menu and the block entity
        // work on the same stacks.
        IItemHandler inv = be.getInventory();

        // Input slots 0-3
        m_38897_(new SlotItemHandler(inv, 0, 26, 17));

        m_38897_(new SlotItemHandler(inv, 1, 44, 17));

        m_38897_(new SlotItemHandler(inv, 2, 26, 35));

        m_38897_(new SlotItemHandler(inv, 3, 44, 35));

        // Output slot 4 (no manual placement)
        m_38897_(new SlotItemHandler(inv, 4, 116, 26) {
            // Returning false from m_5857_ refuses every stack offered to slot 4.
            @Override
            public boolean m_5857_(net.minecraft.world.item.ItemStack stack) { return false; }
        });

        // Player main inventory (3 rows)
        for (int row = 0; row < 3; row++)
            for (int col = 0; col < 9; col++)
                m_38897_(new Slot(playerInv, col + row * 9 + 9, 8 + col * 18, 84 + row * 18));

        // Player hotbar
        for (int col = 0; col < 9; col++)
            m_38897_(new Slot(playerInv, col, 8 + col * 18, 142));

        m_38884_(data);
    }

    // ── Data accessors ────────────────────────────────────────────────────

    public int  getProgress()    { return data.m_6413_(0); }
    public int  getMaxProgress() { return data.m_6413_(1); }
    public boolean hasPower()    { return data.m_6413_(2) != 0; }

    // ── Slot logic ────────────────────────────────────────────────────────

    @Override
    public net.minecraft.world.item.ItemStack m_7648_(Player player, int index) {
        // Indices follow the order slots were added: 0-3 inputs, 4 output, 5-40 player inventory
        // and hotbar; an empty or missing slot returns the empty stack at once.
        net.minecraft.world.inventory.Slot slot = this.f_38839_.get(index);
        if (slot == null || !slot.m_6657_()) return net.minecraft.world.item.ItemStack.f_41583_;

        net.minecraft.world.item.ItemStack stack = slot.m_7993_();
        net.minecraft.world.item.ItemStack copy  = stack.m_41777_();

        // A machine stack, the output included, goes to indices 5 to 41, the 36 player slots; a
        // player stack goes to 0 to 4, the inputs only, so a shift move never targets the output
        // slot.
        if (index < 5) {
            // Machine → player inventory
            if (!this.m_38903_(stack, 5,
                    5 + 36, true))
                return net.minecraft.world.item.ItemStack.f_41583_;
        } else {
            // Player inventory → input slots
            if (!this.m_38903_(stack, 0, 4, false))
                return net.minecraft.world.item.ItemStack.f_41583_;
        }

        if (stack.m_41619_()) slot.m_5852_(net.minecraft.world.item.ItemStack.f_41583_);
        else slot.m_6654_();

        // Returns the copy taken before the move, not what is left in the slot.
        return copy;
    }

    @Override
    public boolean m_6875_(Player player) {
        // The +0.5 offsets aim at the block's centre, and the result of m_20275_ must be at most
        // 64 for the screen to stay open.
        return be != null
                && !be.m_58901_()
                && player.m_20275_(
                be.m_58899_().m_123341_() + 0.5,
                be.m_58899_().m_123342_() + 0.5,
                be.m_58899_().m_123343_() + 0.5) <= 64.0;
    }
}
