// Stand-in for Minecraft's StructurePlaceSettings (not available here): only what this mod calls.
package net.minecraft.world.level.levelgen.structure.templatesystem;

public class StructurePlaceSettings {
}
