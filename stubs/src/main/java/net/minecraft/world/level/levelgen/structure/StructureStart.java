// Stand-in for Minecraft's StructureStart (not available here): only what this mod calls.
package net.minecraft.world.level.levelgen.structure;

import javax.annotation.Nullable;

/** A structure placed in the world: which one and the box it covers (none when invalid). */
public class StructureStart {
    private final Structure structure;
    @Nullable private final BoundingBox box;

    public StructureStart(Structure structure, @Nullable BoundingBox box) {
        this.structure = structure; this.box = box;
    }
    /**
     * Valid when a box was given; Minecraft checks for pieces instead.
     */
    public boolean m_73603_() { return box != null; }
    public BoundingBox m_73601_() { return box; }
}
