// Stand-in for Minecraft's StringTag (not available here): only what this mod calls.
package net.minecraft.nbt;

public class StringTag implements Tag {
    private final String value;

    private StringTag(String value) { this.value = value; }

    public static StringTag m_129297_(String value) { return new StringTag(value); }

    public String getAsString() { return value; }

    @Override public byte m_7060_() { return 8; }
    @Override public Tag m_6426_() { return this; }
    @Override public boolean equals(Object o) { return o instanceof StringTag s && s.value.equals(value); }
    @Override public int hashCode() { return value.hashCode(); }
    /**
     * toString adds quotes but escapes nothing, unlike the game's, which escapes them.
     */
    @Override public String toString() { return '"' + value + '"'; }
}
