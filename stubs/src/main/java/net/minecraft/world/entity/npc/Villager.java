// Stand-in for Minecraft's Villager (not available here): only what this mod calls.
package net.minecraft.world.entity.npc;

import net.minecraft.world.entity.PathfinderMob;

public class Villager extends PathfinderMob {
}
