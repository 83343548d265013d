// Stand-in for Minecraft's FlyingMoveControl (not available here): only what this mod calls.
package net.minecraft.world.entity.ai.control;

public class FlyingMoveControl {
}
