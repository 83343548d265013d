/*
 * Registers three mob effects, each with a category and a colour, through one DeferredRegister.
 * The register method must attach that register to the mod event bus before any of the
 * RegistryObject fields can be resolved.
 */
package com.example.examplemod;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModEffects {
    public static final DeferredRegister<MobEffect> MOB_EFFECTS =
            DeferredRegister.create(ForgeRegistries.MOB_EFFECTS, "medicalmod");

    /**
     * The int after the category is the packed RGB colour for this effect. BENEFICIAL puts it on
     * the helpful side, while MOUROU and KUSAI below are HARMFUL.
     */
    public static final RegistryObject<MobEffect> YARUKI = MOB_EFFECTS.register("yaruki",
            () -> new MobEffect(MobEffectCategory.BENEFICIAL, 0x6CBB3C) {
                @Override
                public boolean m_6584_(int duration, int amplifier) {
                    return false;
                }
            });

    public static final RegistryObject<MobEffect> MOUROU = MOB_EFFECTS.register("mourou",
            () -> new MobEffect(MobEffectCategory.HARMFUL, 0x808080) {
                @Override
                public boolean m_6584_(int duration, int amplifier) {
                    return false;
                }
            });

    public static final RegistryObject<MobEffect> KUSAI = MOB_EFFECTS.register("kusai",
            () -> new MobEffect(MobEffectCategory.HARMFUL, 0x9ACD32) {
                @Override
                public boolean m_6584_(int duration, int amplifier) {
                    return false;
                }
            });


    /**
     * Call this once, with the mod event bus, during mod construction. Until then, get() on
     * YARUKI, MOUROU or KUSAI cannot return an effect.
     */
    public static void register(IEventBus eventBus) {
        MOB_EFFECTS.register(eventBus);
    }
}
