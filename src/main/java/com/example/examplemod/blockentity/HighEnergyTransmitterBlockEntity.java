/*
 * Relays Forge energy from adjacent extractable storages to up to twelve nearby energy-receiving
 * block entities, on the server each tick. The static tick runs a fixed order: advance the
 * internal store, expire or check the cached device list, rescan when invalid, pull from
 * neighbours when unpowered, then push to the cached devices. The position list and its validity
 * flag are shared by the scan, the check and the distribution, so any step that finds a stale
 * entry clears the flag and the next rescan rebuilds the list. Only the energy capability is
 * exposed; nothing beyond the base class is saved or synced.
 */
package com.example.examplemod.blockentity;

import com.example.examplemod.ModBlockEntities;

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
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.energy.IEnergyStorage;

public class HighEnergyTransmitterBlockEntity extends BlockEntity {

    /**
     * Half-width of the scanned cube: 29 positions per axis, so each rescan does 29×29×29 − 1 =
     * 24388 block entity lookups.
     */
    private static final int SCAN_RADIUS = 14;
    private static final int MAX_CONNECTIONS = 12;
    /**
     * Ticks between forced rescans; devices placed later join the list within 200 ticks even if
     * every cached entry stays valid.
     */
    private static final int CACHE_REFRESH_INTERVAL = 200;
    /**
     * Used both as the argument that builds energyStorage and as the per-neighbour extraction cap
     * in tryDirectPowerFromNeighbors.
     */
    private static final int MAX_FE_PER_TICK = 9600;

    /**
     * Positions ordered nearest-first, capped at MAX_CONNECTIONS; it is not written to NBT, and
     * since cacheValid starts false the first tick after a load rebuilds it.
     */
    private final List<BlockPos> connectedDevices = new ArrayList<>();
    private int cacheRefreshTimer = 0;
    private boolean cacheValid = false;

    private final ConsumerEnergyStorage energyStorage = new ConsumerEnergyStorage(MAX_FE_PER_TICK);
    private final LazyOptional<IEnergyStorage> energyCap = LazyOptional.of(() -> energyStorage);

    /**
     * Lets outside code force a rescan on the next server tick without waiting for the timer.
     */
    public void invalidateScanCache() {
        this.cacheValid = false;
    }

