/*
 * An ECMO machine that draws 200 FE per tick and, while powered, looks every ten ticks for a
 * player riding a nearby medical bed or operation station, then refills that player's dyspnea air.
 * tick drives the sequence: tickPower, the power check, a scan through findBedPatient, and
 * applyOxygenEffect once the effect timer has gathered EFFECT_INTERVAL ticks. containerData
 * exposes the power and bed-link flags read-only to the EcmoMenu created through the MenuProvider
 * methods. Nothing is saved to NBT, so the timers and the link flag start from zero on each load.
 */
package com.example.examplemod.blockentity;

import com.example.examplemod.ExampleMod;
import com.example.examplemod.ModBlockEntities;
import com.example.examplemod.data.FeverDataUtil;
import com.example.examplemod.menu.EcmoMenu;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.energy.IEnergyStorage;

/**
 * 人工心肺装置（ECMO）BlockEntity
 *
 * SCAN_INTERVAL tick ごとに周囲の MEDICAL_BED_L / MEDICAL_BED_R / OPE_STATION に
 * 乗っているプレイヤーを検出し、EFFECT_INTERVAL tick ごとに
 * 呼吸困難の空気残量を満タンに戻す（窒息ダメージ停止）。
 */
public class EcmoBlockEntity extends BlockEntity implements MenuProvider {

    // --- ContainerData インデックス ---
    public static final int DATA_HAS_POWER = 0;
    /**
     * These indices select the cases in containerData's switch; DATA_SIZE is the count the menu
     * receives from m_6499_.
     */
    public static final int DATA_BED_CONNECTED = 1;
    public static final int DATA_SIZE = 2;

    private boolean bedConnected = false;

    /**
     * Values are computed live on each read, and m_8050_ discards writes, so the menu cannot
     * change the machine's state.
     */
    private final ContainerData containerData = new ContainerData() {
        @Override
        public int m_6413_(int index) {
            return switch (index) {
                case DATA_HAS_POWER -> energyStorage.isPowered() ? 1 : 0;
                case DATA_BED_CONNECTED -> bedConnected ? 1 : 0;
                // Any index outside the two defined ones reads as 0.
                default -> 0;
            };
        }
        @Override public void m_8050_(int index, int value) {}
        @Override public int m_6499_() { return DATA_SIZE; }
    };

    // --- エネルギー ---
    public static final int FE_PER_TICK = 200;
    private final ConsumerEnergyStorage energyStorage = new ConsumerEnergyStorage(FE_PER_TICK);
    private final LazyOptional<IEnergyStorage> energyCap = LazyOptional.of(() -> energyStorage);

    // 毎tick検索するとコストが大きいので一定tickごと
    private static final int SCAN_INTERVAL = 10; // 0.5秒ごと
    /**
     * effectTimer grows by SCAN_INTERVAL per scan that finds a patient, so with 10 and 20 the
     * effect fires on every second such scan, about every 20 powered ticks.
     */
    private static final int EFFECT_INTERVAL = 20; // 1秒ごとに効果適用
    private int scanTimer = 0;
    private int effectTimer = 0;

