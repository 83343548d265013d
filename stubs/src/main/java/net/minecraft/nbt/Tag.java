// Stand-in for Minecraft's Tag (not available here): only what this mod calls.
package net.minecraft.nbt;

public interface Tag {
    /** Type id: 1 byte/boolean, 3 int, 4 long, 5 float, 6 double, 8 string, 9 list, 10 compound, 11 UUID. */
    byte m_7060_();

    Tag m_6426_();
}
