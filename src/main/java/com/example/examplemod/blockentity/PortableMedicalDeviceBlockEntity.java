/*
 * Scans for the nearest living player near the block who carries no Badge929Item, and turns that
 * player's FeverDataUtil conditions into vital-sign numbers. tick runs a scan on every
 * SCAN_INTERVAL-th call: findNearestPatient picks the player, and computePatientData fills the int
 * fields. The numeric fields are shared with dataAccess, which the menu reads, so the menu sees
 * each scan's result. Only patientName goes through the update tag. lastPatientId carries over
 * between scans and decides whether banded values are drawn again or kept. Nothing is written to
 * or read from saved NBT beyond the superclass, so every value starts at its default after a
 * reload.
 */
package com.example.examplemod.blockentity;

import com.example.examplemod.ModBlockEntities;
import com.example.examplemod.data.FeverDataUtil;
import com.example.examplemod.item.Badge929Item;
import com.example.examplemod.menu.PortableMedicalDeviceMenu;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.Connection;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

/**
 * 便携式医疗设备 BlockEntity（静态扫描模式）。
 *
 * 功能：
 *  - 自动扫描 5 格半径内最近的有效病人
 *  - 通过 ContainerData 同步计算好的生命体征数据给客户端
 *  - 背包中持有 929 徽章的玩家不被扫描
 *
 * 生命体征状态编码：
 *   脉搏:   0=正常  1=心悸  2=心律不齐  3=心梗  4=窦性心动过缓
 *   体温:   0=正常  1=低烧  2=发烧
 *   血氧:   0=正常  1=过度换气  2=贫血性低氧  3=呼吸困难
 *   血压:   0=正常  1=低血压  2=高血压
 */
public class PortableMedicalDeviceBlockEntity extends BlockEntity implements MenuProvider {

    // ─── ContainerData 索引常量 ──────────────────────────────────────────
    public static final int DATA_SIZE = 12;
    /**
     * Each index here must match a case in both dataAccess switches. DATA_SIZE of 12 covers
     * indices 0 to 11, so a new index needs DATA_SIZE raised too.
     */
    public static final int DATA_PATIENT_ID    = 0;  // 病人实体ID (-1=无)
    public static final int DATA_PULSE_BPM     = 1;
    public static final int DATA_PULSE_STATUS  = 2;
    /**
     * Temperature is kept as tenths, so a stored 375 reads as 37.5 and needs no fractional sync
     * value.
     */
    public static final int DATA_TEMP_X10      = 3;
    public static final int DATA_TEMP_STATUS   = 4;
    public static final int DATA_SPO2          = 5;
    public static final int DATA_SPO2_STATUS   = 6;
    /**
     * Bits combine, so bleeding plus internal bleeding is 1 | 4 = 5 and shock alone is 2.
     */
    public static final int DATA_BLEEDING_FLAGS = 7;  // 位域: 1=出血 2=失血性休克 4=内出血
    public static final int DATA_FRACTURE_FLAG  = 8;
    public static final int DATA_BP_SYSTOLIC   = 9;
    public static final int DATA_BP_DIASTOLIC  = 10;
    public static final int DATA_BP_STATUS     = 11;

    // ─── 扫描设置 ────────────────────────────────────────────────────────
    /** 扫描计时器（每 SCAN_INTERVAL tick 扫描一次，10 tick = 0.5秒） */
    private int scanTimer = 0;
    /**
     * scanTimer counts up to this value and then resets, so with 10 the scan fires on every tenth
     * call, and the first scan after creation is on the tenth call.
     */
    private static final int SCAN_INTERVAL = 10;

    // ─── 当前扫描到的病人数据 ────────────────────────────────────────────
    private int patientEntityId = -1;
    /**
     * These hold the last scan's result until the next scan. A scan with no patient zeroes them,
     * and pulseBpm is also 0 when pulseStatus is 3.
     */
    private int pulseBpm = 0;
    private int pulseStatus = 0;
    private int temperatureX10 = 0;
    private int tempStatus = 0;
    private int spo2 = 0;
    private int spo2Status = 0;
    private int bleedingFlags = 0;
    private int fractureFlag = 0;
    private int bpSystolic = 0;
    private int bpDiastolic = 0;
    private int bpStatus = 0;

    // ─── 病人名称（用于客户端显示）────────────────────────────────────────
    private String patientName = "";

    // ─── 上次扫描的病人ID（用于判断是否换了病人）──────────────────────────
    private int lastPatientId = -1;

