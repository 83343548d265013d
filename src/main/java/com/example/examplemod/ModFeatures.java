/*
 * Registers one world generation feature, "medicalmod:contaminated_water", through a
 * DeferredRegister that register hooks onto the mod event bus.
 */
package com.example.examplemod;

import com.example.examplemod.worldgen.ContaminatedWaterFeature;

import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModFeatures {
    public static final DeferredRegister<Feature<?>> FEATURES = DeferredRegister.create(ForgeRegistries.FEATURES, "medicalmod");

    /**
     * The feature is constructed inside the supplier, with NoneFeatureConfiguration.f_67815_
     * passed to its constructor. Its type parameter ties it to NoneFeatureConfiguration.
     */
    public static final RegistryObject<Feature<NoneFeatureConfiguration>> CONTAMINATED_WATER = FEATURES.register(
            "contaminated_water", () -> new ContaminatedWaterFeature(NoneFeatureConfiguration.f_67815_));

    /**
     * Must run once with the mod event bus. Before that, CONTAMINATED_WATER.get() has no feature
     * to return.
     */
    public static void register(IEventBus modEventBus) {
        FEATURES.register(modEventBus);
    }
}
