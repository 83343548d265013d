/*
 * Runs a timed rest session on a bed block on the server. startResting spawns a
 * MedicalBedSeatEntity at a position chosen from the block's FACING, mounts the player and claims
 * the session for them. The static tick then counts continuous riding ticks, turns every 1200 into
 * one rest unit and marks the bed rested after five units, while a global timer wipes the session
 * if it reaches 14400 first. Every 20 ticks it rebuilds an equipment bit mask from nearby blocks.
 * An open MedicalBedMenu reads the state through a live ContainerData, and clients receive it
 * through the update tag that syncToClient triggers.
 */
package com.example.examplemod.blockentity;

import com.example.examplemod.ExampleMod;
import com.example.examplemod.ModBlockEntities;
import com.example.examplemod.block.MedicalBedBlock;
import com.example.examplemod.entity.MedicalBedSeatEntity;
import com.example.examplemod.menu.MedicalBedMenu;

import java.util.List;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.Connection;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * 医疗病床方块实体
 * 管理休息系统：玩家上床 → 连续1分钟不下床(休息累积+1) → 休息5次后标记为已休息
 * 全局计时器：首次上床开始，12分钟后清零
 *
 * 骑乘使用带有自定义座位偏移的 MedicalBedSeatEntity。
 */
public class MedicalBedBlockEntity extends BlockEntity implements MenuProvider {

    // === 常量 ===
    public static final int CONTINUOUS_TICKS_REQUIRED = 1200; // 1200 ticks = 1分钟
    /**
     * Five stretches of 1200 ticks make 6000 ridden ticks in total, not necessarily in one go: a
     * dismount clears continuousTicks but keeps restAccumulation.
     */
    public static final int REST_TARGET = 5;
    /**
     * Counts from the first mount whether or not anyone is on the bed, so 14400 - 6000 = 8400
     * ticks are left for time off the bed or stretches cut short by a dismount.
     */
    public static final int GLOBAL_TIMER_LIMIT = 14400; // 14400 ticks = 12分钟
    private static final int SCAN_INTERVAL = 20; // 每20 tick检测周围医疗仪器

    // === 设备附属标志位 ===
    public static final int EQUIP_ECG = 1;
    /**
     * Each flag is a distinct power of two, so flags can be ORed into connectedEquipment and
     * tested with AND; ECG plus oxygen gives 17.
     */
    public static final int EQUIP_IV_DRIP = 2;
    public static final int EQUIP_ARTIFICIAL_LUNG = 4;
    public static final int EQUIP_DIALYSIS = 8;
    public static final int EQUIP_OXYGEN = 16;

    // === 状态 ===
    private int restAccumulation = 0;
    /**
     * Ticks in the current uninterrupted stretch; it stays below 1200 between ticks because it is
     * zeroed on each wrap.
     */
    private int continuousTicks = 0;
    private int globalTimerTicks = 0;
    private boolean globalTimerActive = false;
    /**
     * Once set, both the stretch counter and the global timer stop advancing until resetSession.
     */
    private boolean isRested = false;
    private boolean clinicBlock = false;
    /**
     * Rebuilt from scratch on every scan rather than accumulated.
     */
    private int connectedEquipment = 0;
    /**
     * Not saved, so the scan phase restarts after a reload.
     */
    private int scanTimer = 0;

    @Nullable
    private UUID sessionPlayerUUID = null;
    @Nullable
    private MedicalBedSeatEntity seatEntity = null;

    // === ContainerData 同步 ===
    public static final int DATA_REST_ACCUMULATION = 0;
    public static final int DATA_CONTINUOUS_TICKS = 1;
    public static final int DATA_GLOBAL_TIMER = 2;
    public static final int DATA_GLOBAL_ACTIVE = 3;
    public static final int DATA_IS_RESTED = 4;
    public static final int DATA_EQUIPMENT = 5;
    public static final int DATA_SIZE = 6;

    /**
     * Reads the fields on every call, so an open menu sees current values without any copy being
     * kept.
     */
    private final ContainerData containerData = new ContainerData() {
        @Override
        public int m_6413_(int index) {
            // Booleans become 1 or 0, and any index outside 0..5 yields 0.
            return switch (index) {
                case DATA_REST_ACCUMULATION -> restAccumulation;
                case DATA_CONTINUOUS_TICKS -> continuousTicks;
                case DATA_GLOBAL_TIMER -> globalTimerTicks;
                case DATA_GLOBAL_ACTIVE -> globalTimerActive ? 1 : 0;
                case DATA_IS_RESTED -> isRested ? 1 : 0;
                case DATA_EQUIPMENT -> connectedEquipment;
                default -> 0;
            };
        }

        @Override
        public void m_8050_(int index, int value) {
        }

        @Override
        public int m_6499_() {
            return DATA_SIZE;
        }
    };

