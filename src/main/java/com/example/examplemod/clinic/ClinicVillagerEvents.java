package com.example.examplemod.clinic;

import com.example.examplemod.ExampleMod;
import com.example.examplemod.block.MedicineBoxBlock;
import com.example.examplemod.blockentity.MedicineBoxBlockEntity;

import java.util.List;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.GlobalPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.Brain;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.ai.village.poi.PoiManager;
import net.minecraft.world.entity.ai.village.poi.PoiType;
import net.minecraft.world.entity.ai.village.poi.PoiTypes;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.schedule.Activity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.EntityMountEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Doctor Villager logic:
 * - Boosts max health, applies a long regeneration effect and doubles follow range
 * - Clears sleep related memories when time is out of rest range (9500-23500)
 * - Prevents mounting, with a cooldown after being dismounted
 * - Assigns a clinic bed and re-binds the job site POI
 * - Returns to the clinic at scheduled times or when out of range
 * - Restocks the remembered medicine box early in the morning
 */
@Mod.EventBusSubscriber(modid = "medicalmod")
public class ClinicVillagerEvents {

    /**
     * All persistent data keys are prefixed so they share the entity's persistent tag without
     * colliding with other keys.
     */
    private static final String GOALS_ADDED = "medicalmod_doctor_goals";
    private static final String KEY_DISMOUNT_TIME = "medicalmod_dismount_time";
    private static final String KEY_POTION_COOLDOWN = "medicalmod_potion_cd";
    private static final String KEY_HOME_ASSIGNED = "medicalmod_home_assigned";
    private static final double DOCTOR_MAX_HEALTH = 45.0;
    private static final int MOUNT_COOLDOWN = 120;

    // movement limits
    private static final double LEASH_RADIUS = 25.0;
    /**
     * Squared so distance checks compare against squared block distances without a square root.
     */
    private static final double LEASH_RADIUS_SQ = LEASH_RADIUS * LEASH_RADIUS; // 625
    /**
     * Search radius in blocks passed to the POI lookup when re-binding a job site.
     */
    private static final int POI_REBIND_RANGE = 100;

    // threat detection
    private static final double ZOMBIE_THREAT_RADIUS = 20.0;

    // return-to-clinic
    private static final double RETURN_REACH_DIST_SQ = 4.0 * 4.0;

    // persistent data keys for home village
    private static final String KEY_VILLAGE_BB_KNOWN = "medicalmod_village_bb_known";
    private static final String KEY_VILLAGE_MIN_X = "medicalmod_village_min_x";
    private static final String KEY_VILLAGE_MIN_Z = "medicalmod_village_min_z";
    private static final String KEY_VILLAGE_MAX_X = "medicalmod_village_max_x";
    private static final String KEY_VILLAGE_MAX_Z = "medicalmod_village_max_z";

    // return-to-clinic timers (stored as mode value)
    private static final String KEY_RETURN_MODE = "medicalmod_return_mode";
    /**
     * Bit set of scheduled return windows already used today: 1 morning, 2 midday, 4 evening.
     */
    private static final String KEY_RETURN_FLAGS = "medicalmod_return_flags";
    private static final String KEY_RETURN_DAY = "medicalmod_return_day";

    // persistent data keys for medicine box restocking
    private static final String KEY_BOX_KNOWN = "medicalmod_box_known";
    private static final String KEY_BOX_X = "medicalmod_box_x";
    private static final String KEY_BOX_Y = "medicalmod_box_y";
    private static final String KEY_BOX_Z = "medicalmod_box_z";
    private static final String KEY_BOX_FACING = "medicalmod_box_facing";
    private static final String KEY_RESTOCKED_TODAY = "medicalmod_restocked_day";