    public HighEnergyTransmitterBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.HIGH_ENERGY_TRANSMITTER_BE.get(), pos, state);
    }

    public static void tick(Level level, BlockPos pos, BlockState state, HighEnergyTransmitterBlockEntity be) {
        // Returns early when the level's client-side flag is set, so scanning and energy moves
        // happen only on the server.
        if (level.f_46443_) return;

        be.energyStorage.tickPower();

        // Example: after the 200th tick the timer resets to 0 and the cache is marked stale, so
        // this same tick rescans.
        be.cacheRefreshTimer++;
        if (be.cacheRefreshTimer >= CACHE_REFRESH_INTERVAL) {
            be.cacheRefreshTimer = 0;
            be.cacheValid = false;
        }

        // A cached position that has lost its block entity or no longer passes isConsumerDevice
        // invalidates the whole list rather than just that entry.
        if (be.cacheValid && !be.connectedDevices.isEmpty()) {
            for (BlockPos dp : be.connectedDevices) {
                BlockEntity dbe = level.m_7702_(dp);
                if (dbe == null || !be.isConsumerDevice(dbe)) {
                    be.cacheValid = false;
                    break;
                }
            }
        }

        if (!be.cacheValid) {
            be.scanForDevices(level, pos);
        }

        // Neighbours are drawn from only while the store reports unpowered, so a powered
        // transmitter leaves adjacent sources alone.
        if (!be.energyStorage.isPowered()) {
            be.tryDirectPowerFromNeighbors(level, pos);
        }

        if (be.energyStorage.isPowered() && !be.connectedDevices.isEmpty()) {
            be.distributeEnergy(level);
        }
    }

    /**
     * Checks all six faces and asks each neighbour for energy on the face pointing back at this
     * block.
     */
    private void tryDirectPowerFromNeighbors(Level level, BlockPos pos) {
        for (Direction dir : Direction.values()) {
            BlockEntity neighbor = level.m_7702_(pos.m_121945_(dir));
            if (neighbor == null) continue;

            boolean isOwnSource = (neighbor instanceof GeneratorBlockEntity)
                    || (neighbor instanceof SmallGeneratorBlockEntity)
                    || (neighbor instanceof MobilePowerVehicleBlockEntity)
                    || (neighbor instanceof LargeBatteryBlockEntity)
                    || (neighbor instanceof BatteryBlockEntity);

            boolean isOwnInfra = (neighbor instanceof CableBlockEntity)
                    || (neighbor instanceof BreakerBlockEntity)
                    || (neighbor instanceof LowEnergyTransmitterBlockEntity)
                    || (neighbor instanceof HighEnergyTransmitterBlockEntity);

            // Cables, breakers and transmitters are skipped so two relays or a cable run never
            // feed each other through this path.
            if (isOwnInfra) continue;

            neighbor.getCapability(ForgeCapabilities.ENERGY, dir.m_122424_()).ifPresent(storage -> {
                boolean accept = isOwnSource || storage.canExtract();
                // Together these two checks draw only from storages reporting canExtract,
                // including the listed source types, and skip empty ones.
                if (!accept || !storage.canExtract()) return;
                if (storage.getEnergyStored() <= 0) return;

                // Each qualifying neighbour gives up to 9600 FE per call, so several adjacent
                // sources can each contribute within one tick.
                int extracted = storage.extractEnergy(MAX_FE_PER_TICK, false);
                if (extracted > 0) {
                    energyStorage.receiveEnergy(extracted, false);
                }
            });
        }
    }

    /**
     * Offers every cached device its own maximum capacity through the capability queried with a
     * null side; no amount is taken out of energyStorage in this loop.
     */
    private void distributeEnergy(Level level) {
        for (BlockPos devicePos : connectedDevices) {
            BlockEntity deviceBE = level.m_7702_(devicePos);
            if (deviceBE == null) continue;

            deviceBE.getCapability(ForgeCapabilities.ENERGY, null).ifPresent(storage -> {
                if (!storage.canReceive()) return;
                storage.receiveEnergy(storage.getMaxEnergyStored(), false);
            });
        }
    }

    /**
     * Rebuilds connectedDevices from scratch: collect every qualifying position in the cube, sort
     * by distance to the centre, keep the nearest twelve.
     */
    private void scanForDevices(Level level, BlockPos center) {
        connectedDevices.clear();
        List<BlockPos> candidates = new ArrayList<>();

        for (int x = -SCAN_RADIUS; x <= SCAN_RADIUS; x++) {
            for (int y = -SCAN_RADIUS; y <= SCAN_RADIUS; y++) {
                for (int z = -SCAN_RADIUS; z <= SCAN_RADIUS; z++) {
                    BlockPos checkPos = center.m_7918_(x, y, z);
                    if (checkPos.equals(center)) continue;

                    BlockEntity be = level.m_7702_(checkPos);
                    if (be == null) continue;

                    if (isConsumerDevice(be)) {
                        candidates.add(checkPos);
                    }
                }
            }
        }

        // ★ 距離が近い順にソートして最大12個まで接続
        candidates.sort((a, b) -> Double.compare(a.m_123331_(center), b.m_123331_(center)));
        // Example: with 20 candidates only the 12 closest are kept; ties keep their scan order
        // because List.sort is stable.
        for (BlockPos p : candidates) {
            if (connectedDevices.size() >= MAX_CONNECTIONS) break;
            connectedDevices.add(p);
        }
        // Marked valid even when nothing was found, so an empty area is rescanned only when the
        // timer or invalidateScanCache resets the flag.
        cacheValid = true;
    }

    /**
     * Rejects this mod's sources, storage, relays, cabling and three listed medical devices; any
     * other block entity qualifies only if its null-side energy capability is present and accepts
     * input.
     */
    private boolean isConsumerDevice(BlockEntity be) {
        if (be instanceof HighEnergyTransmitterBlockEntity) return false;
        if (be instanceof LowEnergyTransmitterBlockEntity) return false;
        if (be instanceof LargeBatteryBlockEntity) return false;
        if (be instanceof BatteryBlockEntity) return false;
        if (be instanceof GeneratorBlockEntity) return false;
        if (be instanceof SmallGeneratorBlockEntity) return false;
        if (be instanceof MobilePowerVehicleBlockEntity) return false;
        if (be instanceof CableBlockEntity) return false;
        if (be instanceof BreakerBlockEntity) return false;
        if (be instanceof ECGMonitorBlockEntity) return false;
        if (be instanceof OxygenConcentratorBlockEntity) return false;
        if (be instanceof MedicalPumpBlockEntity) return false;

        return be.getCapability(ForgeCapabilities.ENERGY, null)
                .map(storage -> storage.canReceive())
                .orElse(false);
    }

    /**
     * Returns the live list, so callers that modify it change what this block distributes to.
     */
    public List<BlockPos> getConnectedDevices() {
        return connectedDevices;
    }

    public int getConnectionCount() {
        return connectedDevices.size();
    }

    @Override
    @Nonnull
    public <T> LazyOptional<T> getCapability(@Nonnull Capability<T> cap, @Nullable Direction side) {
        // The same store is returned for every side, including a null side.
        if (cap == ForgeCapabilities.ENERGY) {
            return energyCap.cast();
        }
        return super.getCapability(cap, side);
    }

    @Override
    public void invalidateCaps() {
        super.invalidateCaps();
        // Invalidates the energy optional so neighbours holding it drop the reference once the
        // block entity is removed.
        energyCap.invalidate();
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
    }

    // --- Client Sync ---
    @Override
    public CompoundTag m_5995_() {
        // The update tag is just the save output, which currently holds only base block entity
        // data.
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

    @Override
    public void onDataPacket(Connection net, ClientboundBlockEntityDataPacket packet) {
        // A packet without a tag is ignored rather than passed on as null.
        if (packet.m_131708_() != null) {
            handleUpdateTag(packet.m_131708_());
        }
    }

    @Nullable
    @Override
    public Packet m_58483_() {
        return getUpdatePacket();
    }
}
