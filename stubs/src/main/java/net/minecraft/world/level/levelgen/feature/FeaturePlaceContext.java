// Stand-in for Minecraft's FeaturePlaceContext (not available here): only what this mod calls.
package net.minecraft.world.level.levelgen.feature;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.levelgen.feature.configurations.FeatureConfiguration;

public class FeaturePlaceContext<FC extends FeatureConfiguration> {
    private final WorldGenLevel level;
    private final BlockPos origin;

    public FeaturePlaceContext(WorldGenLevel level, BlockPos origin) { this.level = level; this.origin = origin; }
    public WorldGenLevel m_159774_() { return level; }
    public BlockPos m_159777_() { return origin; }
}
