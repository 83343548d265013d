/*
 * Declares the mod's content and connects it to Forge at load time. Static initialisers run first
 * and queue the blocks, items, point of interest, profession, structure processor and vaccines on
 * the five DeferredRegisters, in textual order. The block helper also queues a matching BlockItem
 * for each block passed to it. The constructor then attaches those registers to the mod event bus,
 * along with the registers of ModBlockEntities, ModEntities and ModMenus, and hands the bus to
 * ModSounds, ModEffects, ModFeatures and ModFluids, so the queued suppliers run only when Forge
 * fires registration. It also adds the attribute, spawn-placement and common-setup listeners on
 * the mod bus and the command listener on the game bus, and calls the config, network, disease and
 * sample-crafting initialisers.
 */
package com.example.examplemod;

import com.example.examplemod.block.BatteryBlock;
import com.example.examplemod.block.BreakerBlock;
import com.example.examplemod.block.CableBlock;
import com.example.examplemod.block.CancerTreatmentBedBlock;
import com.example.examplemod.block.CancerTreatmentBlock;
import com.example.examplemod.block.CentrifugeBlock;
import com.example.examplemod.block.ContaminatedWaterBlock;
import com.example.examplemod.block.DoctorBlock;
import com.example.examplemod.block.ECGMonitorBlock;
import com.example.examplemod.block.EcmoBlock;
import com.example.examplemod.block.FuelMakerBlock;
import com.example.examplemod.block.FuelPumpBlock;
import com.example.examplemod.block.GeneratorBlock;
import com.example.examplemod.block.HighEnergyTransmitterBlock;
import com.example.examplemod.block.IVStandBlock;
import com.example.examplemod.block.LargeBatteryBlock;
import com.example.examplemod.block.LowEnergyTransmitterBlock;
import com.example.examplemod.block.MRIBedBlock;
import com.example.examplemod.block.MRIBlock;
import com.example.examplemod.block.MachinePartBlock;
import com.example.examplemod.block.MedicalBedBlock;
import com.example.examplemod.block.MedicalPumpBlock;
import com.example.examplemod.block.MedicineBoxBlock;
import com.example.examplemod.block.MedicineMakerBlock;
import com.example.examplemod.block.MicroscopeBlock;
import com.example.examplemod.block.MobilePowerVehicleBlock;
import com.example.examplemod.block.OpeKitTableBlock;
import com.example.examplemod.block.OpeStationBlock;
import com.example.examplemod.block.OxygenConcentratorBlock;
import com.example.examplemod.block.PortableMedicalDeviceBlock;
import com.example.examplemod.block.SmallGeneratorBlock;
import com.example.examplemod.block.TumetaiPopiBlock;
import com.example.examplemod.block.XrayBlock;
import com.example.examplemod.clinic.ClinicStructureProcessor;
import com.example.examplemod.command.MedicalCommand;
import com.example.examplemod.disease.*;
import com.example.examplemod.entity.MosquitoEntity;
import com.example.examplemod.entity.RatEntity;
import com.example.examplemod.item.*;
import com.google.common.collect.ImmutableSet;
import com.mojang.serialization.Codec;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.entity.ai.village.poi.PoiType;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.BucketItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureProcessorType;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.event.entity.SpawnPlacementRegisterEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The mod's entry point: owns the block, item, point-of-interest, profession and structure-processor
 * registers, and hands every register, the config, the network channel and the event handlers of the
 * mod to Forge.
 */
@Mod(ExampleMod.MODID)
public class ExampleMod {
    public static final String MODID = "medicalmod";
    /**
     * Public SLF4J logger named after MODID, so other classes can log under the mod's name.
     */
    public static final Logger LOGGER = LoggerFactory.getLogger(MODID);

