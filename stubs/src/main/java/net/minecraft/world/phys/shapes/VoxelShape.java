// Stand-in for Minecraft's VoxelShape (not available here): only what this mod calls.
package net.minecraft.world.phys.shapes;

public class VoxelShape {
}
