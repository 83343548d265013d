/*
 * Registers the mod's entity types through one DeferredRegister in the "medicalmod" namespace. The
 * types fall into three groups that use the same builder settings. The seat types all call
 * m_20698_ and pass 0.5F twice to m_20699_. The vehicle-like types (ambulance, its floor and bed
 * collision, doctor car, mobile power vehicle) all pass 10 to m_20702_ and 1 to m_20717_. The two
 * animals are in the AMBIENT and CREATURE categories. Each type is built inside a supplier, so
 * nothing is constructed until the register fires on the mod event bus.
 */
package com.example.examplemod;

import com.example.examplemod.entity.AmbulanceEntity;
import com.example.examplemod.entity.AmbulanceFloorEntity;
import com.example.examplemod.entity.DoctorCarEntity;
import com.example.examplemod.entity.MRISeatEntity;
import com.example.examplemod.entity.MedicalBedSeatEntity;
import com.example.examplemod.entity.MobilePowerVehicleBlockSeatEntity;
import com.example.examplemod.entity.MobilePowerVehicleEntity;
import com.example.examplemod.entity.MosquitoEntity;
import com.example.examplemod.entity.RatEntity;
import com.example.examplemod.entity.StretcherEntity;
import com.example.examplemod.entity.XraySeatEntity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModEntities {
    /**
     * This is declared before every entity field because static initializers run in order, and
     * each field below calls register on it. Ids become "medicalmod:<name>" and must be unique.
     */
    public static final DeferredRegister<EntityType<?>> ENTITY_TYPES =
            DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "medicalmod");

    /**
     * Each builder ends with m_20712_ given the same string as the registry name, "mri_seat" here.
     * When adding a type, keep the two strings identical, as every entry in this file does.
     */
    public static final RegistryObject<EntityType<MRISeatEntity>> MRI_SEAT = ENTITY_TYPES.register("mri_seat",
            () -> EntityType.Builder.<MRISeatEntity>m_20704_(MRISeatEntity::new, MobCategory.MISC)
                    .m_20699_(0.5F, 0.5F)
                    .m_20698_()
                    .m_20712_("mri_seat"));

    /**
     * Mosquitoes are placed in MobCategory.AMBIENT, a different mob category from the CREATURE
     * rats below. Both pass 8 to m_20702_, where the other entries with that call pass 10.
     */
    public static final RegistryObject<EntityType<MosquitoEntity>> MOSQUITO = ENTITY_TYPES.register("mosquito",
            () -> EntityType.Builder.<MosquitoEntity>m_20704_(MosquitoEntity::new, MobCategory.AMBIENT)
                    .m_20699_(0.3F, 0.3F)
                    .m_20702_(8)
                    .m_20712_("mosquito"));

    public static final RegistryObject<EntityType<XraySeatEntity>> XRAY_SEAT = ENTITY_TYPES.register("xray_seat",
            () -> EntityType.Builder.<XraySeatEntity>m_20704_(XraySeatEntity::new, MobCategory.MISC)
                    .m_20699_(0.5F, 0.5F)
                    .m_20698_()
                    .m_20712_("xray_seat"));

    public static final RegistryObject<EntityType<RatEntity>> RAT = ENTITY_TYPES.register("rat",
            () -> EntityType.Builder.<RatEntity>m_20704_(RatEntity::new, MobCategory.CREATURE)
                    .m_20699_(0.4F, 0.25F)
                    .m_20702_(8)
                    .m_20712_("rat"));

    /**
     * AMBULANCE is the first entry to call m_20717_(1). Every vehicle-like type below repeats that
     * call, while the seats and the stretcher leave it out.
     */
    public static final RegistryObject<EntityType<AmbulanceEntity>> AMBULANCE = ENTITY_TYPES.register("ambulance",
            () -> EntityType.Builder.<AmbulanceEntity>m_20704_(AmbulanceEntity::new, MobCategory.MISC)
                    .m_20699_(0.6F, 2.5F)
                    .m_20702_(10)
                    .m_20717_(1)
                    .m_20712_("ambulance"));

    /**
     * AMBULANCE_FLOOR and AMBULANCE_BED_COLLISION below both construct AmbulanceFloorEntity. They
     * differ only in the floats passed to m_20699_: 2.0F and 0.5F here, 0.65F and 0.6F there. Code
     * that needs to tell them apart must compare the EntityType, not the class.
     */
    public static final RegistryObject<EntityType<AmbulanceFloorEntity>> AMBULANCE_FLOOR = ENTITY_TYPES.register("ambulance_floor",
            () -> EntityType.Builder.<AmbulanceFloorEntity>m_20704_(AmbulanceFloorEntity::new, MobCategory.MISC)
                    .m_20699_(2.0F, 0.5F)
                    .m_20702_(10)
                    .m_20717_(1)
                    .m_20712_("ambulance_floor"));

    public static final RegistryObject<EntityType<AmbulanceFloorEntity>> AMBULANCE_BED_COLLISION = ENTITY_TYPES.register("ambulance_bed_collision",
            () -> EntityType.Builder.<AmbulanceFloorEntity>m_20704_(AmbulanceFloorEntity::new, MobCategory.MISC)
                    .m_20699_(0.65F, 0.6F)
                    .m_20702_(10)
                    .m_20717_(1)
                    .m_20712_("ambulance_bed_collision"));

    /**
     * The stretcher passes 10 to m_20702_ like the vehicles but does not call m_20717_, and it
     * does not call m_20698_ like the seats.
     */
    public static final RegistryObject<EntityType<StretcherEntity>> STRETCHER = ENTITY_TYPES.register("stretcher",
            () -> EntityType.Builder.<StretcherEntity>m_20704_(StretcherEntity::new, MobCategory.MISC)
                    .m_20699_(0.9F, 1.0F)
                    .m_20702_(10)
                    .m_20712_("stretcher"));

    public static final RegistryObject<EntityType<DoctorCarEntity>> DOCTOR_CAR = ENTITY_TYPES.register("doctor_car",
            () -> EntityType.Builder.<DoctorCarEntity>m_20704_(DoctorCarEntity::new, MobCategory.MISC)
                    .m_20699_(0.6F, 1.8F)
                    .m_20702_(10)
                    .m_20717_(1)
                    .m_20712_("doctor_car"));

    /**
     * The mobile power vehicle is registered under the same id, "mobile_power_vehicle", as its
     * block entity type. The two live in separate registries, so the names do not collide.
     */
    public static final RegistryObject<EntityType<MobilePowerVehicleEntity>> MOBILE_POWER_VEHICLE =
            ENTITY_TYPES.register("mobile_power_vehicle",
                    () -> EntityType.Builder.<MobilePowerVehicleEntity>m_20704_(MobilePowerVehicleEntity::new, MobCategory.MISC)
                            .m_20699_(0.6F, 3.0F)
                            .m_20702_(10)
                            .m_20717_(1)
                            .m_20712_("mobile_power_vehicle"));

    /**
     * The medical bed seat uses the same seat settings as MRI_SEAT and XRAY_SEAT.
     */
    public static final RegistryObject<EntityType<MedicalBedSeatEntity>> MEDICAL_BED_SEAT = ENTITY_TYPES.register("medical_bed_seat",
            () -> EntityType.Builder.<MedicalBedSeatEntity>m_20704_(MedicalBedSeatEntity::new, MobCategory.MISC)
                    .m_20699_(0.5F, 0.5F)
                    .m_20698_()
                    .m_20712_("medical_bed_seat"));

    /**
     * The explicit type argument on m_20704_ is split across a line break but works the same way
     * as in the other entries. This seat uses the same settings as the other seat types.
     */
    public static final RegistryObject<EntityType<MobilePowerVehicleBlockSeatEntity>> MPV_BLOCK_SEAT =
            ENTITY_TYPES.register("mpv_block_seat",
                    () -> EntityType.Builder.<MobilePowerVehicleBlockSeatEntity>
                                    m_20704_(MobilePowerVehicleBlockSeatEntity::new, MobCategory.MISC)
                            .m_20699_(0.5F, 0.5F)
                            .m_20698_()
                            .m_20712_("mpv_block_seat"));
}
