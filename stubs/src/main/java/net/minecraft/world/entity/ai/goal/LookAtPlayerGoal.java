// Stand-in for Minecraft's LookAtPlayerGoal (not available here): only what this mod calls.
package net.minecraft.world.entity.ai.goal;

public class LookAtPlayerGoal extends Goal {
}