    @SubscribeEvent
    public static void onEntityJoinLevel(EntityJoinLevelEvent event) {
        // Client-side joins are ignored; all doctor state lives on the server copy.
        if (event.getLevel().m_5776_()) return;

        if (!(event.getEntity() instanceof Villager villager)) return;
        // Only villagers whose profession is the doctor profession at join time get the setup
        // below.
        if (villager.m_7141_().m_35571_() != ExampleMod.DOCTOR_PROFESSION.get()) return;

        // register the restock goal; goals are not saved, so every loaded copy of the doctor needs it
        villager.f_21345_.m_25352_(8, new DoctorRestockGoal(villager));

        // prevent re-applying the buffs below
        if (villager.getPersistentData().m_128471_(GOALS_ADDED)) return;
        // The flag is stored in persistent data, so it survives reloads and the effect and
        // attribute changes are applied only once per villager.
        villager.getPersistentData().m_128379_(GOALS_ADDED, true);

        // boost max health to 45 (Villager base is 20) and heal to full
        AttributeInstance attr = villager.m_21051_(Attributes.f_22276_);
        if (attr != null) {
            // Raises max health only when below 45, so a higher value is never lowered; heal runs
            // only together with the raise.
            if (attr.m_22115_() < DOCTOR_MAX_HEALTH) {
                attr.m_22100_(DOCTOR_MAX_HEALTH);
                villager.m_21153_((float) DOCTOR_MAX_HEALTH);
            }
        }

        // strong regeneration for a while, and double follow range
        villager.m_7292_(new MobEffectInstance(MobEffects.f_19605_, 6000, 9));
        AttributeInstance followAttr = villager.m_21051_(Attributes.f_22277_);
        if (followAttr != null) {
            // Doubles the current base value once; without the GOALS_ADDED guard each rejoin would
            // double it again.
            followAttr.m_22100_(followAttr.m_22115_() * 2.0);
        }
    }

    @SubscribeEvent
    public static void onLivingTick(LivingEvent.LivingTickEvent event) {
        if (!(event.getEntity() instanceof Villager villager)) return;
        // Runs on the server only, because the dismount, POI and persistent data changes below
        // must happen there.
        if (villager.m_9236_().m_5776_()) return;
        if (villager.m_7141_().m_35571_() != ExampleMod.DOCTOR_PROFESSION.get()) return;

        Brain<Villager> brain = villager.m_6274_();

        // dismount immediately and remember when, for the mount cooldown
        if (villager.m_20159_()) {
            villager.m_8127_();
            // Game time, not day time, so the cooldown in onEntityMount is not affected by
            // time-of-day changes.
            villager.getPersistentData().m_128356_(KEY_DISMOUNT_TIME, villager.m_9236_().m_46467_());
        }

        // assign clinic bed (re-check every 200 ticks)
        if (villager.f_19797_ % 200 == 50) {
            tryAssignClinicBed(villager);
        }

        // re-bind job site POI within 100 blocks, checked every 200 ticks
        if (villager.f_19797_ % 200 == 100) {
            tryExtendPOIBinding(villager);
        }

        // return-to-clinic logic
        if (villager.f_19797_ % 20 == 0) {
            tryReturnToClinic(villager);
        }

        // outside rest time (9500-23500) clear sleep related memories
        long dayTime = villager.m_9236_().m_46468_() % 24000L;
        boolean isRestTime = dayTime >= 9500L && dayTime <= 23500L;

        if (!isRestTime) {
            brain.m_21936_(MemoryModuleType.f_26381_);
            brain.m_21936_(MemoryModuleType.f_26382_);
            brain.m_21936_(MemoryModuleType.f_26323_);
            // If the villager is mid-rest activity outside rest time, its home memories are
            // dropped and it is forced into another activity, so it stops trying to sleep.
            if (brain.m_21954_(Activity.f_37984_)) {
                brain.m_21936_(MemoryModuleType.f_26370_);
                brain.m_21936_(MemoryModuleType.f_26377_);
                brain.m_21889_(Activity.f_37979_);
            }
        }

        // potion handling, and medicine box restock outside rest time
        DoctorPotionGoal.tickPotion(villager, isRestTime);
        // Restock runs only outside rest time; combined with its own 0..3000 window, it
        // effectively runs in the morning.
        if (!isRestTime) {
            tickRestock(villager);
        }
    }

