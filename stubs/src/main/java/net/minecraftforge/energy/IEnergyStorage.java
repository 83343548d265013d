// Stand-in for Forge's IEnergyStorage (not available here): only what this mod calls.
package net.minecraftforge.energy;

public interface IEnergyStorage {
}
