// Stand-in for Forge's RegistryObject (not available here): only what this mod calls.
package net.minecraftforge.registries;

import java.util.function.Supplier;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/** A name in a registry; its value exists once the registry's RegisterEvent has run. */
public class RegistryObject<T> implements Supplier<T> {
    private final ForgeRegistry<? super T> registry;
    private final ResourceLocation name;

    RegistryObject(ForgeRegistry<? super T> registry, ResourceLocation name) {
        this.registry = registry;
        this.name = name;
    }

    @Override
    @SuppressWarnings("unchecked")
    public T get() {
        Object value = registry.getValue(name);
        if (value == null) throw new NullPointerException("Registry Object not present: " + name);
        return (T) value;
    }

    @SuppressWarnings("unchecked")
    public ResourceKey<T> getKey() {
        return ResourceKey.m_135785_((ResourceKey<? extends Registry<T>>) registry.getRegistryKey(), name);
    }
}
