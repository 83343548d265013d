// Stand-in for Minecraft's StructureProcessorType (not available here): only what this mod calls.
package net.minecraft.world.level.levelgen.structure.templatesystem;

public class StructureProcessorType<P extends StructureProcessor> {
}
