/*
 * Runs a pump with a ConsumerEnergyStorage drawing FE_PER_TICK, advanced each tick and exposed as
 * the Forge energy capability on any side. A ClinicBlock flag read from NBT switches the storage
 * into clinic mode on load. That flag is written back only while it is true.
 */
package com.example.examplemod.blockentity;

import com.example.examplemod.ModBlockEntities;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.energy.IEnergyStorage;

/**
 * Medical pump: a powered piece of surgery equipment, like the oxygen concentrator; a clinic pump
 * (NBT ClinicBlock) runs without power.
 */
public class MedicalPumpBlockEntity extends BlockEntity {

    public static final int FE_PER_TICK = 50;
    private final ConsumerEnergyStorage energyStorage = new ConsumerEnergyStorage(FE_PER_TICK);
    private final LazyOptional<IEnergyStorage> energyCap = LazyOptional.of(() -> energyStorage);
    /**
     * Set only from NBT in this class; no setter changes it.
     */
    private boolean clinicBlock = false;

    public MedicalPumpBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.MEDICAL_PUMP_BE.get(), pos, state);
    }

    public static void tick(Level level, BlockPos pos, BlockState state, MedicalPumpBlockEntity be) {
        // The storage advances once per tick, whether or not it is in clinic mode.
        be.energyStorage.tickPower();
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        // The key is left out when false, and reading a missing boolean gives false, so both cases
        // load the same.
        if (clinicBlock) tag.m_128379_("ClinicBlock", true);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        clinicBlock = tag.m_128471_("ClinicBlock");
        // Clinic mode is only ever switched on here. A later load with the flag false does not
        // call setClinicMode(false).
        if (clinicBlock) energyStorage.setClinicMode(true);
    }

    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> cap, @Nullable Direction side) {
        if (cap == ForgeCapabilities.ENERGY) return energyCap.cast();
        return super.getCapability(cap, side);
    }

    @Override
    public void invalidateCaps() {
        super.invalidateCaps();
        energyCap.invalidate();
    }
}
