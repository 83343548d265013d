// Stand-in for Minecraft's Allay (not available here): only what this mod calls.
package net.minecraft.world.entity.animal.allay;

import net.minecraft.world.entity.PathfinderMob;

public class Allay extends PathfinderMob {
}
