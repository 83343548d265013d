/*
 * Stores up to 125,000,000 energy units in one shared store and exposes it through Forge energy
 * capabilities chosen by side. The side found with m_122427_ from the block's FACING property only
 * accepts energy, and the side found with m_122428_ only gives energy while output is enabled. A
 * null side gets the full two-way store. A three-slot ContainerData feeds the stored energy and
 * the output flag to LargeBatteryMenu. Energy and the output flag are written to NBT, and the same
 * tag is reused for client update tags and packets.
 */
package com.example.examplemod.blockentity;

import com.example.examplemod.ModBlockEntities;
import com.example.examplemod.block.LargeBatteryBlock;
import com.example.examplemod.menu.LargeBatteryMenu;

import java.util.function.BooleanSupplier;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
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
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.energy.EnergyStorage;
import net.minecraftforge.energy.IEnergyStorage;

public class LargeBatteryBlockEntity extends BlockEntity implements MenuProvider {

    /**
     * Capacity and per-call transfer limit, passed to EnergyStorage as both its receive and
     * extract limit, so a call for 5,000,000 moves at most 1,024,000.
     */
    public static final int MAX_ENERGY = 125_000_000;
    public static final int MAX_TRANSFER = 1_024_000;

    /**
     * Slot layout of containerData: the energy is split into two 16-bit halves in slots 0 and 1,
     * the output flag is in slot 2, and DATA_SIZE is the slot count.
     */
    public static final int DATA_ENERGY_LOW = 0;
    public static final int DATA_ENERGY_HIGH = 1;
    public static final int DATA_OUTPUT_ENABLED = 2;
    public static final int DATA_SIZE = 3;

    /**
     * Gates extraction through the output side only. It starts false, so a newly placed battery
     * gives nothing until toggled.
     */
    private boolean outputEnabled = false;

    private final BatteryEnergyStorage energyStorage = new BatteryEnergyStorage(MAX_ENERGY, MAX_TRANSFER);

    /**
     * Each side wrapper wraps the same energyStorage, so energy taken in on the input side can be
     * drawn from the output side. The output wrapper reads the flag through this::isOutputEnabled,
     * so a toggle takes effect without rebuilding the capability.
     */
    private final LazyOptional<IEnergyStorage> energyInputCap = LazyOptional.of(() -> new InputWrapper(energyStorage));
    private final LazyOptional<IEnergyStorage> energyOutputCap = LazyOptional.of(() -> new OutputWrapper(energyStorage, this::isOutputEnabled));

    /**
     * Read-only view for the menu, computed fresh from the live storage on each read.
     */
    private final ContainerData containerData = new ContainerData() {
        @Override
        public int m_6413_(int index) {
            int energy = energyStorage.getEnergyStored();
            return switch (index) {
                // Each half fits in 16 bits; full capacity 125,000,000 gives low 22,848 and high
                // 1,907, and 1,907 * 65,536 + 22,848 rebuilds it.
                case DATA_ENERGY_LOW -> energy & 0xFFFF;
                case DATA_ENERGY_HIGH -> (energy >> 16) & 0xFFFF;
                case DATA_OUTPUT_ENABLED -> outputEnabled ? 1 : 0;
                default -> 0;
            };
        }

        // Writes are ignored, so the menu cannot change the energy or the flag through these
        // slots.
        @Override
        public void m_8050_(int index, int value) { }

        @Override
        public int m_6499_() {
            return DATA_SIZE;
        }
    };

    /**
     * Unrestricted access to the store, handed out only when no side is given.
     */
    private final LazyOptional<IEnergyStorage> energyBothCap = LazyOptional.of(() -> energyStorage);

