// Stand-in for Minecraft's HitResult (not available here): only what this mod calls.
package net.minecraft.world.phys;

public class HitResult {
}
