/*
 * Holds up to 80,000 mB of fuel and, while powered, hands it to a nearby ambulance, doctor car or
 * mobile power vehicle after a 200-tick delay. Fuel arrives through addFuel. startRefuel only arms
 * the delay, and only when some vehicle inside the search box is below its maximum. serverTick
 * then counts the delay on each tick the energy storage reports power, picks the nearest non-full
 * vehicle and moves as much fuel as that vehicle lacks or the pump holds. The ContainerData object
 * exposes fuel, progress and power to FuelPumpMenu, while NBT and the update tag carry only the
 * fuel amount.
 */
package com.example.examplemod.blockentity;

import com.example.examplemod.ModSounds;
import com.example.examplemod.entity.AmbulanceEntity;
import com.example.examplemod.entity.DoctorCarEntity;
import com.example.examplemod.entity.MobilePowerVehicleEntity;
import com.example.examplemod.menu.FuelPumpMenu;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.energy.IEnergyStorage;

/**
 * Fuel Pump: FE-powered.
 * Has its own internal fuel storage (up to 80 buckets).
 */
public class FuelPumpBlockEntity extends BlockEntity implements MenuProvider {
    // ===== Energy =====
    public static final int FE_PER_TICK = 50;
    /**
     * serverTick queries this each tick through tickPower and isPowered, and energyCap hands it
     * out. FE_PER_TICK is passed to its constructor.
     */
    private final ConsumerEnergyStorage energyStorage = new ConsumerEnergyStorage(FE_PER_TICK);
    private final LazyOptional<IEnergyStorage> energyCap = LazyOptional.of(() -> energyStorage);

    // ===== Fuel =====
    public static final int MAX_FUEL = 80_000; // mB
    /**
     * serverTick counts refuelProgress up to this many ticks before a transfer, and the menu reads
     * it at index 3.
     */
    private static final int REFUEL_DURATION = 200; // 10 seconds at 20 TPS

    /**
     * addFuel, consumeFuel and the transfer in serverTick keep this between 0 and MAX_FUEL. It is
     * the only field written to NBT.
     */
    private int fuel = 0; // current stored fuel in mB
    private int refuelProgress = 0;
    /**
     * Set by a successful startRefuel and cleared when serverTick finishes the delay or loses
     * power. Neither this nor refuelProgress is saved, so a reloaded pump starts idle.
     */
    private boolean refueling = false;

    // ===== ContainerData =====
    private final ContainerData data = new ContainerData() {
        // Index order is what FuelPumpMenu reads: 0 fuel, 1 max, 2 progress, 3 duration, 4 powered
        // flag (1 or 0), 5 and 6 the high halves of fuel and max: container data slots carry only
        // 16 bits, so 0 and 1 hold the low halves. Unknown indices read 0.
        @Override
        public int m_6413_(int i) {
            // Worked split for a full pump: 80000 & 0xFFFF = 14464 goes to index 1 and 80000 >> 16
            // = 1 goes to index 6, and 1 * 65536 + 14464 rebuilds 80000.
            return switch (i) {
                case 0 -> fuel & 0xFFFF;
                case 1 -> MAX_FUEL & 0xFFFF;
                case 2 -> refuelProgress;
                case 3 -> REFUEL_DURATION;
                case 4 -> energyStorage.isPowered() ? 1 : 0;
                case 5 -> fuel >> 16;
                case 6 -> MAX_FUEL >> 16;
                default -> 0;
            };
        }
        @Override
        public void m_8050_(int i, int val) {
            // Only indices 0 and 2 are written back, and any other index is ignored. The value is
            // stored as given, with no range check.
            if (i == 0) fuel = val;
            else if (i == 2) refuelProgress = val;
        }
        @Override
        public int m_6499_() { return 7; }
    };

    public FuelPumpBlockEntity(BlockPos pos, BlockState state) {
        super(com.example.examplemod.ModBlockEntities.FUEL_PUMP_BE.get(), pos, state);
    }

    // ===== Fuel API =====
    public int addFuel(int mB) {
        // Accepts only what fits: with 79500 mB stored, addFuel(1000) adds 500 and returns 500. A
        // request of zero or less leaves fuel unchanged and returns min(mB, space).
        int space = MAX_FUEL - fuel;
        int added = Math.min(mB, space);
        if (added > 0) {
            fuel += added;
            m_6596_();
        }
        return added;
    }

    /**
     * Drains at most what is stored: with 300 mB, consumeFuel(1000) removes and returns 300.
     * m_6596_ is called only when something was removed.
     */
    public int consumeFuel(int mB) {
        int consumed = Math.min(mB, fuel);
        if (consumed > 0) {
            fuel -= consumed;
            m_6596_();
        }
        return consumed;
    }