    // ─── ContainerData ──────────────────────────────────────────────────
    private final ContainerData dataAccess = new ContainerData() {
        // Maps each index straight to its field. Any index outside 0 to 11 reads as 0, which looks
        // the same as a zero vital sign.
        @Override public int m_6413_(int index) {
            return switch (index) {
                case DATA_PATIENT_ID     -> patientEntityId;
                case DATA_PULSE_BPM      -> pulseBpm;
                case DATA_PULSE_STATUS   -> pulseStatus;
                case DATA_TEMP_X10       -> temperatureX10;
                case DATA_TEMP_STATUS    -> tempStatus;
                case DATA_SPO2           -> spo2;
                case DATA_SPO2_STATUS    -> spo2Status;
                case DATA_BLEEDING_FLAGS -> bleedingFlags;
                case DATA_FRACTURE_FLAG  -> fractureFlag;
                case DATA_BP_SYSTOLIC    -> bpSystolic;
                case DATA_BP_DIASTOLIC   -> bpDiastolic;
                case DATA_BP_STATUS      -> bpStatus;
                default -> 0;
            };
        }
        // Unknown indices are ignored. On the scanning side, anything written here is overwritten
        // by the next scan.
        @Override public void m_8050_(int index, int value) {
            switch (index) {
                case DATA_PATIENT_ID     -> patientEntityId = value;
                case DATA_PULSE_BPM      -> pulseBpm = value;
                case DATA_PULSE_STATUS   -> pulseStatus = value;
                case DATA_TEMP_X10       -> temperatureX10 = value;
                case DATA_TEMP_STATUS    -> tempStatus = value;
                case DATA_SPO2           -> spo2 = value;
                case DATA_SPO2_STATUS    -> spo2Status = value;
                case DATA_BLEEDING_FLAGS -> bleedingFlags = value;
                case DATA_FRACTURE_FLAG  -> fractureFlag = value;
                case DATA_BP_SYSTOLIC    -> bpSystolic = value;
                case DATA_BP_DIASTOLIC   -> bpDiastolic = value;
                case DATA_BP_STATUS      -> bpStatus = value;
            }
        }
        // Reports DATA_SIZE so a menu given dataAccess tracks all twelve values.
        @Override public int m_6499_() { return DATA_SIZE; }
    };

