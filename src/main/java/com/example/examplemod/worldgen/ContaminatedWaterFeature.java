/*
 * Generates a round pool of contaminated water one block below the feature origin. It fills the
 * cells of a 5x5 square whose squared distance from the centre is at most 4, which gives 13 cells,
 * and always reports success.
 */
package com.example.examplemod.worldgen;

import com.example.examplemod.ExampleMod;
import com.mojang.serialization.Codec;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

/**
 * Places a small pool of contaminated water (radius 2) sunk one block into the ground at the origin.
 */
public class ContaminatedWaterFeature extends Feature<NoneFeatureConfiguration> {
    public ContaminatedWaterFeature(Codec<NoneFeatureConfiguration> codec) {
        super(codec);
    }

    @Override
    public boolean m_142674_(FeaturePlaceContext<NoneFeatureConfiguration> context) {
        WorldGenLevel level = context.m_159774_();
        BlockPos center = context.m_159777_().m_7495_();
        BlockState water = ExampleMod.CONTAMINATED_WATER.get().m_49966_();
        for (int dx = -2; dx <= 2; dx++) {
            for (int dz = -2; dz <= 2; dz++) {
                // A cell such as (2,1) gives 4+1 = 5 > 4 and is skipped. Flag 2 sends each change
                // to clients without neighbour updates.
                if (dx * dx + dz * dz <= 4) level.m_7731_(center.m_7918_(dx, 0, dz), water, 2);
            }
        }
        // Reports success even if every cell was already water.
        return true;
    }
}
