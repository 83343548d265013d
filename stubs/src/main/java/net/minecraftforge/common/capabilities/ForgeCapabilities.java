// Stand-in for Forge's ForgeCapabilities (not available here): only what this mod calls.
package net.minecraftforge.common.capabilities;

import net.minecraftforge.energy.IEnergyStorage;
import net.minecraftforge.items.IItemHandler;

public class ForgeCapabilities {
    public static final Capability<IEnergyStorage> ENERGY = new Capability<>();
    public static final Capability<IItemHandler> ITEM_HANDLER = new Capability<>();
}
