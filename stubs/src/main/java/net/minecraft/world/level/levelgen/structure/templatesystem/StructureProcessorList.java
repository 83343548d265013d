// Stand-in for Minecraft's StructureProcessorList (not available here): only what this mod calls.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.util.List;

public class StructureProcessorList {
    private final List<StructureProcessor> list;
    public StructureProcessorList(List<StructureProcessor> list) { this.list = List.copyOf(list); }
}
