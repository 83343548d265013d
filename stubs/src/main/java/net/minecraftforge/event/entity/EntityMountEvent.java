// Stand-in for Forge's EntityMountEvent (not available here): only what this mod calls.
package net.minecraftforge.event.entity;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

/** getEntity() is the entity mounting or dismounting. */
public class EntityMountEvent extends EntityEvent {
    private final Level level;
    private final boolean mounting;

    /**
     * mounted is dropped; Forge keeps it.
     */
    public EntityMountEvent(Entity mounting, Entity mounted, Level level, boolean isMounting) {
        super(mounting);
        this.level = level;
        this.mounting = isMounting;
    }

    public Level getLevel() {
        return level;
    }

    public boolean isMounting() {
        return mounting;
    }
}
