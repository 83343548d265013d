/*
 * Runs a timed treatment machine: startTreatment arms it only while energyStorage reports power,
 * and the static tick then advances three animation angles and a counter each call until
 * TREATMENT_TICKS is reached. On completion it flags the patient riding the paired bed and calls
 * the bed's startReturn; losing power first cancels the run instead. treating, treatmentTick and
 * the angles are shared by tick, the menu's ContainerData, NBT save/load and the client update
 * tag. On the client side of tick, changes in treating are detected against clientPrevTreating and
 * forwarded to RadiationClientEvents.
 */
package com.example.examplemod.blockentity;

import com.example.examplemod.ModBlockEntities;
import com.example.examplemod.block.CancerTreatmentBedBlock;
import com.example.examplemod.block.CancerTreatmentBlock;
import com.example.examplemod.client.RadiationClientEvents;
import com.example.examplemod.menu.CancerTreatmentMenu;
import com.example.examplemod.treatment.TreatmentManager;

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
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.energy.IEnergyStorage;
import net.minecraftforge.fml.DistExecutor;

public class CancerTreatmentBlockEntity extends BlockEntity implements MenuProvider {

    // ── 能量存储 ─────────────────────────────────────────────────────
    private final ConsumerEnergyStorage energyStorage = new ConsumerEnergyStorage(FE_PER_TICK);
    /**
     * The capability always hands out this one energyStorage; FE_PER_TICK, though declared below,
     * is a static constant, so it already holds 800 when this instance field is built.
     */
    private final LazyOptional<IEnergyStorage> energyCap = LazyOptional.of(() -> energyStorage);

    public static final int FE_PER_TICK = 800;

    // ── 动画速度常量 ─────────────────────────────────────────────────
    public static final float SWING_SPEED         = 0.125f;
    /**
     * The swing arm moves 0.125 per tick, so it takes 40 ticks from 0 to the 5 limit and 160 ticks
     * for a full cycle of 5 to -5 and back.
     */
    public static final float SWING_MAX           = 5.0f;
    /**
     * Turntable C adds 30 per tick modulo 360, giving one full turn every 12 ticks.
     */
    public static final float TURNTABLE_C_SPEED   = 30.0f;
    /**
     * Turntable B moves 0.75 per tick, taking 80 ticks from 0 to 60 and 320 ticks for a full 60 to
     * -60 to 60 cycle.
     */
    public static final float TURNTABLE_B_SPEED   = 0.75f;
    public static final float TURNTABLE_B_MAX     = 60.0f;

    // ── 治疗相关常量 ─────────────────────────────────────────────────
    public static final int TREATMENT_TICKS = 1800;

    // ── 动画状态 ─────────────────────────────────────────────────────
    private float swingAngle         = 0.0f;
    private boolean swingForward     = true;
    private float turntableCAngle    = 0.0f;
    private float turntableBAngle    = 0.0f;
    private boolean turntableBForward = true;
    private boolean treating         = false;
    /**
     * Only advanced on the server side of tick; completion happens on the 1800th treating tick
     * after startTreatment resets it to 0.
     */
    private int treatmentTick        = 0;
    /**
     * Holds the last treating value the client tick saw; it is never saved, so it starts false and
     * a block loaded mid-treatment reports onTreatingChanged(true) on its first client tick.
     */
    private boolean clientPrevTreating = false;

    // ── ContainerData：供菜单实时读取状态 ─────────────────────────────
    public static final int DATA_TREATMENT_TICK = 0;
    public static final int DATA_MAX_TICK       = 1;
    public static final int DATA_TREATING       = 2;
    public static final int DATA_BED_READY      = 3;
    public static final int DATA_HAS_POWER      = 4;
    /**
     * m_6499_ returns this as the slot count, so it must stay one past the highest index above.
     */
    public static final int DATA_SIZE           = 5;

