// Stand-in for Minecraft's Wolf (not available here): only what this mod calls.
package net.minecraft.world.entity.animal;

import net.minecraft.world.entity.NeutralMob;
import net.minecraft.world.entity.PathfinderMob;

public class Wolf extends PathfinderMob implements NeutralMob {
}
