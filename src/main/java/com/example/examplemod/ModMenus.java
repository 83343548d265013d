/*
 * Declares the mod's container menu types in one deferred register under the medicalmod namespace.
 * Each entry pairs a registry path with IForgeMenuType.create, whose factory receives the window
 * id, the player inventory and a FriendlyByteBuf, so the client-side menu can be rebuilt from
 * extra data the server writes when it opens the screen. The caller attaches MENUS to the mod
 * event bus with MENUS.register before the registry event fires; until then every RegistryObject
 * here is empty and get() throws.
 */
package com.example.examplemod;

import com.example.examplemod.menu.AmbulanceStorageMenu;
import com.example.examplemod.menu.BatteryMenu;
import com.example.examplemod.menu.BreakerMenu;
import com.example.examplemod.menu.CancerTreatmentMenu;
import com.example.examplemod.menu.CentrifugeMenu;
import com.example.examplemod.menu.DoctorCarStorageMenu;
import com.example.examplemod.menu.ECGMonitorMenu;
import com.example.examplemod.menu.EcmoMenu;
import com.example.examplemod.menu.FuelMakerMenu;
import com.example.examplemod.menu.FuelPumpMenu;
import com.example.examplemod.menu.GeneratorMenu;
import com.example.examplemod.menu.IVStandMenu;
import com.example.examplemod.menu.LargeBatteryMenu;
import com.example.examplemod.menu.MRIMenu;
import com.example.examplemod.menu.MedicalBedMenu;
import com.example.examplemod.menu.MedicineMakerMenu;
import com.example.examplemod.menu.MicroscopeMenu;
import com.example.examplemod.menu.MobilePowerVehicleMenu;
import com.example.examplemod.menu.MobilePowerVehicleStorageMenu;
import com.example.examplemod.menu.OpeStationMenu;
import com.example.examplemod.menu.PortableMedicalDeviceMenu;
import com.example.examplemod.menu.SmallGeneratorMenu;
import com.example.examplemod.menu.XrayMenu;

