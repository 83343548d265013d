// Stand-in for Minecraft's WaterAvoidingRandomFlyingGoal (not available here): only what this mod calls.
package net.minecraft.world.entity.ai.goal;

public class WaterAvoidingRandomFlyingGoal extends Goal {
}
