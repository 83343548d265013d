/*
 * Builds a container menu for the fuel maker block: seven machine slots over an item handler, then
 * 27 player inventory slots and 9 hotbar slots, and exposes the machine's synced integers as oil,
 * fuel, progress and state values. The server constructor receives a handler, data and block
 * entity; the client constructor builds a fresh ItemStackHandler and SimpleContainerData with no
 * block entity. m_7648_ relies on the slot order fixed by the constructor: machine slots 0-6,
 * player inventory 7-33, hotbar 34-42.
 */
package com.example.examplemod.menu;

import com.example.examplemod.ExampleMod;
import com.example.examplemod.ModMenus;
import com.example.examplemod.blockentity.FuelMakerBlockEntity;

import javax.annotation.Nonnull;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.ItemStackHandler;
import net.minecraftforge.items.SlotItemHandler;

public class FuelMakerMenu extends AbstractContainerMenu {
    /**
     * Read at fixed indices: 0 and 1 hold low halves, 2 progress, 3 and 4 flags; the high halves
     * sit at the block entity's DATA_*_HIGH indices.
     */
    private final ContainerData data;
    private final IItemHandler fuelInventory;
    /**
     * Null when built by the client constructor, which makes m_6875_ return false there.
     */
    private final FuelMakerBlockEntity be;

    // ── Server constructor ────────────────────────────────────────────────────
    public FuelMakerMenu(int id, Inventory playerInventory,
                         IItemHandler fuelInventory, ContainerData data, FuelMakerBlockEntity be) {
        super(ModMenus.FUEL_MAKER_MENU.get(), id);
        this.data          = data;
        this.fuelInventory = fuelInventory;
        this.be            = be;

        m_38884_(data);

        // ── Machine slots (indices 0-6) ──────────────────────────────────────
        // 0: Coal
        m_38897_(new SlotItemHandler(fuelInventory, 0,
                26, 28) {
            @Override public boolean m_5857_(@Nonnull ItemStack s) {
                return s.m_150930_(Items.f_42413_);
            }
        });
        // 1: Charcoal
        m_38897_(new SlotItemHandler(fuelInventory, 1,
                26, 50) {
            @Override public boolean m_5857_(@Nonnull ItemStack s) {
                return s.m_150930_(Items.f_42414_);
            }
        });
        // 2: Plant item
        m_38897_(new SlotItemHandler(fuelInventory, 2,
                62, 39) {
            @Override public boolean m_5857_(@Nonnull ItemStack s) {
                return FuelMakerBlockEntity.isPlantItem(s);
            }
        });
        // 3-6: Container slots (ingredients + fuel outputs)
        for (int i = 0; i < 4; i++) {
            // Loop index i from 0 to 3 maps to handler slots 3 to 6, placed at x 140 and y 20, 38,
            // 56 and 74.
            final int slot = 3 + i;
            m_38897_(new SlotItemHandler(fuelInventory, slot,
                    140, 20 + i * 18) {
                @Override public boolean m_5857_(@Nonnull ItemStack s) {
                    // Ingredients
                    if (FuelMakerBlockEntity.isContainerItem(s)) return true;
                    // Fuel outputs: fuel bucket, drum, half drum
                    if (s.m_150930_(ExampleMod.FUEL_BUCKET.get())
                            || s.m_150930_(ExampleMod.FUEL_DRUM.get())
                            || s.m_150930_(ExampleMod.FUEL_DRUM_HALF.get())) return true;
                    return false;
                }
            });
        }

        // ── Player inventory (3 rows) ────────────────────────────────────────
        for (int row = 0; row < 3; row++)
            for (int col = 0; col < 9; col++)
                m_38897_(new Slot(playerInventory, col + row * 9 + 9,
                        8 + col * 18, 94 + row * 18));

        // ── Player hotbar ────────────────────────────────────────────────────
        for (int col = 0; col < 9; col++)
            m_38897_(new Slot(playerInventory, col, 8 + col * 18, 152));
    }