    /**
     * Doctor villager puts a fresh medicine box back at its remembered spot, once per day early in the morning.
     */
    private static void tickRestock(Villager villager) {
        Level level = villager.m_9236_();
        CompoundTag data = villager.getPersistentData();

        // discover medicine box if unknown
        if (!data.m_128471_(KEY_BOX_KNOWN)) {
            // Scanning is expensive, so it runs once every 100 ticks until a box is remembered.
            if (villager.f_19797_ % 100 == 0) {
                scanForMedicineBox(villager);
            }
            return;
        }

        // only in the early morning window (day time 0 to 3000)
        long dayTime = level.m_46468_() % 24000L;
        // Example: time 24000 * 3 + 2500 gives day time 2500, inside the window; 3001 and later
        // are skipped.
        if (dayTime > 3000L) {
            return;
        }

        // check if already restocked today
        long currentDay = level.m_46468_() / 24000L;
        // A missing key reads as 0, so on day 0 this check treats the box as already restocked
        // today.
        if (data.m_128454_(KEY_RESTOCKED_TODAY) == currentDay) {
            return;
        }

        // get box position
        BlockPos boxPos = new BlockPos(
                data.m_128451_(KEY_BOX_X),
                data.m_128451_(KEY_BOX_Y),
                data.m_128451_(KEY_BOX_Z)
        );

        // chunk must be loaded
        if (!level.m_46749_(boxPos)) return;

        // box still there, nothing to restock
        if (level.m_8055_(boxPos).m_60734_() instanceof MedicineBoxBlock) {
            // An existing box is left alone; the day is not marked, so a box removed later in the
            // window can still be restocked.
            return;
        }

        // only restock into an empty spot
        if (!level.m_8055_(boxPos).m_60795_()) {
            // A non-air block at the spot blocks restocking entirely, so nothing is overwritten.
            return;
        }

        // check distance in restock range
        if (villager.m_20275_(boxPos.m_123341_() + 0.5, boxPos.m_123342_() + 0.5, boxPos.m_123343_() + 0.5) <= RETURN_REACH_DIST_SQ) {
            // restock: place a first aid medicine box
            Direction facing = Direction.m_122407_(data.m_128451_(KEY_BOX_FACING));
            // Facing is read from the stored 3D data value; if it was never stored it reads as 0.
            BlockState newState = ExampleMod.FIRST_AID.get().m_49966_()
                    .m_61124_(MedicineBoxBlock.FACING, facing);
            // Flag 3 updates neighbours and sends the change to clients.
            level.m_7731_(boxPos, newState, 3);

            // add clinic flag, with max uses
            if (level.m_7702_(boxPos) instanceof MedicineBoxBlockEntity be) {
                // The current saved tag is edited and loaded back so only these two fields change.
                CompoundTag beTag = be.m_187482_();
                beTag.m_128379_("ClinicBlock", true);
                beTag.m_128405_("UsesRemaining", 20);
                be.m_142466_(beTag);
                be.m_6596_();
                // Sends the block update so clients see the new block entity data.
                level.m_7260_(boxPos, newState, newState, 3);
            }

            // Marked only after a placement, so failed attempts keep retrying within the morning
            // window.
            data.m_128356_(KEY_RESTOCKED_TODAY, currentDay);
            return;
        }

        // move to medicine box
        villager.m_21573_().m_26519_(
                boxPos.m_123341_() + 0.5, boxPos.m_123342_(), boxPos.m_123343_() + 0.5, 0.6);
    }

