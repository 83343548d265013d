// Stand-in for Minecraft's Abilities (not available here): only what this mod calls.
package net.minecraft.world.entity.player;

public class Abilities {
    /** Instant building (creative mode). */
    public boolean f_35937_;
    public boolean invulnerable;
}
