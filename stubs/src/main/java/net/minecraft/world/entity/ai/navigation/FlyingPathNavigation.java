// Stand-in for Minecraft's FlyingPathNavigation (not available here): only what this mod calls.
package net.minecraft.world.entity.ai.navigation;

public class FlyingPathNavigation extends PathNavigation {
}
