// Stand-in for Minecraft's RegistryAccess (not available here): only what this mod calls.
package net.minecraft.core;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.level.levelgen.structure.Structure;

/** The data-driven registries of a server: damage types and structures. */
public interface RegistryAccess {
    <E> Optional<Registry<E>> registry(ResourceKey<? extends Registry<? extends E>> key);

    default <E> Registry<E> m_175515_(ResourceKey<? extends Registry<? extends E>> key) {
        return this.<E>registry(key).orElseThrow(() -> new IllegalStateException("Missing registry: " + key));
    }

    /** Builds the registries from the data files on the classpath plus the vanilla entries the mod names. */
    static RegistryAccess load() {
        Map<ResourceKey<?>, Registry<?>> map = new HashMap<>();

        Registry.Simple<DamageType> damage = new Registry.Simple<>(Registries.f_268580_);
        for (Field f : DamageTypes.class.getFields()) {
            if (!Modifier.isStatic(f.getModifiers()) || f.getType() != ResourceKey.class) continue;
            try {
                ResourceLocation loc = ((ResourceKey<?>) f.get(null)).m_135782_();
                // Message id is the key's path and exhaustion a fixed 0.1 here, unlike Minecraft's
                // own types, which take both from their data (in_fire has message id inFire).
                damage.register(loc, new DamageType(loc.m_135815_(), 0.1F));
            } catch (IllegalAccessException e) { throw new IllegalStateException(e); }
        }
        // Also the vanilla types the stand-ins' DamageSources and explosions make.
        for (String vanilla : new String[] {"generic", "explosion", "fall", "magic", "mob_attack", "player_attack"}) {
            ResourceLocation loc = new ResourceLocation("minecraft", vanilla);
            if (damage.m_7745_(loc) == null) damage.register(loc, new DamageType(vanilla, 0.1F));
        }
        for (Map.Entry<ResourceLocation, JsonObject> e : DataFiles.list("damage_type").entrySet()) {
            JsonObject o = e.getValue();
            // A file without exhaustion gets 0 here, whereas Minecraft rejects a damage type
            // lacking it; scaling and the other fields are not read.
            float exhaustion = o.has("exhaustion") ? o.get("exhaustion").getAsFloat() : 0.0F;
            damage.register(e.getKey(), new DamageType(o.get("message_id").getAsString(), exhaustion));
        }
        map.put(Registries.f_268580_, damage);

        // The vanilla village structures (the clinic looks for villages among a chunk's structure starts).
        Registry.Simple<Structure> structures = new Registry.Simple<>(Registries.f_256944_);
        for (String v : new String[] {"village_plains", "village_desert", "village_savanna", "village_snowy", "village_taiga"}) {
            structures.register(new ResourceLocation("minecraft", v), new Structure());
        }
        for (ResourceLocation loc : DataFiles.list("worldgen/structure").keySet()) {
            if (structures.m_7745_(loc) == null) structures.register(loc, new Structure());
        }
        map.put(Registries.f_256944_, structures);

        return new RegistryAccess() {
            @Override
            @SuppressWarnings("unchecked")
            public <E> Optional<Registry<E>> registry(ResourceKey<? extends Registry<? extends E>> key) {
                return Optional.ofNullable((Registry<E>) map.get(key));
            }
        };
    }

    /** JSON data files on the classpath, data/<ns>/<kind>/<path>.json, by location ns:path. */
    final class DataFiles {
        private DataFiles() { }

        public static Map<ResourceLocation, JsonObject> list(String kind) {
            Map<ResourceLocation, JsonObject> out = new HashMap<>();
            try {
                // Minecraft gets these from datapacks; this stub scans each data directory on the
                // classpath, and for a location found twice keeps the one read last.
                Enumeration<URL> roots = RegistryAccess.class.getClassLoader().getResources("data");
                while (roots.hasMoreElements()) {
                    URL root = roots.nextElement();
                    for (String path : entries(root)) {
                        // path: <ns>/<kind>/<name>.json
                        int slash = path.indexOf('/');
                        if (slash < 0 || !path.endsWith(".json")) continue;
                        String ns = path.substring(0, slash), rest = path.substring(slash + 1);
                        if (!rest.startsWith(kind + "/")) continue;
                        String name = rest.substring(kind.length() + 1, rest.length() - 5);
                        out.put(new ResourceLocation(ns, name), read("data/" + path));
                    }
                }
            } catch (IOException e) {
                throw new IllegalStateException("Cannot list data files", e);
            }
            return out;
        }

        public static JsonObject read(String resource) {
            try (InputStream in = RegistryAccess.class.getClassLoader().getResourceAsStream(resource)) {
                if (in == null) return null;
                return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            } catch (IOException e) {
                throw new IllegalStateException("Cannot read " + resource, e);
            }
        }

        /** The files under a classpath directory, as paths relative to it. */
        private static List<String> entries(URL root) {
            List<String> out = new ArrayList<>();
            try {
                walk(new File(root.toURI()), "", out);
            } catch (URISyntaxException e) {
                throw new IllegalStateException(e);
            }
            return out;
        }

        private static void walk(File dir, String prefix, List<String> out) {
            for (File f : dir.listFiles()) {
                if (f.isDirectory()) walk(f, prefix + f.getName() + "/", out);
                else out.add(prefix + f.getName());
            }
        }
    }
}