    /**
     * Finds the nearest placed medicine box to this villager and remembers it for future restocking.
     */
    private static void scanForMedicineBox(Villager villager) {
        CompoundTag data = villager.getPersistentData();
        // Nearest by squared distance; ties keep the first record in list order.
        List<ClinicPlacementHandler.MedicineBoxRecord> boxes = ClinicPlacementHandler.getPlacedBoxes();
        BlockPos villagerPos = villager.m_20183_();

        ClinicPlacementHandler.MedicineBoxRecord nearest = null;
        double nearestDist = Double.MAX_VALUE;

        for (ClinicPlacementHandler.MedicineBoxRecord record : boxes) {
            double dist = villagerPos.m_123331_(record.pos());
            if (dist < nearestDist) {
                nearestDist = dist;
                nearest = record;
            }
        }

        if (nearest != null) {
            data.m_128379_(KEY_BOX_KNOWN, true);
            data.m_128405_(KEY_BOX_X, nearest.pos().m_123341_());
            data.m_128405_(KEY_BOX_Y, nearest.pos().m_123342_());
            data.m_128405_(KEY_BOX_Z, nearest.pos().m_123343_());
            // The record's facing is stored as-is and later read back as a 3D data value.
            data.m_128405_(KEY_BOX_FACING, nearest.facing());
            return;
        }

        // fallback: scan for MedicalMod first aid blocks in loaded chunks within 50 blocks
        Level level = villager.m_9236_();
        // Steps of 2 on X and Z check a quarter of the columns over 101 by 11 by 101 blocks; a box
        // on odd offsets can be missed.
        for (int dx = -50; dx <= 50; dx += 2) {
            for (int dy = -5; dy <= 5; dy++) {
                for (int dz = -50; dz <= 50; dz += 2) {
                    BlockPos checkPos = villagerPos.m_7918_(dx, dy, dz);
                    // Unloaded positions are skipped so the scan never loads chunks.
                    if (!level.m_46749_(checkPos)) continue;
                    BlockState state = level.m_8055_(checkPos);
                    if (state.m_60734_() instanceof MedicineBoxBlock) {
                        data.m_128379_(KEY_BOX_KNOWN, true);
                        data.m_128405_(KEY_BOX_X, checkPos.m_123341_());
                        data.m_128405_(KEY_BOX_Y, checkPos.m_123342_());
                        data.m_128405_(KEY_BOX_Z, checkPos.m_123343_());
                        // Facing is stored only if the state has it; otherwise the key stays unset
                        // and reads as 0.
                        if (state.m_61138_(MedicineBoxBlock.FACING)) {
                            data.m_128405_(KEY_BOX_FACING, state.m_61143_(MedicineBoxBlock.FACING).m_122416_());
                        }
                        return;
                    }
                }
            }
        }
    }

