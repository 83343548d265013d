// Stand-in for Minecraft's MobEffectInstance (not available here): only what this mod calls.
package net.minecraft.world.effect;

public class MobEffectInstance {
}
