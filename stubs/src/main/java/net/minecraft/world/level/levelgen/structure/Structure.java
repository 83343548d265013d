// Stand-in for Minecraft's Structure (not available here): only what this mod calls.
package net.minecraft.world.level.levelgen.structure;

public class Structure {
}
