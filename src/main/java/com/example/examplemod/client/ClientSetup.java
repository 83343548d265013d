/*
 * Wires the client side for the mod on the mod event bus, client side only. onClientSetup binds
 * each menu type to its screen constructor, onRegisterRenderers binds entity and block-entity
 * types to renderer constructors, and onRegisterLayers registers the model layer definitions that
 * renderers bake. A new menu, entity or block entity with a custom look needs its own line in the
 * matching method here.
 */
package com.example.examplemod.client;

import com.example.examplemod.ModBlockEntities;
import com.example.examplemod.ModEntities;
import com.example.examplemod.ModMenus;
import com.example.examplemod.client.model.*;
import com.example.examplemod.client.renderer.*;
import com.example.examplemod.client.screen.*;

import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

/**
 * Client wiring on the mod bus: binds each menu type to its screen, and registers the entity and
 * block-entity renderers and the model layers they bake.
 */
@Mod.EventBusSubscriber(modid = "medicalmod", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
public class ClientSetup {

    @SubscribeEvent
    public static void onClientSetup(FMLClientSetupEvent event) {
        // Screen registration is queued to run on the main thread, since the setup event itself
        // may run in parallel with other mods.
        event.enqueueWork(() -> {
            // Each constructor reference has to fit its menu type. The pairing is checked when the
            // code compiles, so a wrong screen for a menu fails to build.
            MenuScreens.m_96206_(ModMenus.ECG_MONITOR_MENU.get(), ECGMonitorScreen::new);
            MenuScreens.m_96206_(ModMenus.MRI_MENU.get(), MRIScreen::new);
            MenuScreens.m_96206_(ModMenus.XRAY_MENU.get(), XrayScreen::new);
            MenuScreens.m_96206_(ModMenus.CENTRIFUGE_MENU.get(), CentrifugeScreen::new);
            MenuScreens.m_96206_(ModMenus.IV_STAND_MENU.get(), IVStandScreen::new);
            MenuScreens.m_96206_(ModMenus.OPE_STATION_MENU.get(), OpeStationScreen::new);
            MenuScreens.m_96206_(ModMenus.MEDICINE_MAKER_MENU.get(), MedicineMakerScreen::new);
            MenuScreens.m_96206_(ModMenus.MEDICAL_BED_MENU.get(), MedicalBedScreen::new);
            MenuScreens.m_96206_(ModMenus.CANCER_TREATMENT_MENU.get(), CancerTreatmentScreen::new);
            MenuScreens.m_96206_(ModMenus.FUEL_MAKER_MENU.get(), FuelMakerScreen::new);
            MenuScreens.m_96206_(ModMenus.FUEL_PUMP_MENU.get(), FuelPumpScreen::new);
            MenuScreens.m_96206_(ModMenus.AMBULANCE_STORAGE_MENU.get(), AmbulanceStorageScreen::new);
            MenuScreens.m_96206_(ModMenus.MOBILE_POWER_VEHICLE_MENU.get(), MobilePowerVehicleScreen::new);
            MenuScreens.m_96206_(ModMenus.MOBILE_POWER_VEHICLE_STORAGE_MENU.get(), MobilePowerVehicleStorageScreen::new);
            MenuScreens.m_96206_(ModMenus.PORTABLE_MEDICAL_DEVICE_MENU.get(), PortableMedicalDeviceScreen::new);
            MenuScreens.m_96206_(ModMenus.DOCTOR_CAR_STORAGE_MENU.get(), DoctorCarStorageScreen::new);
            MenuScreens.m_96206_(ModMenus.MICROSCOPE_MENU.get(), MicroscopeScreen::new);
            MenuScreens.m_96206_(ModMenus.BREAKER_MENU.get(), BreakerScreen::new);
            MenuScreens.m_96206_(ModMenus.BATTERY_MENU.get(), BatteryScreen::new);
            MenuScreens.m_96206_(ModMenus.GENERATOR_MENU.get(), GeneratorScreen::new);
            MenuScreens.m_96206_(ModMenus.SMALL_GENERATOR_MENU.get(), SmallGeneratorScreen::new);
            MenuScreens.m_96206_(ModMenus.LARGE_BATTERY_MENU.get(), LargeBatteryScreen::new);
            MenuScreens.m_96206_(ModMenus.ECMO_MENU.get(), EcmoScreen::new);
        });
    }

    @SubscribeEvent
    public static void onRegisterRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // This seat renderer draws the seat entity that MRIBedBlockEntity spawns for each scan.
        event.registerEntityRenderer(ModEntities.MRI_SEAT.get(), MRISeatRenderer::new);
        event.registerEntityRenderer(ModEntities.MOSQUITO.get(), MosquitoRenderer::new);
        event.registerEntityRenderer(ModEntities.XRAY_SEAT.get(), XraySeatRenderer::new);
        event.registerEntityRenderer(ModEntities.RAT.get(), RatRenderer::new);
        event.registerEntityRenderer(ModEntities.AMBULANCE.get(), AmbulanceRenderer::new);
        // Two entity types share AmbulanceFloorRenderer, so a change to it affects both the floor
        // and the bed collision entities.
        event.registerEntityRenderer(ModEntities.AMBULANCE_FLOOR.get(), AmbulanceFloorRenderer::new);
        event.registerEntityRenderer(ModEntities.AMBULANCE_BED_COLLISION.get(), AmbulanceFloorRenderer::new);
        event.registerEntityRenderer(ModEntities.STRETCHER.get(), StretcherRenderer::new);
        event.registerEntityRenderer(ModEntities.DOCTOR_CAR.get(), DoctorCarRenderer::new);
        event.registerEntityRenderer(ModEntities.MOBILE_POWER_VEHICLE.get(), MobilePowerVehicleRenderer::new);
        event.registerEntityRenderer(ModEntities.MEDICAL_BED_SEAT.get(), MedicalBedSeatRenderer::new);
        // The last entity renderer. Every type registered in the next group is a block entity.
        event.registerEntityRenderer(ModEntities.MPV_BLOCK_SEAT.get(), MobilePowerVehicleBlockSeatRenderer::new);

        // Each block-entity renderer factory receives the renderer context when the client builds
        // its renderers.
        event.registerBlockEntityRenderer(ModBlockEntities.BREAKER_BE.get(), BreakerBlockEntityRenderer::new);
        event.registerBlockEntityRenderer(ModBlockEntities.CTD_BED_BE.get(), CancerTreatmentBedBlockEntityRenderer::new);
        event.registerBlockEntityRenderer(ModBlockEntities.CANCER_TREATMENT_BE.get(), CancerTreatmentBlockEntityRenderer::new);
        event.registerBlockEntityRenderer(ModBlockEntities.CENTRIFUGE_BE.get(), CentrifugeBlockEntityRenderer::new);
        event.registerBlockEntityRenderer(ModBlockEntities.ECG_MONITOR_BE.get(), ECGMonitorBlockEntityRenderer::new);
        event.registerBlockEntityRenderer(ModBlockEntities.ECMO_BE.get(), EcmoBlockEntityRenderer::new);
        event.registerBlockEntityRenderer(ModBlockEntities.FUEL_MAKER_BE.get(), FuelMakerBlockEntityRenderer::new);
        event.registerBlockEntityRenderer(ModBlockEntities.FUEL_PUMP_BE.get(), FuelPumpBlockEntityRenderer::new);
        event.registerBlockEntityRenderer(ModBlockEntities.GENERATOR_BE.get(), GeneratorBlockEntityRenderer::new);
        event.registerBlockEntityRenderer(ModBlockEntities.IV_STAND_BE.get(), IVStandBlockEntityRenderer::new);
        event.registerBlockEntityRenderer(ModBlockEntities.LARGE_BATTERY_BE.get(), LargeBatteryBlockEntityRenderer::new);
        // The MRI bed renderer draws from the state and tick the bed sends to clients on each
        // active tick.
        event.registerBlockEntityRenderer(ModBlockEntities.MRI_BED_BE.get(), MRIBedBlockEntityRenderer::new);
        event.registerBlockEntityRenderer(ModBlockEntities.MRI_BE.get(), MRIBlockEntityRenderer::new);
        // The left and right medical bed block entities share one renderer class, each registered
        // with its own instance.
        event.registerBlockEntityRenderer(ModBlockEntities.MEDICAL_BED_L_BE.get(), MedicalBedBlockEntityRenderer::new);
        event.registerBlockEntityRenderer(ModBlockEntities.MEDICAL_BED_R_BE.get(), MedicalBedBlockEntityRenderer::new);
        event.registerBlockEntityRenderer(ModBlockEntities.MEDICAL_PUMP_BE.get(), MedicalPumpBlockEntityRenderer::new);
        event.registerBlockEntityRenderer(ModBlockEntities.MEDICINE_MAKER_BE.get(), MedicineMakerBlockEntityRenderer::new);
        event.registerBlockEntityRenderer(ModBlockEntities.MICROSCOPE_BE.get(), MicroscopeBlockEntityRenderer::new);
        event.registerBlockEntityRenderer(ModBlockEntities.MOBILE_POWER_VEHICLE_BE.get(), MobilePowerVehicleBlockEntityRenderer::new);
        event.registerBlockEntityRenderer(ModBlockEntities.OPE_STATION_BE.get(), OpeStationBlockEntityRenderer::new);
        event.registerBlockEntityRenderer(ModBlockEntities.OXYGEN_CONCENTRATOR_BE.get(), OxygenConcentratorBlockEntityRenderer::new);
        event.registerBlockEntityRenderer(ModBlockEntities.PORTABLE_MEDICAL_DEVICE_BE.get(), PortableMedicalDeviceBlockEntityRenderer::new);
        event.registerBlockEntityRenderer(ModBlockEntities.SMALL_GENERATOR_BE.get(), SmallGeneratorBlockEntityRenderer::new);
        event.registerBlockEntityRenderer(ModBlockEntities.XRAY_BE.get(), XrayBlockEntityRenderer::new);
    }

    /**
     * Each LAYER_LOCATION key is paired with the method that builds its layer. A renderer that
     * bakes a key not registered here has no layer to load.
     */
    @SubscribeEvent
    public static void onRegisterLayers(EntityRenderersEvent.RegisterLayerDefinitions event) {
        event.registerLayerDefinition(AmbulanceModel.LAYER_LOCATION, AmbulanceModel::createBodyLayer);
        event.registerLayerDefinition(DoctorCarModel.LAYER_LOCATION, DoctorCarModel::createBodyLayer);
        event.registerLayerDefinition(MobilePowerVehicleModel.LAYER_LOCATION, MobilePowerVehicleModel::createBodyLayer);
        event.registerLayerDefinition(RatModel.LAYER_LOCATION, RatModel::createBodyLayer);
        event.registerLayerDefinition(StretcherModel.LAYER_LOCATION, StretcherModel::createBodyLayer);
        event.registerLayerDefinition(PortableMedicalDeviceModel.LAYER_LOCATION, PortableMedicalDeviceModel::createBodyLayer);
        // The mask armour layer is registered like the others, although no renderer in this class
        // uses it.
        event.registerLayerDefinition(MaskArmorModel.LAYER_LOCATION, MaskArmorModel::createBodyLayer);
    }
}
