// Stand-in for Minecraft's Sheep (not available here): only what this mod calls.
package net.minecraft.world.entity.animal;

import net.minecraft.world.entity.PathfinderMob;

public class Sheep extends PathfinderMob {
}
