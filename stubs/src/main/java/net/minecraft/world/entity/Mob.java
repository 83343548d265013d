// Stand-in for Minecraft's Mob (not available here): only what this mod calls.
package net.minecraft.world.entity;

public abstract class Mob extends LivingEntity {
}
