/*
 * Gives the portable medical device screen a slotless menu that carries twelve synced patient
 * readings. Those readings are the bound entity id, pulse, temperature, SpO2 and blood pressure
 * with their status codes, plus bleeding and fracture flags. The client constructor reads only the
 * block position and lets the data fill in by syncing.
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
import net.minecraft.world.item.ItemStack;

public class PortableMedicalDeviceMenu extends AbstractContainerMenu {

    private final ContainerData data;
    private final BlockPos blockPos;

    /** 客户端工厂 */
    public PortableMedicalDeviceMenu(int containerId, Inventory playerInv, FriendlyByteBuf buf) {
        // Twelve values match getter indices 0–11; adding a reading means raising this count and
        // the server's as well.
        this(containerId, playerInv, new SimpleContainerData(12), buf.m_130135_());
    }

    /** 服务端工厂 */
    public PortableMedicalDeviceMenu(int containerId, Inventory playerInv,
                                     ContainerData data, BlockPos blockPos) {
        super(ModMenus.PORTABLE_MEDICAL_DEVICE_MENU.get(), containerId);
        this.data     = data;
        this.blockPos = blockPos;
        // Values are plain integers. Temperature at index 3 is stored ×10, so 372 means 37.2 ℃.
        // Bleeding flags of 5 (0b000101) mean Arm_Right and Body.
        this.m_38884_(data);
    }

    public BlockPos getBlockPos() { return blockPos; }

    /** 读取当前绑定患者的实体 ID（0=未绑定） */
    public int getPatientEntityId() { return data.m_6413_(0); }

    /** 脉搏(bpm) */
    public int getPulseBpm()        { return data.m_6413_(1); }
    /** 脉搏状态: 0=正常,1=脉搏过快,2=脉搏过慢 */
    public int getPulseStatus()     { return data.m_6413_(2); }
    /** 体温×10(℃) */
    public int getTemperatureX10()  { return data.m_6413_(3); }
    /** 体温状态: 0=正常,1=体温过高,2=体温过低 */
    public int getTempStatus()      { return data.m_6413_(4); }
    /** spo2 */
    public int getSpo2()            { return data.m_6413_(5); }
    /** spo2状态: 0=正常,1=含氧量过低 */
    public int getSpo2Status()      { return data.m_6413_(6); }
    /**
     * 出血部位标志位:
     * bit0 = Arm_Right, bit1 = Arm_Left, bit2 = Body,
     * bit3 = Leg_Right, bit4 = Leg_Left, bit5 = Head
     */
    public int getBleedingFlags()   { return data.m_6413_(7); }
    /** 骨折标志: 0=无骨折, 1=有骨折(随机部位) */
    public int getFractureFlag()    { return data.m_6413_(8); }
    /** 收缩压(mmHg) */
    public int getBpSystolic()      { return data.m_6413_(9); }
    /** 舒张压(mmHg) */
    public int getBpDiastolic()     { return data.m_6413_(10); }
    /** 血压状态: 0=正常,1=血压过高,2=血压过低 */
    public int getBpStatus()        { return data.m_6413_(11); }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        // The menu has no slots, so a shift-click moves nothing.
        return ItemStack.f_41583_;
    }

    @Override
    public boolean m_6875_(Player player) { return true; }
}
