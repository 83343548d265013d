/*
 * Provides the X-ray screen with a slotless menu of six synced values: activity state, current and
 * maximum tick, a symptom bitmask, a results flag and a power flag. The bit constants decode the
 * mask into four symptoms. The client constructor reads nothing from the buffer.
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

public class XrayMenu extends AbstractContainerMenu {

    // data 槽位 ─────────────────────────────────────────────────────────────
    public static final int SLOT_STATE        = 0;  // 0=空闲 1=活跃
    public static final int SLOT_TICK         = 1;
    public static final int SLOT_MAX_TICK     = 2;
    /**
     * Holds the BIT_* flags below, ORed together.
     */
    public static final int SLOT_SYMPTOMS     = 3;  // bitmask，见下
    public static final int SLOT_HAS_RESULTS  = 4;  // 0/1
    public static final int SLOT_HAS_POWER    = 5;  // 0/1：是否有电

    /**
     * Both constructors rely on this count. The server's data must expose at least these six
     * indices for all of them to sync.
     */
    public static final int DATA_SIZE = 6;

    // symptom bit flags ──────────────────────────────────────────────────────
    public static final int BIT_BONE_FRACTURE    = 1 << 0;
    public static final int BIT_INTERNAL_BLEEDING = 1 << 1;
    public static final int BIT_PNEUMONIA        = 1 << 2;
    public static final int BIT_MALIGNANT_TUMOR  = 1 << 3;

    private final ContainerData data;

    // ── 构造 ─────────────────────────────────────────────────────────────────

    public XrayMenu(int id, Inventory inventory, ContainerData data) {
        super(ModMenus.XRAY_MENU.get(), id);
        this.data = data;
        // No slots are ever added, so this data is the whole content of the menu.
        this.m_38884_(data);
    }

    public XrayMenu(int id, Inventory inventory, FriendlyByteBuf buf) {
        // Unlike the other menus here, nothing is read from the buffer and no block position is
        // kept.
        this(id, inventory, new SimpleContainerData(DATA_SIZE));
    }

    // ── UI 读取助手 ──────────────────────────────────────────────────────────

    public int m_182424_()      { return this.data.m_6413_(SLOT_STATE); }
    public int getStateTick()   { return this.data.m_6413_(SLOT_TICK); }
    public int getMaxTick()     { return this.data.m_6413_(SLOT_MAX_TICK); }
    public int getSymptoms()    { return this.data.m_6413_(SLOT_SYMPTOMS); }

    /**
     * Example: symptoms 5 (0b0101) set fracture and pneumonia, so this and hasPneumonia return
     * true while the other two return false.
     */
    public boolean hasBoneFracture()     { return (getSymptoms() & BIT_BONE_FRACTURE)     != 0; }
    public boolean hasInternalBleeding() { return (getSymptoms() & BIT_INTERNAL_BLEEDING)  != 0; }
    public boolean hasPneumonia()        { return (getSymptoms() & BIT_PNEUMONIA)          != 0; }
    public boolean hasMalignantTumor()   { return (getSymptoms() & BIT_MALIGNANT_TUMOR)    != 0; }
    public boolean hasResults()          { return this.data.m_6413_(SLOT_HAS_RESULTS) != 0; }
    public boolean hasPower()            { return this.data.m_6413_(SLOT_HAS_POWER)   != 0; }

    @Override
    public boolean m_6875_(Player player) {
        return true;
    }

    @Override
    public ItemStack m_7648_(Player player, int slotIndex) {
        // There are no slots to move between, so this always returns the empty stack.
        return ItemStack.f_41583_;
    }
}
