// Stand-in for Minecraft's Parrot (not available here): only what this mod calls.
package net.minecraft.world.entity.animal;

import net.minecraft.world.entity.PathfinderMob;

public class Parrot extends PathfinderMob {
}
