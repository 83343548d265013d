/*
 * Holds up to 5,000,000 energy units in one Forge EnergyStorage and exposes it per face through
 * capabilities. The top and one side receive, while the bottom, another side and the back extract,
 * and a null side gets full access. Face roles are worked out from the block state's horizontal
 * facing each time a capability is requested. Extraction faces are offered only while
 * outputEnabled is on, and toggleOutput flips that flag. The stored energy and the flag are saved
 * to NBT, sent to clients in the update tag and packet, and fed to BatteryMenu through
 * containerData as three ints.
 */
package com.example.examplemod.blockentity;

import com.example.examplemod.ModBlockEntities;
import com.example.examplemod.menu.BatteryMenu;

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
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.energy.EnergyStorage;
import net.minecraftforge.energy.IEnergyStorage;

public class BatteryBlockEntity extends BlockEntity implements MenuProvider {

    /**
     * Capacity in energy units; it needs 23 bits, so the menu's two 16-bit halves can hold it.
     */
    public static final int MAX_ENERGY = 5_000_000;
    /**
     * Per-call limit passed to the storage as both the receive and the extract limit; a request
     * for 1,000,000 moves at most 512,000.
     */
    public static final int MAX_TRANSFER = 512_000;

    /**
     * Indices into containerData; DATA_SIZE is the count of synced ints.
     */
    public static final int DATA_ENERGY_LOW    = 0;
    public static final int DATA_ENERGY_HIGH   = 1;
    public static final int DATA_OUTPUT_ENABLED = 2;
    public static final int DATA_SIZE          = 3;

    /**
     * Gates the output-face capability and is saved as OutputEnabled; it starts off, so a new
     * battery only accepts energy on its faces.
     */
    private boolean outputEnabled = false;

    /**
     * One storage shared by all three capability views, so energy received on an input face is
     * what output faces and the null side extract.
     */
    private final BatteryEnergyStorage energyStorage =
            new BatteryEnergyStorage(MAX_ENERGY, MAX_TRANSFER);

    /**
     * Each wrapper is created on first resolve and wraps the same storage; both are invalidated in
     * invalidateCaps.
     */
    private final LazyOptional<IEnergyStorage> energyInputCap  = LazyOptional.of(() -> new InputWrapper(energyStorage));
    private final LazyOptional<IEnergyStorage> energyOutputCap = LazyOptional.of(() -> new OutputWrapper(energyStorage));

    /** Menu sync data; the stored energy is split into two 16-bit halves. */
    private final ContainerData containerData = new ContainerData() {
        @Override
        public int m_6413_(int index) {
            int e = energyStorage.getEnergyStored();
            return switch (index) {
                // Example: 5,000,000 stored gives a low half of 19,264 and a high half of 76, and
                // high << 16 | low gives 76 × 65,536 + 19,264 = 5,000,000 back.
                case DATA_ENERGY_LOW     -> e & 0xFFFF;
                case DATA_ENERGY_HIGH    -> (e >> 16) & 0xFFFF;
                case DATA_OUTPUT_ENABLED -> outputEnabled ? 1 : 0;
                default -> 0;
            };
        }
        @Override
        public void m_8050_(int index, int value) { }
        @Override
        public int m_6499_() { return DATA_SIZE; }
    };

    /**
     * Unrestricted view, returned only for a null side.
     */
    private final LazyOptional<IEnergyStorage> energyBothCap =
            LazyOptional.of(() -> energyStorage);

