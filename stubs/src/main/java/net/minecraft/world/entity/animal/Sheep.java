// Stand-in for Minecraft's Sheep (not available here): only what this mod calls.
package net.minecraft.world.entity.animal;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.level.Level;

public class Sheep extends PathfinderMob {
    public Sheep(EntityType<? extends Sheep> type, Level level) {
        super(type, level);
    }

    private DyeColor color = DyeColor.WHITE;

    public void m_29855_(DyeColor color) {
        this.color = color;
    }
}
