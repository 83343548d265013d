// Stand-in for Minecraft's Shapes (not available here): only what this mod calls.
package net.minecraft.world.phys.shapes;

public class Shapes {
}
