// Stand-in for Minecraft's StructureProcessor (not available here): only what this mod calls.
package net.minecraft.world.level.levelgen.structure.templatesystem;

public abstract class StructureProcessor {
}
