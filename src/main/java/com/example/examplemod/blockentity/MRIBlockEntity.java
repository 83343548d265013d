/*
 * Holds the power for the MRI: a ConsumerEnergyStorage sized by FE_PER_TICK, advanced once per
 * tick and exposed as the Forge energy capability on every side. MRIBedBlockEntity polls hasPower
 * on the unit two blocks from the bed each tick to decide whether its scan may continue.
 */
package com.example.examplemod.blockentity;

import com.example.examplemod.ModBlockEntities;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.energy.IEnergyStorage;

/**
 * MRI unit: the powered part of the MRI; its bed (MRIBedBlockEntity) runs while this has power.
 */
public class MRIBlockEntity extends BlockEntity {

    public static final int FE_PER_TICK = 200;
    private final ConsumerEnergyStorage energyStorage = new ConsumerEnergyStorage(FE_PER_TICK);
    private final LazyOptional<IEnergyStorage> energyCap = LazyOptional.of(() -> energyStorage);

    public MRIBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.MRI_BE.get(), pos, state);
    }

    public static void tick(Level level, BlockPos pos, BlockState state, MRIBlockEntity be) {
        // This is the only place the storage advances, so hasPower reflects the result of the
        // latest tickPower call.
        be.energyStorage.tickPower();
    }

    public boolean hasPower() {
        return energyStorage.isPowered();
    }

    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> cap, @Nullable Direction side) {
        // The same storage is returned for every side, including a null side.
        if (cap == ForgeCapabilities.ENERGY) return energyCap.cast();
        return super.getCapability(cap, side);
    }

    @Override
    public void invalidateCaps() {
        super.invalidateCaps();
        // This invalidates the energy handle so holders of the capability drop their reference to
        // this storage.
        energyCap.invalidate();
    }
}
