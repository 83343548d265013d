// Stand-in for Minecraft's Piglin (not available here): only what this mod calls.
package net.minecraft.world.entity.monster.piglin;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;

public class Piglin extends PathfinderMob {
    public Piglin(EntityType<? extends Piglin> type, Level level) {
        super(type, level);
    }
}
