// Stand-in for Minecraft's DamageType (not available here): only what this mod calls.
package net.minecraft.world.damagesource;

public class DamageType {
}