    public LargeBatteryBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.LARGE_BATTERY_BE.get(), pos, state);
    }

    /**
     * Flips the flag and then calls m_6596_, so the new value is part of the state saved by
     * m_183515_.
     */
    public void toggleOutput() {
        outputEnabled = !outputEnabled;
        this.m_6596_();
    }

    public boolean isOutputEnabled() {
        return outputEnabled;
    }

    public static void tick(Level level, BlockPos pos, BlockState state, LargeBatteryBlockEntity be) {
    }

    public boolean isInputSide(Direction worldDir) {
        if (worldDir == null) return false;
        // Uses the same direction rule as the input branch of getCapability, so callers can test a
        // face without querying the capability.
        Direction facing = this.m_58900_().m_61143_(LargeBatteryBlock.FACING);
        return worldDir == facing.m_122427_();
    }

    public boolean isOutputSide(Direction worldDir) {
        if (worldDir == null) return false;
        Direction facing = this.m_58900_().m_61143_(LargeBatteryBlock.FACING);
        return worldDir == facing.m_122428_();
    }

    @Nonnull
    @Override
    public <T> LazyOptional<T> getCapability(@Nonnull Capability<T> cap, @Nullable Direction side) {
        if (cap == ForgeCapabilities.ENERGY) {
            // A null side gets the two-way store, with no output-flag gate.
            if (side == null) {
                return energyBothCap.cast();
            }

            Direction facing = this.m_58900_().m_61143_(LargeBatteryBlock.FACING);

            if (side == facing.m_122427_()) {
                return energyInputCap.cast();
            }
            if (side == facing.m_122428_()) {
                return energyOutputCap.cast();
            }

            // The remaining four sides offer no energy at all.
            return LazyOptional.empty();
        }
        return super.getCapability(cap, side);
    }

    @Override
    public void invalidateCaps() {
        // All three cached optionals are invalidated, so holders of any side's capability drop
        // their reference.
        super.invalidateCaps();
        energyInputCap.invalidate();
        energyOutputCap.invalidate();
        energyBothCap.invalidate();
    }

    @Override
    public Component m_5446_() {
        return Component.m_237115_("block.medicalmod.large_battery");
    }

    @Nullable
    @Override
    public AbstractContainerMenu m_7208_(int id, Inventory playerInv, Player player) {
        // The menu gets the live containerData plus this block's position, not a copy of the
        // values.
        return new LargeBatteryMenu(id, playerInv, containerData, this.f_58858_);
    }

    public int getEnergyStored() {
        return energyStorage.getEnergyStored();
    }

    public int getMaxEnergyStored() {
        return energyStorage.getMaxEnergyStored();
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        // Only the energy amount and the output flag are persisted; the capabilities are rebuilt
        // from these on load.
        tag.m_128405_("Energy", energyStorage.getEnergyStored());
        tag.m_128379_("OutputEnabled", outputEnabled);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        // Goes through setEnergy, so a stored value outside 0..MAX_ENERGY is clamped, for example
        // 200,000,000 loads as 125,000,000 and -5 loads as 0.
        energyStorage.setEnergy(tag.m_128451_("Energy"));
        outputEnabled = tag.m_128471_("OutputEnabled");
    }

    @Override
    public CompoundTag m_5995_() {
        CompoundTag tag = new CompoundTag();
        // Builds the update tag by the same writer as saving, so the client receives exactly
        // Energy and OutputEnabled.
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
        // Applies the packet's tag through handleUpdateTag only when the packet carries one.
        if (pkt.m_131708_() != null) {
            handleUpdateTag(pkt.m_131708_());
        }
    }

    @Override
    public AABB getRenderBoundingBox() {
        // Render box extends several blocks past this block on each axis, using the shown offsets
        // from its position.
        return new AABB(this.f_58858_.m_7918_(-2, -2, -1), this.f_58858_.m_7918_(3, 2, 3));
    }

    @Nullable
    @Override
    public Packet m_58483_() {
        return getUpdatePacket();
    }

    // ---- internal energy storage ----

    private static class BatteryEnergyStorage extends EnergyStorage {
        public BatteryEnergyStorage(int capacity, int maxTransfer) {
            // Uses one limit for both receiving and extracting.
            super(capacity, maxTransfer, maxTransfer);
        }

        public void setEnergy(int energy) {
            // Sets the amount directly, bypassing the transfer limit but clamped into 0..capacity.
            this.energy = Math.max(0, Math.min(capacity, energy));
        }
    }

    /**
     * Input-only face: receiving passes through to the shared store, while extraction always
     * returns 0 and reports canExtract false.
     */
    private static class InputWrapper implements IEnergyStorage {
        private final BatteryEnergyStorage inner;

        InputWrapper(BatteryEnergyStorage inner) {
            this.inner = inner;
        }

        @Override
        public int receiveEnergy(int max, boolean sim) {
            return inner.receiveEnergy(max, sim);
        }

        @Override
        public int extractEnergy(int max, boolean sim) {
            return 0;
        }

        @Override
        public int getEnergyStored() {
            return inner.getEnergyStored();
        }

        @Override
        public int getMaxEnergyStored() {
            return inner.getMaxEnergyStored();
        }

        @Override
        public boolean canExtract() {
            return false;
        }

        @Override
        public boolean canReceive() {
            return true;
        }
    }

    /**
     * Output-only face: receiving always returns 0. Extraction and canExtract both follow the
     * supplier, so they agree with the current output flag.
     */
    private static class OutputWrapper implements IEnergyStorage {
        private final BatteryEnergyStorage inner;
        private final BooleanSupplier outputEnabledSupplier;

        OutputWrapper(BatteryEnergyStorage inner, BooleanSupplier outputEnabledSupplier) {
            this.inner = inner;
            this.outputEnabledSupplier = outputEnabledSupplier;
        }

        @Override
        public int receiveEnergy(int max, boolean sim) {
            return 0;
        }

        @Override
        public int extractEnergy(int max, boolean sim) {
            // While output is disabled nothing is drawn even if energy is stored; when enabled,
            // the shared store's per-call limit applies.
            if (!outputEnabledSupplier.getAsBoolean()) return 0;
            return inner.extractEnergy(max, sim);
        }

        @Override
        public int getEnergyStored() {
            return inner.getEnergyStored();
        }

        @Override
        public int getMaxEnergyStored() {
            return inner.getMaxEnergyStored();
        }

        @Override
        public boolean canExtract() {
            return outputEnabledSupplier.getAsBoolean();
        }

        @Override
        public boolean canReceive() {
            return false;
        }
    }
}
