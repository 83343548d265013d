// Stand-in for Minecraft's Language (not available here): only what this mod calls.
package net.minecraft.locale;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

/** The en_us translations: every assets/<namespace>/lang/en_us.json found on the classpath. */
public class Language {
    private static Language instance;
    private final Map<String, String> entries = new HashMap<>();

    public static synchronized Language getInstance() {
        if (instance == null) instance = new Language();
        return instance;
    }

    private Language() {
        try {
            Enumeration<URL> roots = Language.class.getClassLoader().getResources("assets");
            while (roots.hasMoreElements()) {
                for (File ns : new File(roots.nextElement().toURI()).listFiles(File::isDirectory)) {
                    load("assets/" + ns.getName() + "/lang/en_us.json");
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("Cannot read language files", e);
        }
    }

    private void load(String path) throws Exception {
        Enumeration<URL> files = Language.class.getClassLoader().getResources(path);
        while (files.hasMoreElements()) {
            try (InputStream in = files.nextElement().openStream()) {
                JsonObject json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
                // The first file read keeps each key here, whereas Minecraft's client language
                // lets later resource packs override earlier ones.
                json.entrySet().forEach(en -> entries.putIfAbsent(en.getKey(), en.getValue().getAsString()));
            }
        }
    }

    public boolean has(String key) { return entries.containsKey(key); }

    /** The translation of key, or the key itself when there is none. */
    public String getOrDefault(String key) { return entries.getOrDefault(key, key); }
}
