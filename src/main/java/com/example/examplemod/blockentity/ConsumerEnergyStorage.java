/*
 * Receives Forge energy without storing any, recording only whether some arrived recently:
 * accepted transfers reset a counter that tickPower raises each tick, and isPowered holds while it
 * stays at or below GRACE_TICKS, or always in clinic mode.
 */
package com.example.examplemod.blockentity;

import net.minecraftforge.energy.IEnergyStorage;

/**
 * Простой потребитель FE — только приём энергии.
 */
public class ConsumerEnergyStorage implements IEnergyStorage {

    private final int consumePerTick;
    private boolean clinicMode = false;
    private int unpoweredTicks = 0;
    private static final int GRACE_TICKS = 5;

    public ConsumerEnergyStorage(int consumePerTick) {
        this.consumePerTick = consumePerTick;
    }

    /** Вызывать каждый серверный тик. */
    public void tickPower() {
        // Capped at 15. After the last accepted transfer, ticks one to five still count as powered
        // and the sixth does not.
        if (unpoweredTicks < 15) unpoweredTicks++;
    }

    public void setClinicMode(boolean clinicMode) {
        this.clinicMode = clinicMode;
    }

    public boolean isClinicMode() {
        return clinicMode;
    }

    public boolean isPowered() {
        if (clinicMode) return true;
        return unpoweredTicks <= GRACE_TICKS;
    }

    @Override
    public int receiveEnergy(int maxReceive, boolean simulate) {
        // At most consumePerTick per call, for example 70 of 200 offered; simulated or zero
        // transfers leave the counter alone.
        int accepted = Math.min(maxReceive, consumePerTick);
        if (!simulate && accepted > 0) {
            unpoweredTicks = 0;
        }
        return accepted;
    }

    @Override
    public int extractEnergy(int maxExtract, boolean simulate) {
        return 0; // Только потребитель, не производитель
    }

    @Override
    public int getEnergyStored() {
        return 0; // Не хранит энергию — сразу тратит
    }

    @Override
    public int getMaxEnergyStored() {
        return consumePerTick;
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
