// Stand-in for Minecraft's ChunkAccess (not available here): only what this mod calls.
package net.minecraft.world.level.chunk;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;

/** A 16x16 column of the level: its coordinates and the structure starts placed in it. */
public class ChunkAccess {
    private final Level level;
    private final int x, z;
    private final Map<Structure, StructureStart> starts = new LinkedHashMap<>();

    public ChunkAccess(Level level, int x, int z) { this.level = level; this.x = x; this.z = z; }

    public int getX() { return x; }
    public int getZ() { return z; }
    /**
     * Returns the live map, which callers can change; Minecraft's gives an unmodifiable view.
     */
    public Map<Structure, StructureStart> m_6633_() { return starts; }
    public LevelAccessor getWorldForge() { return level; }
}
