/*
 * Declares a block entity type for each machine block, and each type is tied to exactly one block
 * from ExampleMod. All of them go through a single Forge DeferredRegister in the "medicalmod"
 * namespace. Each field is a RegistryObject whose supplier runs only when the register fires on
 * the mod event bus. Because of that, the block lookups inside the suppliers run after the blocks
 * are registered, not when this class loads. The fields share no state except the register they
 * are added to.
 */
package com.example.examplemod;

import com.example.examplemod.blockentity.BatteryBlockEntity;
import com.example.examplemod.blockentity.BreakerBlockEntity;
import com.example.examplemod.blockentity.CableBlockEntity;
import com.example.examplemod.blockentity.CancerTreatmentBedBlockEntity;
import com.example.examplemod.blockentity.CancerTreatmentBlockEntity;
import com.example.examplemod.blockentity.CentrifugeBlockEntity;
import com.example.examplemod.blockentity.ECGMonitorBlockEntity;
import com.example.examplemod.blockentity.EcmoBlockEntity;
import com.example.examplemod.blockentity.FuelMakerBlockEntity;
import com.example.examplemod.blockentity.FuelPumpBlockEntity;
import com.example.examplemod.blockentity.GeneratorBlockEntity;
import com.example.examplemod.blockentity.HighEnergyTransmitterBlockEntity;
import com.example.examplemod.blockentity.IVStandBlockEntity;
import com.example.examplemod.blockentity.LargeBatteryBlockEntity;
import com.example.examplemod.blockentity.LowEnergyTransmitterBlockEntity;
import com.example.examplemod.blockentity.MRIBedBlockEntity;
import com.example.examplemod.blockentity.MRIBlockEntity;
import com.example.examplemod.blockentity.MachinePartBlockEntity;
import com.example.examplemod.blockentity.MedicalBedBlockEntity;
import com.example.examplemod.blockentity.MedicalPumpBlockEntity;
import com.example.examplemod.blockentity.MedicineBoxBlockEntity;
import com.example.examplemod.blockentity.MedicineMakerBlockEntity;
import com.example.examplemod.blockentity.MicroscopeBlockEntity;
import com.example.examplemod.blockentity.MobilePowerVehicleBlockEntity;
import com.example.examplemod.blockentity.OpeStationBlockEntity;
import com.example.examplemod.blockentity.OxygenConcentratorBlockEntity;
import com.example.examplemod.blockentity.PortableMedicalDeviceBlockEntity;
import com.example.examplemod.blockentity.SmallGeneratorBlockEntity;
import com.example.examplemod.blockentity.TumetaiPopiBlockEntity;
import com.example.examplemod.blockentity.XrayBlockEntity;