    public BatteryBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.BATTERY_BE.get(), pos, state);
    }

    public void toggleOutput() {
        // The new value takes effect on the next getCapability call and containerData read.
        this.outputEnabled = !this.outputEnabled;
        m_6596_();
    }

    public boolean isOutputEnabled() {
        return outputEnabled;
    }

    public static void tick(Level level, BlockPos pos, BlockState state, BatteryBlockEntity be) {
    }

    /** The top face and the face counter-clockwise of the facing accept input. */
    public boolean isInputSide(Direction worldDir) {
        if (worldDir == Direction.UP) return true;
        // Facing is read from the current block state, so rotating the block changes which faces
        // accept input.
        Direction facing = m_58900_().m_61143_(HorizontalDirectionalBlock.f_54117_);
        return worldDir == facing.m_122428_();
    }

    /** The bottom face, the face clockwise of the facing and the back face give output. */
    public boolean isOutputSide(Direction worldDir) {
        // DOWN returns before the facing is read, using the same facing lookup as isInputSide.
        if (worldDir == Direction.DOWN) return true;
        Direction facing = m_58900_().m_61143_(HorizontalDirectionalBlock.f_54117_);
        return worldDir == facing.m_122427_()
            || worldDir == facing.m_122424_();
    }

    @Override
    @Nonnull
    public <T> LazyOptional<T> getCapability(@Nonnull Capability<T> cap, @Nullable Direction side) {
        // A null side gets the storage that both receives and extracts; a face gets the view its
        // role allows, and output faces only while output is enabled.
        if (cap == ForgeCapabilities.ENERGY) {
            if (side == null) return energyBothCap.cast();
            // Input is checked before output, so a face matching both roles would get the
            // receive-only view.
            if (isInputSide(side)) return energyInputCap.cast();
            if (isOutputSide(side) && outputEnabled) return energyOutputCap.cast();
            // Output faces while output is off, and every other face, fall through to here.
            return LazyOptional.empty();
        }
        return super.getCapability(cap, side);
    }

    @Override
    public void invalidateCaps() {
        // All three cached optionals are invalidated so anyone holding one is told the capability
        // is gone.
        super.invalidateCaps();
        energyInputCap.invalidate();
        energyOutputCap.invalidate();
        energyBothCap.invalidate();
    }

    public int getEnergyStored() {
        return energyStorage.getEnergyStored();
    }

    @Override
    public Component m_5446_() {
        return Component.m_237115_("block.medicalmod.battery");
    }

    @Nullable
    @Override
    public AbstractContainerMenu m_7208_(int containerId, Inventory playerInventory, Player player) {
        // The menu gets the live containerData and the position f_58858_, not a copy of the energy
        // value.
        return new BatteryMenu(containerId, playerInventory, containerData,
                this.f_58858_);
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        tag.m_128405_("Energy", energyStorage.getEnergyStored());
        tag.m_128379_("OutputEnabled", outputEnabled);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        // Loaded energy goes through setEnergy, which clamps it to the 0 to capacity range.
        energyStorage.setEnergy(tag.m_128451_("Energy"));
        outputEnabled = tag.m_128471_("OutputEnabled");
    }

    @Override
    public CompoundTag m_5995_() {
        // The update tag is the full save tag, so clients receive the same Energy and
        // OutputEnabled keys that m_142466_ reads.
        CompoundTag tag = new CompoundTag();
        m_183515_(tag);
        return tag;
    }

    @Override
    public void handleUpdateTag(CompoundTag tag) {
        // Client-side loading reuses the normal load path.
        m_142466_(tag);
    }

    @Nullable
    public ClientboundBlockEntityDataPacket getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }

    @Override
    public void onDataPacket(Connection net, ClientboundBlockEntityDataPacket pkt) {
        // Packets without a tag are ignored.
        if (pkt.m_131708_() != null) handleUpdateTag(pkt.m_131708_());
    }

    @Nullable
    @Override
    public Packet m_58483_() {
        return getUpdatePacket();
    }

    private static class BatteryEnergyStorage extends EnergyStorage {
        public BatteryEnergyStorage(int capacity, int maxTransfer) {
            super(capacity, maxTransfer, maxTransfer);
        }

        public void setEnergy(int energy) {
            // Clamps to the 0 to capacity range: 6,000,000 becomes 5,000,000 and -10 becomes 0.
            this.energy = Math.max(0, Math.min(capacity, energy));
        }
    }

    /** Receive-only view of the storage. */
    private static class InputWrapper implements IEnergyStorage {
        private final BatteryEnergyStorage inner;
        InputWrapper(BatteryEnergyStorage inner) { this.inner = inner; }

        @Override public int receiveEnergy(int maxReceive, boolean simulate) {
            // Goes through the shared storage, so the 512,000 per-call limit and the capacity
            // apply: with 4,900,000 stored, a 512,000 request accepts 100,000.
            return inner.receiveEnergy(maxReceive, simulate);
        }
        @Override public int extractEnergy(int maxExtract, boolean simulate) {
            // Refuses extraction, matching canExtract.
            return 0;
        }
        @Override public int getEnergyStored() { return inner.getEnergyStored(); }
        @Override public int getMaxEnergyStored() { return inner.getMaxEnergyStored(); }
        @Override public boolean canExtract() { return false; }
        @Override public boolean canReceive() { return true; }
    }

    /** Extract-only view of the storage. */
    private static class OutputWrapper implements IEnergyStorage {
        private final BatteryEnergyStorage inner;
        OutputWrapper(BatteryEnergyStorage inner) { this.inner = inner; }

        @Override public int receiveEnergy(int maxReceive, boolean simulate) {
            return 0;
        }
        @Override public int extractEnergy(int maxExtract, boolean simulate) {
            // Capped at 512,000 per call and by the amount stored.
            return inner.extractEnergy(maxExtract, simulate);
        }
        @Override public int getEnergyStored() { return inner.getEnergyStored(); }
        @Override public int getMaxEnergyStored() { return inner.getMaxEnergyStored(); }
        @Override public boolean canExtract() { return true; }
        @Override public boolean canReceive() { return false; }
    }
}
