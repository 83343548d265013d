// Stand-in for Minecraft's Holder (not available here): only what this mod calls.
package net.minecraft.core;

import java.util.Optional;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

public interface Holder<T> {
    T m_203334_();
    Optional<ResourceKey<T>> unwrapKey();

    default boolean m_203565_(ResourceKey<T> key) { return unwrapKey().map(k -> k == key).orElse(false); }

    /**
     * Minecraft's direct holders are in no tag; here the tag decides for all.
     */
    default boolean m_203656_(TagKey<T> tag) {
        return tag.m_203886_(m_203334_()) || unwrapKey().map(k -> tag.containsLocation(k.m_135782_())).orElse(false);
    }

    static <T> Holder<T> m_205709_(T value) { return new Direct<>(value, null); }

    record Direct<T>(T value, ResourceKey<T> key) implements Holder<T> {
        @Override public T m_203334_() { return value; }
        @Override public Optional<ResourceKey<T>> unwrapKey() { return Optional.ofNullable(key); }
    }
}
