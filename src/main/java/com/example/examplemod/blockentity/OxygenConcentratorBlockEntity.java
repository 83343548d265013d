/*
 * Refills the air of a breathless patient lying nearby. On the server each tick draws power
 * through energyStorage. Every 10 powered ticks, findBedPatient searches a 5×5×4 box for the first
 * player seated on a medical bed or surgery table. Each hit adds 10 to effectTimer, and every 20
 * accumulated ticks applyOxygenEffect restores air for a patient with dyspnea.
 */
package com.example.examplemod.blockentity;

import com.example.examplemod.ExampleMod;
import com.example.examplemod.ModBlockEntities;
import com.example.examplemod.data.FeverDataUtil;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.energy.IEnergyStorage;

/**
 * 酸素濃縮器BE。
 *
 * ── 設置要件 ──────────────────────────────────────────────
 *  このブロックから dx/dz ∈ [-2, 2]、dy ∈ [-2, 1] の
 *  5×5×4 領域にベッドまたは手術台があると有効。
 *
 * ── 動作 ──────────────────────────────────────────────────
 *  SCAN_INTERVAL tick（0.5秒）ごとに近くのベッド・手術台の患者を検索。
 *  見つかったプレイヤーに対して dyspnea_air を補充する。
 */
public class OxygenConcentratorBlockEntity extends BlockEntity {

    // ─── エネルギーストレージ ─────────────────────────────

    public static final int FE_PER_TICK = 50;
    private final ConsumerEnergyStorage energyStorage = new ConsumerEnergyStorage(FE_PER_TICK);
    private final LazyOptional<IEnergyStorage> energyCap = LazyOptional.of(() -> energyStorage);
    /**
     * This is set only from a loaded tag; when true, loading switches energyStorage into clinic
     * mode.
     */
    private boolean clinicBlock = false;

    // ─── スキャン設定 ────────────────────────────────────

    /** スキャン間隔tick */
    private static final int SCAN_INTERVAL = 10;
    /** 補充間隔tick（20=1秒ごとに補充） */
    private static final int EFFECT_INTERVAL = 20;
    private int scanTimer   = 0;
    /**
     * effectTimer grows by SCAN_INTERVAL only on scans that find a ServerPlayer patient. With 10
     * and 20, every second such scan applies oxygen. It is not reset when the patient leaves.
     */
    private int effectTimer = 0;

    // ─── コンストラクタ ────────────────────────────────────

    public OxygenConcentratorBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.OXYGEN_CONCENTRATOR_BE.get(), pos, state);
    }

    // ─── Tick ─────────────────────────────────────────────

    public static void tick(Level level, BlockPos pos, BlockState state, OxygenConcentratorBlockEntity be) {
        if (level.f_46443_) return;   // サーバー側のみ処理

        be.energyStorage.tickPower();
        // Without power the method returns before touching either timer, so both resume where they
        // stopped.
        if (!be.energyStorage.isPowered()) return;

        be.scanTimer++;
        if (be.scanTimer < SCAN_INTERVAL) return;
        be.scanTimer = 0;

        // ベッドに横たわっている乗員を検索
        Player patient = be.findBedPatient();
        if (patient == null) return;

        if (patient instanceof ServerPlayer serverPatient) {
            be.effectTimer += SCAN_INTERVAL;
            if (be.effectTimer >= EFFECT_INTERVAL) {
                be.effectTimer = 0;
                applyOxygenEffect(serverPatient);
            }
        }
    }

    private static void applyOxygenEffect(ServerPlayer patient) {
        // A patient without dyspnea is left untouched, although the counter has already been reset
        // for this cycle.
        if (!FeverDataUtil.hasDyspnea(patient)) return;

        // 呼吸状態を「正常」(300) に補充
        FeverDataUtil.setDyspneaAir(patient, 300);

        // バニラの空気量も 300 にする
        patient.m_20301_(300);

        // 呼吸ダメージタイマもリセット（ダメージを止める）
        FeverDataUtil.setDyspneaDamageTimer(patient, 0);
    }

    // ─── ベッド乗員検索 ──────────────────────────────────────

    /**
     * このBEの周囲 (dx,dz ∈ [-2,2]、dy ∈ [-2,1]) のベッド・手術台を検索し、
     * 上に乗っているプレイヤーを返す。
     */
    @Nullable
    private Player findBedPatient() {
        if (f_58857_ == null) return null;
        // The y range is asymmetric (-2 to 1), giving 5×4×5 = 100 positions. The first rider found
        // in dx, dy, dz loop order is returned, so only one patient is served per scan.
        for (int dx = -2; dx <= 2; dx++) {
            for (int dy = -2; dy <= 1; dy++) {
                for (int dz = -2; dz <= 2; dz++) {
                    BlockPos checkPos = f_58858_.m_7918_(dx, dy, dz);
                    Block block = f_58857_.m_8055_(checkPos).m_60734_();

                    // ─── 医療ベッドをチェック ──────────────────
                    if (block == ExampleMod.MEDICAL_BED_L.get()
                     || block == ExampleMod.MEDICAL_BED_R.get()) {
                        // The block type is checked before the block entity is fetched; both bed
                        // halves are accepted, and any rider found on either is returned.
                        BlockEntity be = f_58857_.m_7702_(checkPos);
                        if (be instanceof MedicalBedBlockEntity medBed) {
                            Player p = medBed.getRidingPlayer();
                            if (p != null) return p;
                        }
                    }

                    // ─── 手術台をチェック ──────────────────────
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

    // ─── NBT ─────────────────────────────────────────────

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        // Only the clinic flag is saved; the timers restart from zero after loading.
        if (clinicBlock) tag.m_128379_("ClinicBlock", true);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        clinicBlock = tag.m_128471_("ClinicBlock");
        if (clinicBlock) energyStorage.setClinicMode(true);
    }

    // ─── Capability ──────────────────────────────────────

    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> cap,
                                             @Nullable Direction side) {
        // Energy is offered on every side, and the side argument is ignored.
        if (cap == ForgeCapabilities.ENERGY) return energyCap.cast();
        return super.getCapability(cap, side);
    }

    @Override
    public void invalidateCaps() {
        super.invalidateCaps();
        energyCap.invalidate();
    }
}
