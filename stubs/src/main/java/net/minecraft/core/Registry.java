// Stand-in for Minecraft's Registry (not available here): only what this mod calls.
package net.minecraft.core;

import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/** A registry: entries by location, each with a holder that knows its key. */
public interface Registry<T> extends Iterable<T> {
    ResourceKey<? extends Registry<T>> key();
    ResourceLocation m_7981_(T value);
    T m_7745_(ResourceLocation location);
    Optional<Holder<T>> getHolder(ResourceKey<T> key);

    /** Holder of the entry under that key; throws when there is none. */
    default Holder<T> m_246971_(ResourceKey<T> key) {
        return getHolder(key).orElseThrow(() -> new IllegalStateException("Missing key in " + key() + ": " + key));
    }

    class Simple<T> implements Registry<T> {
        private final ResourceKey<? extends Registry<T>> key;
        private final Map<ResourceLocation, T> byLocation = new LinkedHashMap<>();
        private final Map<T, ResourceLocation> byValue = new IdentityHashMap<>();

        public Simple(ResourceKey<? extends Registry<T>> key) { this.key = key; }

        public T register(ResourceLocation location, T value) {
            byLocation.put(location, value);
            byValue.put(value, location);
            return value;
        }
        @Override public ResourceKey<? extends Registry<T>> key() { return key; }
        @Override public ResourceLocation m_7981_(T value) { return byValue.get(value); }
        @Override public T m_7745_(ResourceLocation location) { return byLocation.get(location); }
        @Override public Optional<Holder<T>> getHolder(ResourceKey<T> k) {
            T v = byLocation.get(k.m_135782_());
            return v == null ? Optional.empty() : Optional.of(new Holder.Direct<>(v, k));
        }
        @Override public Iterator<T> iterator() { return byLocation.values().iterator(); }
    }
}
