// Stand-in for Forge's ForgeRegistry (not available here): only what this mod calls.
package net.minecraftforge.registries;

import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/** One registry: names to values and back. Every registry made is kept, in order, for the RegisterEvents. */
public class ForgeRegistry<V> implements IForgeRegistry<V> {
    static final Map<ResourceKey<?>, ForgeRegistry<?>> ALL = new LinkedHashMap<>();

    private final Map<ResourceLocation, V> byName = new LinkedHashMap<>();
    private final Map<V, ResourceLocation> byValue = new IdentityHashMap<>();
    private final ResourceKey<?> key;

    private ForgeRegistry(ResourceKey<?> key) {
        this.key = key;
    }

    @SuppressWarnings("unchecked")
    static synchronized <V> ForgeRegistry<V> of(ResourceKey<?> key) {
        return (ForgeRegistry<V>) ALL.computeIfAbsent(key, ForgeRegistry::new);
    }

    public static synchronized Collection<ForgeRegistry<?>> all() {
        return Collections.unmodifiableCollection(ALL.values());
    }

    public ResourceKey<?> getRegistryKey() {
        return key;
    }

    @Override
    public void register(ResourceLocation name, V value) {
        if (byName.containsKey(name)) throw new IllegalStateException("Duplicate registration " + name + " in " + key);
        if (byValue.containsKey(value)) throw new IllegalStateException(name + ": value already registered as " + byValue.get(value));
        byName.put(name, value);
        byValue.put(value, name);
    }

    @Override
    public boolean containsKey(ResourceLocation name) {
        return byName.containsKey(name);
    }

    @Override
    public V getValue(ResourceLocation name) {
        // An unknown name gives null in this stub, unlike Forge, which gives the registry's
        // default value, such as air for blocks and items.
        return byName.get(name);
    }

    @Override
    public ResourceLocation getKey(V value) {
        // An unregistered value gives null in this stub, unlike Forge, which gives the default
        // name of a registry that has one.
        return byValue.get(value);
    }

    @Override
    public Collection<V> getValues() {
        return Collections.unmodifiableCollection(byName.values());
    }
}