    /**
     * Every slot is computed on each read from the live fields, so the menu sees current values
     * without any copying here.
     */
    private final ContainerData containerData = new ContainerData() {
        @Override
        public int m_6413_(int index) {
            return switch (index) {
                case DATA_TREATMENT_TICK -> treatmentTick;
                case DATA_MAX_TICK       -> TREATMENT_TICKS;
                case DATA_TREATING       -> treating ? 1 : 0;
                // Ready only if a correctly placed paired bed exists and reports both isWaiting
                // and hasPatient; the bed is looked up again on every read.
                case DATA_BED_READY      -> {
                    CancerTreatmentBedBlockEntity bed = getPairedBed();
                    yield (bed != null && bed.isWaiting() && bed.hasPatient()) ? 1 : 0;
                }
                case DATA_HAS_POWER      -> energyStorage.isPowered() ? 1 : 0;
                // Unknown indices read as 0.
                default                  -> 0;
            };
        }

        // Writes are ignored, so the menu can display state but never change it.
        @Override public void m_8050_(int index, int value) { }
        @Override public int m_6499_() { return DATA_SIZE; }
    };

    /** 获取配对床的 BlockEntity，若不存在则返回 null */
    @Nullable
    public CancerTreatmentBedBlockEntity getPairedBed() {
        // With no level yet, no neighbour can be looked up.
        if (this.f_58857_ == null) return null;
        BlockState myState = m_58900_();
        Direction facing = myState.m_61143_(CancerTreatmentBlock.FACING);
        // The bed is expected three blocks along this block's FACING, then offset by m_6625_(1).
        BlockPos bedPos = this.f_58858_.m_5484_(facing, 3).m_6625_(1);
        if (this.f_58857_.m_7702_(bedPos) instanceof CancerTreatmentBedBlockEntity bed) {
            BlockState bedState = this.f_58857_.m_8055_(bedPos);
            if (bedState.m_60734_() instanceof CancerTreatmentBedBlock) {
                Direction bedFacing = bedState.m_61143_(CancerTreatmentBedBlock.FACING);
                // A bed facing another way is treated as unpaired, so a bed at the right spot but
                // rotated returns null.
                if (bedFacing == facing) return bed;
            }
        }
        return null;
    }

    public CancerTreatmentBlockEntity(BlockPos pos, BlockState blockState) {
        super(ModBlockEntities.CANCER_TREATMENT_BE.get(), pos, blockState);
    }

    @Override
    public Component m_5446_() {
        return Component.m_237115_("block.medicalmod.cancer_treatment");
    }

    @Nullable
    @Override
    public AbstractContainerMenu m_7208_(int id, Inventory playerInventory, Player player) {
        // The menu receives the live containerData plus this block's position.
        return new CancerTreatmentMenu(id, playerInventory, containerData, this.f_58858_);
    }

    // ── 供 BED 查询 ──────────────────────────────────────────────────
    public boolean hasPower() { return energyStorage.isPowered(); }

    /** 外部触发开始治疗 */
    public void startTreatment() {
        // Calls while already treating, or without power, do nothing; a successful call always
        // restarts the count at 0.
        if (!treating && energyStorage.isPowered()) {
            treating = true;
            treatmentTick = 0;
            m_6596_();
            if (this.f_58857_ != null) {
                // Passing the unchanged state with flag 3 pushes the new treating value out
                // without altering the block.
                this.f_58857_.m_7260_(this.f_58858_, m_58900_(), m_58900_(), 3);
            }
        }
    }

    public boolean isTreating() { return treating; }

