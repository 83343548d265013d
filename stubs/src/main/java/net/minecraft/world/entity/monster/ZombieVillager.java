// Stand-in for Minecraft's ZombieVillager (not available here): only what this mod calls.
package net.minecraft.world.entity.monster;

public class ZombieVillager extends Zombie {
}
