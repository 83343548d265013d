/*
 * Client-side store for two lists saved to one JSON file: up to ten received coordinate reports,
 * newest first, and user-saved hospital locations. It also holds a navigation target and a
 * false-alarm message, which live only in memory and are lost on restart. Every method that
 * touches the two saved lists calls ensureLoaded first, so the file is read lazily once. Every
 * change to those lists then rewrites the whole file. The getters return the live lists, so edits
 * made through them are not written until the next add or remove triggers save.
 */
package com.example.examplemod.client;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class Badge929ClientData {

    /**
     * Pretty printing keeps the saved file readable by hand; the same instance parses it again in
     * load.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    /**
     * One received coordinate report; timestamp is epoch milliseconds, or 0 for an entry loaded
     * from a file that lacks a "time" key.
     */
    public static class CoordEntry {
        public final String playerName;
        public final int x, y, z;
        public final long timestamp;

        public CoordEntry(String playerName, int x, int y, int z, long timestamp) {
            this.playerName = playerName;
            this.x = x;
            this.y = y;
            this.z = z;
            this.timestamp = timestamp;
        }

        /**
         * Stamps the entry with the current wall-clock time; used for newly received reports.
         */
        public CoordEntry(String playerName, int x, int y, int z) {
            this(playerName, x, y, z, System.currentTimeMillis());
        }

        public String toShortString() {
            return playerName + " (" + x + ", " + y + ", " + z + ")";
        }
    }

    /**
     * A saved hospital location; unlike CoordEntry it carries no timestamp and is not capped in
     * count.
     */
    public static class HospitalEntry {
        public final String name;
        public final int x, y, z;

        public HospitalEntry(String name, int x, int y, int z) {
            this.name = name;
            this.x = x;
            this.y = y;
            this.z = z;
        }

        public String toShortString() {
            return name + " (" + x + ", " + y + ", " + z + ")";
        }
    }

    /**
     * Kept newest first and trimmed to MAX_HISTORY by addReceivedCoord; load does not trim, so a
     * longer file loads in full.
     */
    private static final List<CoordEntry> receivedCoords = new ArrayList<>();
    private static final int MAX_HISTORY = 10;
    private static final List<HospitalEntry> hospitals = new ArrayList<>();

    /**
     * null means no false-alarm notice is pending.
     */
    private static String falseAlarmMessage = null;

    /**
     * Navigation state is never written by save, so it starts inactive on every launch.
     */
    private static boolean navActive = false;
    private static int navTargetX, navTargetZ;
    private static String navTargetLabel = "";

    /**
     * Set after the first load so later calls skip the file; nothing in this class sets it back to
     * false.
     */
    private static boolean loaded = false;

    private static Path getSaveFile() {
        return Minecraft.m_91087_().f_91069_.toPath().resolve("medicalmod_929_data.json");
    }

    /**
     * With ten entries, inserting at index 0 makes eleven, then index 10 (the oldest) is removed,
     * leaving ten.
     */
    public static void addReceivedCoord(String playerName, int x, int y, int z) {
        ensureLoaded();
        // Newest first; oldest entry dropped once the history is full
        receivedCoords.add(0, new CoordEntry(playerName, x, y, z));
        if (receivedCoords.size() > MAX_HISTORY) {
            receivedCoords.remove(receivedCoords.size() - 1);
        }
        save();
    }

    public static List<CoordEntry> getReceivedCoords() {
        ensureLoaded();
        return receivedCoords;
    }

    public static void addHospital(String name, int x, int y, int z) {
        ensureLoaded();
        hospitals.add(new HospitalEntry(name, x, y, z));
        save();
    }

    /**
     * An out-of-range index is ignored and leaves the file untouched.
     */
    public static void removeHospital(int index) {
        ensureLoaded();
        if (index >= 0 && index < hospitals.size()) {
            hospitals.remove(index);
            save();
        }
    }

    public static List<HospitalEntry> getHospitals() {
        ensureLoaded();
        return hospitals;
    }

    /**
     * Replaces any previous target; the HUD overlay reads these fields every frame while navActive
     * is true.
     */
    public static void startNav(int x, int z, String label) {
        navActive = true;
        navTargetX = x;
        navTargetZ = z;
        navTargetLabel = label;
    }

    public static void stopNav() {
        navActive = false;
    }

    /**
     * Overwrites any earlier notice, so only the most recent report is kept.
     */
    public static void setFalseAlarm(String playerName) {
        falseAlarmMessage = playerName + " が誤報だと連絡しました。";
    }

    public static String getFalseAlarmMessage() {
        return falseAlarmMessage;
    }

    public static void clearFalseAlarm() {
        falseAlarmMessage = null;
    }

    public static boolean isNavActive() {
        return navActive;
    }

    public static int getNavTargetX() {
        return navTargetX;
    }

    public static int getNavTargetZ() {
        return navTargetZ;
    }

    public static String getNavTargetLabel() {
        return navTargetLabel;
    }

    /**
     * Must run before any read or change of the two lists, otherwise a later save would overwrite
     * the file with empty lists.
     */
    private static void ensureLoaded() {
        if (!loaded) {
            load();
            loaded = true;
        }
    }

    /**
     * Serialises both lists in full; any failure is swallowed, so the in-memory change stands
     * while the file may keep older contents.
     */
    private static void save() {
        try {
            JsonObject root = new JsonObject();

            JsonArray coordsArr = new JsonArray();
            for (CoordEntry e : receivedCoords) {
                JsonObject o = new JsonObject();
                o.addProperty("name", e.playerName);
                o.addProperty("x", e.x);
                o.addProperty("y", e.y);
                o.addProperty("z", e.z);
                o.addProperty("time", e.timestamp);
                coordsArr.add(o);
            }
            root.add("receivedCoords", coordsArr);

            JsonArray hospArr = new JsonArray();
            for (HospitalEntry h : hospitals) {
                JsonObject o = new JsonObject();
                o.addProperty("name", h.name);
                o.addProperty("x", h.x);
                o.addProperty("y", h.y);
                o.addProperty("z", h.z);
                hospArr.add(o);
            }
            root.add("hospitals", hospArr);

            // UTF-8 is set explicitly so non-ASCII names round-trip whatever the platform default
            // charset is.
            try (java.io.Writer w = new java.io.OutputStreamWriter(new java.io.FileOutputStream(getSaveFile().toFile()), java.nio.charset.StandardCharsets.UTF_8)) {
                GSON.toJson(root, w);
            }
        } catch (Exception ignored) {}
    }

    /**
     * Clearing first means a missing, empty or unreadable file leaves both lists empty.
     */
    private static void load() {
        receivedCoords.clear();
        hospitals.clear();

        File file = getSaveFile().toFile();
        if (!file.exists()) return;

        try (Reader r = new InputStreamReader(new java.io.FileInputStream(file), java.nio.charset.StandardCharsets.UTF_8)) {
            // Gson yields null for an empty file, which is handled on the next line.
            JsonObject root = GSON.fromJson(r, JsonObject.class);
            if (root == null) return;

            if (root.has("receivedCoords")) {
                // An entry missing a key or of the wrong type throws, which ends loading; entries
                // added before it are kept.
                for (JsonElement el : root.getAsJsonArray("receivedCoords")) {
                    JsonObject o = el.getAsJsonObject();
                    receivedCoords.add(new CoordEntry(
                            o.get("name").getAsString(),
                            o.get("x").getAsInt(),
                            o.get("y").getAsInt(),
                            o.get("z").getAsInt(),
                            o.has("time") ? o.get("time").getAsLong() : 0L
                    ));
                }
            }

            if (root.has("hospitals")) {
                for (JsonElement el : root.getAsJsonArray("hospitals")) {
                    JsonObject o = el.getAsJsonObject();
                    hospitals.add(new HospitalEntry(
                            o.get("name").getAsString(),
                            o.get("x").getAsInt(),
                            o.get("y").getAsInt(),
                            o.get("z").getAsInt()
                    ));
                }
            }
        } catch (Exception ignored) {}
    }
}
