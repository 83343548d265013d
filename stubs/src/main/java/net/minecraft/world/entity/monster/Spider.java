// Stand-in for Minecraft's Spider (not available here): only what this mod calls.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;

public class Spider extends PathfinderMob {
    public Spider(EntityType<? extends Spider> type, Level level) {
        super(type, level);
    }
}
