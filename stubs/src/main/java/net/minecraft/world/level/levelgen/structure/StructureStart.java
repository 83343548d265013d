// Stand-in for Minecraft's StructureStart (not available here): only what this mod calls.
package net.minecraft.world.level.levelgen.structure;

public class StructureStart {
}
