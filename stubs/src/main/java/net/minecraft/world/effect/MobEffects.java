// Stand-in for Minecraft's MobEffects (not available here): only what this mod calls.
package net.minecraft.world.effect;

public class MobEffects {
}
