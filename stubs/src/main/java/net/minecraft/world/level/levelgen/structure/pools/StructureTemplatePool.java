// Stand-in for Minecraft's StructureTemplatePool (not available here): only what this mod calls.
package net.minecraft.world.level.levelgen.structure.pools;

public class StructureTemplatePool {
    /**
     * This stub has no constants, unlike Minecraft's RIGID and TERRAIN_MATCHING.
     */
    public enum Projection { }
}