import net.minecraft.world.inventory.MenuType;
import net.minecraftforge.common.extensions.IForgeMenuType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModMenus {
    /**
     * Each register call below adds a supplier keyed by its path; paths must be unique within this
     * register, and a repeated path is rejected.
     */
    public static final DeferredRegister<MenuType<?>> MENUS = DeferredRegister.create(ForgeRegistries.MENU_TYPES, "medicalmod");

    /**
     * The constructor reference resolves to the menu's (int, Inventory, FriendlyByteBuf)
     * constructor, which is what the client calls when the server opens this menu.
     */
    public static final RegistryObject<MenuType<ECGMonitorMenu>> ECG_MONITOR_MENU = MENUS.register("ecg_monitor_menu",
            () -> IForgeMenuType.create(ECGMonitorMenu::new));
    public static final RegistryObject<MenuType<MRIMenu>> MRI_MENU = MENUS.register("mri_menu",
            () -> IForgeMenuType.create(MRIMenu::new));
    public static final RegistryObject<MenuType<XrayMenu>> XRAY_MENU = MENUS.register("xray_menu",
            () -> IForgeMenuType.create(XrayMenu::new));
    public static final RegistryObject<MenuType<CentrifugeMenu>> CENTRIFUGE_MENU = MENUS.register("centrifuge_menu",
            () -> IForgeMenuType.create(CentrifugeMenu::new));
    public static final RegistryObject<MenuType<IVStandMenu>> IV_STAND_MENU = MENUS.register("iv_stand_menu",
            () -> IForgeMenuType.create(IVStandMenu::new));
    /**
     * Registry paths are written separately from the class names, so renaming a menu class keeps
     * its id, while changing a path changes the registered id.
     */
    public static final RegistryObject<MenuType<OpeStationMenu>> OPE_STATION_MENU = MENUS.register("ope_station_menu",
            () -> IForgeMenuType.create(OpeStationMenu::new));
    public static final RegistryObject<MenuType<MedicineMakerMenu>> MEDICINE_MAKER_MENU = MENUS.register("medicine_maker_menu",
            () -> IForgeMenuType.create(MedicineMakerMenu::new));
    public static final RegistryObject<MenuType<MedicalBedMenu>> MEDICAL_BED_MENU = MENUS.register("medical_bed_menu",
            () -> IForgeMenuType.create(MedicalBedMenu::new));
    public static final RegistryObject<MenuType<CancerTreatmentMenu>> CANCER_TREATMENT_MENU = MENUS.register("cancer_treatment_menu",
            () -> IForgeMenuType.create(CancerTreatmentMenu::new));
    public static final RegistryObject<MenuType<FuelMakerMenu>> FUEL_MAKER_MENU = MENUS.register("fuel_maker_menu",
            () -> IForgeMenuType.create(FuelMakerMenu::new));
    public static final RegistryObject<MenuType<FuelPumpMenu>> FUEL_PUMP_MENU = MENUS.register("fuel_pump_menu",
            () -> IForgeMenuType.create(FuelPumpMenu::new));
    /**
     * Storage menus use the same factory shape as the others; what the buffer carries is decided
     * by the code that opens them, not by this registry.
     */
    public static final RegistryObject<MenuType<AmbulanceStorageMenu>> AMBULANCE_STORAGE_MENU = MENUS.register("ambulance_storage_menu",
            () -> IForgeMenuType.create(AmbulanceStorageMenu::new));
    public static final RegistryObject<MenuType<MobilePowerVehicleMenu>> MOBILE_POWER_VEHICLE_MENU = MENUS.register("mobile_power_vehicle_menu",
            () -> IForgeMenuType.create(MobilePowerVehicleMenu::new));
    public static final RegistryObject<MenuType<MobilePowerVehicleStorageMenu>> MOBILE_POWER_VEHICLE_STORAGE_MENU = MENUS.register("mobile_power_vehicle_storage_menu",
            () -> IForgeMenuType.create(MobilePowerVehicleStorageMenu::new));
    /**
     * Like every entry here, this menu class must have the buffer-reading constructor or the
     * method reference does not compile.
     */
    public static final RegistryObject<MenuType<PortableMedicalDeviceMenu>> PORTABLE_MEDICAL_DEVICE_MENU = MENUS.register("portable_medical_device_menu",
            () -> IForgeMenuType.create(PortableMedicalDeviceMenu::new));
    public static final RegistryObject<MenuType<DoctorCarStorageMenu>> DOCTOR_CAR_STORAGE_MENU = MENUS.register("doctor_car_storage_menu",
            () -> IForgeMenuType.create(DoctorCarStorageMenu::new));
    public static final RegistryObject<MenuType<MicroscopeMenu>> MICROSCOPE_MENU = MENUS.register("microscope_menu",
            () -> IForgeMenuType.create(MicroscopeMenu::new));
    public static final RegistryObject<MenuType<BreakerMenu>> BREAKER_MENU = MENUS.register("breaker_menu",
            () -> IForgeMenuType.create(BreakerMenu::new));
    /**
     * Each power-related menu has its own MenuType, since one type binds exactly one menu class
     * and one client screen.
     */
    public static final RegistryObject<MenuType<BatteryMenu>> BATTERY_MENU = MENUS.register("battery_menu",
            () -> IForgeMenuType.create(BatteryMenu::new));
    public static final RegistryObject<MenuType<GeneratorMenu>> GENERATOR_MENU = MENUS.register("generator_menu",
            () -> IForgeMenuType.create(GeneratorMenu::new));
    public static final RegistryObject<MenuType<SmallGeneratorMenu>> SMALL_GENERATOR_MENU = MENUS.register("small_generator_menu",
            () -> IForgeMenuType.create(SmallGeneratorMenu::new));
    public static final RegistryObject<MenuType<LargeBatteryMenu>> LARGE_BATTERY_MENU = MENUS.register("large_battery_menu",
            () -> IForgeMenuType.create(LargeBatteryMenu::new));
    /**
     * The wildcard in MENUS lets entries of different menu classes share one register, while each
     * field keeps its exact MenuType<T> for typed lookups.
     */
    public static final RegistryObject<MenuType<EcmoMenu>> ECMO_MENU = MENUS.register("ecmo_menu",
            () -> IForgeMenuType.create(EcmoMenu::new));
}
