/*
 * Watches a player lying on a nearby medical bed and reduces their condition to one of five
 * heartbeat codes for a client-side renderer. The static tick does nothing when level.f_46443_ is
 * set. Otherwise it draws power every tick and drops to DISCONNECTED when unpowered. It then
 * either counts down a flatline hold or, every tenth tick, rescans through findBedPlayer. Each
 * code change in tick goes through syncIfChanged, which pushes the code and the player name to
 * clients, where handleUpdateTag notifies ECGClientEvents only when the code differs. Energy comes
 * in through the ENERGY capability backed by a ConsumerEnergyStorage, and the clinic flag read
 * from saved data switches that storage into clinic mode.
 */
package com.example.examplemod.blockentity;

import com.example.examplemod.ExampleMod;
import com.example.examplemod.ModBlockEntities;
import com.example.examplemod.client.ECGClientEvents;
import com.example.examplemod.data.FeverDataUtil;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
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
 * 心電図モニター ブロックエンティティ
 * 周囲の医療用ベッドに乗っている患者の体調を監視し、心拍の種類を決定する。
 */
public class ECGMonitorBlockEntity extends BlockEntity {

    // 毎tick消費エネルギー
    public static final int FE_PER_TICK = 50;
    /**
     * tick calls tickPower once per server tick and then checks isPowered before any other work.
     */
    private final ConsumerEnergyStorage energyStorage = new ConsumerEnergyStorage(FE_PER_TICK);
    private final LazyOptional<IEnergyStorage> energyCap = LazyOptional.of(() -> energyStorage);
    /**
     * Only set from saved data in m_142466_; when true it is written back on save and puts the
     * storage into clinic mode on load.
     */
    private boolean clinicBlock = false;

    public boolean isPowered() {
        return energyStorage.isPowered();
    }

    // --- 心拍状態定数 ---
    public static final int HEARTBEAT_DISCONNECTED = 0; // 未接続（電源なし・ベッド未感知）
    public static final int HEARTBEAT_NORMAL = 1;       // 正常
    public static final int HEARTBEAT_FAST = 2;         // 頻脈/不整脈
    public static final int HEARTBEAT_SLOW = 3;         // 徐脈
    public static final int HEARTBEAT_FLATLINE = 4;     // 一定波（心停止/死亡）

    private int heartbeatType = HEARTBEAT_DISCONNECTED;
    /**
     * Starts at -1, which no heartbeat constant uses, so the first syncIfChanged after placement
     * always sends, even for DISCONNECTED (0).
     */
    private int prevHeartbeatType = -1; // 変化検出用

    // --- tick 管理 ---
    private int scanTimer = 0;
    /**
     * The counter is incremented before the comparison, so a scan runs on every tenth powered tick
     * spent outside a flatline hold.
     */
    private static final int SCAN_INTERVAL = 10;

    // --- 一定波タイマー（心停止演出用）---
    private int flatlineTicks = 0;
    /**
     * The timer is decremented once per powered tick, which gives 120 ticks, the 6 seconds noted;
     * unpowered ticks return before the countdown.
     */
    private static final int FLATLINE_DURATION = 120; // 6秒間続く

    // --- 接続中プレイヤー名 ---
    private String connectedPlayerName = "";