    /**
     * makes villager return to clinic at scheduled times or when out of the allowed area
     */
    private static void tryReturnToClinic(Villager villager) {
        Brain<Villager> brain = villager.m_6274_();
        GlobalPos jobSite = brain.m_21952_(MemoryModuleType.f_26360_).orElse(null);
        if (jobSite == null) return;
        // A job site in another dimension is ignored; positions are only compared within the same
        // level.
        if (!jobSite.m_122640_().equals(villager.m_9236_().m_46472_())) return;

        BlockPos clinicPos = jobSite.m_122646_();
        CompoundTag data = villager.getPersistentData();
        Level level = villager.m_9236_();

        // don't interrupt ongoing treatment
        boolean inCombat = data.m_128451_("medicalmod_cure_state") > 0
                || data.m_128451_("medicalmod_golem_heal_state") > 0
                || hasNearbyZombieThreat(villager);

        // No return during treatment or with a living zombie within 20 blocks; mode and flags stay
        // as they are.
        if (inCombat) return;

        // get village bounding box for distance checks
        BoundingBox villageBB = getVillageBB(villager, clinicPos);

        // day reset: clear return flags on new in-game day
        long dayTime = level.m_46468_() % 24000L;
        long currentDay = level.m_46468_() / 24000L;
        long lastResetDay = data.m_128454_(KEY_RETURN_DAY);
        // Flags reset once per new day; a day counter moved backwards does not reset them.
        if (currentDay > lastResetDay) {
            data.m_128405_(KEY_RETURN_FLAGS, 0);
            data.m_128356_(KEY_RETURN_DAY, currentDay);
        }

        int flags = data.m_128451_(KEY_RETURN_FLAGS);

        // Priority 1: scheduled return windows (morning, midday, evening)
        int returnMode = data.m_128451_(KEY_RETURN_MODE);
        // Scheduled windows only start when no return is active; each window fires at most once
        // per day via its flag bit.
        if (returnMode == 0) {
            if (dayTime >= 3500 && dayTime < 4000 && (flags & 1) == 0) {
                data.m_128405_(KEY_RETURN_FLAGS, flags | 1);
                data.m_128405_(KEY_RETURN_MODE, 2);
                returnMode = 2;
            } else if (dayTime >= 8000 && dayTime < 8500 && (flags & 2) == 0) {
                data.m_128405_(KEY_RETURN_FLAGS, flags | 2);
                data.m_128405_(KEY_RETURN_MODE, 2);
                returnMode = 2;
            } else if (dayTime >= 13500 && dayTime < 14000 && (flags & 4) == 0) {
                data.m_128405_(KEY_RETURN_FLAGS, flags | 4);
                data.m_128405_(KEY_RETURN_MODE, 2);
                returnMode = 2;
            }
        }

        // Priority 2: out-of-range check (mode 1)
        boolean outOfZone = !isInAllowedArea(villager, clinicPos, villageBB);
        // Out-of-zone only sets mode 1 when idle, so a scheduled mode 2 is never downgraded.
        if (outOfZone && returnMode == 0) {
            data.m_128405_(KEY_RETURN_MODE, 1);
            returnMode = 1;
        }

        // no active return mode: do nothing
        if (returnMode == 0) return;

        // Check arrival conditions
        BlockPos vPos = villager.m_20183_();
        double distSqClinic = vPos.m_123331_(clinicPos);

        // Mode 1 ends as soon as the villager is back in the allowed area, even far from the
        // clinic.
        if (returnMode == 1 && !outOfZone) {
            // villager walked back into allowed zone → clear mode 1 (but keep scheduled flags)
            data.m_128405_(KEY_RETURN_MODE, 0);
            return;
        }
        // Mode 2 ends only within 4 blocks of the clinic (squared distance 16).
        if (returnMode == 2 && distSqClinic <= RETURN_REACH_DIST_SQ) {
            // villager arrived at clinic → clear mode 2
            data.m_128405_(KEY_RETURN_MODE, 0);
            return;
        }

        // trigger movement back to clinic:
        // reset action states (cure, golem heal)
        data.m_128405_("medicalmod_cure_state", 0);
        data.m_128405_("medicalmod_golem_heal_state", 0);

        // keep the potion cooldown at least 30 while returning
        if (data.m_128451_(KEY_POTION_COOLDOWN) < 30) {
            data.m_128405_(KEY_POTION_COOLDOWN, 30);
        }

        // Mode 1 (out of range): faster speed to get to clinic ASAP; Mode 2 (scheduled): normal speed
        double speed = (returnMode == 1) ? 0.95 : 0.7;
        villager.m_21573_().m_26519_(
                clinicPos.m_123341_() + 0.5, clinicPos.m_123342_(), clinicPos.m_123343_() + 0.5, speed);
    }

