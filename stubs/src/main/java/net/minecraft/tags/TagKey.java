// Stand-in for Minecraft's TagKey (not available here): only what this mod calls.
package net.minecraft.tags;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.Collections;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Set;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.village.poi.PoiType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.material.Fluid;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * A named tag of a registry. Its members are the entries listed in the tag file
 * data/<ns>/tags/<registry>/<path>.json on the classpath (with nested #tags), plus the values bound
 * in code; a tag with neither has no members.
 */
public class TagKey<T> {
    private final ResourceKey<? extends Registry<T>> registry;
    private final ResourceLocation location;
    private final Set<Object> bound = Collections.newSetFromMap(new IdentityHashMap<>());
    private Set<ResourceLocation> listed;

    private TagKey(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
        this.registry = registry; this.location = location;
    }
    public static <T> TagKey<T> m_203882_(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
        return new TagKey<>(registry, location);
    }

    @SafeVarargs
    public final TagKey<T> bind(T... values) {
        for (T v : values) bound.add(v);
        return this;
    }

    /**
     * The game's TagKey only names a tag and holds no members; here the key itself answers
     * membership, first from values bound in code, then from the entries its tag file lists.
     */
    public boolean m_203886_(Object value) {
        if (bound.contains(value)) return true;
        ResourceLocation key = keyOf(value);
        return key != null && containsLocation(key);
    }

    /** Whether the tag file lists the entry with this location. */
    public boolean containsLocation(ResourceLocation entry) {
        if (listed == null) {
            Set<ResourceLocation> s = new HashSet<>();
            collect(location, s, new HashSet<>());
            listed = s;
        }
        return listed.contains(entry);
    }

    private void collect(ResourceLocation tag, Set<ResourceLocation> out, Set<ResourceLocation> seen) {
        if (!seen.add(tag)) return;
        String dir = tagDirectory(registry.m_135782_().m_135815_());
        JsonObject json = RegistryAccess.DataFiles.read("data/" + tag.m_135827_() + "/tags/" + dir + "/" + tag.m_135815_() + ".json");
        if (json == null || !json.has("values")) return;
        for (JsonElement e : json.getAsJsonArray("values")) {
            String id = e.isJsonObject() ? e.getAsJsonObject().get("id").getAsString() : e.getAsString();
            if (id.startsWith("#")) collect(new ResourceLocation(id.substring(1)), out, seen);
            else out.add(new ResourceLocation(id));
        }
    }

    /** Block, item and fluid tags live in plural folders (tags/blocks), the others under the registry name. */
    private static String tagDirectory(String registryPath) {
        return switch (registryPath) {
            case "block", "item", "fluid", "entity_type", "game_event" -> registryPath + "s";
            default -> registryPath;
        };
    }

    /**
     * Only blocks, items, fluids and point-of-interest types get a location here, so values of
     * other registries, such as biomes, match only when bound, unlike the game, which tests
     * holders of any registry against their loaded tags.
     */
    private ResourceLocation keyOf(Object value) {
        String dir = registry.m_135782_().m_135815_();
        return switch (dir) {
            case "block" -> value instanceof Block b ? ForgeRegistries.BLOCKS.getKey(b) : null;
            case "item" -> value instanceof Item i ? ForgeRegistries.ITEMS.getKey(i) : null;
            case "fluid" -> value instanceof Fluid f ? ForgeRegistries.FLUIDS.getKey(f) : null;
            case "point_of_interest_type" -> value instanceof PoiType p ? ForgeRegistries.POI_TYPES.getKey(p) : null;
            default -> null;
        };
    }

    @Override public boolean equals(Object o) {
        return o instanceof TagKey<?> t && t.registry == registry && t.location.equals(location);
    }
    @Override public int hashCode() { return registry.hashCode() * 31 + location.hashCode(); }
    @Override public String toString() { return "TagKey[" + registry.m_135782_() + " / " + location + "]"; }
}