    public int getFuel() { return fuel; }
    public int getMaxFuel() { return MAX_FUEL; }
    public boolean hasFuel() { return fuel > 0; }

    /**
     * Start refueling: returns 1 if a vehicle needs fuel, 0 otherwise.
     */
    public int startRefuel() {
        // Works only on the server with a level present; clients and pumps without a level get 0.
        if (f_58857_ == null || f_58857_.f_46443_) return 0;
        // An empty pump, or one already counting down, returns 0 without scanning, so repeated
        // calls cannot restart the timer.
        if (fuel <= 0 || refueling) return 0;
        
        BlockPos pos = this.m_58899_();
        // The block's unit box grown by 6.0 on every side, a 13-block cube centred on the pump.
        // serverTick searches the same box.
        AABB box = new AABB(pos).m_82400_(6.0);
        
        // Check Ambulance
        List<AmbulanceEntity> ambs = f_58857_.m_45976_(AmbulanceEntity.class, box);
        // Ambulances are checked before doctor cars and mobile power vehicles, and the first
        // non-full vehicle arms the timer and plays the pump sound. No fuel moves here.
        for (AmbulanceEntity ambulance : ambs) {
            if (ambulance.getVehicleFuel() < ambulance.getMaxVehicleFuel()) {
                refueling = true;
                refuelProgress = 0;
                m_6596_();
                f_58857_.m_5594_(null, this.m_58899_(), ModSounds.FUEL_PUMP_NOISE.get(), SoundSource.BLOCKS, 1.0f, 1.0f);
                return 1;
            }
        }
        
        // Check Doctor Car
        List<DoctorCarEntity> doctors = f_58857_.m_45976_(DoctorCarEntity.class, box);
        for (DoctorCarEntity doctorCar : doctors) {
            if (doctorCar.getVehicleFuel() < doctorCar.getMaxVehicleFuel()) {
                refueling = true;
                refuelProgress = 0;
                m_6596_();
                f_58857_.m_5594_(null, this.m_58899_(), ModSounds.FUEL_PUMP_NOISE.get(), SoundSource.BLOCKS, 1.0f, 1.0f);
                return 1;
            }
        }
        
        // Check Mobile Power Vehicle
        List<MobilePowerVehicleEntity> mpvs = f_58857_.m_45976_(MobilePowerVehicleEntity.class, box);
        for (MobilePowerVehicleEntity mpv : mpvs) {
            if (mpv.getVehicleFuel() < mpv.getMaxVehicleFuel()) {
                refueling = true;
                refuelProgress = 0;
                m_6596_();
                f_58857_.m_5594_(null, this.m_58899_(), ModSounds.FUEL_PUMP_NOISE.get(), SoundSource.BLOCKS, 1.0f, 1.0f);
                return 1;
            }
        }
        
        // No vehicle in the box lacks fuel, so nothing is armed.
        return 0;
    }

    public boolean isRefueling() { return refueling; }

