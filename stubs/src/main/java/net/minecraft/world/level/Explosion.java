// Stand-in for Minecraft's Explosion (not available here): only what this mod calls.
package net.minecraft.world.level;

/** What Level.m_254849_ answers; the blocks and entities it hit are changed by the level itself. */
public class Explosion {
    Explosion() { }
}
