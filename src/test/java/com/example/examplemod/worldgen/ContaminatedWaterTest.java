/*
 * Checks three things about contaminated water: the feature builds a pool, the mod's biome
 * modifier data chains down to that feature, and wading into the pool infects a player. Each test
 * boots a fresh game and lays a flat 17 by 17 floor in two layers, at y 63 and 64, around the
 * origin. This means the feature placed at (0, 65, 0) always finds the same ground. The first test
 * counts blocks and reads data files. The second moves the player in and out of the pool and ticks
 * until chance brings an infection.
 */
package com.example.examplemod.worldgen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.examplemod.ExampleMod;
import com.example.examplemod.MedicalModConfig;
import com.example.examplemod.ModFeatures;
import com.example.examplemod.block.ContaminatedWaterBlock;
import com.example.examplemod.disease.CampylobacterDisease;
import com.example.examplemod.disease.EchinococcosisDisease;
import com.example.examplemod.disease.NorovirusDisease;
import com.example.examplemod.disease.PolioDisease;
import com.example.examplemod.disease.SalmonellaDisease;
import com.google.gson.JsonObject;
import launcher.Launcher;
import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.material.FluidState;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Contaminated water: world generation places pools of it, and players wading in catch its diseases. */
class ContaminatedWaterTest {
    private Launcher game;
    private ServerLevel level;

    @BeforeEach
    void boot() {
        game = Launcher.boot();
        level = game.server.m_129783_();
        // Covers x and z from -8 to 8, wide enough that both the pool and the step-out point at
        // (6.5, 65, 6.5) sit on this floor.
        for (int x = -8; x <= 8; x++)
            for (int z = -8; z <= 8; z++) {
                level.m_7731_(new BlockPos(x, 63, z), Blocks.f_50493_.m_49966_(), 2 | 16);
                level.m_7731_(new BlockPos(x, 64, z), Blocks.f_50440_.m_49966_(), 2 | 16);
            }
    }

    private void pool() {
        // Places the feature once, directly above the centre of the floor, with no
        // world-generation placement rules, so only the feature's own code decides the shape.
        ModFeatures.CONTAMINATED_WATER.get().m_142674_(new FeaturePlaceContext<>(level, new BlockPos(0, 65, 0)));
    }

    @Test
    void featurePlacesAPoolThatWorldGenerationReaches() {
        pool();
        long water = level.nonAirBlocks().values().stream().filter(s -> s.m_60734_() instanceof ContaminatedWaterBlock).count();
        // On this fixed floor the pool must have exactly 13 contaminated-water blocks. The count
        // covers every non-air block the level holds.
        assertEquals(13, water);
        // (2, 64, 0) is two blocks from the centre in the top layer. Its fluid must pass the check
        // and map to the mod's contaminated-water bucket.
        FluidState fluid = level.m_8055_(new BlockPos(2, 64, 0)).m_60819_();
        assertTrue(fluid.m_76170_());
        assertEquals(ExampleMod.CONTAMINATED_WATER_BUCKET.get(), fluid.m_76152_().m_6859_());

        // forge:add_features -> placed feature -> configured feature of this feature's type.
        JsonObject modifier = RegistryAccess.DataFiles.list("forge/biome_modifier").get(new ResourceLocation("medicalmod", "contaminated_water"));
        // Each step reads one id and turns it into a data path. The modifier's features id names a
        // placed feature, whose feature id names a configured feature, whose type must resolve in
        // the Forge feature registry to this same feature.
        ResourceLocation placed = new ResourceLocation(modifier.get("features").getAsString());
        JsonObject placedJson = RegistryAccess.DataFiles.read("data/" + placed.m_135827_() + "/worldgen/placed_feature/" + placed.m_135815_() + ".json");
        ResourceLocation configured = new ResourceLocation(placedJson.get("feature").getAsString());
        JsonObject configuredJson = RegistryAccess.DataFiles.read("data/" + configured.m_135827_() + "/worldgen/configured_feature/" + configured.m_135815_() + ".json");
        assertEquals(ModFeatures.CONTAMINATED_WATER.get(), ForgeRegistries.FEATURES.getValue(new ResourceLocation(configuredJson.get("type").getAsString())));
    }

    @Test
    void wadingIntoContaminatedWaterCatchesOneOfItsDiseases() {
        // ezMode is switched off directly here, since this test writes no config file. It is
        // switched back on before the assert, so a failing run still leaves it restored.
        MedicalModConfig.EZ_MODE.set(false);
        pool();
        ServerPlayer player = game.player;
        boolean infected = false;
        // Infection is random, so the player walks in and out up to 200 times. Each pass spends
        // one tick in the pool at the centre and one tick on dry ground near the corner, which
        // makes every pass a fresh entry. The loop stops at the first of the five diseases caught.
        for (int entry = 0; entry < 200 && !infected; entry++) {
            player.m_6034_(0.5, 64.0, 0.5);
            game.tick(1);
            player.m_6034_(6.5, 65.0, 6.5);
            game.tick(1);
            infected = NorovirusDisease.isInfected(player) || CampylobacterDisease.isInfected(player) || EchinococcosisDisease.isInfected(player)
                    || PolioDisease.isInfected(player) || SalmonellaDisease.isInfected(player);
        }
        MedicalModConfig.EZ_MODE.set(true);
        assertTrue(infected);
    }
}
