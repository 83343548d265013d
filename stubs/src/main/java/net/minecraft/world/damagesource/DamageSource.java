// Stand-in for Minecraft's DamageSource (not available here): only what this mod calls.
package net.minecraft.world.damagesource;

public class DamageSource {
}