    public ECGMonitorBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.ECG_MONITOR_BE.get(), pos, state);
    }

    // =====================================================
    // Server tick
    // =====================================================

    public static void tick(Level level, BlockPos pos, BlockState state, ECGMonitorBlockEntity be) {
        // All state changes happen on the server and reach clients only through the tag built in
        // m_5995_.
        if (level.f_46443_) return;

        be.energyStorage.tickPower();
        if (!be.energyStorage.isPowered()) {
            // The check confines the reset to the first unpowered tick; it also zeroes
            // flatlineTicks, so a hold in progress is cut short and does not resume when power
            // returns.
            if (be.heartbeatType != HEARTBEAT_DISCONNECTED) {
                be.heartbeatType = HEARTBEAT_DISCONNECTED;
                be.connectedPlayerName = "";
                be.flatlineTicks = 0;
                be.syncIfChanged();
            }
            return;
        }

        // 一定波演出中: タイマーだけ減らす（プレイヤーの状態は確認しない）
        if (be.flatlineTicks > 0) {
            be.flatlineTicks--;
            if (be.flatlineTicks <= 0) {
                // 一定波→未接続に戻す
                be.heartbeatType = HEARTBEAT_DISCONNECTED;
                // connectedPlayerName is left as it was, so clients keep showing the last name
                // until the next scan clears or replaces it.
                be.syncIfChanged();
            }
            return;
        }

        be.scanTimer++;
        if (be.scanTimer < SCAN_INTERVAL) return;
        be.scanTimer = 0;

        // 新しい状態を決定
        int newType = HEARTBEAT_DISCONNECTED;

        // The checks below run in order and the first match wins; for example, a player with both
        // arrhythmia and anemia shows FAST, not SLOW.
        Player bedPlayer = be.findBedPlayer();
        if (bedPlayer != null) {
            be.connectedPlayerName = bedPlayer.m_7755_().getString();

            // Death and a heart attack both start the same 120-tick hold, which keeps the flatline
            // on screen even if the player's state changes meanwhile.
            if (!bedPlayer.m_6084_()) {
                newType = HEARTBEAT_FLATLINE;
                be.flatlineTicks = FLATLINE_DURATION;
            } else if (FeverDataUtil.hasHeartAttack(bedPlayer)) {
                // 心臓発作 → 一定波
                newType = HEARTBEAT_FLATLINE;
                be.flatlineTicks = FLATLINE_DURATION;
            } else if (FeverDataUtil.hasPalpitation(bedPlayer)
                    || FeverDataUtil.hasArrhythmia(bedPlayer)) {
                // 動悸・不整脈 → 頻脈・不整脈
                newType = HEARTBEAT_FAST;
            } else if (FeverDataUtil.hasAnemia(bedPlayer)
                    || FeverDataUtil.hasHypotension(bedPlayer)) {
                // 貧血・低血圧 → 徐脈
                newType = HEARTBEAT_SLOW;
            } else {
                // 正常
                newType = HEARTBEAT_NORMAL;
            }
        } else {
            // With no rider found, the name is cleared and newType stays DISCONNECTED.
            be.connectedPlayerName = "";
        }

        // Assigned on every scan; syncIfChanged sends only when the code differs, so a new name
        // with an unchanged code is not pushed at this point.
        be.heartbeatType = newType;
        be.syncIfChanged();
    }

    // =====================================================
    // ヘルパー
    // =====================================================

    @Nullable
    private Player findBedPlayer() {
        // Searches a 5x3x5 box around the monitor, skipping its own position, and returns the
        // first rider found; the loop order (x, then y, then z, each from the lowest offset)
        // decides which player is chosen when several beds are occupied.
        if (f_58857_ == null) return null;
        for (int dx = -2; dx <= 2; dx++) {
            for (int dy = -1; dy <= 1; dy++) {
                for (int dz = -2; dz <= 2; dz++) {
                    if (dx == 0 && dy == 0 && dz == 0) continue;
                    BlockPos checkPos = f_58858_.m_7918_(dx, dy, dz);
                    Block block = f_58857_.m_8055_(checkPos).m_60734_();
                    // The cheap block comparison runs first, so the block entity is looked up only
                    // at bed positions.
                    if (block != ExampleMod.MEDICAL_BED_L.get()
                            && block != ExampleMod.MEDICAL_BED_R.get()) continue;
                    BlockEntity be = f_58857_.m_7702_(checkPos);
                    if (be instanceof MedicalBedBlockEntity medBed) {
                        Player p = medBed.getRidingPlayer();
                        if (p != null) return p;
                    }
                }
            }
        }
        return null;
    }

    /** 状態が変化した時だけ BlockState を更新してクライアントに同期 */
    private void syncIfChanged() {
        // The comparison is against the last code sent, not the previous tick's value, so repeated
        // calls with the same code send nothing.
        if (heartbeatType != prevHeartbeatType) {
            prevHeartbeatType = heartbeatType;
            m_6596_();
            if (f_58857_ != null) {
                // Flag 3 with an unchanged state is used only to get the update packet sent to
                // watching clients.
                f_58857_.m_7260_(f_58858_, m_58900_(), m_58900_(), 3);
            }
        }
    }

    // =====================================================
    // ゲッター（クライアントレンダラー用）
    // =====================================================

    public int getHeartbeatType() { return heartbeatType; }

    public String getConnectedPlayerName() { return connectedPlayerName; }

    // =====================================================
    // NBT
    // =====================================================

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        // Only the code and the hold timer are saved; connectedPlayerName and scanTimer are not,
        // so after a reload the name stays empty until the next scan.
        tag.m_128405_("heartbeatType", heartbeatType);
        tag.m_128405_("flatlineTicks", flatlineTicks);
        if (clinicBlock) tag.m_128379_("ClinicBlock", true);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        heartbeatType = tag.m_128451_("heartbeatType");
        flatlineTicks = tag.m_128451_("flatlineTicks");
        // Making prev equal to the loaded code means syncIfChanged does not resend it until it
        // actually changes.
        prevHeartbeatType = heartbeatType; // 初期読み込み時は変化なしとして扱う
        clinicBlock = tag.m_128471_("ClinicBlock");
        // Clinic mode is only ever switched on here, never off.
        if (clinicBlock) energyStorage.setClinicMode(true);
    }

    // =====================================================
    // サーバー → クライアント同期
    // =====================================================

    @Override
    public CompoundTag m_5995_() {
        // The client tag carries the code and player name but not flatlineTicks, so clients cannot
        // see how much of a hold remains.
        CompoundTag tag = new CompoundTag();
        tag.m_128405_("heartbeatType", heartbeatType);
        tag.m_128359_("playerName", connectedPlayerName);
        return tag;
    }

    @Override
    public void handleUpdateTag(CompoundTag tag) {
        // Captured before overwriting, so the notify fires only on a real change and only when
        // level.f_46443_ is set; the name is replaced either way.
        int oldType = heartbeatType;
        heartbeatType = tag.m_128451_("heartbeatType");
        connectedPlayerName = tag.m_128461_("playerName");

        // クライアント側のレンダラーに状態変化を通知
        if (oldType != heartbeatType && f_58857_ != null && f_58857_.f_46443_) {
            onClientHeartbeatChanged();
        }
    }

    @Nullable
    @Override
    public ClientboundBlockEntityDataPacket m_58483_() {
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }

    @Override
    public void onDataPacket(Connection net, ClientboundBlockEntityDataPacket pkt) {
        // handleUpdateTag と同じ処理（oldType検出込み）
        CompoundTag tag = pkt.m_131708_();
        // A packet without a tag is ignored and the client keeps its current state.
        if (tag != null) handleUpdateTag(tag);
    }

    /** クライアント側：心拍種別が変化した時にレンダラーへ通知 */
    private void onClientHeartbeatChanged() {
        ECGClientEvents.onHeartbeatChanged(this, heartbeatType);
    }

    // =====================================================
    // Capabilities
    // =====================================================

    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> cap, @Nullable Direction side) {
        // Every side, including null, gets the same energy handler.
        if (cap == ForgeCapabilities.ENERGY) return energyCap.cast();
        return super.getCapability(cap, side);
    }

    @Override
    public void invalidateCaps() {
        super.invalidateCaps();
        // Invalidating the optional tells holders of the handler that it is gone once the block
        // entity is removed.
        energyCap.invalidate();
    }
}
