// Stand-in for Minecraft's StateDefinition (not available here): only what this mod calls.
package net.minecraft.world.level.block.state;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.Property;

/** Every combination of the owner's property values, one BlockState each. */
public class StateDefinition<O, S> {
    private final O owner;
    private final List<Property<?>> properties;
    private final List<S> states;

    @SuppressWarnings("unchecked")
    private StateDefinition(O owner, List<Property<?>> properties) {
        this.owner = owner;
        this.properties = List.copyOf(properties);
        List<Map<Property<?>, Comparable<?>>> combos = new ArrayList<>();
        combos.add(new LinkedHashMap<>());
        for (Property<?> p : this.properties) {
            List<Map<Property<?>, Comparable<?>>> next = new ArrayList<>();
            for (Map<Property<?>, Comparable<?>> c : combos) {
                for (Comparable<?> v : p.getPossibleValues()) {
                    Map<Property<?>, Comparable<?>> m = new LinkedHashMap<>(c);
                    m.put(p, v);
                    next.add(m);
                }
            }
            combos = next;
        }
        List<BlockState> made = new ArrayList<>();
        for (Map<Property<?>, Comparable<?>> c : combos) made.add(new BlockState((Block) owner, Collections.unmodifiableMap(c), made));
        this.states = (List<S>) Collections.unmodifiableList(made);
    }

    public S m_61090_() { return states.get(0); }
    public List<S> m_61056_() { return states; }
    public java.util.Collection<Property<?>> getProperties() { return properties; }

    public static class Builder<O, S> {
        private final O owner;
        private final List<Property<?>> properties = new ArrayList<>();

        public Builder(O owner) { this.owner = owner; }
        public Builder<O, S> m_61104_(Property<?>... props) {
            // This stub adds properties without checks. Minecraft's builder throws on a duplicate
            // name, on a name with characters other than lowercase letters, digits and underscore,
            // or on fewer than two values.
            properties.addAll(List.of(props));
            return this;
        }
        public StateDefinition<O, S> create() { return new StateDefinition<>(owner, properties); }
    }
}
