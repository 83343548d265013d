// Stand-in for Minecraft's PathNavigation (not available here): only what this mod calls.
package net.minecraft.world.entity.ai.navigation;

public class PathNavigation {
}