    public EcmoBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.ECMO_BE.get(), pos, state);
    }

    // =====================================================
    // tick
    // =====================================================

    public static void tick(Level level, BlockPos pos, BlockState state, EcmoBlockEntity be) {
        if (level.f_46443_) return;

        // 毎tick 電源カウントを消費
        be.energyStorage.tickPower();

        // The link flag clears at once so the menu shows no patient; scanTimer and effectTimer
        // keep their counts through the outage.
        if (!be.energyStorage.isPowered()) {
            be.bedConnected = false;
            return;
        }

        be.scanTimer++;
        if (be.scanTimer < SCAN_INTERVAL) return;
        be.scanTimer = 0;

        // 周囲のベッドをスキャン
        Player patient = be.findBedPatient();
        be.bedConnected = (patient != null);
        // effectTimer is not reset when the patient is gone, so a partial count carries over; one
        // scan with a patient (10), a scan without, then a new patient fires on that patient's
        // first scan (20).
        if (patient == null) return;

        // A rider that is not a ServerPlayer only sets bedConnected and never receives the effect.
        if (patient instanceof ServerPlayer sp) {
            be.effectTimer += SCAN_INTERVAL;
            if (be.effectTimer >= EFFECT_INTERVAL) {
                be.effectTimer = 0;

                applyOxygenEffect(sp);
            }
        }
    }

    /** 空気残量を満タン回復し、ダメージタイマーもリセットする */
    private static void applyOxygenEffect(ServerPlayer patient) {
        // The timer was already reset before this check, so a patient who develops dyspnea waits
        // up to another 20 ticks for the first refill.
        if (!FeverDataUtil.hasDyspnea(patient)) return; // 呼吸困難なしはスキャンのみ
        // The value 300 is written both to the dyspnea data and through m_20301_, and the damage
        // timer is cleared so no pending suffocation damage remains.
        FeverDataUtil.setDyspneaAir(patient, 300);
        patient.m_20301_(300); // 完全回復
        FeverDataUtil.setDyspneaDamageTimer(patient, 0);
    }

    // =====================================================
    // ベッドスキャン
    // =====================================================

    /**
     * ECMO 周囲（水平±2、下2段〜上1段）に MEDICAL_BED_L/R または OPE_STATION があれば
     * その上に乗っているプレイヤーを返す。なければ null。
     */
    @Nullable
    private Player findBedPatient() {
        // Unlike the ECG monitor's search, this box includes the machine's own position. At each
        // position the bed check runs before the operation-station check, and the first rider in
        // loop order is returned.
        if (f_58857_ == null) return null;
        for (int dx = -2; dx <= 2; dx++) {
            for (int dy = -2; dy <= 1; dy++) {
                for (int dz = -2; dz <= 2; dz++) {
                    BlockPos checkPos = f_58858_.m_7918_(dx, dy, dz);
                    Block block = f_58857_.m_8055_(checkPos).m_60734_();
                    if (block == ExampleMod.MEDICAL_BED_L.get()
                            || block == ExampleMod.MEDICAL_BED_R.get()) {
                        BlockEntity be = f_58857_.m_7702_(checkPos);
                        if (be instanceof MedicalBedBlockEntity medBed) {
                            Player p = medBed.getRidingPlayer();
                            if (p != null) return p;
                        }
                    }
                    if (block == ExampleMod.OPE_STATION.get()) {
                        BlockEntity be = f_58857_.m_7702_(checkPos);
                        if (be instanceof OpeStationBlockEntity opeBed) {
                            Player p = opeBed.getRidingPlayer();
                            if (p != null) return p;
                        }
                    }
                }
            }
        }
        return null;
    }

    // =====================================================
    // レンダリング境界
    // =====================================================

    public AABB getRenderBoundingBox() {
        // The box runs from one block below and behind the position to corner offset (+2, +3, +2),
        // which covers a 3x4x3 volume.
        return new AABB(f_58858_.m_7918_(-1, -1, -1), f_58858_.m_7918_(2, 3, 2));
    }

    // =====================================================
    // MenuProvider
    // =====================================================

    @Override
    public Component m_5446_() {
        // Returns a translation key, so the displayed title comes from the language files.
        return Component.m_237115_("block.medicalmod.ecmo");
    }

    @Nullable
    @Override
    public AbstractContainerMenu m_7208_(int containerId, Inventory playerInv, Player player) {
        // The menu receives the live containerData and the block position.
        return new EcmoMenu(containerId, playerInv, containerData, f_58858_);
    }

    // =====================================================
    // Capabilities
    // =====================================================

    @Nonnull
    @Override
    public <T> LazyOptional<T> getCapability(@Nonnull Capability<T> cap, @Nullable Direction side) {
        // Every side, including null, gets the same energy handler.
        if (cap == ForgeCapabilities.ENERGY) return energyCap.cast();
        return super.getCapability(cap, side);
    }

    @Override
    public void invalidateCaps() {
        super.invalidateCaps();
        energyCap.invalidate();
    }
}
