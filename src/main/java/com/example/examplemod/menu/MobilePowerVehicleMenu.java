/*
 * Gives the mobile power vehicle screen a slotless menu whose only content is eight synced
 * integers: run and breaker flags, output level, fuel, health, current FE output and hatch state.
 * Fuel does not fit one synced value, so it is split into two 16-bit halves and rejoined by
 * getFuel. The client constructor rebuilds the menu from a buffer holding just the block position.
 */
package com.example.examplemod.menu;

import com.example.examplemod.ModMenus;
import com.example.examplemod.blockentity.MobilePowerVehicleBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.item.ItemStack;

/**
 * 移动电源车菜单
 *
 * data 槽位（共 8 个 short）：
 *   0 = is_running (0/1)
 *   1 = breaker_on (0/1)
 *   2 = output_level
 *   3 = fuel_burn_left 低 16 位
 *   4 = fuel_burn_left 高 16 位
 *   5 = health
 *   6 = outputFE (当前输出 FE/t)
 *   7 = hatch_open (0/1)
 */
public class MobilePowerVehicleMenu extends AbstractContainerMenu {

    // ── data slot 索引 ────────────────────────────────────────────────────────
    public static final int DATA_RUNNING     = 0;
    public static final int DATA_BREAKER     = 1;
    public static final int DATA_OUTPUT_LEVEL = 2;
    public static final int DATA_FUEL_LOW    = 3;
    public static final int DATA_FUEL_HIGH   = 4;
    public static final int DATA_HEALTH      = 5;
    public static final int DATA_OUTPUT_FE   = 6;
    public static final int DATA_HATCH_OPEN  = 7;
    /**
     * The client creates exactly this many data values, so the server-side data should expose the
     * same count for every index to sync.
     */
    public static final int DATA_SIZE        = 8;

    private final ContainerData data;
    private final BlockPos blockPos;

    public MobilePowerVehicleMenu(int id, Inventory playerInv, ContainerData data, BlockPos pos) {
        super(ModMenus.MOBILE_POWER_VEHICLE_MENU.get(), id);
        this.data    = data;
        this.blockPos = pos;
        // No slots are added, so the registered data is all that this menu keeps in step.
        m_38884_(data);
    }

    public MobilePowerVehicleMenu(int id, Inventory playerInv, FriendlyByteBuf buf) {
        // Only the block position is read from the buffer; the data starts at zero until the first
        // sync.
        this(id, playerInv, new SimpleContainerData(DATA_SIZE), buf.m_130135_());
    }

    // ── 运行状态读取（客户端同步）────────────────────────────────────────────

    public boolean isRunning()     { return data.m_6413_(DATA_RUNNING) != 0; }
    public boolean isBreakerOn()   { return data.m_6413_(DATA_BREAKER) != 0; }
    public int getOutputLevel()    { return data.m_6413_(DATA_OUTPUT_LEVEL); }
    /**
     * The mask turns a value synced as a negative short back into 0–65535. Example: high=3 and
     * low=3392 give 3*65536 + 3392 = 200000.
     */
    public int getFuel() {
        int low  = data.m_6413_(DATA_FUEL_LOW)  & 0xFFFF;
        int high = data.m_6413_(DATA_FUEL_HIGH) & 0xFFFF;
        return (high << 16) | low;
    }
    public int getMaxFuel()   { return MobilePowerVehicleBlockEntity.OUTPUT_LEVELS_FE.length > 0
            ? 200000 : 200000; }
    public int getHealth()    { return data.m_6413_(DATA_HEALTH); }
    public int getOutputFE()  { return data.m_6413_(DATA_OUTPUT_FE); }
    public boolean isHatchOpen() { return data.m_6413_(DATA_HATCH_OPEN) != 0; }

    public BlockPos getBlockPos() { return blockPos; }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        // There are no slots, so a shift-click never has anything to move.
        return ItemStack.f_41583_;
    }

    @Override
    public boolean m_6875_(Player player) {
        return true;
    }
}