    /**
     * checks if villager is within allowed area (leash radius of clinic,
     * village bounding box, or within 25 blocks XZ of the village bbox)
     */
    private static boolean isInAllowedArea(Villager villager, BlockPos clinicPos, BoundingBox villageBB) {
        BlockPos vPos = villager.m_20183_();

        // within 25 blocks of clinic POI
        if (vPos.m_123331_(clinicPos) <= LEASH_RADIUS_SQ) return true;

        // within village bounding box
        if (villageBB != null) {
            // strictly within village
            if (villageBB.m_71051_(vPos)) return true;

            // within 25 blocks XZ distance of village bbox edges
            int dx = vPos.m_123341_() < villageBB.m_162395_()
                    ? villageBB.m_162395_() - vPos.m_123341_()
                    : vPos.m_123341_() > villageBB.m_162399_()
                    ? vPos.m_123341_() - villageBB.m_162399_() : 0;
            // Distance to the box edge on each axis, 0 when inside that axis's range; example: 10
            // west and 20 north gives 100 + 400 = 500, within 625.
            int dz = vPos.m_123343_() < villageBB.m_162398_()
                    ? villageBB.m_162398_() - vPos.m_123343_()
                    : vPos.m_123343_() > villageBB.m_162401_()
                    ? vPos.m_123343_() - villageBB.m_162401_() : 0;
            // Cast to long so squaring large coordinate gaps cannot overflow int.
            if ((long) dx * dx + (long) dz * dz <= LEASH_RADIUS_SQ) return true;
        } else {
            // no village bbox known — fall back to isVillage point-of-interest check
            if (villager.m_9236_() instanceof ServerLevel sl) {
                // With no known bbox, the level's own village check is the only fallback.
                if (sl.m_8802_(vPos)) return true;
            }
        }

        return false;
    }

    /**
     * gets or discovers the bounding box of the village at the clinic POI.
     * uses ClinicPlacementHandler to find it and caches the bbox in persistent data.
     */
    private static BoundingBox getVillageBB(Villager villager, BlockPos clinicPos) {
        CompoundTag data = villager.getPersistentData();
        if (data.m_128471_(KEY_VILLAGE_BB_KNOWN)) {
            int minX = data.m_128451_(KEY_VILLAGE_MIN_X);
            int minZ = data.m_128451_(KEY_VILLAGE_MIN_Z);
            int maxX = data.m_128451_(KEY_VILLAGE_MAX_X);
            int maxZ = data.m_128451_(KEY_VILLAGE_MAX_Z);
            // Only X and Z are stored; Y is rebuilt as -64..320 so height never decides
            // membership.
            return new BoundingBox(minX, -64, minZ, maxX, 320, maxZ);
        }
        BoundingBox bb = ClinicPlacementHandler.findVillageBBForJobSite(clinicPos);
        // A null result is not cached, so lookup is retried on the next call.
        if (bb != null) {
            data.m_128379_(KEY_VILLAGE_BB_KNOWN, true);
            data.m_128405_(KEY_VILLAGE_MIN_X, bb.m_162395_());
            data.m_128405_(KEY_VILLAGE_MIN_Z, bb.m_162398_());
            data.m_128405_(KEY_VILLAGE_MAX_X, bb.m_162399_());
            data.m_128405_(KEY_VILLAGE_MAX_Z, bb.m_162401_());
        }
        return bb;
    }

    /**
     * checks if a zombie is within ZOMBIE_THREAT_RADIUS of this villager.
     * prevents clinic return during active combat.
     */
    private static boolean hasNearbyZombieThreat(Villager villager) {
        AABB box = villager.m_20191_().m_82400_(ZOMBIE_THREAT_RADIUS);
        // Only living zombies count; subclasses of Zombie match too.
        return !villager.m_9236_().m_6443_(Zombie.class, box,
                z -> z.m_6084_()
        ).isEmpty();
    }

    /**
     * Binds a free doctor POI within POI_REBIND_RANGE as job site
     * when the doctor has no job site.
     */
    private static void tryExtendPOIBinding(Villager villager) {
        if (!(villager.m_9236_() instanceof ServerLevel sl)) return;
        Brain<Villager> brain = villager.m_6274_();

        // skip if a job site is already bound
        Optional<GlobalPos> existingBinding = brain.m_21952_(MemoryModuleType.f_26360_);
        // Only unbound doctors are re-bound; an existing binding is never replaced.
        if (existingBinding.isPresent()) return;

        // find a free doctor POI in extended range
        PoiManager poiManager = sl.m_8904_();
        BlockPos vPos = villager.m_20183_();
        ResourceKey<PoiType> doctorPoiKey = ExampleMod.DOCTOR_POI.getKey();
        Optional<BlockPos> doctorPoi = poiManager.m_27192_(
                holder -> holder.m_203565_(doctorPoiKey),
                vPos,
                POI_REBIND_RANGE,
                PoiManager.Occupancy.HAS_SPACE
        );

        if (doctorPoi.isPresent()) {
            BlockPos doctorPos = doctorPoi.get();
            // Claims the ticket at the exact found position so two doctors cannot bind the same
            // POI.
            poiManager.m_217946_(
                    holder -> holder.m_203565_(doctorPoiKey),
                    (holder, pos) -> pos.equals(doctorPos),
                    doctorPos,
                    1
            );
            brain.m_21879_(MemoryModuleType.f_26360_,
                    GlobalPos.m_122643_(sl.m_46472_(), doctorPos));
            ExampleMod.LOGGER.debug("Doctor villager POI re-bound at {} (range {})",
                    doctorPos, POI_REBIND_RANGE);
        }
    }