    /**
     * Binds the MEDICAL_BED_L_BE type; createRight builds the same class with MEDICAL_BED_R_BE, so
     * both share this logic.
     */
    public MedicalBedBlockEntity(BlockPos pos, BlockState blockState) {
        this(ModBlockEntities.MEDICAL_BED_L_BE.get(), pos, blockState);
    }

    public MedicalBedBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState blockState) {
        super(type, pos, blockState);
    }

    public static MedicalBedBlockEntity createRight(BlockPos pos, BlockState state) {
        return new MedicalBedBlockEntity(ModBlockEntities.MEDICAL_BED_R_BE.get(), pos, state);
    }

    // === MenuProvider ===

    @Override
    public Component m_5446_() {
        return Component.m_237115_("gui.medicalmod.medical_bed.title");
    }

    @Nullable
    @Override
    public AbstractContainerMenu m_7208_(int id, Inventory playerInventory, Player player) {
        // The menu gets this entity's containerData itself, so its values stay live while the menu
        // is open.
        return new MedicalBedMenu(id, playerInventory, containerData);
    }

    // === 服务端API ===

    public void startResting(ServerPlayer player) {
        if (f_58857_ == null || f_58857_.f_46443_) return;

        // An existing seat that passes m_6084_ and still has a passenger means the bed is taken,
        // so the call does nothing.
        if (seatEntity != null && seatEntity.m_6084_() && !seatEntity.m_20197_().isEmpty()) {
            return;
        }

        // The same player keeps restAccumulation and the running global timer; anyone else starts
        // from zero.
        if (sessionPlayerUUID != null && !sessionPlayerUUID.equals(player.m_20148_())) {
            resetSession();
        }

        // 获取床朝向，决定角色躺下位置的偏移
        Direction facing = m_58900_().m_61143_(MedicalBedBlock.FACING);
        Vec3 headOffset = getHeadOffset(facing);

        // The seat sits 0.23 above the point m_82539_ gives for the block position, shifted 0.27
        // toward FACING; with NORTH the z coordinate drops by 0.27.
        Vec3 seatPos = Vec3.m_82539_(f_58858_)
                .m_82520_(headOffset.f_82479_, 0.23, headOffset.f_82481_);
        seatEntity = new MedicalBedSeatEntity(f_58857_, f_58858_, seatPos);

        seatEntity.setBedFacing(facing);

        float seatYRot = facing.m_122424_().m_122435_();
        seatEntity.m_146922_(seatYRot);
        f_58857_.m_7967_(seatEntity);

        player.m_20329_(seatEntity);
        // Set here for the rider and cleared again for each ServerPlayer passenger in
        // dismountPlayer.
        player.f_19794_ = true;

        // Claimed only when unowned, which after the reset above is always the case for a new
        // player.
        if (sessionPlayerUUID == null) {
            sessionPlayerUUID = player.m_20148_();
        }
        // Every mount starts a fresh stretch, so time from an earlier mount does not carry over.
        continuousTicks = 0;

        // The timer starts only on the first mount of a session; remounts leave a running timer
        // and its count untouched.
        if (!globalTimerActive && restAccumulation == 0) {
            globalTimerActive = true;
            globalTimerTicks = 0;
        }

        m_6596_();
        syncToClient();
    }

    public boolean isPlayerRiding(Player player) {
        return seatEntity != null && seatEntity.m_6084_()
                && player.m_20202_() == seatEntity;
    }

    @Nullable
    public Player getRidingPlayer() {
        if (seatEntity == null || !seatEntity.m_6084_()) return null;
        List<Entity> passengers = seatEntity.m_20197_();
        if (passengers.isEmpty()) return null;
        return passengers.get(0) instanceof Player p ? p : null;
    }

    // === Tick ===

    public static void tick(Level level, BlockPos pos, BlockState state, MedicalBedBlockEntity be) {
        // Same f_46443_ guard as startResting, so all counting happens in one place.
        if (level.f_46443_) return;

        boolean changed = false;
        boolean playerOnBed = false;

        // A seat that failed m_6084_ or lost its passenger is discarded and the stretch lost,
        // while restAccumulation survives.
        if (be.seatEntity != null && be.seatEntity.m_6084_() && !be.seatEntity.m_20197_().isEmpty()) {
            playerOnBed = true;
        } else if (be.seatEntity != null) {
            be.removeSeatEntity();
            be.continuousTicks = 0;
            changed = true;
        }

        // After 1200 ridden ticks restAccumulation goes from 0 to 1 and continuousTicks returns to
        // 0; on the fifth wrap the bed becomes rested, the timer stops and the rider is put off.
        if (playerOnBed && !be.isRested) {
            be.continuousTicks++;
            if (be.continuousTicks >= CONTINUOUS_TICKS_REQUIRED) {
                be.restAccumulation++;
                be.continuousTicks = 0;
                if (be.restAccumulation >= REST_TARGET) {
                    be.isRested = true;
                    be.globalTimerActive = false;
                    be.dismountPlayer();
                }
            }
            // Marked on every counting tick, so clients are synced each tick while someone rests.
            changed = true;
        }

        // On reaching 14400 the session is cleared, which also deactivates the timer, and the
        // rider is ejected.
        if (be.globalTimerActive && !be.isRested) {
            be.globalTimerTicks++;
            if (be.globalTimerTicks >= GLOBAL_TIMER_LIMIT) {
                be.resetSession();
                be.dismountPlayer();
            }
            changed = true;
        }

        // 秒级轮询检测周围医疗仪器
        be.scanTimer++;
        if (be.scanTimer >= SCAN_INTERVAL) {
            be.scanTimer = 0;
            int prev = be.connectedEquipment;
            be.scanEquipment();
            // Comparing with the previous mask keeps an unchanged scan from forcing a sync on its
            // own.
            if (prev != be.connectedEquipment) changed = true;
        }

        // State changes within one tick are collected into a single save mark and sync.
        if (changed) {
            be.m_6596_();
            be.syncToClient();
        }
    }

    /**
     * 检测周围有哪些医疗仪器，记录为设备标志位
     */
    private void scanEquipment() {
        if (f_58857_ == null) return;
        int result = 0;
        // Covers a 5 by 3 by 5 box around the bed: 75 positions, 74 after skipping its own.
        for (int dx = -2; dx <= 2; dx++) {
            for (int dy = -1; dy <= 1; dy++) {
                for (int dz = -2; dz <= 2; dz++) {
                    if (dx == 0 && dy == 0 && dz == 0) continue;
                    BlockPos checkPos = f_58858_.m_7918_(dx, dy, dz);
                    Block block = f_58857_.m_8055_(checkPos).m_60734_();
                    if (block == ExampleMod.ECG_MONITOR.get()) {
                        // OR means several monitors in range set the same bit once.
                        result |= EQUIP_ECG;
                    }
                }
            }
        }
        // Assigning the whole mask clears a bit at the next scan once its block is gone.
        connectedEquipment = result;
    }

    // === 内部方法 ===

    private void resetSession() {
        // Leaves the seat, connectedEquipment and clinicBlock alone; callers that must also eject
        // the rider call dismountPlayer.
        restAccumulation = 0;
        continuousTicks = 0;
        globalTimerTicks = 0;
        globalTimerActive = false;
        isRested = false;
        sessionPlayerUUID = null;
    }

    /**
     * Each passenger gets m_8127_; ServerPlayers also have f_19794_ cleared, undoing startResting.
     * The seat is removed even when it fails m_6084_.
     */
    private void dismountPlayer() {
        if (seatEntity != null && seatEntity.m_6084_()) {
            for (Entity passenger : seatEntity.m_20197_()) {
                passenger.m_8127_();
                if (passenger instanceof ServerPlayer sp) {
                    sp.f_19794_ = false;
                }
            }
        }
        removeSeatEntity();
    }

    /**
     * 根据床朝向返回角色躺下的头部方向偏移量
     */
    private static Vec3 getHeadOffset(Direction facing) {
        // Shifts 0.27 toward the facing; any other direction gives Vec3.f_82478_.
        return switch (facing) {
            case NORTH -> new Vec3(0, 0, -0.27); // 北侧床: 头朝北
            case SOUTH -> new Vec3(0, 0, 0.27);  // 南侧床: 头朝南
            case EAST -> new Vec3(0.27, 0, 0);   // 东侧床: 头朝东
            case WEST -> new Vec3(-0.27, 0, 0);  // 西侧床: 头朝西
            default -> Vec3.f_82478_;
        };
    }

    /**
     * Nulling the reference makes repeated calls do nothing.
     */
    private void removeSeatEntity() {
        if (seatEntity != null) {
            seatEntity.m_146870_();
            seatEntity = null;
        }
    }

    private void syncToClient() {
        if (f_58857_ != null) {
            // The current state is passed as both old and new, so the block itself is left as is.
            f_58857_.m_7260_(f_58858_, m_58900_(), m_58900_(), 3);
        }
    }

    // === Getters ===

    public int getRestAccumulation() { return restAccumulation; }
    public int getContinuousTicks() { return continuousTicks; }
    public int getGlobalTimerTicks() { return globalTimerTicks; }
    public boolean isGlobalTimerActive() { return globalTimerActive; }
    public boolean isRested() { return isRested; }
    public int getConnectedEquipment() { return connectedEquipment; }

    // === 移除处理 ===

    @Override
    public void m_7651_() {
        // Ejecting first clears the seat and the rider's flag before the parent's removal handling
        // runs.
        dismountPlayer();
        super.m_7651_();
    }

    public AABB getRenderBoundingBox() {
        // Spans from one block below to two blocks above the position on x and z and two blocks
        // up: a 3 by 2 by 3 box around the bed.
        return new AABB(
                f_58858_.m_123341_() - 1, f_58858_.m_123342_(), f_58858_.m_123343_() - 1,
                f_58858_.m_123341_() + 2, f_58858_.m_123342_() + 2, f_58858_.m_123343_() + 2
        );
    }

    // === NBT 持久化 ===

    @Override
    protected void m_183515_(CompoundTag tag) {
        // connectedEquipment, scanTimer and the seat are not saved; sessionPlayer and ClinicBlock
        // are written only when set.
        super.m_183515_(tag);
        tag.m_128405_("restAccumulation", restAccumulation);
        tag.m_128405_("continuousTicks", continuousTicks);
        tag.m_128405_("globalTimerTicks", globalTimerTicks);
        tag.m_128379_("globalTimerActive", globalTimerActive);
        tag.m_128379_("isRested", isRested);
        if (sessionPlayerUUID != null) {
            tag.m_128362_("sessionPlayer", sessionPlayerUUID);
        }
        if (clinicBlock) {
            tag.m_128379_("ClinicBlock", true);
        }
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        restAccumulation = tag.m_128451_("restAccumulation");
        continuousTicks = tag.m_128451_("continuousTicks");
        globalTimerTicks = tag.m_128451_("globalTimerTicks");
        globalTimerActive = tag.m_128471_("globalTimerActive");
        isRested = tag.m_128471_("isRested");
        // Without the key, sessionPlayerUUID keeps whatever value it already had.
        if (tag.m_128403_("sessionPlayer")) {
            sessionPlayerUUID = tag.m_128342_("sessionPlayer");
        }
        clinicBlock = tag.m_128471_("ClinicBlock");
    }

    @Override
    public CompoundTag m_5995_() {
        // Carries only display values, including connectedEquipment, without the session owner or
        // the clinic flag.
        CompoundTag tag = new CompoundTag();
        tag.m_128405_("restAccumulation", restAccumulation);
        tag.m_128405_("continuousTicks", continuousTicks);
        tag.m_128405_("globalTimerTicks", globalTimerTicks);
        tag.m_128379_("globalTimerActive", globalTimerActive);
        tag.m_128379_("isRested", isRested);
        tag.m_128405_("connectedEquipment", connectedEquipment);
        return tag;
    }

    @Override
    public void handleUpdateTag(CompoundTag tag) {
        // Overwrites the fields directly without calling the parent handler.
        restAccumulation = tag.m_128451_("restAccumulation");
        continuousTicks = tag.m_128451_("continuousTicks");
        globalTimerTicks = tag.m_128451_("globalTimerTicks");
        globalTimerActive = tag.m_128471_("globalTimerActive");
        isRested = tag.m_128471_("isRested");
        connectedEquipment = tag.m_128451_("connectedEquipment");
    }

    @Nullable
    public ClientboundBlockEntityDataPacket getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }

    @Override
    public void onDataPacket(Connection net, ClientboundBlockEntityDataPacket pkt) {
        // A packet with no tag leaves the client state unchanged.
        if (pkt.m_131708_() != null) {
            handleUpdateTag(pkt.m_131708_());
        }
    }

    @Nullable
    @Override
    public Packet m_58483_() {
        // Returns the same packet as getUpdatePacket.
        return getUpdatePacket();
    }
}
