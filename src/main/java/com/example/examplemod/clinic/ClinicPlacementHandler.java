/*
 * Adds a clinic structure beside each newly generated village and keeps static lists of the
 * clinics and medicine boxes it has placed. Loading a new chunk on a server level queues one
 * pending placement per village structure start, keyed so that a village seen from several chunks
 * is queued once. Each server tick counts down the queue head, and once its delay is used up the
 * clinic template is tried at up to 80 random spots around the village centre. Each spot is
 * checked for loaded chunks, water and man-made blocks before the terrain is flattened and the
 * template placed, and all this state is cleared when the server stops.
 */
package com.example.examplemod.clinic;

import com.example.examplemod.ExampleMod;
import com.example.examplemod.block.MedicineBoxBlock;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.level.ChunkEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.server.ServerLifecycleHooks;

@Mod.EventBusSubscriber(modid = "medicalmod")
public class ClinicPlacementHandler {

    /**
     * Template name looked up in placeClinic; if the template manager has no such template,
     * placement logs an error and gives up for that village.
     */
    private static final ResourceLocation CLINIC_TEMPLATE =
            new ResourceLocation("medicalmod", "village_clinic");

    /**
     * Written by onChunkLoad and read only at the head by onServerTick; an entry with delay left
     * moves from the head to the tail, so all entries count down in turn.
     */
    private static final ConcurrentLinkedQueue<PendingPlacement> placementQueue = new ConcurrentLinkedQueue<>();
    /**
     * Packed chunk coordinates of each village's minimum corner, so a village whose start appears
     * in several new chunks is queued only the first time; emptied only by clearCache.
     */
    private static final Set<Long> processedVillages = new HashSet<>();

    /**
     * Position of a placed medicine box, with its facing stored as the integer
     * findAndRecordMedicineBox reads from the FACING direction.
     */
    public record MedicineBoxRecord(BlockPos pos, int facing) {}
    private static final List<MedicineBoxRecord> placedBoxes = new ArrayList<>();

    /**
     * Returns the live list, so callers see later additions and the clearing done by clearCache.
     */
    public static List<MedicineBoxRecord> getPlacedBoxes() {
        return placedBoxes;
    }

    /** Record of placed clinic: bounding box (clinic) + associated village bbox */
    public record ClinicRecord(BoundingBox clinicBB, BoundingBox villageBB) {}
    /**
     * Appended to after each successful placement and searched in insertion order by
     * findVillageBBForJobSite.
     */
    private static final List<ClinicRecord> placedClinics = new ArrayList<>();

    public static List<ClinicRecord> getPlacedClinics() {
        return placedClinics;
    }

    /** Find the village bbox associated with a clinic job site position. */
    public static BoundingBox findVillageBBForJobSite(BlockPos jobSitePos) {
        // Returns the village box of the first recorded clinic whose box contains the position, or
        // null if none does; where clinic boxes overlap, the earliest placed clinic wins.
        for (ClinicRecord rec : placedClinics) {
            if (rec.clinicBB.m_71051_(jobSitePos)) {
                return rec.villageBB;
            }
        }
        return null;
    }

    /**
     * center has y 0 and only its x and z are used; groundY is the village box's minimum y and
     * only reaches a log message; delay counts the passes through the queue head left before
     * placement.
     */
    private record PendingPlacement(BlockPos center, BoundingBox villageBB, int groundY, int delay) {}