    /**
     * Searches nearby beds around the doctor's job site
     * to find a free bed to assign as the doctor villager's home.
     */
    private static void tryAssignClinicBed(Villager villager) {
        if (!(villager.m_9236_() instanceof ServerLevel serverLevel)) return;
        Brain<Villager> brain = villager.m_6274_();

        // keep an existing home while its bed still exists
        GlobalPos existingHome = brain.m_21952_(MemoryModuleType.f_26359_).orElse(null);
        // Home is kept only if its chunk is loaded and still a bed; an unloaded chunk falls
        // through and may reassign.
        if (existingHome != null) {
            BlockPos homePos = existingHome.m_122646_();
            // check the bed still exists & chunk loaded
            if (serverLevel.m_46749_(homePos)) {
                BlockState homeState = serverLevel.m_8055_(homePos);
                if (homeState.m_60734_() instanceof BedBlock) {
                    return; // already has home
                }
            }
        }

        // Get the doctor's job site for nearby search
        GlobalPos jobSite = brain.m_21952_(MemoryModuleType.f_26360_).orElse(null);
        // Without a job site the search centres on the villager itself.
        BlockPos searchCenter = jobSite != null ? jobSite.m_122646_() : villager.m_20183_();

        // Reserve a bed within 48 blocks
        PoiManager poiManager = serverLevel.m_8904_();
        // Bed POIs within 48 blocks that still have space and are an actual bed block.
        Optional<BlockPos> bedPos = poiManager.m_148658_(
                holder -> holder.m_203565_(PoiTypes.f_218060_),
                pos -> {
                    BlockState state = serverLevel.m_8055_(pos);
                    return state.m_60734_() instanceof BedBlock;
                },
                searchCenter,
                48,
                PoiManager.Occupancy.HAS_SPACE
        );

        if (bedPos.isPresent()) {
            BlockPos bed = bedPos.get();
            // Takes the ticket at that exact bed so it counts as occupied for other villagers.
            poiManager.m_217946_(
                    holder -> holder.m_203565_(PoiTypes.f_218060_),
                    (holder, pos) -> pos.equals(bed),
                    bed,
                    1
            );
            brain.m_21879_(MemoryModuleType.f_26359_,
                    GlobalPos.m_122643_(serverLevel.m_46472_(), bed));
            ExampleMod.LOGGER.debug("Doctor villager assigned clinic bed at {}", bed);
        }
    }

    @SubscribeEvent
    public static void onEntityMount(EntityMountEvent event) {
        if (event.getLevel().m_5776_()) return;
        if (!event.isMounting()) return;
        if (!(event.getEntity() instanceof Villager villager)) return;
        if (villager.m_7141_().m_35571_() != ExampleMod.DOCTOR_PROFESSION.get()) return;

        // Cooldown check: prevent rapid remount after dismount
        long dismountTime = villager.getPersistentData().m_128454_(KEY_DISMOUNT_TIME);
        long now = villager.m_9236_().m_46467_();
        // Cancels mounts within 120 ticks of the last forced dismount; a never-set key reads 0, so
        // only very early game time is blocked.
        if (now - dismountTime < MOUNT_COOLDOWN) {
            event.setCanceled(true);
        }
    }

}
