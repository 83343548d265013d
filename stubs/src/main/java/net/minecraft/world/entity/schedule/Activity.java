// Stand-in for Minecraft's Activity (not available here): only what this mod calls.
package net.minecraft.world.entity.schedule;

public class Activity {
}