    // ── tick（服务端与客户端） ───────────────────────────────────────
    public static void tick(Level level, BlockPos pos, BlockState state, CancerTreatmentBlockEntity blockEntity) {
        // Energy upkeep and the power-loss check run only on the side where f_46443_ is false.
        if (!level.f_46443_) {
            // 能量 tick
            blockEntity.energyStorage.tickPower();

            // 断电停止治疗
            if (!blockEntity.energyStorage.isPowered() && blockEntity.treating) {
                // Power loss cancels the run outright: counter and pose reset, the change is sent,
                // and the return skips animation and counting for this tick.
                blockEntity.treating = false;
                blockEntity.treatmentTick = 0;
                blockEntity.resetAnimations();
                blockEntity.m_6596_();
                level.m_7260_(pos, state, state, 3);
                return;
            }
        }

        // ── 客户端：同步治疗状态变化 → 通知 RadiationClientEvents ─────
        if (level.f_46443_) {
            // Fires once per change of treating, in both directions, because the client branch
            // runs before the idle return below.
            if (blockEntity.treating != blockEntity.clientPrevTreating) {
                blockEntity.clientPrevTreating = blockEntity.treating;
                boolean nowTreating = blockEntity.treating;
                DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                        () -> () -> RadiationClientEvents.onTreatingChanged(blockEntity, nowTreating));
            }
            // Runs every client tick while treating, alongside the animation updates below.
            if (blockEntity.treating) {
                DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                        () -> () -> RadiationClientEvents.onClientTick(blockEntity));
            }
        }

        // When idle, angles stay frozen at their last values, which are the reset pose after
        // cancellation or completion.
        if (!blockEntity.treating) return;

        // 摆臂摆动
        if (blockEntity.swingForward) {
            // Both the swing and turntable B clamp at their limit and reverse, so overshoot by one
            // step never persists.
            blockEntity.swingAngle += SWING_SPEED;
            if (blockEntity.swingAngle >= SWING_MAX) {
                blockEntity.swingAngle = SWING_MAX;
                blockEntity.swingForward = false;
            }
        } else {
            blockEntity.swingAngle -= SWING_SPEED;
            if (blockEntity.swingAngle <= -SWING_MAX) {
                blockEntity.swingAngle = -SWING_MAX;
                blockEntity.swingForward = true;
            }
        }

        // 转盘 C 自转
        blockEntity.turntableCAngle = (blockEntity.turntableCAngle + TURNTABLE_C_SPEED) % 360f;

        // 转盘 B 摆动
        if (blockEntity.turntableBForward) {
            // Same bounce pattern as the swing arm, with a wider range and a slower step.
            blockEntity.turntableBAngle += TURNTABLE_B_SPEED;
            if (blockEntity.turntableBAngle >= TURNTABLE_B_MAX) {
                blockEntity.turntableBAngle = TURNTABLE_B_MAX;
                blockEntity.turntableBForward = false;
            }
        } else {
            blockEntity.turntableBAngle -= TURNTABLE_B_SPEED;
            if (blockEntity.turntableBAngle <= -TURNTABLE_B_MAX) {
                blockEntity.turntableBAngle = -TURNTABLE_B_MAX;
                blockEntity.turntableBForward = true;
            }
        }

        // 仅服务端推进计数与同步
        if (!level.f_46443_) {
            // Clients never count; they receive treatmentTick through the update tag sent below.
            blockEntity.treatmentTick++;

            // On the 1800th tick the run ends before the bed is contacted, so isTreating is
            // already false when the bed reacts.
            if (blockEntity.treatmentTick >= TREATMENT_TICKS) {
                // 治疗完成 → 设置治疗标记并通知床让玩家下床
                blockEntity.treating = false;
                blockEntity.treatmentTick = 0;
                blockEntity.resetAnimations();
                CancerTreatmentBedBlockEntity bed = blockEntity.getPairedBed();
                if (bed != null) {
                    // The treatment flag is set only when the rider is a ServerPlayer; any other
                    // rider, or none, gets no flag.
                    Player patient = bed.getRidingPlayer();
                    if (patient instanceof ServerPlayer serverPlayer) {
                        TreatmentManager.setTreatmentFlagPublic(
                                serverPlayer, "cancer", "radiation_treatment");
                    }
                    // The bed is told to return whenever it is found, whether or not a patient was
                    // flagged.
                    bed.startReturn();
                }
            }

            // Runs on every treating tick including the completing one, so treating=false and the
            // reset pose reach clients.
            blockEntity.m_6596_();
            level.m_7260_(pos, state, state, 3);
        }
    }

    /**
     * Restores the starting pose of zero angles moving forward; used on both power loss and
     * completion.
     */
    private void resetAnimations() {
        swingAngle          = 0.0f;
        swingForward        = true;
        turntableCAngle     = 0.0f;
        turntableBAngle     = 0.0f;
        turntableBForward   = true;
    }

    // ── Getter ───────────────────────────────────────────────────────
    public float   getSwingAngle()       { return swingAngle; }
    public boolean isSwingForward()      { return swingForward; }
    public float   getTurntableCAngle()  { return turntableCAngle; }
    public float   getTurntableBAngle()  { return turntableBAngle; }
    public boolean isTurntableBForward() { return turntableBForward; }

    /** 渲染包围盒，向四周扩展以覆盖整套设备 */
    public AABB getRenderBoundingBox() {
        // Spans from two blocks below to four above the block's corner on each axis, a six-block
        // cube.
        return new AABB(
            f_58858_.m_123341_() - 2, f_58858_.m_123342_() - 2, f_58858_.m_123343_() - 2,
            f_58858_.m_123341_() + 4, f_58858_.m_123342_() + 4, f_58858_.m_123343_() + 4);
    }

    // ── NBT ──────────────────────────────────────────────────────────
    @Override
    protected void m_183515_(CompoundTag tag) {
        // Persists the same seven keys that m_5995_ and handleUpdateTag use.
        super.m_183515_(tag);
        tag.m_128379_("treating", treating);
        tag.m_128405_("treatmentTick", treatmentTick);
        tag.m_128350_("swingAngle", swingAngle);
        tag.m_128379_("swingForward", swingForward);
        tag.m_128350_("turntableCAngle", turntableCAngle);
        tag.m_128350_("turntableBAngle", turntableBAngle);
        tag.m_128379_("turntableBForward", turntableBForward);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        // Restores every saved field, leaving clientPrevTreating untouched.
        treating            = tag.m_128471_("treating");
        treatmentTick       = tag.m_128451_("treatmentTick");
        swingAngle          = tag.m_128457_("swingAngle");
        swingForward        = tag.m_128471_("swingForward");
        turntableCAngle     = tag.m_128457_("turntableCAngle");
        turntableBAngle     = tag.m_128457_("turntableBAngle");
        turntableBForward   = tag.m_128471_("turntableBForward");
    }

    @Override
    public CompoundTag m_5995_() {
        // Carries only the seven machine fields, without calling the superclass version.
        CompoundTag tag = new CompoundTag();
        tag.m_128379_("treating", treating);
        tag.m_128405_("treatmentTick", treatmentTick);
        tag.m_128350_("swingAngle", swingAngle);
        tag.m_128379_("swingForward", swingForward);
        tag.m_128350_("turntableCAngle", turntableCAngle);
        tag.m_128350_("turntableBAngle", turntableBAngle);
        tag.m_128379_("turntableBForward", turntableBForward);
        return tag;
    }

    @Override
    public void handleUpdateTag(CompoundTag tag) {
        // Applies the synced values directly; the next client tick compares treating against
        // clientPrevTreating to notice a change.
        treating            = tag.m_128471_("treating");
        treatmentTick       = tag.m_128451_("treatmentTick");
        swingAngle          = tag.m_128457_("swingAngle");
        swingForward        = tag.m_128471_("swingForward");
        turntableCAngle     = tag.m_128457_("turntableCAngle");
        turntableBAngle     = tag.m_128457_("turntableBAngle");
        turntableBForward   = tag.m_128471_("turntableBForward");
    }

    @Nullable
    public ClientboundBlockEntityDataPacket getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }

    @Override
    public void onDataPacket(Connection net, ClientboundBlockEntityDataPacket packet) {
        // A packet without a tag leaves the client state unchanged.
        if (packet.m_131708_() != null) handleUpdateTag(packet.m_131708_());
    }

    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> cap, @Nullable Direction side) {
        // Only the energy capability is exposed; every other request goes to the superclass.
        if (cap == ForgeCapabilities.ENERGY) return energyCap.cast();
        return super.getCapability(cap, side);
    }

    @Override
    public void invalidateCaps() {
        super.invalidateCaps();
        // Invalidating energyCap tells anything holding it that the storage is gone.
        energyCap.invalidate();
    }

    @Nullable
    @Override
    public Packet m_58483_() {
        // Uses the same packet that getUpdatePacket builds from this block entity.
        return getUpdatePacket();
    }
}