    public PortableMedicalDeviceBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.PORTABLE_MEDICAL_DEVICE_BE.get(), pos, state);
    }

    // ─── 服务端 tick ─────────────────────────────────────────────────────
    public static void tick(Level level, BlockPos pos, BlockState state,
                            PortableMedicalDeviceBlockEntity be) {
        // Returns early while f_46443_ is set, so scanning and syncing happen only where it is
        // false.
        if (level.f_46443_) return;

        be.scanTimer++;
        if (be.scanTimer < SCAN_INTERVAL) return;
        // Reset before scanning so the next scan again waits a full SCAN_INTERVAL calls.
        be.scanTimer = 0;

        // 搜索最近的有效病人
        Player patient = be.findNearestPatient();
        if (patient != null) {
            int pid = patient.m_19879_();
            // Compared against the previous scan's id. A different player, or any patient after an
            // empty scan (lastPatientId is -1), counts as changed, so computePatientData draws
            // every banded value again.
            boolean patientChanged = (pid != be.lastPatientId);
            be.lastPatientId = pid;
            be.patientEntityId = pid;
            be.patientName = patient.m_7755_().getString();
            be.computePatientData(patient, patientChanged);
        } else {
            // Recorded before lastPatientId is cleared, so a sync is sent once when the patient
            // leaves rather than on every empty scan.
            boolean hadPatient = (be.lastPatientId != -1);
            be.lastPatientId = -1;
            be.patientEntityId = -1;
            be.patientName = "";
            // 没有病人时重置所有数据
                be.pulseBpm = 0;
                be.pulseStatus = 0;
                be.temperatureX10 = 0;
                be.tempStatus = 0;
                be.spo2 = 0;
                be.spo2Status = 0;
                be.bleedingFlags = 0;
                be.fractureFlag = 0;
                be.bpSystolic = 0;
                be.bpDiastolic = 0;
                be.bpStatus = 0;
            if (hadPatient) {
                be.syncToClient();
            }
        }

        // 同步到客户端
        if (patient != null) {
            // With a patient present, a sync goes out on every scan, even when no value changed,
            // so the name on the client stays current.
            be.syncToClient();
        }
    }

    /**
     * 根据病人状态生成生命体征数值。
     * 当病人变化时重新生成随机波动基线。
     */
    private void computePatientData(Player patient, boolean patientChanged) {
        // 脉搏
        int prevPulseStatus = pulseStatus;
        // The previous status is captured before any branch runs, so each band can tell whether it
        // was just entered. Checks run in priority order: a player with both arrhythmia and
        // palpitation gets status 2, and a heart attack overrides every other pulse state.
        if (FeverDataUtil.hasHeartAttack(patient)) {
            pulseStatus = 3;
            // No value is drawn for a heart attack; bpm is simply 0.
            pulseBpm = 0;
        } else if (FeverDataUtil.hasArrhythmia(patient)) {
            pulseStatus = 2;
            // The bpm is rolled when the patient or the status changes. Otherwise the earlier
            // number is kept.
            if (patientChanged || prevPulseStatus != 2) pulseBpm = 40 + f_58857_.m_213780_().m_188503_(81);
        } else if (FeverDataUtil.hasPalpitation(patient)) {
            pulseStatus = 1;
            if (patientChanged || prevPulseStatus != 1) pulseBpm = 100 + f_58857_.m_213780_().m_188503_(41);
        } else if (FeverDataUtil.hasBradycardia(patient)) {
            pulseStatus = 4;
            if (patientChanged || prevPulseStatus != 4) pulseBpm = 30 + f_58857_.m_213780_().m_188503_(21);
        } else {
            pulseStatus = 0;
            if (patientChanged || prevPulseStatus != 0) pulseBpm = 60 + f_58857_.m_213780_().m_188503_(41);
        }

        // 体温
        int prevTempStatus = tempStatus;
        // High fever is checked before mild fever. The 390 offset means a high-fever reading
        // starts at 39.0 after the tenths scaling.
        if (FeverDataUtil.hasHighFever(patient)) {
            tempStatus = 2;
            if (patientChanged || prevTempStatus != 2) temperatureX10 = 390 + f_58857_.m_213780_().m_188503_(16);
        } else if (FeverDataUtil.hasMildFever(patient)) {
            tempStatus = 1;
            if (patientChanged || prevTempStatus != 1) temperatureX10 = 375 + f_58857_.m_213780_().m_188503_(15);
        } else {
            tempStatus = 0;
            if (patientChanged || prevTempStatus != 0) temperatureX10 = 360 + f_58857_.m_213780_().m_188503_(10);
        }

        // 血氧
        int prevSpo2Status = spo2Status;
        // Dyspnea wins over anemia, which wins over hyperventilation. As with pulse, a value is
        // drawn only when the patient or the band changes, so readings hold steady between scans.
        if (FeverDataUtil.hasDyspnea(patient)) {
            spo2Status = 3;
            if (patientChanged || prevSpo2Status != 3) spo2 = 70 + f_58857_.m_213780_().m_188503_(16);
        } else if (FeverDataUtil.hasAnemia(patient)) {
            spo2Status = 2;
            if (patientChanged || prevSpo2Status != 2) spo2 = 88 + f_58857_.m_213780_().m_188503_(7);
        } else if (FeverDataUtil.hasHyperventilation(patient)) {
            spo2Status = 1;
            if (patientChanged || prevSpo2Status != 1) spo2 = 92 + f_58857_.m_213780_().m_188503_(6);
        } else {
            spo2Status = 0;
            if (patientChanged || prevSpo2Status != 0) spo2 = 96 + f_58857_.m_213780_().m_188503_(4);
        }

        // 出血
        int flags = 0;
        if (FeverDataUtil.hasBleeding(patient)) flags |= 1;
        if (FeverDataUtil.hasHemorrhagicShock(patient)) flags |= 2;
        if (FeverDataUtil.hasInternalBleeding(patient)) flags |= 4;
        bleedingFlags = flags;

        // 骨折
        fractureFlag = FeverDataUtil.hasFracture(patient) ? 1 : 0;

        // 血压
        int prevBpStatus = bpStatus;
        // Hypertension is checked before hypotension. Systolic and diastolic are drawn together,
        // so both change at the same moment.
        if (FeverDataUtil.hasHypertension(patient)) {
            bpStatus = 2;
            if (patientChanged || prevBpStatus != 2) {
                bpSystolic = 140 + f_58857_.m_213780_().m_188503_(31);
                bpDiastolic = 90 + f_58857_.m_213780_().m_188503_(21);
            }
        } else if (FeverDataUtil.hasHypotension(patient)) {
            bpStatus = 1;
            if (patientChanged || prevBpStatus != 1) {
                bpSystolic = 70 + f_58857_.m_213780_().m_188503_(20);
                bpDiastolic = 40 + f_58857_.m_213780_().m_188503_(16);
            }
        } else {
            bpStatus = 0;
            if (patientChanged || prevBpStatus != 0) {
                bpSystolic = 100 + f_58857_.m_213780_().m_188503_(30);
                bpDiastolic = 60 + f_58857_.m_213780_().m_188503_(25);
            }
        }
    }

    /**
     * 在设备周围 5 格半径内搜索最近的有效病人。
     * 排除持有 929 徽章的玩家。
     */
    @Nullable
    private Player findNearestPatient() {
        // Without this guard the level lookups below could run before the block entity has a
        // level.
        if (f_58857_ == null) return null;
        // The area is a box grown by 5.0 around the block, not a sphere, so distance is only
        // compared afterwards to pick the closest player.
        AABB searchBox = new AABB(f_58858_).m_82400_(5.0);
        // Both conditions must hold for a player to be kept. The badge check scans the whole
        // inventory of every player inside the box on every scan.
        List<Player> players = f_58857_.m_6443_(Player.class, searchBox,
                p -> p.m_6084_() && !hasBadge929(p));
        // 取距离最近者
        if (players.isEmpty()) return null;
        Player nearest = null;
        double nearestDist = Double.MAX_VALUE;
        // Distance is measured to the block centre (+0.5 on each axis). Because the test is
        // strict, a tie keeps the player listed first.
        for (Player p : players) {
            double dist = p.m_20275_(f_58858_.m_123341_() + 0.5,
                    f_58858_.m_123342_() + 0.5, f_58858_.m_123343_() + 0.5);
            if (dist < nearestDist) {
                nearestDist = dist;
                nearest = p;
            }
        }
        return nearest;
    }

    /**
     * 检查玩家背包中任意位置是否持有 929 徽章。
     */
    private static boolean hasBadge929(Player player) {
        // Walks every slot index of m_150109_() and returns true at the first Badge929Item, so one
        // badge anywhere excludes the player.
        for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
            ItemStack stack = player.m_150109_().m_8020_(i);
            if (!stack.m_41619_() && stack.m_41720_() instanceof Badge929Item) {
                return true;
            }
        }
        return false;
    }

    /**
     * 同步数据到所有跟踪的客户端。
     */
    private void syncToClient() {
        // Marks the entity changed, then sends a block update with the unchanged state on both
        // sides and flag 3, which triggers the update packet below.
        m_6596_();
        if (f_58857_ != null) {
            f_58857_.m_7260_(f_58858_, m_58900_(), m_58900_(), 3);
        }
    }

    // ─── Getters ────────────────────────────────────────────────────────
    public String getPatientName() { return patientName; }

    // ─── Container 接口 ─────────────────────────────────────────────────
    @Override
    public Component m_5446_() {
        // The title is a translation key, so the text comes from the language files.
        return Component.m_237115_("gui.medicalmod.portable_medical_device.title");
    }

    @Nullable
    @Override
    public AbstractContainerMenu m_7208_(int containerId, Inventory playerInv, Player player) {
        // The menu gets dataAccess itself, so it reads the live fields; the patient name is not
        // part of it and comes from the update tag instead.
        return new PortableMedicalDeviceMenu(containerId, playerInv, dataAccess, f_58858_);
    }

    // ─── NBT 持久化 ─────────────────────────────────────────────────────
    @Override
    protected void m_183515_(CompoundTag tag) {
        // No extra data is saved, so after a reload the patient fields are empty until the next
        // scan fills them.
        super.m_183515_(tag);
        // 无持久数据需要保存
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        // 无持久数据需要加载
    }

    @Override
    public CompoundTag m_5995_() {
        // Only the name goes in the update tag; the vitals travel through dataAccess instead.
        CompoundTag tag = new CompoundTag();
        tag.m_128359_("patientName", patientName);
        return tag;
    }

    @Override
    public void handleUpdateTag(CompoundTag tag) {
        // Replaces the stored name with the one from the tag; no other field is touched on this
        // side.
        patientName = tag.m_128461_("patientName");
    }

    @Nullable
    public ClientboundBlockEntityDataPacket getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }

    public void onDataPacket(Connection net, ClientboundBlockEntityDataPacket pkt) {
        // The packet's tag is applied only when present, and through handleUpdateTag, so a packet
        // and an update tag are handled the same way.
        if (pkt.m_131708_() != null) {
            handleUpdateTag(pkt.m_131708_());
        }
    }

    @Nullable
    @Override
    public Packet<net.minecraft.network.protocol.game.ClientGamePacketListener> m_58483_() {
        // Hands back the same packet that getUpdatePacket builds.
        return getUpdatePacket();
    }
}
