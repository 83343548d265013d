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
    protected final Either<ResourceLocation, StructureTemplate> f_210411_;
    protected final Holder<StructureProcessorList> f_210412_;
    private final StructureTemplatePool.Projection projection;

    protected SinglePoolElement(Either<ResourceLocation, StructureTemplate> template, Holder<StructureProcessorList> processors,
                                StructureTemplatePool.Projection projection) {
        this.f_210411_ = template; this.f_210412_ = processors; this.projection = projection;
    }

    private StructureTemplate template(StructureTemplateManager manager) {
        return f_210411_.left()
                .map(rl -> manager.m_230407_(rl).orElseThrow(() -> new IllegalStateException("Missing template " + rl)))
                .orElseGet(() -> f_210411_.right().orElseThrow());
    }

    public BoundingBox m_214015_(StructureTemplateManager manager, BlockPos pos, Rotation rotation) {
        return template(manager).m_74598_(pos, rotation);
    }
}