import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModBlockEntities {
    /**
     * This must stay the first static field. Static initializers run top to bottom, and every
     * field below calls register on this object, so moving it lower would leave them calling
     * register on null. No entry is created until this register is attached to the mod event bus.
     * Ids become "medicalmod:<name>", and each name may appear only once in it.
     */
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITY_TYPES = DeferredRegister.create(ForgeRegistries.BLOCK_ENTITY_TYPES, "medicalmod");

    /**
     * The supplier lambda keeps ExampleMod.MOBILE_POWER_VEHICLE_BLOCK.get() from running at class
     * load, when the block's RegistryObject has not been filled yet. m_155273_ receives the
     * factory that builds a new block entity and the block it belongs to. m_58966_ is called with
     * null, and its result is the BlockEntityType the register stores. Every entry below repeats
     * this pattern, changing only the class, the id and the block.
     */
    public static final RegistryObject<BlockEntityType<MobilePowerVehicleBlockEntity>> MOBILE_POWER_VEHICLE_BE = BLOCK_ENTITY_TYPES.register("mobile_power_vehicle", () -> BlockEntityType.Builder.m_155273_(MobilePowerVehicleBlockEntity::new, ExampleMod.MOBILE_POWER_VEHICLE_BLOCK.get()).m_58966_(null));

    /**
     * Each type is built with a single block here, so ECG_MONITOR_BE names only
     * ExampleMod.ECG_MONITOR. If another block should carry this block entity, it must be passed
     * here or get its own entry.
     */
    public static final RegistryObject<BlockEntityType<ECGMonitorBlockEntity>> ECG_MONITOR_BE =
            BLOCK_ENTITY_TYPES.register("ecg_monitor",
                    () -> BlockEntityType.Builder.m_155273_(ECGMonitorBlockEntity::new, ExampleMod.ECG_MONITOR.get()).m_58966_(null));

    /**
     * The MRI and its bed are registered as two types with two classes. A block entity created for
     * the MRI block is an MRIBlockEntity, and one created for MRI_BED is an MRIBedBlockEntity.
     */
    public static final RegistryObject<BlockEntityType<MRIBlockEntity>> MRI_BE =
            BLOCK_ENTITY_TYPES.register("mri",
                    () -> BlockEntityType.Builder.m_155273_(MRIBlockEntity::new, ExampleMod.MRI.get()).m_58966_(null));

    public static final RegistryObject<BlockEntityType<MRIBedBlockEntity>> MRI_BED_BE =
            BLOCK_ENTITY_TYPES.register("mri_bed",
                    () -> BlockEntityType.Builder.m_155273_(MRIBedBlockEntity::new, ExampleMod.MRI_BED.get()).m_58966_(null));

    /**
     * The X-ray block follows the same single-block pattern. XRAY_BE and MRI_BE share nothing but
     * the register.
     */
    public static final RegistryObject<BlockEntityType<XrayBlockEntity>> XRAY_BE =
            BLOCK_ENTITY_TYPES.register("xray",
                    () -> BlockEntityType.Builder.m_155273_(XrayBlockEntity::new, ExampleMod.XRAY.get()).m_58966_(null));

    public static final RegistryObject<BlockEntityType<IVStandBlockEntity>> IV_STAND_BE =
            BLOCK_ENTITY_TYPES.register("iv_stand",
                    () -> BlockEntityType.Builder.m_155273_(IVStandBlockEntity::new, ExampleMod.IV_STAND.get()).m_58966_(null));

    public static final RegistryObject<BlockEntityType<MedicalPumpBlockEntity>> MEDICAL_PUMP_BE =
            BLOCK_ENTITY_TYPES.register("medical_pump",
                    () -> BlockEntityType.Builder.m_155273_(MedicalPumpBlockEntity::new, ExampleMod.MEDICAL_PUMP.get()).m_58966_(null));

    public static final RegistryObject<BlockEntityType<OpeStationBlockEntity>> OPE_STATION_BE =
            BLOCK_ENTITY_TYPES.register("ope_station",
                    () -> BlockEntityType.Builder.m_155273_(OpeStationBlockEntity::new, ExampleMod.OPE_STATION.get()).m_58966_(null));

    public static final RegistryObject<BlockEntityType<OxygenConcentratorBlockEntity>> OXYGEN_CONCENTRATOR_BE =
            BLOCK_ENTITY_TYPES.register("oxygen_concentrator",
                    () -> BlockEntityType.Builder.m_155273_(OxygenConcentratorBlockEntity::new, ExampleMod.OXYGEN_CONCENTRATOR.get()).m_58966_(null));

    public static final RegistryObject<BlockEntityType<CentrifugeBlockEntity>> CENTRIFUGE_BE =
            BLOCK_ENTITY_TYPES.register("centrifuge",
                    () -> BlockEntityType.Builder.m_155273_(CentrifugeBlockEntity::new, ExampleMod.CENTRIFUGE.get()).m_58966_(null));

    public static final RegistryObject<BlockEntityType<TumetaiPopiBlockEntity>> TUMETAI_POPI_BE =
            BLOCK_ENTITY_TYPES.register("tumetai_popi",
                    () -> BlockEntityType.Builder.m_155273_(TumetaiPopiBlockEntity::new, ExampleMod.TUMETAI_POPI.get()).m_58966_(null));

    /**
     * The left bed half builds MedicalBedBlockEntity through its constructor, while
     * MEDICAL_BED_R_BE below builds the same class through createRight. These are two distinct
     * types sharing one class, so code that checks a bed's type has to accept both.
     */
    public static final RegistryObject<BlockEntityType<MedicalBedBlockEntity>> MEDICAL_BED_L_BE =
            BLOCK_ENTITY_TYPES.register("medical_bed_l",
                    () -> BlockEntityType.Builder.m_155273_(MedicalBedBlockEntity::new, ExampleMod.MEDICAL_BED_L.get()).m_58966_(null));

    public static final RegistryObject<BlockEntityType<MedicineMakerBlockEntity>> MEDICINE_MAKER_BE =
            BLOCK_ENTITY_TYPES.register("medicine_maker",
                    () -> BlockEntityType.Builder.m_155273_(MedicineMakerBlockEntity::new, ExampleMod.MEDICINE_MAKER.get()).m_58966_(null));

    /**
     * createRight is used in place of a constructor here. It must take the same arguments as the
     * constructor references passed to m_155273_ and return a MedicalBedBlockEntity, or this line
     * no longer compiles.
     */
    public static final RegistryObject<BlockEntityType<MedicalBedBlockEntity>> MEDICAL_BED_R_BE =
            BLOCK_ENTITY_TYPES.register("medical_bed_r",
                    () -> BlockEntityType.Builder.m_155273_(MedicalBedBlockEntity::createRight, ExampleMod.MEDICAL_BED_R.get()).m_58966_(null));

    /**
     * Qualifying the register with the class name changes nothing; it is the same
     * BLOCK_ENTITY_TYPES instance that every other field uses.
     */
    public static final RegistryObject<BlockEntityType<CancerTreatmentBlockEntity>> CANCER_TREATMENT_BE =
            ModBlockEntities.BLOCK_ENTITY_TYPES.register("cancer_treatment",
                    () -> BlockEntityType.Builder.m_155273_(CancerTreatmentBlockEntity::new, ExampleMod.CANCER_TREATMENT.get()).m_58966_(null));


    public static final RegistryObject<BlockEntityType<FuelMakerBlockEntity>> FUEL_MAKER_BE =
            BLOCK_ENTITY_TYPES.register("fuel_maker",
                    () -> BlockEntityType.Builder.m_155273_(FuelMakerBlockEntity::new, ExampleMod.FUEL_MAKER.get()).m_58966_(null));

    public static final RegistryObject<BlockEntityType<FuelPumpBlockEntity>> FUEL_PUMP_BE =
            BLOCK_ENTITY_TYPES.register("fuel_pump",
                    () -> BlockEntityType.Builder.m_155273_(FuelPumpBlockEntity::new, ExampleMod.FUEL_PUMP.get()).m_58966_(null));

    public static final RegistryObject<BlockEntityType<PortableMedicalDeviceBlockEntity>> PORTABLE_MEDICAL_DEVICE_BE =
            BLOCK_ENTITY_TYPES.register("portable_medical_device",
                    () -> BlockEntityType.Builder.m_155273_(PortableMedicalDeviceBlockEntity::new, ExampleMod.PORTABLE_MEDICAL_DEVICE.get()).m_58966_(null));

    public static final RegistryObject<BlockEntityType<MicroscopeBlockEntity>> MICROSCOPE_BE =
            BLOCK_ENTITY_TYPES.register("microscope",
                    () -> BlockEntityType.Builder.m_155273_(MicroscopeBlockEntity::new, ExampleMod.MICROSCOPE.get()).m_58966_(null));

    /**
     * The id is "medicine_box" and the class is MedicineBoxBlockEntity, but the block passed is
     * ExampleMod.FIRST_AID. Renaming either the block or the type has to keep this pairing.
     */
    public static final RegistryObject<BlockEntityType<MedicineBoxBlockEntity>> MEDICINE_BOX_BE =
            BLOCK_ENTITY_TYPES.register("medicine_box",
                    () -> BlockEntityType.Builder.m_155273_(MedicineBoxBlockEntity::new, ExampleMod.FIRST_AID.get()).m_58966_(null));

    public static final RegistryObject<BlockEntityType<CancerTreatmentBedBlockEntity>> CTD_BED_BE =
            BLOCK_ENTITY_TYPES.register("ctd_bed",
                    () -> BlockEntityType.Builder.m_155273_(CancerTreatmentBedBlockEntity::new, ExampleMod.CTD_BED.get()).m_58966_(null));

    /**
     * ECMO_BE is the last of the medical device entries. The remaining entries follow the same one
     * class, one block pattern.
     */
    public static final RegistryObject<BlockEntityType<EcmoBlockEntity>> ECMO_BE =
            BLOCK_ENTITY_TYPES.register("ecmo",
                    () -> BlockEntityType.Builder.m_155273_(EcmoBlockEntity::new, ExampleMod.ECMO.get()).m_58966_(null));

    /**
     * From here to the end, the entries cover the breaker, the two transmitters, the batteries,
     * the cable, the generators and the machine part. Each has its own class and its own block;
     * none of them shares a class the way the two bed halves do.
     */
    public static final RegistryObject<BlockEntityType<BreakerBlockEntity>> BREAKER_BE =
            BLOCK_ENTITY_TYPES.register("breaker",
                    () -> BlockEntityType.Builder.m_155273_(BreakerBlockEntity::new, ExampleMod.BREAKER.get()).m_58966_(null));

    public static final RegistryObject<BlockEntityType<LowEnergyTransmitterBlockEntity>> LOW_ENERGY_TRANSMITTER_BE =
            BLOCK_ENTITY_TYPES.register("low_energy_transmitter",
                    () -> BlockEntityType.Builder.m_155273_(LowEnergyTransmitterBlockEntity::new, ExampleMod.LOW_ENERGY_TRANSMITTER.get()).m_58966_(null));

    /**
     * The low and high energy transmitters are separate types with separate classes, so code
     * matching one of them does not match the other.
     */
    public static final RegistryObject<BlockEntityType<HighEnergyTransmitterBlockEntity>> HIGH_ENERGY_TRANSMITTER_BE =
            BLOCK_ENTITY_TYPES.register("high_energy_transmitter",
                    () -> BlockEntityType.Builder.m_155273_(HighEnergyTransmitterBlockEntity::new, ExampleMod.HIGH_ENERGY_TRANSMITTER.get()).m_58966_(null));

    public static final RegistryObject<BlockEntityType<LargeBatteryBlockEntity>> LARGE_BATTERY_BE =
            BLOCK_ENTITY_TYPES.register("large_battery",
                    () -> BlockEntityType.Builder.m_155273_(LargeBatteryBlockEntity::new, ExampleMod.LARGE_BATTERY.get()).m_58966_(null));

    public static final RegistryObject<BlockEntityType<CableBlockEntity>> CABLE_BE =
            BLOCK_ENTITY_TYPES.register("cable",
                    () -> BlockEntityType.Builder.m_155273_(CableBlockEntity::new, ExampleMod.CABLE.get()).m_58966_(null));

    /**
     * BATTERY_BE and LARGE_BATTERY_BE above use different classes, each tied to its own block.
     */
    public static final RegistryObject<BlockEntityType<BatteryBlockEntity>> BATTERY_BE =
            BLOCK_ENTITY_TYPES.register("battery",
                    () -> BlockEntityType.Builder.m_155273_(BatteryBlockEntity::new, ExampleMod.BATTERY.get()).m_58966_(null));

    public static final RegistryObject<BlockEntityType<GeneratorBlockEntity>> GENERATOR_BE =
            BLOCK_ENTITY_TYPES.register("generator",
                    () -> BlockEntityType.Builder.m_155273_(GeneratorBlockEntity::new, ExampleMod.GENERATOR.get()).m_58966_(null));

    /**
     * The small generator is likewise kept apart from GENERATOR_BE, with its own class and block.
     */
    public static final RegistryObject<BlockEntityType<SmallGeneratorBlockEntity>> SMALL_GENERATOR_BE =
            BLOCK_ENTITY_TYPES.register("small_generator",
                    () -> BlockEntityType.Builder.m_155273_(SmallGeneratorBlockEntity::new, ExampleMod.SMALL_GENERATOR.get()).m_58966_(null));

    /**
     * MACHINE_PART_BE is registered like every other entry. Its supplier also waits until the
     * register fires before reading ExampleMod.MACHINE_PART.
     */
    public static final RegistryObject<BlockEntityType<MachinePartBlockEntity>> MACHINE_PART_BE =
            BLOCK_ENTITY_TYPES.register("machine_part",
                    () -> BlockEntityType.Builder.m_155273_(MachinePartBlockEntity::new, ExampleMod.MACHINE_PART.get()).m_58966_(null));
}
