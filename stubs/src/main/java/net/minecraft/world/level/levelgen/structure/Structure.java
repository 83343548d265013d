// Stand-in for Minecraft's Structure (not available here): only what this mod calls.
package net.minecraft.world.level.levelgen.structure;

/** A structure kind; its identity is its registry entry. */
public class Structure {
}
