// Stand-in for Minecraft's MobEffect (not available here): only what this mod calls.
package net.minecraft.world.effect;

public class MobEffect {
}
