/*
 * Burns stored fuel at 1 mB per tick while switched on and offers up to 8000 FE per tick through
 * an extract-only energy capability. toggleOnOff starts the generator only when it has fuel, and
 * tick stops it once the fuel has run out; tick also plays a start sound on the first running
 * tick. Each running tick refills the energy buffer to its cap, and extractEnergy drains it.
 * Running state, fuel and overloadTimer are saved and sent to clients, where handleUpdateTag fires
 * start and stop events when the running flag changes. ContainerData feeds the generator menu.
 */
package com.example.examplemod.blockentity;

import com.example.examplemod.ModBlockEntities;
import com.example.examplemod.ModSounds;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.energy.IEnergyStorage;

public class GeneratorBlockEntity extends BlockEntity implements MenuProvider {
    
    private boolean running = false;
    /**
     * addFuel and tick keep this between 0 and MAX_FUEL. At 1 mB per tick, a full 80000 mB lasts
     * 80000 running ticks.
     */
    private int fuel = 0;  // mB of fuel
    
    public static final int MAX_FUEL = 80_000;
    public static final int OUTPUT_FE_PER_TICK = 8_000;
    
    /**
     * Equals OUTPUT_FE_PER_TICK while burning and 0 otherwise. It is only reported to the menu at
     * index 3 and does not limit extraction.
     */
    private int currentOutputFE = 0;
    /**
     * FE available to extractEnergy. It is not saved, and stopping the generator leaves any
     * remainder extractable.
     */
    private int energyBuffer = 0;
    /**
     * Saved, loaded and reachable through the getter and setter, but tick does not read it.
     */
    private int overloadTimer = 0;
    
    // Sound tracking - sound only plays once when generator starts
    private boolean soundStartPlayed = false;
    
    private static final int FUEL_CONSUME_PER_TICK = 1;  // mB per tick
    
    /**
     * Extract-only handler over energyBuffer: receiveEnergy always accepts 0, and the reported
     * capacity is one tick's output.
     */
    private final LazyOptional<IEnergyStorage> energyCap = LazyOptional.of(() -> new IEnergyStorage() {
        @Override
        public int receiveEnergy(int maxReceive, boolean simulate) { 
            return 0; // Cannot receive
        }
        @Override
        public int extractEnergy(int maxExtract, boolean simulate) {
            // Example: a buffer of 8000 and maxExtract 3000 return 3000 and leave 5000. A
            // simulated call returns the same amount without touching the buffer.
            int canExtract = Math.min(maxExtract, energyBuffer);
            if (!simulate) {
                energyBuffer -= canExtract;
            }
            return canExtract;
        }
        @Override
        public int getEnergyStored() { return energyBuffer; }
        @Override
        public int getMaxEnergyStored() { return OUTPUT_FE_PER_TICK; }
        @Override
        public boolean canExtract() { return true; }
        @Override
        public boolean canReceive() { return false; }
    });
    
    // Container data for GUI sync
    private final ContainerData containerData = new ContainerData() {
        @Override
        public int m_6413_(int index) {
            // Fuel is split because 80000 exceeds 16 bits: 70000 gives low 4464 and high 1, and 1
            // * 65536 + 4464 = 70000. The DATA_ constants below name these indices.
            return switch (index) {
                case 0 -> running ? 1 : 0;
                case 1 -> fuel & 0xFFFF;          // Low 16 bits of fuel
                case 2 -> (fuel >> 16) & 0xFFFF;  // High 16 bits of fuel
                case 3 -> currentOutputFE;
                default -> 0;
            };
        }
        @Override
        public void m_8050_(int index, int value) {
            // Read-only; values are managed directly by the block entity
        }
        @Override
        public int m_6499_() { return 4; }
    };
    
    public static final int DATA_RUNNING = 0;
    public static final int DATA_FUEL_LOW = 1;
    public static final int DATA_FUEL_HIGH = 2;
    public static final int DATA_OUTPUT_FE = 3;
    /**
     * Matches the count that containerData's m_6499_ returns.
     */
    public static final int DATA_SIZE = 4;

