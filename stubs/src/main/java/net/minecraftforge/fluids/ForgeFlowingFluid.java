// Stand-in for Forge's ForgeFlowingFluid (not available here): only what this mod calls.
package net.minecraftforge.fluids;

import net.minecraft.world.level.material.FlowingFluid;

public abstract class ForgeFlowingFluid extends FlowingFluid {
}