    // ── Client constructor ────────────────────────────────────────────────────
    public FuelMakerMenu(int id, Inventory playerInventory, FriendlyByteBuf buf) {
        // The buffer is not read; the handler is sized to the seven machine slots and the data to
        // FuelMakerBlockEntity.DATA_SIZE, so every index the slots and accessors use exists.
        this(id, playerInventory, new ItemStackHandler(MACHINE_SLOTS),
                new SimpleContainerData(FuelMakerBlockEntity.DATA_SIZE), null);
    }

    // ── Data accessors ────────────────────────────────────────────────────────
    public int getSyntheticOil()   { return (data.m_6413_(0) & 0xFFFF) | data.m_6413_(FuelMakerBlockEntity.DATA_SYNTHETIC_OIL_HIGH) << 16; }
    /**
     * Same packing as getSyntheticOil, with the low half at index 1 and the high half at
     * DATA_FUEL_TANK_HIGH.
     */
    public int getFuelTank()       { return (data.m_6413_(1) & 0xFFFF) | data.m_6413_(FuelMakerBlockEntity.DATA_FUEL_TANK_HIGH) << 16; }
    public int getProgress()       { return data.m_6413_(2); }
    public boolean isProcessing()  { return data.m_6413_(3) != 0; }
    public boolean hasPower()      { return data.m_6413_(4) != 0; }

    /**
     * Treats 600 as a full cycle: progress 300 gives 0.5, 900 is clamped to 1, and any progress
     * gives 0 while index 3 is zero.
     */
    public float getProgressRatio() {
        if (!isProcessing()) return 0f;
        return Math.min(getProgress() / 600f, 1f);
    }

    // ── Quick-move ────────────────────────────────────────────────────────────
    private static final int MACHINE_SLOTS = 7;

    @Override
    public ItemStack m_7648_(Player player, int index) {
        ItemStack result = ItemStack.f_41583_;
        Slot slot = f_38839_.get(index);
        if (!slot.m_6657_()) return result;
        ItemStack current = slot.m_7993_();
        // result is taken from current before m_38903_ changes it and is returned on success;
        // every failed move returns f_41583_ instead.
        result = current.m_41777_();

        // Machine slots move into 7 to 42, the 36 player slots, with the last argument true;
        // player slots are routed by item type into the one matching machine slot, or 3 to 6 for
        // container items, and any other item returns f_41583_ with nothing moved.
        if (index < MACHINE_SLOTS) {
            // Machine → inventory
            if (!m_38903_(current, MACHINE_SLOTS, MACHINE_SLOTS + 36, true))
                return ItemStack.f_41583_;
        } else {
            // Route to correct slot
            if (current.m_150930_(Items.f_42413_)) {
                if (!m_38903_(current, 0,
                        0 + 1, false)) return ItemStack.f_41583_;
            } else if (current.m_150930_(Items.f_42414_)) {
                if (!m_38903_(current, 1,
                        1 + 1, false)) return ItemStack.f_41583_;
            } else if (FuelMakerBlockEntity.isPlantItem(current)) {
                if (!m_38903_(current, 2,
                        2 + 1, false)) return ItemStack.f_41583_;
            } else if (FuelMakerBlockEntity.isContainerItem(current)) {
                if (!m_38903_(current, 3,
                        3 + 4,
                        false)) return ItemStack.f_41583_;
            } else return ItemStack.f_41583_;
        }
        // Reached only after a successful move, so the slot is updated to reflect what m_38903_
        // took from current.
        if (current.m_41619_()) slot.m_5852_(ItemStack.f_41583_);
        else slot.m_6654_();
        return result;
    }

    @Override
    public boolean m_6875_(Player player) {
        // Adding 0.5 to each block coordinate measures to the block's center; a null be, as on the
        // client, fails before any distance is read.
        return be != null
                && !be.m_58901_()
                && player.m_20275_(
                be.m_58899_().m_123341_() + 0.5,
                be.m_58899_().m_123342_() + 0.5,
                be.m_58899_().m_123343_() + 0.5) <= 64.0;
    }
}