    /**
     * The deferred registers only collect suppliers. Nothing is built until the constructor
     * attaches them to the mod bus and Forge fires registration, so a RegistryObject's get() must
     * not be called while this class is still initialising.
     */
    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(ForgeRegistries.BLOCKS, MODID);
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, MODID);
    public static final DeferredRegister<PoiType> POI_TYPES = DeferredRegister.create(ForgeRegistries.POI_TYPES, MODID);
    public static final DeferredRegister<VillagerProfession> VILLAGER_PROFESSIONS = DeferredRegister.create(ForgeRegistries.VILLAGER_PROFESSIONS, MODID);
    /**
     * Keyed by Registries.f_256983_ rather than a ForgeRegistries field; CLINIC_PROCESSOR is the
     * entry this class adds to it.
     */
    public static final DeferredRegister<StructureProcessorType<?>> STRUCTURE_PROCESSORS = DeferredRegister.create(Registries.f_256983_, MODID);

    // Blocks, each placed through its BlockItem of the same name.
    public static final RegistryObject<Block> MEDICAL_BED_L = block("medical_bed_l", MedicalBedBlock::new);
    /**
     * A second, separate MedicalBedBlock instance; the _l and _r ids are distinct blocks, each
     * with its own BlockItem.
     */
    public static final RegistryObject<Block> MEDICAL_BED_R = block("medical_bed_r", MedicalBedBlock::new);
    public static final RegistryObject<Block> CTD_BED = block("ctd_bed", CancerTreatmentBedBlock::new);
    /**
     * The field name differs from its id: saves and resources see medicine_box, not the field
     * name.
     */
    public static final RegistryObject<Block> FIRST_AID = block("medicine_box", MedicineBoxBlock::new);
    public static final RegistryObject<Block> MEDICINE_MAKER = block("medicine_maker", MedicineMakerBlock::new);
    public static final RegistryObject<Block> OPE_STATION = block("ope_station", OpeStationBlock::new);
    public static final RegistryObject<Block> OPE_KIT_TABLE = block("ope_kit_table", OpeKitTableBlock::new);
    /**
     * machineProperties() is called inside each supplier, so each machine gets its properties from
     * its own call when Forge builds the block, not when this class loads.
     */
    public static final RegistryObject<Block> ECG_MONITOR = block("ecg_monitor", () -> new ECGMonitorBlock(machineProperties()));
    public static final RegistryObject<Block> ECMO = block("ecmo", () -> new EcmoBlock(machineProperties()));
    public static final RegistryObject<Block> IV_STAND = block("iv_stand", () -> new IVStandBlock(machineProperties()));
    public static final RegistryObject<Block> MEDICAL_PUMP = block("medical_pump", () -> new MedicalPumpBlock(machineProperties()));
    public static final RegistryObject<Block> OXYGEN_CONCENTRATOR = block("oxygen_concentrator", () -> new OxygenConcentratorBlock(machineProperties()));
    public static final RegistryObject<Block> CANCER_TREATMENT = block("cancer_treatment", () -> new CancerTreatmentBlock(machineProperties()));
    public static final RegistryObject<Block> MRI = block("mri", () -> new MRIBlock(machineProperties()));
    public static final RegistryObject<Block> MRI_BED = block("mri_bed", () -> new MRIBedBlock(machineProperties()));
    public static final RegistryObject<Block> PORTABLE_MEDICAL_DEVICE = block("portable_medical_device", () -> new PortableMedicalDeviceBlock(machineProperties()));
    public static final RegistryObject<Block> CENTRIFUGE = block("centrifuge", () -> new CentrifugeBlock(machineProperties()));
    public static final RegistryObject<Block> MICROSCOPE = block("microscope", () -> new MicroscopeBlock(machineProperties()));
    public static final RegistryObject<Block> FUEL_MAKER = block("fuel_maker", () -> new FuelMakerBlock(machineProperties()));
    public static final RegistryObject<Block> FUEL_PUMP = block("fuel_pump", () -> new FuelPumpBlock(machineProperties()));
    public static final RegistryObject<Block> TUMETAI_POPI = block("tumetai_popi", () -> new TumetaiPopiBlock(machineProperties()));
    /**
     * These two use no-argument constructors, so their properties are set inside their own classes
     * rather than by machineProperties().
     */
    public static final RegistryObject<Block> XRAY = block("xray", XrayBlock::new);
    public static final RegistryObject<Block> BREAKER = block("breaker", BreakerBlock::new);
    public static final RegistryObject<Block> GENERATOR = block("generator", () -> new GeneratorBlock(machineProperties()));
    public static final RegistryObject<Block> SMALL_GENERATOR = block("small_generator", () -> new SmallGeneratorBlock(machineProperties()));
    public static final RegistryObject<Block> BATTERY = block("battery", () -> new BatteryBlock(machineProperties()));
    public static final RegistryObject<Block> LARGE_BATTERY = block("large_battery", () -> new LargeBatteryBlock(machineProperties()));
    public static final RegistryObject<Block> LOW_ENERGY_TRANSMITTER = block("low_energy_transmitter", () -> new LowEnergyTransmitterBlock(machineProperties()));
    public static final RegistryObject<Block> HIGH_ENERGY_TRANSMITTER = block("high_energy_transmitter", () -> new HighEnergyTransmitterBlock(machineProperties()));
    // The deployed power vehicle: placed by MobilePowerVehicleDeployPacket, its item is the vehicle's.
    public static final RegistryObject<Block> MOBILE_POWER_VEHICLE_BLOCK = BLOCKS.register("mobile_power_vehicle", () -> new MobilePowerVehicleBlock(machineProperties()));
    /**
     * Registered without block() so that its item can be kept in a field. The next field builds
     * the same BlockItem that block() would.
     */
    public static final RegistryObject<Block> CABLE = BLOCKS.register("cable", CableBlock::new);
    /**
     * CABLE.get() is read lazily inside the supplier. This works because Forge fills the block
     * registry before the item registry.
     */
    public static final RegistryObject<Item> CABLE_ITEM = ITEMS.register("cable", () -> new BlockItem(CABLE.get(), new Item.Properties()));
    // The invisible cells of the multiblock machines: placed by the machines, never by a player.
    public static final RegistryObject<Block> MACHINE_PART = BLOCKS.register("machine_part", MachinePartBlock::new);

    // Contaminated water, the block and bucket of ModFluids' fluid.
    public static final RegistryObject<LiquidBlock> CONTAMINATED_WATER = BLOCKS.register("contaminated_water", () -> new ContaminatedWaterBlock(BlockBehaviour.Properties.m_60926_(Blocks.f_49990_)));
    /**
     * Bucket for ModFluids.CONTAMINATED_WATER_STILL. The liquid block above is registered straight
     * on BLOCKS, so the bucket is the only item tied to this fluid.
     */
    public static final RegistryObject<Item> CONTAMINATED_WATER_BUCKET = ITEMS.register("contaminated_water_bucket",
            () -> new BucketItem(ModFluids.CONTAMINATED_WATER_STILL, new Item.Properties().m_41495_(Items.f_42446_).m_41487_(1)));

    // Medicines and medical items.
    public static final RegistryObject<Item> COLD_MEDICINE = ITEMS.register("cold_medicine", () -> new OralMedicineItem(new Item.Properties(), true));
    /**
     * The four oral medicines share OralMedicineItem with the same true flag; only their ids tell
     * them apart here.
     */
    public static final RegistryObject<Item> STOMACH_MEDICINE = ITEMS.register("stomach_medicine", () -> new OralMedicineItem(new Item.Properties(), true));
    public static final RegistryObject<Item> ANTIEMETIC = ITEMS.register("antiemetic", () -> new OralMedicineItem(new Item.Properties(), true));
    public static final RegistryObject<Item> COUGH_SUPPRESSANT = ITEMS.register("cough_suppressant", () -> new OralMedicineItem(new Item.Properties(), true));
    /**
     * From here down to MIXTURE_K11, item() queues plain Items with default properties. Many of
     * them are inputs or outputs of MedicineRecipes, which looks them up by identity.
     */
    public static final RegistryObject<Item> EPINEPHRINE_INJECTION = item("epinephrine_injection");
    public static final RegistryObject<Item> BLOOD_PACK = item("blood_pack");
    public static final RegistryObject<Item> IV_VITAMIN_B1 = item("iv_vitamin_b1");
    public static final RegistryObject<Item> IV_MAGIC_POTION_1 = item("iv_magic_potion_1");
    public static final RegistryObject<Item> IV_MAGIC_POTION_2 = item("iv_magic_potion_2");
    public static final RegistryObject<Item> IV_MAGIC_POTION_3 = item("iv_magic_potion_3");
    public static final RegistryObject<Item> IV_MAGIC_POTION_4 = item("iv_magic_potion_4");
    public static final RegistryObject<Item> IV_MAGIC_POTION_5 = item("iv_magic_potion_5");
    public static final RegistryObject<Item> IV_DOXYCYCLINE = item("iv_doxycycline");
    public static final RegistryObject<Item> IV_VANCOMYCIN = item("iv_vancomycin");
    public static final RegistryObject<Item> IV_CLEAN_WATER = item("iv_clean_water");
    public static final RegistryObject<Item> IV_REMDESIVIR = item("iv_remdesivir");
    public static final RegistryObject<Item> IV_DEXAMETHASONE = item("iv_dexamethasone");
    public static final RegistryObject<Item> IV_AZITHROMYCIN = item("iv_azithromycin");
    public static final RegistryObject<Item> IV_ANTICANCER = item("iv_anticancer");
    public static final RegistryObject<Item> IV_ACETAMINOPHEN = item("iv_acetaminophen");
    public static final RegistryObject<Item> IV_ARTESUNATE = item("iv_artesunate");
    public static final RegistryObject<Item> IV_MEFLOQUINE = item("iv_mefloquine");
    public static final RegistryObject<Item> IV_CIPROFLOXACIN = item("iv_ciprofloxacin");
    public static final RegistryObject<Item> IV_MEBENDAZOLE = item("iv_mebendazole");
    public static final RegistryObject<Item> IV_NITROGLYCERIN = item("iv_nitroglycerin");
    public static final RegistryObject<Item> SURGERY_TOOLS = item("surgery_tools");
    public static final RegistryObject<Item> ANESTHESIA = item("anesthesia");
    public static final RegistryObject<Item> CEFAZOLIN = item("cefazolin");
    public static final RegistryObject<Item> SAMPLE = item("sample");
    public static final RegistryObject<Item> USED_COTTON_SWAB = item("used_cotton_swab");
    public static final RegistryObject<Item> BLOOD_FILLED_SYRINGE = item("blood_filled_syringe");
    public static final RegistryObject<Item> MAGIC_POTION_2_H1 = item("magic_potion_2_h1");
    public static final RegistryObject<Item> MAGIC_POTION_2_H2 = item("magic_potion_2_h2");
    public static final RegistryObject<Item> MIXTURE_K6 = item("mixture_k6");
    public static final RegistryObject<Item> MIXTURE_K7 = item("mixture_k7");
    public static final RegistryObject<Item> MIXTURE_K8 = item("mixture_k8");
    public static final RegistryObject<Item> MIXTURE_K9 = item("mixture_k9");
    public static final RegistryObject<Item> MIXTURE_K10 = item("mixture_k10");
    public static final RegistryObject<Item> MIXTURE_K11 = item("mixture_k11");
    public static final RegistryObject<Item> MASK = ITEMS.register("mask", () -> new com.example.examplemod.item.MaskItem(MaskItem.MASK_MATERIAL, ArmorItem.Type.HELMET, new Item.Properties()));
    public static final RegistryObject<Item> AED = ITEMS.register("aed", () -> new AEDItem(new Item.Properties().m_41487_(1)));
    public static final RegistryObject<Item> BANDAGE = ITEMS.register("bandage", () -> new BandageItem(new Item.Properties()));
    public static final RegistryObject<Item> BLOOD_PRESSURE_MONITOR = ITEMS.register("blood_pressure_monitor", () -> new BloodPressureMonitorItem(new Item.Properties().m_41487_(1)));
    public static final RegistryObject<Item> CHEMICAL = ITEMS.register("chemical", () -> new ChemicalItem(new Item.Properties()));
    public static final RegistryObject<Item> COTTON_SWAB = ITEMS.register("cotton_swab", () -> new CottonSwabItem(new Item.Properties()));
    public static final RegistryObject<Item> GLUCOSE_METER = ITEMS.register("glucose_meter", () -> new GlucoseMeterItem(new Item.Properties().m_41487_(1)));
    public static final RegistryObject<Item> IRON_SUPPLEMENT = ITEMS.register("iron_supplement", () -> new IronSupplementItem(new Item.Properties().m_41503_(8)));
    public static final RegistryObject<Item> PULSE_OXIMETER = ITEMS.register("pulse_oximeter", () -> new PulseOximeterItem(new Item.Properties().m_41487_(1)));
    public static final RegistryObject<Item> STETHOSCOPE = ITEMS.register("stethoscope", () -> new StethoscopeItem(new Item.Properties().m_41487_(1)));
    public static final RegistryObject<Item> SYRINGE = ITEMS.register("syringe", () -> new SyringeItem(new Item.Properties().m_41503_(16)));
    public static final RegistryObject<Item> THERMOMETER = ITEMS.register("thermometer", () -> new ThermometerItem(new Item.Properties().m_41487_(1)));
    public static final RegistryObject<Item> VITAMIN_C = ITEMS.register("vitamin_c", () -> new VitaminCItem(new Item.Properties().m_41503_(8)));
    /**
     * Three variants of one class, distinguished by PotionType A, B and C. The constructor takes
     * no Properties, so the class builds its own.
     */
    public static final RegistryObject<Item> VILLAGER_SECRET_POTION_A = ITEMS.register("villager_secret_potion_a", () -> new VillagerSecretPotionItem(VillagerSecretPotionItem.PotionType.A));
    public static final RegistryObject<Item> VILLAGER_SECRET_POTION_B = ITEMS.register("villager_secret_potion_b", () -> new VillagerSecretPotionItem(VillagerSecretPotionItem.PotionType.B));
    public static final RegistryObject<Item> VILLAGER_SECRET_POTION_C = ITEMS.register("villager_secret_potion_c", () -> new VillagerSecretPotionItem(VillagerSecretPotionItem.PotionType.C));
    public static final RegistryObject<Item> POPI_BOTORU = ITEMS.register("popi_botoru", () -> new PopiBotoruItem(new Item.Properties()));

    // Vehicles and their fuel and tools.
    public static final RegistryObject<Item> AMBULANCE_ITEM = ITEMS.register("ambulance", () -> new AmbulanceItem(new Item.Properties().m_41487_(1)));
    public static final RegistryObject<Item> DOCTOR_CAR_ITEM = ITEMS.register("doctor_car", () -> new DoctorCarItem(new Item.Properties().m_41487_(1)));
    /**
     * Shares the id mobile_power_vehicle with MOBILE_POWER_VEHICLE_BLOCK, which is allowed because
     * the two live in different registries. This is also why that block is registered directly on
     * BLOCKS: block() would queue a second item with this name, and DeferredRegister rejects
     * duplicate names.
     */
    public static final RegistryObject<Item> MOBILE_POWER_VEHICLE_ITEM = ITEMS.register("mobile_power_vehicle", () -> new MobilePowerVehicleItem(new Item.Properties().m_41487_(1)));
    public static final RegistryObject<Item> STRETCHER_ITEM = ITEMS.register("stretcher", () -> new StretcherItem(new Item.Properties().m_41487_(1)));
    public static final RegistryObject<Item> REPAIR_WRENCH = ITEMS.register("repair_wrench", () -> new RepairWrenchItem(new Item.Properties().m_41503_(64)));
    /**
     * Built through a no-argument constructor reference, so the item class supplies its own
     * properties.
     */
    public static final RegistryObject<Item> ADVANCED_REPAIR_KIT = ITEMS.register("advanced_repair_kit", AdvancedRepairKitItem::new);
    /**
     * The fuel bucket and the three drum items are plain Items built with the same properties;
     * only their ids differ.
     */
    public static final RegistryObject<Item> FUEL_BUCKET = ITEMS.register("fuel_bucket", () -> new Item(new Item.Properties().m_41487_(1)));
    public static final RegistryObject<Item> DRUM = ITEMS.register("drum", () -> new Item(new Item.Properties().m_41487_(1)));
    public static final RegistryObject<Item> FUEL_DRUM_HALF = ITEMS.register("fuel_drum_half", () -> new Item(new Item.Properties().m_41487_(1)));
    public static final RegistryObject<Item> FUEL_DRUM = ITEMS.register("fuel_drum", () -> new Item(new Item.Properties().m_41487_(1)));

    // 929 emergency call.
    public static final RegistryObject<Item> BADGE_929 = ITEMS.register("badge_929", () -> new Badge929Item(new Item.Properties().m_41487_(1)));
    public static final RegistryObject<Item> CALL_929 = ITEMS.register("call_929", () -> new Call929Item(new Item.Properties().m_41487_(1)));

    // Vaccines: the disease keys are those the disease classes look up; the dragon-egg kind lasts longer.
    // VACCINES holds the plain one of each disease, which the microscope makes.
    public static final Map<String, RegistryObject<Item>> VACCINES = new HashMap<>();
    static {
        // Fourteen diseases with two items each, so the loop queues 28 vaccine items. VACCINES is
        // a plain HashMap, so iterating it does not follow this array's order.
        for (String disease : new String[] {"japanese_encephalitis", "smallpox", "ebola", "influenza", "tetanus", "measles", "covid",
                "mumps", "yellow_fever", "malaria", "polio", "dengue_fever", "cholera", "rabies"}) {
            // The enhanced-for variable is a fresh, effectively final local on each pass, so each
            // supplier keeps its own disease even though it runs long after the loop ends. For
            // example, the cholera pass maps cholera to vaccine_cholera, built with the false
            // flag.
            VACCINES.put(disease, ITEMS.register("vaccine_" + disease, () -> new VaccineItem(new Item.Properties(), disease, false)));
            // The dragon variant, with the true flag, is queued but not stored in this class; it
            // can be reached only through the item registry as vaccine_<disease>_dragon. A disease
            // added to the array gets both ids without further changes.
            ITEMS.register("vaccine_" + disease + "_dragon", () -> new VaccineItem(new Item.Properties(), disease, true));
        }
    }

    // The clinic: the doctor's workstation, profession and structure processor.
    public static final RegistryObject<Block> DOCTOR = block("doctor", () -> new DoctorBlock(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283906_).m_60978_(2.5f).m_60999_().m_60955_()));
    /**
     * The POI's block-state set is copied from DOCTOR when this supplier runs, so DOCTOR must
     * already be registered by then; RegistryObject.get() throws if it is not. ImmutableSet.copyOf
     * fixes that set for the POI.
     */
    public static final RegistryObject<PoiType> DOCTOR_POI = POI_TYPES.register("doctor", () -> new PoiType(ImmutableSet.copyOf(DOCTOR.get().m_49965_().m_61056_()), 1, 1));
    /**
     * Both job-site predicates are built the same way, each testing a holder against DOCTOR_POI's
     * key, so the profession depends on DOCTOR_POI being registered under that key.
     */
    public static final RegistryObject<VillagerProfession> DOCTOR_PROFESSION = VILLAGER_PROFESSIONS.register("doctor",
            () -> new VillagerProfession("doctor", h -> h.m_203565_(DOCTOR_POI.getKey()), h -> h.m_203565_(DOCTOR_POI.getKey()), ImmutableSet.of(), ImmutableSet.of(), null));
    /**
     * StructureProcessorType has a single codec method, so the inner lambda is the type itself.
     * Codec.unit makes every decode yield the shared ClinicStructureProcessor.INSTANCE and every
     * encode add no fields, so the processor carries no per-structure settings.
     */
    public static final RegistryObject<StructureProcessorType<ClinicStructureProcessor>> CLINIC_PROCESSOR =
            STRUCTURE_PROCESSORS.register("clinic", () -> () -> Codec.unit(ClinicStructureProcessor.INSTANCE));

    /**
     * Runs once, when Forge constructs the mod. Each DeferredRegister must be attached here,
     * before registration fires; one left out would leave its RegistryObjects empty, and their
     * get() would throw.
     */
    public ExampleMod() {
        // The mod bus carries the loading events used here: registration, entity attributes, spawn
        // placements and common setup.
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        BLOCKS.register(modBus);
        ITEMS.register(modBus);
        POI_TYPES.register(modBus);
        VILLAGER_PROFESSIONS.register(modBus);
        STRUCTURE_PROCESSORS.register(modBus);
        // Block entity types, entity types and menus come from their own classes. Blocks look them
        // up later, as BatteryBlock does with ModBlockEntities.BATTERY_BE.
        ModBlockEntities.BLOCK_ENTITY_TYPES.register(modBus);
        ModEntities.ENTITY_TYPES.register(modBus);
        ModMenus.MENUS.register(modBus);
        // These four take the bus themselves instead of exposing a DeferredRegister to this
        // constructor.
        ModSounds.register(modBus);
        ModEffects.register(modBus);
        ModFeatures.register(modBus);
        ModFluids.register(modBus);
        // Attribute creation and spawn placement are mod-bus events, so these listeners go on
        // modBus; on the game bus they would never fire.
        modBus.addListener(this::onEntityAttributes);
        modBus.addListener(this::onSpawnPlacements);
        // enqueueWork defers the recipe setup to the main thread after the parallel setup phase.
        // By then every item exists, which MedicineRecipes needs because it calls get() on them.
        // The explicit event type in the lambda is what tells addListener which event to listen
        // for.
        modBus.addListener((FMLCommonSetupEvent event) -> event.enqueueWork(MedicineRecipes::register));

        // Config and network channel are set up during construction, before any of the setup
        // events above fire.
        MedicalModConfig.register();
        MedicalModNetwork.register();

        // Each disease class is initialised once, during construction, with
        // SampleCraftingHandler.init() following them.
        AnisakiasisDisease.init(); BeriberiDisease.init(); CampylobacterDisease.init(); CancerDisease.init();
        CellulitisDisease.init(); CholeraDisease.init(); ColdDisease.init(); CovidDisease.init(); CrohnsDisease.init();
        DengueFeverDisease.init(); EbolaDisease.init(); EchinococcosisDisease.init(); EconomyClassSyndromeDisease.init();
        InfluenzaDisease.init(); JapaneseEncephalitisDisease.init(); MalariaDisease.init(); MeaslesDisease.init();
        MilkAllergyDisease.init(); MumpsDisease.init(); MycoplasmaPneumoniaDisease.init(); MyocardialInfarctionDisease.init();
        NorovirusDisease.init(); OreDisease.init(); PTSDDisease.init(); PlagueDisease.init(); PolioDisease.init();
        PsittacosisDisease.init(); RabiesDisease.init(); SalmonellaDisease.init(); SarsDisease.init(); SmallpoxDisease.init();
        TetanusDisease.init(); TuberculosisDisease.init(); YellowFeverDisease.init(); ZombieDisease.init();
        SampleCraftingHandler.init();

        // RegisterCommandsEvent is fired on the game bus, not the mod bus, so this listener goes
        // on MinecraftForge.EVENT_BUS. It fires each time commands are rebuilt, such as at server
        // start or on a datapack reload.
        MinecraftForge.EVENT_BUS.addListener(this::onRegisterCommands);
    }

    private void onRegisterCommands(RegisterCommandsEvent event) {
        // Adds the medical commands to the dispatcher that comes with each event.
        MedicalCommand.register(event.getDispatcher());
    }

    private void onEntityAttributes(EntityAttributeCreationEvent event) {
        // Each entity type gets the attribute set built from its own createAttributes(); a new
        // living entity type added to ModEntities would need its own put here.
        event.put(ModEntities.RAT.get(), RatEntity.createAttributes().m_22265_());
        event.put(ModEntities.MOSQUITO.get(), MosquitoEntity.createAttributes().m_22265_());
    }

    // Rats walk on the ground; mosquitoes fly, so nothing restricts their spot.
    private void onSpawnPlacements(SpawnPlacementRegisterEvent event) {
        // REPLACE overrides any placement already registered for the type. Both entries use
        // MOTION_BLOCKING_NO_LEAVES as the heightmap and their own class's check method to accept
        // or refuse a spot.
        event.register(ModEntities.RAT.get(), SpawnPlacements.Type.ON_GROUND, Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                RatEntity::checkRatSpawnRules, SpawnPlacementRegisterEvent.Operation.REPLACE);
        event.register(ModEntities.MOSQUITO.get(), SpawnPlacements.Type.NO_RESTRICTIONS, Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                MosquitoEntity::checkMosquitoSpawnRules, SpawnPlacementRegisterEvent.Operation.REPLACE);
    }

    /**
     * Called once per machine supplier, so every block built through it gets the same chain,
     * including 3.0F.
     */
    private static BlockBehaviour.Properties machineProperties() {
        return BlockBehaviour.Properties.m_284310_().m_60978_(3.0F).m_60999_().m_60955_();
    }

    /**
     * For items with no class of their own: a plain Item with default properties.
     */
    private static RegistryObject<Item> item(String name) {
        return ITEMS.register(name, () -> new Item(new Item.Properties()));
    }

    /**
     * Queues the block and then an item with the same name. The item supplier reads
     * registered.get() only when items are registered, which Forge does after blocks, so the block
     * exists by then. A block that needs a custom item class, or no item at all, has to go
     * straight onto BLOCKS, as CABLE and MACHINE_PART do; reusing an item's name here would be
     * rejected as a duplicate.
     */
    private static RegistryObject<Block> block(String name, Supplier<Block> block) {
        RegistryObject<Block> registered = BLOCKS.register(name, block);
        ITEMS.register(name, () -> new BlockItem(registered.get(), new Item.Properties()));
        return registered;
    }
}
