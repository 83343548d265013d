// Stand-in for Minecraft's BlockHitResult (not available here): only what this mod calls.
package net.minecraft.world.phys;

public class BlockHitResult extends HitResult {
}
