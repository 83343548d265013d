// Stand-in for Minecraft's StructureTemplateManager (not available here): only what this mod calls.
package net.minecraft.world.level.levelgen.structure.templatesystem;

public class StructureTemplateManager {
}
