// Stand-in for Minecraft's CompoundTag (not available here): only what this mod calls.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class CompoundTag implements Tag {
    /** A primitive value (boolean, byte, short, int, long, float, double, UUID, array) under its type id; NbtIo and ListTag make and read them too. */
    record Value(byte id, Object value) implements Tag {
        @Override public byte m_7060_() { return id; }
        /**
         * An array value is shared with the copy here; Minecraft's array tags copy their contents.
         */
        @Override public Tag m_6426_() { return this; }
        @Override public String toString() { return String.valueOf(value); }
    }

    private final Map<String, Tag> tags = new LinkedHashMap<>();

    @Override public byte m_7060_() { return 10; }

    @Override
    public CompoundTag m_6426_() {
        CompoundTag copy = new CompoundTag();
        tags.forEach((k, v) -> copy.tags.put(k, v.m_6426_()));
        return copy;
    }

    public Set<String> m_128431_() { return tags.keySet(); }
    public boolean m_128441_(String key) { return tags.containsKey(key); }
    /**
     * Here type 99 matches nothing; in Minecraft it matches any numeric tag, ids 1 to 6.
     */
    public boolean m_128425_(String key, int type) { Tag t = tags.get(key); return t != null && t.m_7060_() == type; }
    public Tag m_128423_(String key) { return tags.get(key); }

    public Tag m_128365_(String key, Tag value) { return tags.put(key, value); }
    public void m_128379_(String key, boolean v) { tags.put(key, new Value((byte) 1, v)); }
    public void m_128405_(String key, int v) { tags.put(key, new Value((byte) 3, v)); }
    public void m_128356_(String key, long v) { tags.put(key, new Value((byte) 4, v)); }
    public void m_128350_(String key, float v) { tags.put(key, new Value((byte) 5, v)); }
    public void m_128347_(String key, double v) { tags.put(key, new Value((byte) 6, v)); }
    public void m_128359_(String key, String v) { tags.put(key, StringTag.m_129297_(v)); }
    public void m_128362_(String key, UUID v) { tags.put(key, new Value((byte) 11, v)); }

    private Number num(String key) {
        return tags.get(key) instanceof Value v && v.value instanceof Number n ? n
                : tags.get(key) instanceof Value b && b.value instanceof Boolean z ? (z ? 1 : 0) : 0;
    }

    public boolean m_128471_(String key) { return num(key).intValue() != 0; }
    public int m_128451_(String key) { return num(key).intValue(); }
    public long m_128454_(String key) { return num(key).longValue(); }
    public float m_128457_(String key) { return num(key).floatValue(); }
    public double m_128459_(String key) { return num(key).doubleValue(); }
    public String m_128461_(String key) { return tags.get(key) instanceof StringTag s ? s.getAsString() : ""; }
    public boolean m_128403_(String key) { return tags.get(key) instanceof Value v && v.value instanceof UUID; }
    public UUID m_128342_(String key) {
        if (tags.get(key) instanceof Value v && v.value instanceof UUID u) return u;
        throw new IllegalArgumentException("No UUID under " + key);
    }

    /** The stored compound (writes through it show in this tag), or a new detached one when absent. */
    public CompoundTag m_128469_(String key) { return tags.get(key) instanceof CompoundTag c ? c : new CompoundTag(); }

    /** The stored list when its elements have the given type id (or it is empty), else a new detached one. */
    public ListTag m_128437_(String key, int type) {
        if (tags.get(key) instanceof ListTag l && (l.isEmpty() || l.get(0).m_7060_() == type)) return l;
        return new ListTag();
    }

    @Override public boolean equals(Object o) { return o instanceof CompoundTag c && c.tags.equals(tags); }
    @Override public int hashCode() { return tags.hashCode(); }
    @Override public String toString() { return tags.toString(); }
}
