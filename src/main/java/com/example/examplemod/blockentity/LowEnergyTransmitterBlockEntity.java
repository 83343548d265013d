/*
 * Relays energy to nearby medical devices. Each server tick, it first advances its internal store
 * with tickPower. Every 40 ticks it rescans a 15×15×15 cube around itself and keeps the six
 * closest ECG monitor, oxygen concentrator or medical pump blocks. While its store reports
 * unpowered, it pulls up to 300 units from each adjacent non-network energy source. While powered,
 * it offers energy to every remembered device. The device list, the scan timer and the store are
 * not written to NBT, so they start fresh after loading.
 */
package com.example.examplemod.blockentity;

import com.example.examplemod.ModBlockEntities;
import com.example.examplemod.block.ECGMonitorBlock;
import com.example.examplemod.block.MedicalPumpBlock;
import com.example.examplemod.block.OxygenConcentratorBlock;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.energy.IEnergyStorage;

public class LowEnergyTransmitterBlockEntity extends BlockEntity {

    /**
     * Radius 7 gives a cube from -7 to +7 on each axis. At most 6 devices are kept, scans run
     * every 40 ticks, and 300 is both the storage setting and the per-neighbour pull.
     */
    private static final int SCAN_RADIUS = 7;
    private static final int MAX_CONNECTIONS = 6;
    private static final int SCAN_INTERVAL = 40;
    private static final int MAX_FE_PER_TICK = 300;

    /**
     * Holds the positions found by the last scan; it stays empty until the first scan, so nothing
     * is distributed in the first 40 ticks after load.
     */
    private final List<BlockPos> connectedDevices = new ArrayList<>();
    private int scanTimer = 0;

    private final ConsumerEnergyStorage energyStorage = new ConsumerEnergyStorage(MAX_FE_PER_TICK);
    private final LazyOptional<IEnergyStorage> energyCap = LazyOptional.of(() -> energyStorage);

