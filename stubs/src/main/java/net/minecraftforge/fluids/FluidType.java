// Stand-in for Forge's FluidType (not available here): only what this mod calls.
package net.minecraftforge.fluids;

public class FluidType {
}
