// Stand-in for Minecraft's ZombifiedPiglin (not available here): only what this mod calls.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.NeutralMob;

public class ZombifiedPiglin extends Zombie implements NeutralMob {
}
