// Stand-in for Minecraft's ListTag (not available here): only what this mod calls.
package net.minecraft.nbt;

import java.util.ArrayList;

/**
 * Takes mixed tag types; the game's ListTag keeps one type.
 */
public class ListTag extends ArrayList<Tag> implements Tag {
    public CompoundTag m_128728_(int i) {
        return i >= 0 && i < size() && get(i) instanceof CompoundTag c ? c : new CompoundTag();
    }

    public String m_128778_(int i) {
        return i >= 0 && i < size() && get(i) instanceof StringTag s ? s.getAsString() : "";
    }

    /** The int at i (a list of ints read by NbtIo), 0 when absent; the stand-in's StructureTemplateManager reads template positions with it. */
    public int getInt(int i) {
        return i >= 0 && i < size() && get(i) instanceof CompoundTag.Value v && v.value() instanceof Number n ? n.intValue() : 0;
    }

    @Override public byte m_7060_() { return 9; }

    @Override
    public ListTag m_6426_() {
        ListTag copy = new ListTag();
        for (Tag t : this) copy.add(t.m_6426_());
        return copy;
    }
}
