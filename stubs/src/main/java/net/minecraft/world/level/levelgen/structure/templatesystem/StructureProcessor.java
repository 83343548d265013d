// Stand-in for Minecraft's StructureProcessor (not available here): only what this mod calls.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.LevelReader;

public abstract class StructureProcessor {
    /** Changes (or drops, with null) one block as it is placed; relativeInfo carries the world position. */
    @Nullable
    public StructureTemplate.StructureBlockInfo m_7382_(LevelReader level, BlockPos offset, BlockPos pivot,
            StructureTemplate.StructureBlockInfo blockInfo, StructureTemplate.StructureBlockInfo relativeInfo,
            StructurePlaceSettings settings) {
        return relativeInfo;
    }

    protected abstract StructureProcessorType<?> m_6953_();
}
