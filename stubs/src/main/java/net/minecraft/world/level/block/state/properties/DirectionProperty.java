// Stand-in for Minecraft's DirectionProperty (not available here): only what this mod calls.
package net.minecraft.world.level.block.state.properties;

import java.util.List;
import java.util.Optional;
import net.minecraft.core.Direction;

public class DirectionProperty extends Property<Direction> {
    protected DirectionProperty(String name, List<Direction> values) { super(name, Direction.class, values); }
    @Override public Optional<Direction> getValue(String text) {
        // This stub ignores case; Minecraft matches only the lowercase name, so "NORTH" gives
        // empty there.
        return getPossibleValues().stream().filter(d -> d.name().equalsIgnoreCase(text)).findFirst();
    }
    public static DirectionProperty create(String name, Direction... values) { return new DirectionProperty(name, List.of(values)); }
}
