// Stand-in for Minecraft's EnderMan (not available here): only what this mod calls.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.NeutralMob;
import net.minecraft.world.entity.PathfinderMob;

public class EnderMan extends PathfinderMob implements NeutralMob {
}
