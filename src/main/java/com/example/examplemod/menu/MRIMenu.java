/*
 * Container for an MRI screen with no item slots that syncs six integers: a state, its tick
 * counter and limit, a symptom bitmask and two on/off flags. Named index and bit constants fix
 * that layout in one place for the getters. The client constructor ignores the buffer and
 * registers a blank SimpleContainerData of DATA_SIZE entries through m_38884_, as the server
 * constructor does with live data.
 */
package com.example.examplemod.menu;

import com.example.examplemod.ModMenus;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.item.ItemStack;

/**
 * MRIMenu — container menü.
 *
 * data[0] = state
 * data[1] = stateTick
 * data[2] = maxTick
 * data[3] = symptoms (bit0=fracture, bit1=bleeding, bit2=tumor)
 * data[4] = hasResults (0/1)
 * data[5] = hasPower   (0/1)
 */
public class MRIMenu extends AbstractContainerMenu {

    public static final int SLOT_STATE        = 0;
    public static final int SLOT_TICK         = 1;
    public static final int SLOT_MAX_TICK     = 2;
    public static final int SLOT_SYMPTOMS     = 3;
    public static final int SLOT_HAS_RESULTS  = 4;
    public static final int SLOT_HAS_POWER    = 5;
    /**
     * Must stay one past the highest SLOT_ index, because the client allocates exactly this many
     * entries and a larger index would fall outside them.
     */
    public static final int DATA_SIZE         = 6;

    /**
     * Each symptom owns one bit so several can be set at once; e.g. symptoms = 0b101 = 5 means
     * fracture and tumor but no bleeding.
     */
    public static final int BIT_BONE_FRACTURE      = 0b001;
    public static final int BIT_INTERNAL_BLEEDING  = 0b010;
    public static final int BIT_MALIGNANT_TUMOR    = 0b100;

    private final ContainerData data;

    // Server constructor
    public MRIMenu(int id, Inventory inventory, ContainerData data) {
        super(ModMenus.MRI_MENU.get(), id);
        this.data = data;
        m_38884_(data);
    }

    // Client constructor
    public MRIMenu(int id, Inventory inventory, FriendlyByteBuf buf) {
        this(id, inventory, new SimpleContainerData(DATA_SIZE));
    }

    // ==================== Public API ====================
    public int m_182424_()         { return data.m_6413_(SLOT_STATE); }
    public int getStateTick()      { return data.m_6413_(SLOT_TICK); }
    public int getMaxTick()        { return data.m_6413_(SLOT_MAX_TICK); }
    public int getSymptoms()       { return data.m_6413_(SLOT_SYMPTOMS); }

    /**
     * Each test ANDs the mask with a single bit and checks for nonzero, so bits above bit 2 are
     * ignored.
     */
    public boolean hasBoneFracture()       { return (getSymptoms() & BIT_BONE_FRACTURE) != 0; }
    public boolean hasInternalBleeding()      { return (getSymptoms() & BIT_INTERNAL_BLEEDING) != 0; }
    public boolean hasMalignantTumor()        { return (getSymptoms() & BIT_MALIGNANT_TUMOR) != 0; }
    /**
     * Both flags treat any nonzero entry as true, not just 1.
     */
    public boolean hasResults()               { return data.m_6413_(SLOT_HAS_RESULTS) != 0; }
    public boolean hasPower()                 { return data.m_6413_(SLOT_HAS_POWER) != 0; }

    @Override public boolean m_6875_(Player player) { return true; }
    @Override public ItemStack m_7648_(Player player, int index) { return ItemStack.f_41583_; }
}
