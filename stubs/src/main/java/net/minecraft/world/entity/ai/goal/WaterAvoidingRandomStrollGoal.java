// Stand-in for Minecraft's WaterAvoidingRandomStrollGoal (not available here): only what this mod calls.
package net.minecraft.world.entity.ai.goal;

public class WaterAvoidingRandomStrollGoal extends Goal {
}
