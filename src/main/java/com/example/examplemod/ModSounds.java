/*
 * Declares the mod's sound events, each named once and turned into a medicalmod:<name> id by a
 * shared helper that queues a supplier on one deferred register. The fields are static handles
 * whose get() only succeeds after register(eventBus) has attached SOUND_EVENTS to the mod bus and
 * the registry event has run. Each id needs a matching entry in the mod's sounds.json, since that
 * file maps event ids to audio files.
 */
package com.example.examplemod;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModSounds {
    /**
     * Must stay above every field that calls registerSoundEvent: static fields initialise top to
     * bottom, so moving it lower would leave it null when the helper runs and break class loading.
     */
    public static final DeferredRegister<SoundEvent> SOUND_EVENTS =
            DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, "medicalmod");

    /**
     * The string passed here is both the registry name and, through the helper, the id path, so
     * the two cannot drift apart; for example "coughing" becomes medicalmod:coughing.
     */
    public static final RegistryObject<SoundEvent> COUGHING = registerSoundEvent("coughing");
    public static final RegistryObject<SoundEvent> SNEEZE = registerSoundEvent("sneeze");
    public static final RegistryObject<SoundEvent> GROAN = registerSoundEvent("groan");
    public static final RegistryObject<SoundEvent> VOMIT = registerSoundEvent("vomit");
    public static final RegistryObject<SoundEvent> AIR_HUNGER = registerSoundEvent("air_hunger");
    public static final RegistryObject<SoundEvent> GI_DISTRESS = registerSoundEvent("gi_distress");
    public static final RegistryObject<SoundEvent> HYPERVENTILATION = registerSoundEvent("hyperventilation");
    public static final RegistryObject<SoundEvent> PALPITATION = registerSoundEvent("palpitation");
    public static final RegistryObject<SoundEvent> TINNITUS = registerSoundEvent("tinnitus");
    public static final RegistryObject<SoundEvent> MRI_SCAN = registerSoundEvent("mri_scan");
    public static final RegistryObject<SoundEvent> MRI_MOTOR = registerSoundEvent("mri_motor");
    public static final RegistryObject<SoundEvent> XRAY_MOTOR = registerSoundEvent("xray_motor");

    public static final RegistryObject<SoundEvent> VENDING_COIN = registerSoundEvent("vending_coin");
    public static final RegistryObject<SoundEvent> VENDING_DISPENSE = registerSoundEvent("vending_dispense");

    public static final RegistryObject<SoundEvent> POPI_OPEN = registerSoundEvent("popi_open");
    public static final RegistryObject<SoundEvent> POPI_DRINK = registerSoundEvent("popi_drink");

    /**
     * Creature, machine and vehicle sounds follow the same pattern; adding a sound needs only a
     * new line here plus its sounds.json entry and audio file.
     */
    public static final RegistryObject<SoundEvent> MOSQUITO = registerSoundEvent("mosquito");
    public static final RegistryObject<SoundEvent> CENTRIFUGE_MOTOR = registerSoundEvent("centrifuge_motor");
    public static final RegistryObject<SoundEvent> RAT_SQUEAK = registerSoundEvent("rat_squeak");
    public static final RegistryObject<SoundEvent> RAT_HURT = registerSoundEvent("rat_hurt");
    public static final RegistryObject<SoundEvent> RAT_DEATH = registerSoundEvent("rat_death");
    public static final RegistryObject<SoundEvent> ECG_NORMAL = registerSoundEvent("ecg_normal");
    public static final RegistryObject<SoundEvent> ECG_FAST = registerSoundEvent("ecg_fast");
    public static final RegistryObject<SoundEvent> ECG_SLOW = registerSoundEvent("ecg_slow");
    public static final RegistryObject<SoundEvent> ECG_FLATLINE = registerSoundEvent("ecg_flatline");
    public static final RegistryObject<SoundEvent> RADIATION_START = registerSoundEvent("radiation_start");
    public static final RegistryObject<SoundEvent> RADIATION_LOOP = registerSoundEvent("radiation_loop");
    public static final RegistryObject<SoundEvent> RADIATION_PRINT = registerSoundEvent("radiation_print");

    public static final RegistryObject<SoundEvent> CAR_DOOR_OPEN = registerSoundEvent("car_door_open");
    public static final RegistryObject<SoundEvent> CAR_DOOR_CLOSE = registerSoundEvent("car_door_close");
    public static final RegistryObject<SoundEvent> CAR_CRASH_LIGHT = registerSoundEvent("car_crash_light");
    public static final RegistryObject<SoundEvent> CAR_CRASH_HEAVY = registerSoundEvent("car_crash_heavy");
    public static final RegistryObject<SoundEvent> TIRE_SLIP = registerSoundEvent("tire_slip");
    public static final RegistryObject<SoundEvent> AMBULANCE_SIREN = registerSoundEvent("ambulance_siren");
    /**
     * The three siren variants are separate events with separate ids, so each needs its own
     * sounds.json entry.
     */
    public static final RegistryObject<SoundEvent> AMBULANCE_SIREN2 = registerSoundEvent("ambulance_siren2");
    public static final RegistryObject<SoundEvent> AMBULANCE_SIREN3 = registerSoundEvent("ambulance_siren3");
    public static final RegistryObject<SoundEvent> AMBULANCE_BUZZER = registerSoundEvent("ambulance_buzzer");
    public static final RegistryObject<SoundEvent> ENGINE_START = registerSoundEvent("engine_start");
    public static final RegistryObject<SoundEvent> ENGINE_IDLE = registerSoundEvent("engine_idle");
    public static final RegistryObject<SoundEvent> WIPER = registerSoundEvent("wiper");
    public static final RegistryObject<SoundEvent> FUEL_PUMP_NOISE = registerSoundEvent("fuel_pump_noise");
    public static final RegistryObject<SoundEvent> GENERATOR_START = registerSoundEvent("generator_start");
    public static final RegistryObject<SoundEvent> GENERATOR_LOOP = registerSoundEvent("generator_loop");
    public static final RegistryObject<SoundEvent> BREAKER_TRIP = registerSoundEvent("breaker_trip");

    /**
     * Keeps the namespace in one place; a name that is already registered would be rejected by the
     * deferred register.
     */
    private static RegistryObject<SoundEvent> registerSoundEvent(String name) {
        // The id is built eagerly at class initialisation, and the supplier captures it so the
        // SoundEvent itself is only created when Forge runs the registrations.
        ResourceLocation id = new ResourceLocation("medicalmod", name);
        return SOUND_EVENTS.register(name, () -> SoundEvent.m_262824_(id));
    }

    /**
     * Must be called once, before the registry events fire, with the mod event bus; Forge rejects
     * attaching the same register a second time.
     */
    public static void register(IEventBus eventBus) {
        SOUND_EVENTS.register(eventBus);
    }
}
