// Stand-in for Forge's EnergyStorage (not available here): only what this mod calls.
package net.minecraftforge.energy;

public class EnergyStorage implements IEnergyStorage {
}
