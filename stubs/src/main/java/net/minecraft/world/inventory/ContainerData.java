// Stand-in for Minecraft's ContainerData (not available here): only what this mod calls.
package net.minecraft.world.inventory;

/** A few ints a menu shows (progress, energy, ...), copied from the server menu to the client one. */
public interface ContainerData {
    int m_6413_(int index);

    void m_8050_(int index, int value);

    int m_6499_();
}
