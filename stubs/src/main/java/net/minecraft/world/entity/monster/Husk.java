// Stand-in for Minecraft's Husk (not available here): only what this mod calls.
package net.minecraft.world.entity.monster;

public class Husk extends Zombie {
}