    public LowEnergyTransmitterBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.LOW_ENERGY_TRANSMITTER_BE.get(), pos, state);
    }

    public static void tick(Level level, BlockPos pos, BlockState state, LowEnergyTransmitterBlockEntity be) {
        // All tick logic is skipped when level.f_46443_ is true.
        if (level.f_46443_) return;

        // tickPower runs before the powered checks, so both branches below see this tick's updated
        // state.
        be.energyStorage.tickPower();

        be.scanTimer++;
        // The timer reaches 40 on the fortieth tick, then resets to 0 and a scan runs.
        if (be.scanTimer >= SCAN_INTERVAL) {
            be.scanTimer = 0;
            be.scanForDevices(level, pos);
        }

        // Draw power directly from adjacent sources while unpowered.
        if (!be.energyStorage.isPowered()) {
            be.tryDirectPowerFromNeighbors(level, pos);
        }

        // Push power to all connected devices every tick when powered.
        if (be.energyStorage.isPowered() && !be.connectedDevices.isEmpty()) {
            be.distributeEnergy(level);
        }
    }

    /**
     * Each of the six neighbours can give up to 300 units, so one tick can pull up to 1,800 units
     * from six sources.
     */
    private void tryDirectPowerFromNeighbors(Level level, BlockPos pos) {
        for (Direction dir : Direction.values()) {
            BlockEntity neighbor = level.m_7702_(pos.m_121945_(dir));
            if (neighbor == null) continue;

            boolean isOwnSource = neighbor instanceof GeneratorBlockEntity
                    || neighbor instanceof SmallGeneratorBlockEntity
                    || neighbor instanceof MobilePowerVehicleBlockEntity
                    || neighbor instanceof LargeBatteryBlockEntity
                    || neighbor instanceof BatteryBlockEntity;
            boolean isOwnInfra = neighbor instanceof CableBlockEntity
                    || neighbor instanceof BreakerBlockEntity
                    || neighbor instanceof LowEnergyTransmitterBlockEntity
                    || neighbor instanceof HighEnergyTransmitterBlockEntity;

            // Cables, breakers and transmitters are skipped, so the transmitter never pulls energy
            // out of the network pieces themselves.
            if (isOwnInfra) continue;

            // The neighbour is asked for its capability on the face given by dir.m_122424_().
            // Neighbours without an energy capability are passed over silently.
            neighbor.getCapability(ForgeCapabilities.ENERGY, dir.m_122424_()).ifPresent(source -> {
                boolean accept = isOwnSource || source.canExtract();
                if (!accept) return;
                if (!source.canExtract()) return;
                if (source.getEnergyStored() <= 0) return;

                // This is a real extraction, not a simulation. The result of receiveEnergy into
                // the own store is not checked.
                int extracted = source.extractEnergy(MAX_FE_PER_TICK, false);
                if (extracted > 0) {
                    energyStorage.receiveEnergy(extracted, false);
                }
            });
        }
    }

    private void distributeEnergy(Level level) {
        for (BlockPos devicePos : connectedDevices) {
            BlockEntity deviceBE = level.m_7702_(devicePos);
            if (deviceBE == null) continue;
            deviceBE.getCapability(ForgeCapabilities.ENERGY, null).ifPresent(storage -> {
                if (storage.canReceive()) {
                    // Each device is asked to take up to its own full capacity through its
                    // null-side capability; energyStorage is not drawn down in this loop.
                    storage.receiveEnergy(storage.getMaxEnergyStored(), false);
                }
            });
        }
    }

    private void scanForDevices(Level level, BlockPos center) {
        // The old list is dropped first, so a removed device disappears at the next scan.
        connectedDevices.clear();

        List<BlockPos> candidates = new ArrayList<>();
        // Checks 15³ − 1 = 3,374 positions per scan by block type only. A matching block with no
        // energy capability is still kept in the list.
        for (int x = -SCAN_RADIUS; x <= SCAN_RADIUS; x++) {
            for (int y = -SCAN_RADIUS; y <= SCAN_RADIUS; y++) {
                for (int z = -SCAN_RADIUS; z <= SCAN_RADIUS; z++) {
                    BlockPos checkPos = center.m_7918_(x, y, z);
                    if (checkPos.equals(center)) continue;

                    Block block = level.m_8055_(checkPos).m_60734_();
                    if (isLowEnergyDevice(block)) {
                        candidates.add(checkPos);
                    }
                }
            }
        }

        // Sorts by the value m_123331_ gives against the centre. List.sort is stable, so ties keep
        // the x, then y, then z scan order before the first six are taken.
        candidates.sort((a, b) -> Double.compare(a.m_123331_(center), b.m_123331_(center)));
        for (BlockPos p : candidates) {
            if (connectedDevices.size() >= MAX_CONNECTIONS) break;
            connectedDevices.add(p);
        }
    }

    private boolean isLowEnergyDevice(Block block) {
        return block instanceof ECGMonitorBlock
                || block instanceof OxygenConcentratorBlock
                || block instanceof MedicalPumpBlock;
    }

    public List<BlockPos> getConnectedDevices() {
        // Returns the internal list itself, so callers see later rescans, and changing it changes
        // what gets powered.
        return connectedDevices;
    }

    public int getConnectionCount() {
        return connectedDevices.size();
    }

    @Nonnull
    @Override
    public <T> LazyOptional<T> getCapability(@Nonnull Capability<T> cap, @Nullable Direction side) {
        // The same store is returned for every side, including null.
        if (cap == ForgeCapabilities.ENERGY) return energyCap.cast();
        return super.getCapability(cap, side);
    }

    @Override
    public void invalidateCaps() {
        super.invalidateCaps();
        energyCap.invalidate();
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        // Only the base data is saved, so energy, the timer and the device list reset when the
        // chunk reloads.
        super.m_183515_(tag);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
    }

    @Override
    public CompoundTag m_5995_() {
        CompoundTag tag = new CompoundTag();
        m_183515_(tag);
        return tag;
    }

    @Override
    public void handleUpdateTag(CompoundTag tag) {
        m_142466_(tag);
    }

    @Nullable
    public ClientboundBlockEntityDataPacket getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }

    public void onDataPacket(Connection net, ClientboundBlockEntityDataPacket pkt) {
        if (pkt.m_131708_() != null) {
            handleUpdateTag(pkt.m_131708_());
        }
    }

    @Nullable
    @Override
    public Packet m_58483_() {
        return getUpdatePacket();
    }
}
