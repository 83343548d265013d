// Stand-in for Minecraft's TraderLlama (not available here): only what this mod calls.
package net.minecraft.world.entity.animal.horse;

import net.minecraft.world.entity.PathfinderMob;

public class TraderLlama extends PathfinderMob {
}