    public GeneratorBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.GENERATOR_BE.get(), pos, state);
    }

    public static void tick(Level level, BlockPos pos, BlockState state, GeneratorBlockEntity be) {
        if (level.f_46443_) return; // Skip on client
        
        if (be.running) {
            if (be.fuel > 0) {
                // Consume fuel every tick
                be.fuel -= FUEL_CONSUME_PER_TICK;
                // Keeps fuel at zero or above if the per-tick consumption ever exceeds what is
                // left.
                if (be.fuel < 0) be.fuel = 0;
                
                // Generate FE - always at max when running
                be.energyBuffer = Math.min(be.energyBuffer + OUTPUT_FE_PER_TICK, OUTPUT_FE_PER_TICK);
                be.currentOutputFE = OUTPUT_FE_PER_TICK;
            } else {
                // Out of fuel - shut down
                be.running = false;
                be.currentOutputFE = 0;
                be.soundStartPlayed = false;
                be.m_6596_();
                // Calls m_7260_ with the unchanged state, the same call toggleOnOff makes after a
                // switch.
                level.m_7260_(pos, state, state, 3);
            }
            
            // Play start sound only ONCE when beginning to run
            if (be.running && !be.soundStartPlayed) {
                be.soundStartPlayed = true;
                level.m_5594_(null, pos, ModSounds.GENERATOR_START.get(), SoundSource.BLOCKS, 1.0f, 1.0f);
            }
            
            // Mark changed every 100 ticks of fuel use for GUI updates
            if (be.fuel % 100 == 0) {
                be.m_6596_();
            }
        } else {
            // Keeps the menu's output reading at 0 while off; energyBuffer is left as it is.
            be.currentOutputFE = 0;
        }
    }
    
    public void toggleOnOff() {
        // Switching off always succeeds. Switching on needs fuel above zero; otherwise running
        // stays false.
        if (running) {
            // Turning OFF
            running = false;
            currentOutputFE = 0;
            soundStartPlayed = false;
        } else {
            // Turning ON - requires fuel
            if (fuel > 0) {
                running = true;
                soundStartPlayed = false; // Reset so sound can play
            }
            // If no fuel, generator won't start (silently fails)
        }
        // These calls run even when a start without fuel changed nothing.
        m_6596_();
        if (f_58857_ != null && !f_58857_.f_46443_) {
            f_58857_.m_7260_(f_58858_, m_58900_(), m_58900_(), 3);
        }
    }
    
    public int addFuel(int amount) {
        int space = MAX_FUEL - fuel;
        // Same clamp as the pump: with 79900 mB stored, addFuel(500) adds and returns 100. An
        // amount of zero or less leaves fuel unchanged.
        int toAdd = Math.min(amount, space);
        if (toAdd > 0) {
            fuel += toAdd;
            m_6596_();
        }
        return toAdd;
    }
    
    public boolean isRunning() {
        return running;
    }
    
    public int getFuel() {
        return fuel;
    }
    
    public int getOverloadTimer() {
        return overloadTimer;
    }
    
    public void setOverloadTimer(int timer) {
        this.overloadTimer = timer;
    }
    
    @Override
    public net.minecraft.network.chat.Component m_5446_() {
        return net.minecraft.network.chat.Component.m_237115_("block.medicalmod.generator");
    }
    
    @Nullable
    @Override
    public AbstractContainerMenu m_7208_(int containerId, Inventory playerInventory, Player player) {
        // The menu receives containerData itself, so its four indices follow the live fields.
        return new com.example.examplemod.menu.GeneratorMenu(containerId, playerInventory, containerData, this.f_58858_);
    }
    
    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        // Running is saved, so a generator loaded while on keeps burning without a toggle.
        // soundStartPlayed is not saved, so the start sound plays again on the first tick after
        // load.
        tag.m_128379_("Running", running);
        tag.m_128405_("Fuel", fuel);
        tag.m_128405_("OverloadTimer", overloadTimer);
    }
    
    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        running = tag.m_128471_("Running");
        fuel = tag.m_128451_("Fuel");
        overloadTimer = tag.m_128451_("OverloadTimer");
    }
    
    @Override
    public CompoundTag m_5995_() {
        // Starts from an empty tag rather than the superclass tag and holds the same three entries
        // as the saved data.
        CompoundTag tag = new CompoundTag();
        m_183515_(tag);
        return tag;
    }
    
    @Override
    public void handleUpdateTag(CompoundTag tag) {
        // The old flag is captured before loading, so only a change of the running flag fires an
        // event, and only on the client.
        boolean wasRunning = running;
        m_142466_(tag);
        // Client-side start/stop notifications
        if (f_58857_ != null && f_58857_.f_46443_) {
            if (running && !wasRunning) {
                com.example.examplemod.client.GeneratorClientEvents.onGeneratorStarted(f_58858_);
            } else if (!running && wasRunning) {
                com.example.examplemod.client.GeneratorClientEvents.onGeneratorStopped(f_58858_);
            }
        }
    }
    
    @Nullable
    public ClientboundBlockEntityDataPacket getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }
    
    @Override
    public void onDataPacket(Connection net, ClientboundBlockEntityDataPacket pkt) {
        if (pkt.m_131708_() != null) {
            boolean wasRunning = running;
            // Packets go through handleUpdateTag so that they also fire the client start and stop
            // events.
            handleUpdateTag(pkt.m_131708_());
        }
    }
    
    @Nonnull
    @Override
    public <T> LazyOptional<T> getCapability(@Nonnull Capability<T> cap, @Nullable Direction side) {
        // Energy is exposed the same way on every side, including null.
        if (cap == ForgeCapabilities.ENERGY) {
            return energyCap.cast();
        }
        return super.getCapability(cap, side);
    }
    
    @Override
    public void invalidateCaps() {
        super.invalidateCaps();
        energyCap.invalidate();
    }
    
    public void dropContents() {
        // No items to drop
    }

    /**
     * Enlarged render box so the model isn't culled too early.
     */
    public net.minecraft.world.phys.AABB getRenderBoundingBox() {
        // Covers a 5x3x5 area around this block
        return new net.minecraft.world.phys.AABB(this.f_58858_.m_7918_(-2, 0, -2), this.f_58858_.m_7918_(3, 3, 3));
    }

    @Nullable
    @Override
    public net.minecraft.network.protocol.Packet<net.minecraft.network.protocol.game.ClientGamePacketListener> m_58483_() {
        return getUpdatePacket();
    }
}
