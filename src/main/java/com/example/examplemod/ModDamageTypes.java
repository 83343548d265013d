/*
 * Holds the key for the "medicalmod:dyspnea" damage type and builds a DamageSource from it by
 * looking the key up in a live RegistryAccess.
 */
package com.example.examplemod;

import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;

public class ModDamageTypes {

    public static final ResourceKey<DamageType> DYSPNEA =
            ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation("medicalmod", "dyspnea"));

    public static DamageSource dyspnea(RegistryAccess registry) {
        // The damage type is resolved on every call through the registry access passed in, so the
        // key has to be present in the damage type registry m_175515_ returns at that point.
        Registry<DamageType> damageTypeRegistry = registry.m_175515_(Registries.f_268580_);
        return new DamageSource(damageTypeRegistry.m_246971_(DYSPNEA));
    }
}
