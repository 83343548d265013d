// Stand-in for Forge's SpawnPlacementRegisterEvent (not available here): only what this mod calls.
package net.minecraftforge.event.entity;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraftforge.eventbus.api.Event;

/** Posted on the mod bus: each mod gives its entity types their spawn placement. */
public class SpawnPlacementRegisterEvent extends Event {
    public enum Operation { REPLACE }

    /** No type has a placement before this event, so REPLACE sets it. */
    public <T extends Entity> void register(EntityType<T> type, SpawnPlacements.Type placement, Heightmap.Types heightmap,
                                            SpawnPlacements.SpawnPredicate<T> predicate, Operation operation) {
        // operation is ignored; Forge also has AND, OR.
        SpawnPlacements.register(type, placement, heightmap, predicate);
    }
}
