// Stand-in for Minecraft's DamageTypes (not available here): only what this mod calls.
package net.minecraft.world.damagesource;

public class DamageTypes {
}
