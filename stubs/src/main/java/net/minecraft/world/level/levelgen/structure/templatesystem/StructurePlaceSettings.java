// Stand-in for Minecraft's StructurePlaceSettings (not available here): only what this mod calls.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.level.block.Rotation;

public class StructurePlaceSettings {
    private Rotation rotation = Rotation.NONE;
    private boolean ignoreEntities;
    private final List<StructureProcessor> processors = new ArrayList<>();

    public StructurePlaceSettings m_74379_(Rotation rotation) { this.rotation = rotation; return this; }
    /**
     * The flag is stored but nothing here reads it; in Minecraft it stops the template's entities
     * from being placed.
     */
    public StructurePlaceSettings m_74392_(boolean ignoreEntities) { this.ignoreEntities = ignoreEntities; return this; }
    public StructurePlaceSettings m_74383_(StructureProcessor processor) { processors.add(processor); return this; }
    public Rotation getRotation() { return rotation; }
    public List<StructureProcessor> getProcessors() { return processors; }
}