    // ===== Ticking =====
    public static void serverTick(Level level, BlockPos pos, BlockState state, FuelPumpBlockEntity be) {
        // Update the power state for this tick
        be.energyStorage.tickPower();

        // Need power to operate
        if (!be.energyStorage.isPowered()) {
            // Losing power cancels a refuel in progress and zeroes its progress, so a new
            // startRefuel call must run the whole delay again.
            if (be.refueling) {
                be.refueling = false;
                be.refuelProgress = 0;
                be.m_6596_();
            }
            return;
        }

        if (!be.refueling) return;

        be.refuelProgress++;
        // The transfer happens on the 200th powered tick after startRefuel; unpowered ticks do not
        // count.
        if (be.refuelProgress >= REFUEL_DURATION) {
            // Find vehicle to refuel
            AABB box = new AABB(pos).m_82400_(6.0);
            List<AmbulanceEntity> ambs = level.m_45976_(AmbulanceEntity.class, box);
            List<DoctorCarEntity> docs = level.m_45976_(DoctorCarEntity.class, box);
            List<MobilePowerVehicleEntity> mpvs = level.m_45976_(MobilePowerVehicleEntity.class, box);
            
            Entity target = null;
            double minDist = Double.MAX_VALUE;
            int vFuel = 0;
            int vMax = 0;

            for (AmbulanceEntity ambulance : ambs) {
                // Each vehicle's m_20275_ value toward the block centre is compared with a strict
                // less-than. On a tie, the vehicle found earlier keeps the target, ambulances
                // first.
                double dist = ambulance.m_20275_(pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5);
                if (dist < minDist && ambulance.getVehicleFuel() < ambulance.getMaxVehicleFuel()) {
                    minDist = dist; target = ambulance; vFuel = ambulance.getVehicleFuel(); vMax = ambulance.getMaxVehicleFuel();
                }
            }
            for (DoctorCarEntity doctorCar : docs) {
                double dist = doctorCar.m_20275_(pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5);
                if (dist < minDist && doctorCar.getVehicleFuel() < doctorCar.getMaxVehicleFuel()) {
                    minDist = dist; target = doctorCar; vFuel = doctorCar.getVehicleFuel(); vMax = doctorCar.getMaxVehicleFuel();
                }
            }
            for (MobilePowerVehicleEntity mpv : mpvs) {
                double dist = mpv.m_20275_(pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5);
                if (dist < minDist && mpv.getVehicleFuel() < mpv.getMaxVehicleFuel()) {
                    minDist = dist; target = mpv; vFuel = mpv.getVehicleFuel(); vMax = mpv.getMaxVehicleFuel();
                }
            }
            
            // If no non-full vehicle remains or the pump is empty, nothing moves, but the refuel
            // still ends below.
            if (target != null && be.fuel > 0) {
                // Transfer fuel from pump to vehicle (up to vehicle max)
                int needed = vMax - vFuel;
                // Example: a pump holding 1000 mB and a vehicle at 3000 of 5000 give needed = 2000
                // and toTransfer = 1000, which leaves the pump empty.
                int toTransfer = Math.min(be.fuel, needed);
                
                if (target instanceof AmbulanceEntity ambulance) {
                    ambulance.addVehicleFuel(toTransfer);
                } else if (target instanceof DoctorCarEntity doctorCar) {
                    doctorCar.addVehicleFuel(toTransfer);
                } else if (target instanceof MobilePowerVehicleEntity mpv) {
                    mpv.addVehicleFuel(toTransfer);
                }
                
                be.fuel -= toTransfer;
            }
            
            // Every completed countdown ends the refuel, whether or not fuel moved, so each
            // transfer needs its own startRefuel call.
            be.refueling = false;
            be.refuelProgress = 0;
            be.m_6596_();
        }
    }

    // ===== MenuProvider =====
    @Override
    public Component m_5446_() {
        return Component.m_237115_("block.medicalmod.fuel_pump");
    }

    @Nullable
    @Override
    public AbstractContainerMenu m_7208_(int id, Inventory inv, Player player) {
        // The menu receives the data field itself, so it reads live fuel, progress and power
        // through the index mapping above.
        return new FuelPumpMenu(id, inv, data, this.m_58899_());
    }

    // Enlarged render box so the model isn't culled too early
    public AABB getRenderBoundingBox() {
        // Runs from one block below each axis of the pump to two above it, a 3x3x3 region centred
        // on the pump.
        return new AABB(this.f_58858_.m_7918_(-1, -1, -1), this.f_58858_.m_7918_(2, 2, 2));
    }

    // ===== NBT =====
    @Override
    public void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        // Only fuel is written; refueling and refuelProgress are left out.
        tag.m_128405_("Fuel", fuel);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        // Restores fuel only, so the timer fields keep their current values.
        fuel = tag.m_128451_("Fuel");
    }

    @Override
    public CompoundTag m_5995_() {
        // The update tag is the superclass tag plus the same Fuel entry as the saved data.
        CompoundTag tag = super.m_5995_();
        m_183515_(tag);
        return tag;
    }

    @Nullable
    public net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket getUpdatePacket() {
        return net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket.m_195640_(this);
    }

    @Override
    public void onDataPacket(net.minecraft.network.Connection net, net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket pkt) {
        // A packet without a tag leaves client state unchanged. Otherwise the tag is loaded
        // through the same path as saved data.
        if (pkt.m_131708_() != null) {
            this.m_142466_(pkt.m_131708_());
        }
    }

    // ===== Capability =====
    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> cap, @Nullable Direction side) {
        // The same energy storage is returned for every side, including a null side.
        if (cap == ForgeCapabilities.ENERGY) return energyCap.cast();
        return super.getCapability(cap, side);
    }

    @Override
    public void invalidateCaps() {
        super.invalidateCaps();
        energyCap.invalidate();
    }

    @Override
    public Packet<net.minecraft.network.protocol.game.ClientGamePacketListener> m_58483_() {
        return getUpdatePacket();
    }
}
