// Stand-in for Minecraft's SinglePoolElement (not available here): only what this mod calls.
package net.minecraft.world.level.levelgen.structure.pools;

import com.mojang.datafixers.util.Either;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureProcessorList;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

/** A pool element made of one template, by location or given directly. */
public class SinglePoolElement {
    private final Either<ResourceLocation, StructureTemplate> source;

    protected SinglePoolElement(Either<ResourceLocation, StructureTemplate> template, Holder<StructureProcessorList> processors,
                                StructureTemplatePool.Projection projection) {
        // This stub drops the processors and the projection.
        this.source = template;
    }

    private StructureTemplate template(StructureTemplateManager manager) {
        // In this stub a missing location throws; Minecraft's getOrCreate instead makes and caches
        // an empty template.
        return source.left()
                .map(rl -> manager.m_230407_(rl).orElseThrow(() -> new IllegalStateException("Missing template " + rl)))
                .orElseGet(() -> source.right().orElseThrow());
    }

    public BoundingBox m_214015_(StructureTemplateManager manager, BlockPos pos, Rotation rotation) {
        return template(manager).getBoundingBox(pos, rotation);
    }
}
