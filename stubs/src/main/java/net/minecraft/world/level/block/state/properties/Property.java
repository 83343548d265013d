// Stand-in for Minecraft's Property (not available here): only what this mod calls.
package net.minecraft.world.level.block.state.properties;

import java.util.Collection;
import java.util.List;
import java.util.Optional;

public abstract class Property<T extends Comparable<T>> {
    private final String name;
    private final Class<T> valueClass;
    private final List<T> values;

    protected Property(String name, Class<T> valueClass, List<T> values) {
        this.name = name; this.valueClass = valueClass; this.values = values;
    }
    public String getName() { return name; }
    public Class<T> getValueClass() { return valueClass; }
    public Collection<T> getPossibleValues() { return values; }
    /** The value named by this text, as the structure files write it. */
    public abstract Optional<T> getValue(String text);

    @Override public String toString() { return name; }
}