    @SubscribeEvent
    public static void onChunkLoad(ChunkEvent.Load event) {
        if (event.getLevel() == null) return;
        if (!(event.getLevel() instanceof ServerLevel serverLevel)) return;
        // Only chunks generated now are scanned, so loading a saved chunk again never queues a
        // clinic.
        if (!event.isNewChunk()) return;

        ChunkAccess chunk = event.getChunk();

        for (Map.Entry<Structure, StructureStart> entry : chunk.m_6633_().entrySet()) {
            Structure structure = entry.getKey();
            StructureStart start = entry.getValue();

            // Structures whose registry path does not start with village_ are skipped, as are
            // starts for which m_73603_ is false.
            if (!isVillage(serverLevel, structure)) continue;
            if (!start.m_73603_()) continue;

            BoundingBox bb = start.m_73601_();

            // The key is the chunk position of the box's minimum corner; the right shift by 4
            // rounds down, so minX -40 gives chunk -3 and minX 40 gives chunk 2.
            long villageKey = BlockPos.m_121882_(bb.m_162395_() >> 4, 0, bb.m_162398_() >> 4);
            if (processedVillages.contains(villageKey)) continue;
            processedVillages.add(villageKey);

            // Integer midpoint of the box in x and z; for example minX 10 and maxX 55 give x 32.
            BlockPos center = new BlockPos(
                    (bb.m_162395_() + bb.m_162399_()) / 2,
                    0,
                    (bb.m_162398_() + bb.m_162401_()) / 2
            );
            // Starts with 200 countdown steps; with a single entry in the queue, that is 200
            // end-of-tick passes before placement on the next one.
            placementQueue.add(new PendingPlacement(center, bb, bb.m_162396_(), 200));
        }
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // Handles only the queue head and only in the END phase, so at most one clinic is placed
        // per tick.
        if (event.phase != TickEvent.Phase.END) return;
        if (placementQueue.isEmpty()) return;

        PendingPlacement head = placementQueue.peek();
        if (head == null) return;

        // The entry goes back to the tail with one less delay; with n entries queued, each is
        // decremented about once every n ticks, so placements stretch out as the queue grows.
        if (head.delay > 0) {
            placementQueue.poll();
            placementQueue.add(new PendingPlacement(head.center, head.villageBB, head.groundY, head.delay - 1));
            return;
        }

        // The entry is removed before the server lookup, so if no server is available it is
        // dropped rather than tried again.
        placementQueue.poll();

        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) return;
        // The clinic goes into the level returned by server.m_129783_(), whichever ServerLevel the
        // chunk was loaded in.
        ServerLevel level = server.m_129783_();
        placeClinic(level, head.center, head.villageBB, head.groundY);
    }

    private static boolean isVillage(ServerLevel level, Structure structure) {
        // Looks the structure up in the level's structure registry; the test uses only the key's
        // path, so a village_ path in any namespace matches.
        Registry<Structure> reg = level.m_9598_().m_175515_(Registries.f_256944_);
        ResourceLocation key = reg.m_7981_(structure);
        if (key == null) return false;
        return key.m_135815_().startsWith("village_");
    }

    /**
     * Place clinic structure near village: up to 80 random spots, 8 to 29 blocks from
     * the village centre on each axis. The template's first jigsaw block (if present)
     * marks the entrance; the structure is aligned so the entrance sits on the ground
     * surface there. Spots near water, in unloaded chunks or over man-made blocks are rejected.
     */
    private static void placeClinic(ServerLevel level, BlockPos villageCenter,
                                    BoundingBox villageBB, int villageGroundY) {
        Optional<StructureTemplate> templateOpt = level.m_215082_().m_230407_(CLINIC_TEMPLATE);
        if (templateOpt.isEmpty()) {
            ExampleMod.LOGGER.error("Clinic template not found: {}", CLINIC_TEMPLATE);
            return;
        }
        StructureTemplate template = templateOpt.get();
        RandomSource random = level.m_213780_();

        // Jigsaw blocks found in the template with default settings; only the first one in the
        // returned list is used as the entrance.
        List<StructureTemplate.StructureBlockInfo> jigsaws =
                template.m_74603_(
                        BlockPos.f_121853_,
                        new StructurePlaceSettings(),
                        net.minecraft.world.level.block.Blocks.f_50678_
                );
        // With no jigsaw the entrance falls back to BlockPos.f_121853_, which is still rotated and
        // aligned to the ground below.
        BlockPos entranceInTemplate = BlockPos.f_121853_;
        if (!jigsaws.isEmpty()) {
            entranceInTemplate = jigsaws.get(0).f_74675_();
        }

        final int MIN_OFFSET = 8;

        // Each attempt picks a new spot and a new rotation; the first attempt to pass every check
        // is placed, and the method then returns.
        for (int attempt = 0; attempt < 80; attempt++) {
            // m_188503_(22) yields 0 to 21, plus 8 gives 8 to 29, then a random sign is applied;
            // for example 5 with the sign flag false gives -13.
            int offsetX = (random.m_188503_(22) + MIN_OFFSET) * (random.m_188499_() ? 1 : -1);
            int offsetZ = (random.m_188503_(22) + MIN_OFFSET) * (random.m_188499_() ? 1 : -1);

            int x = villageCenter.m_123341_() + offsetX;
            int z = villageCenter.m_123343_() + offsetZ;

            // The corner chunk is checked before any block in it is read.
            if (!level.m_7232_(x >> 4, z >> 4)) continue;

            Rotation rotation = Rotation.m_221990_(random);

            // The entrance offset is rotated with the same rotation used for placement, so it
            // points at the same template block in the world.
            BlockPos rotatedEntrance = StructureTemplate.m_74563_(
                    new StructurePlaceSettings().m_74379_(rotation),
                    entranceInTemplate
            );

            int entranceWorldX = x + rotatedEntrance.m_123341_();
            int entranceWorldZ = z + rotatedEntrance.m_123343_();

            // The entrance column's height is read next, so its chunk must also be loaded.
            if (!level.m_7232_(entranceWorldX >> 4, entranceWorldZ >> 4)) continue;

            // One below the MOTION_BLOCKING_NO_LEAVES height, which is the topmost block that
            // heightmap counts in that column; for example a height of 65 gives 64.
            int groundAtEntrance = level.m_6924_(
                    Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, entranceWorldX, entranceWorldZ) - 1;

            // Water from two blocks below to two blocks above the entrance ground rejects the
            // spot.
            if (isWaterAt(level, entranceWorldX, groundAtEntrance, entranceWorldZ)) continue;

            // Align so the entrance block sits at y=groundAtEntrance.
            int placeY = groundAtEntrance - rotatedEntrance.m_123342_();
            // For example, ground 64 and a rotated entrance y of 1 give placeY 63, so the entrance
            // block lands at y 64 and takes the place of the top ground block.
            BlockPos placePos = new BlockPos(x, placeY, z);

            StructurePlaceSettings settings = new StructurePlaceSettings()
                    .m_74379_(rotation)
                    .m_74392_(false);

            // The processor is added only to the settings used for the real placement, not to the
            // ones used to rotate the entrance.
            settings.m_74383_(ClinicStructureProcessor.INSTANCE);

            // Box the template would cover at this position and rotation, computed before anything
            // changes so the checks below can still reject the spot.
            BoundingBox placedBB = template.m_74633_(settings, placePos);

            // Every chunk under the box must be loaded before the footprint is scanned and
            // changed.
            if (!isAreaFullyLoaded(level, placedBB)) continue;
            if (hasManMadeBlocksInFootprint(level, placedBB, groundAtEntrance)) continue;

            // The terrain is changed only after both checks pass, so a rejected spot leaves the
            // world as it was.
            flattenTerrainBB(level, placedBB, groundAtEntrance);

            template.m_230328_(
                    level,
                    placePos,
                    placePos,
                    settings,
                    random,
                    2
            );

            // The box is scanned after placement, so the recorded position and facing follow the
            // rotation chosen.
            findAndRecordMedicineBox(level, placedBB);

            // Stores the village box queued for this village, which findVillageBBForJobSite later
            // returns for positions inside this clinic.
            placedClinics.add(new ClinicRecord(placedBB, villageBB));

            ExampleMod.LOGGER.debug(
                    "Placed village clinic at {} (village groundY={}, attempts={})",
                    placePos, villageGroundY, attempt + 1
            );
            return;
        }

        // Reached only after all 80 attempts fail; the village stays in processedVillages, so it
        // is not queued again.
        ExampleMod.LOGGER.info(
                "Could not find suitable position for clinic near {} (village BB: {}). Skipping.",
                villageCenter, villageBB
        );
    }

    /**
     * Turns the box's x and z extent into chunk coordinates and requires every chunk in that
     * inclusive rectangle to be loaded; for example x from 30 to 50 covers chunks 1 to 3.
     */
    private static boolean isAreaFullyLoaded(ServerLevel level, BoundingBox bb) {
        int minCx = bb.m_162395_() >> 4;
        int maxCx = bb.m_162399_() >> 4;
        int minCz = bb.m_162398_() >> 4;
        int maxCz = bb.m_162401_() >> 4;

        for (int cx = minCx; cx <= maxCx; cx++) {
            for (int cz = minCz; cz <= maxCz; cz++) {
                if (!level.m_7232_(cx, cz)) return false;
            }
        }
        return true;
    }

    /**
     * True when the x and z ranges of the two boxes overlap, inclusive, after widening a by buffer
     * on each side; y is ignored, so a.maxX 10, buffer 3 and b.minX 13 still overlap.
     */
    private static boolean intersectsXZWithBuffer(BoundingBox a, BoundingBox b, int buffer) {
        return a.m_162399_() + buffer >= b.m_162395_() &&
               a.m_162395_() - buffer <= b.m_162399_() &&
               a.m_162401_() + buffer >= b.m_162398_() &&
               a.m_162398_() - buffer <= b.m_162401_();
    }

    /**
     * Works only on interior columns, leaving the one-block border of the box untouched.
     */
    private static void flattenTerrainBB(ServerLevel level, BoundingBox bb, int groundY) {
        for (int bx = bb.m_162395_() + 1; bx <= bb.m_162399_() - 1; bx++) {
            for (int bz = bb.m_162398_() + 1; bz <= bb.m_162401_() - 1; bz++) {
                // Clears fifteen layers from groundY upward; only non-air states that pass
                // isNaturalBlock and are not Blocks.f_50752_ are replaced, so every other block
                // stays.
                for (int dy = 0; dy < 15; dy++) {
                    BlockPos pos = new BlockPos(bx, groundY + dy, bz);
                    BlockState state = level.m_8055_(pos);
                    if (!state.m_60795_() &&
                        state.m_60734_() != Blocks.f_50752_ &&
                        isNaturalBlock(state)) {
                        level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 2);
                    }
                }
                // Fills downward from one below groundY for at most eight layers through air or
                // water, stopping at the first other block; for example ground 64 with a solid
                // block at 60 fills 63, 62 and 61.
                for (int dy = -1; dy >= -8; dy--) {
                    BlockPos pos = new BlockPos(bx, groundY + dy, bz);
                    BlockState state = level.m_8055_(pos);
                    if (!state.m_60795_() && !state.m_60819_().m_76170_()) {
                        break;
                    }
                    level.m_7731_(pos, Blocks.f_50493_.m_49966_(), 2);
                }
            }
        }
    }

    /**
     * Fixed list of blocks plus two block tags that flattenTerrainBB may clear above ground; any
     * other block is left in place.
     */
    private static boolean isNaturalBlock(BlockState state) {
        Block block = state.m_60734_();
        return block == Blocks.f_50440_ ||
               block == Blocks.f_50359_ ||
               block == Blocks.f_50034_ ||
               block == Blocks.f_50035_ ||
               block == Blocks.f_50360_ ||
               block == Blocks.f_50112_ ||
               block == Blocks.f_50111_ ||
               block == Blocks.f_50121_ ||
               block == Blocks.f_50120_ ||
               block == Blocks.f_50115_ ||
               block == Blocks.f_50113_ ||
               block == Blocks.f_50114_ ||
               block == Blocks.f_50071_ ||
               block == Blocks.f_50050_ ||
               block == Blocks.f_50052_ ||
               block == Blocks.f_50051_ ||
               block == Blocks.f_50055_ ||
               block == Blocks.f_50125_ ||
               block == Blocks.f_50191_ ||
               block == Blocks.f_50036_ ||
               state.m_204336_(BlockTags.f_13041_) ||
               state.m_204336_(BlockTags.f_13035_);
    }

    /**
     * Checks five positions, from two below to two above y, for a fluid state that m_76170_
     * accepts.
     */
    private static boolean isWaterAt(ServerLevel level, int x, int y, int z) {
        for (int dy = -2; dy <= 2; dy++) {
            if (level.m_8055_(new BlockPos(x, y + dy, z)).m_60819_().m_76170_()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Check for man-made blocks in the clinic footprint, from two blocks below
     * to twelve blocks above the ground level. Scans a sparse grid over the
     * footprint and then every column along its edges. If any man-made block
     * is found, the placement is rejected.
     */
    private static boolean hasManMadeBlocksInFootprint(ServerLevel level, BoundingBox bb, int groundY) {
        // Fifteen layers, from groundY-2 to groundY+12 inclusive.
        int yMin = groundY - 2;
        int yMax = groundY + 12;

        // Scan a sparse 3D grid over the footprint (every 2 blocks in x and z)
        for (int bx = bb.m_162395_(); bx <= bb.m_162399_(); bx += 2) {
            for (int bz = bb.m_162398_(); bz <= bb.m_162401_(); bz += 2) {
                for (int by = yMin; by <= yMax; by++) {
                    if (isManMadeBlock(level.m_8055_(new BlockPos(bx, by, bz)))) {
                        return true;
                    }
                }
            }
        }

        // Scan the full edges
        for (int bx = bb.m_162395_(); bx <= bb.m_162399_(); bx++) {
            for (int by = yMin; by <= yMax; by++) {
                if (isManMadeBlock(level.m_8055_(new BlockPos(bx, by, bb.m_162398_())))) return true;
                if (isManMadeBlock(level.m_8055_(new BlockPos(bx, by, bb.m_162401_())))) return true;
            }
        }
        // Both x edges, skipping the corners already checked by the loop above.
        for (int bz = bb.m_162398_() + 1; bz < bb.m_162401_(); bz++) {
            for (int by = yMin; by <= yMax; by++) {
                if (isManMadeBlock(level.m_8055_(new BlockPos(bb.m_162395_(), by, bz)))) return true;
                if (isManMadeBlock(level.m_8055_(new BlockPos(bb.m_162399_(), by, bz)))) return true;
            }
        }

        return false;
    }

    /**
     * A block counts as man-made if it is one of the listed blocks, carries one of the listed
     * tags, or has a registry path naming glass or terracotta; Blocks.f_152481_ is tested first on
     * its own.
     */
    private static boolean isManMadeBlock(BlockState state) {
        Block block = state.m_60734_();
        if (block == Blocks.f_152481_) return true;
        return block == Blocks.f_50093_ || block == Blocks.f_50092_ ||
               block == Blocks.f_50249_ || block == Blocks.f_50250_ ||
               block == Blocks.f_50444_ || block == Blocks.f_50189_ ||
               block == Blocks.f_50190_ || block == Blocks.f_50187_ ||
               block == Blocks.f_50188_ || block == Blocks.f_50133_ ||
               block == Blocks.f_50186_ || block == Blocks.f_50335_ ||
               block == Blocks.f_50715_ || block == Blocks.f_50130_ ||
               block == Blocks.f_50624_ || block == Blocks.f_50622_ ||
               block == Blocks.f_50621_ || block == Blocks.f_50623_ ||
               block == Blocks.f_50679_ || block == Blocks.f_50625_ ||
               block == Blocks.f_50619_ || block == Blocks.f_50620_ ||
               block == Blocks.f_50617_ || block == Blocks.f_50618_ ||
               block == Blocks.f_50680_ || block == Blocks.f_50681_ ||
               block == Blocks.f_50682_ || block == Blocks.f_50091_ ||
               block == Blocks.f_50094_ || block == Blocks.f_50087_ ||
               block == Blocks.f_50078_ || block == Blocks.f_50131_ ||
               block == Blocks.f_50081_ || block == Blocks.f_50082_ ||
               block == Blocks.f_50139_ || block == Blocks.f_50140_ ||
               block == Blocks.f_50255_ || block == Blocks.f_50322_ ||
               block == Blocks.f_50201_ || block == Blocks.f_50155_ ||
               block == Blocks.f_50183_ || block == Blocks.f_50276_ ||
               block == Blocks.f_50167_ || block == Blocks.f_50165_ ||
               block == Blocks.f_50222_ || block == Blocks.f_50223_ ||
               block == Blocks.f_50224_ || block == Blocks.f_50225_ ||
               block == Blocks.f_50079_ || block == Blocks.f_50470_ ||
               block == Blocks.f_50471_ || block == Blocks.f_50063_ ||
               block == Blocks.f_50064_ || block == Blocks.f_50473_ ||
               block == Blocks.f_50395_ || block == Blocks.f_50396_ ||
               block == Blocks.f_50076_ || block == Blocks.f_220844_ ||
               state.m_204336_(BlockTags.f_13090_) ||
               state.m_204336_(BlockTags.f_13030_) ||
               state.m_204336_(BlockTags.f_13031_) ||
               state.m_204336_(BlockTags.f_13032_) ||
               state.m_204336_(BlockTags.f_13039_) ||
               state.m_204336_(BlockTags.f_13055_) ||
               state.m_204336_(BlockTags.f_13103_) ||
               state.m_204336_(BlockTags.f_13036_) ||
               state.m_204336_(BlockTags.f_13038_) ||
               state.m_204336_(BlockTags.f_13089_) ||
               state.m_204336_(BlockTags.f_215838_) ||
               state.m_204336_(BlockTags.f_13068_) ||
               state.m_204336_(BlockTags.f_13067_) ||
               state.m_204336_(BlockTags.f_13066_) ||
               isGlassOrTerracotta(state);
    }

    /** Check if a block's registry path names glass or terracotta. */
    private static boolean isGlassOrTerracotta(BlockState state) {
        // Plain substring test on the path, so a block whose path contains glass or terracotta
        // anywhere matches; a block without a registry key does not.
        ResourceLocation regName = ForgeRegistries.BLOCKS.getKey(state.m_60734_());
        if (regName == null) return false;
        String path = regName.m_135815_();
        return path.contains("glass") || path.contains("terracotta");
    }

    /**
     * Scans x outermost, then y, then z, and records only the first medicine box it finds; a
     * clinic without one records nothing.
     */
    private static void findAndRecordMedicineBox(ServerLevel level, BoundingBox bb) {
        for (int bx = bb.m_162395_(); bx <= bb.m_162399_(); bx++) {
            for (int by = bb.m_162396_(); by <= bb.m_162400_(); by++) {
                for (int bz = bb.m_162398_(); bz <= bb.m_162401_(); bz++) {
                    BlockPos pos = new BlockPos(bx, by, bz);
                    BlockState state = level.m_8055_(pos);
                    if (state.m_60734_() instanceof MedicineBoxBlock) {
                        // The FACING value is stored as the integer m_122416_ returns for that
                        // direction.
                        int facing = ((Direction) state.m_61143_(MedicineBoxBlock.FACING)).m_122416_();
                        placedBoxes.add(new MedicineBoxRecord(pos, facing));
                        ExampleMod.LOGGER.debug("Recorded clinic medicine box at {}", pos);
                        return;
                    }
                }
            }
        }
    }

    @SubscribeEvent
    public static void onServerStopped(ServerStoppedEvent event) {
        clearCache();
    }

    /**
     * Clears all static state when a server stops, so that villages and clinics do not carry over
     * to the next server in the same process.
     */
    public static void clearCache() {
        processedVillages.clear();
        placementQueue.clear();
        placedBoxes.clear();
        placedClinics.clear();
    }
}
