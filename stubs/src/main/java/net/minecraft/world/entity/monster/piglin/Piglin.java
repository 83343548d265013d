// Stand-in for Minecraft's Piglin (not available here): only what this mod calls.
package net.minecraft.world.entity.monster.piglin;

import net.minecraft.world.entity.PathfinderMob;

public class Piglin extends PathfinderMob {
}
