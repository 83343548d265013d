// Stand-in for Minecraft's Zombie (not available here): only what this mod calls.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.PathfinderMob;

public class Zombie extends PathfinderMob {
}
