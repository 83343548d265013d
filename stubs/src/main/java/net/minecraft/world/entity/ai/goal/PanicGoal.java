// Stand-in for Minecraft's PanicGoal (not available here): only what this mod calls.
package net.minecraft.world.entity.ai.goal;

public class PanicGoal extends Goal {
}
