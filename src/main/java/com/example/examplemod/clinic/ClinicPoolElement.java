package com.example.examplemod.clinic;

import com.mojang.datafixers.util.Either;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.pools.SinglePoolElement;
import net.minecraft.world.level.levelgen.structure.pools.StructureTemplatePool;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureProcessorList;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

/**
 * Custom pool element that returns a small bounding box for clinic structures:
 * a 5×5 column around the centre of the default box, keeping its full height.
 */
public class ClinicPoolElement extends SinglePoolElement {

    public ClinicPoolElement(ResourceLocation template,
                             Holder<StructureProcessorList> processors,
                             StructureTemplatePool.Projection projection) {
        super(Either.left(template), processors, projection);
    }

    /**
     * Returns the default bounding box shrunk to 5×5 blocks horizontally around
     * its centre, with the original vertical extent.
     */
    @Override
    public BoundingBox m_214015_(StructureTemplateManager manager, BlockPos pos, Rotation rotation) {
        // Get the default bounding box from super (uses full template size)
        BoundingBox original = super.m_214015_(manager, pos, rotation);
        // Compute center of the original bounding box
        int cx = (original.m_162395_() + original.m_162399_()) / 2;
        // Integer division rounds toward zero, so for negative coordinates the centre may be half
        // a block off to the positive side.
        int cz = (original.m_162398_() + original.m_162401_()) / 2;
        // Shrink to a 5×5 column centered at the same point, keeping the full height
        return new BoundingBox(
                cx - 2, original.m_162396_(), cz - 2,
                cx + 2, original.m_162400_(), cz + 2
        );
    }
}
