/*
 * Runs the village clinic and its doctor through a booted game. boot gives each test a fresh
 * Launcher and stop ends it. Each test lays its own ground at height GROUND, then plans a village
 * or spawns villagers and zombie villagers, and advances the server with game.tick before
 * asserting. Villages are planned through level.planStructure with a fixed bounding box, and the
 * clinic is found by scanning level.nonAirBlocks for DoctorBlock. Doctors are ordinary villagers
 * given DOCTOR_PROFESSION before they are added to the level.
 */
package com.example.examplemod.clinic;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.examplemod.ExampleMod;
import com.example.examplemod.MedicalModConfig;
import com.example.examplemod.block.DoctorBlock;
import com.example.examplemod.disease.ZombieDisease;
import java.util.List;
import java.util.Map;
import java.util.stream.IntStream;
import launcher.Launcher;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.ZombieVillager;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.npc.VillagerData;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.JigsawBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The village clinic and its doctor: placed beside a new village, unharvestable, staffed by a doctor who cures. */
class ClinicTest {
    private static final int GROUND = 64;
    /**
     * A zombie villager type built here, sized 0.6 by 1.95, used to spawn the doctor's patients.
     */
    private static final EntityType<ZombieVillager> ZOMBIE_VILLAGER =
            EntityType.Builder.<ZombieVillager>m_20704_(ZombieVillager::new, MobCategory.MONSTER).m_20699_(0.6F, 1.95F).m_20712_("zombie_villager");

    private Launcher game;
    private ServerLevel level;

    @BeforeEach
    void boot() {
        game = Launcher.boot();
        level = game.server.m_129783_();
        game.player.setGameMode(false, false);
    }

    @AfterEach
    void stop() {
        // Stops whatever game the field holds at the end, which in the restart test is the second
        // boot.
        game.stop();
    }

    private void ground(int x0, int z0, int x1, int z1) {
        for (int x = x0; x <= x1; x++)
            for (int z = z0; z <= z1; z++) level.m_7731_(new BlockPos(x, GROUND, z), Blocks.f_50440_.m_49966_(), 2 | 16);
    }

    /** A village of 49x49 blocks centred on (cx, cz), generated with its chunk; the ground around it. */
    private void newVillage(int cx, int cz) {
        // Looks up village_plains by key in the Registries.f_256944_ registry of m_9598_.
        Structure plains = level.m_9598_().<Structure>m_175515_(Registries.f_256944_).m_7745_(new ResourceLocation("minecraft", "village_plains"));
        // The box spans cx - 24..cx + 24 on both axes, 49 blocks, and GROUND..GROUND + 10 in
        // height.
        level.planStructure(plains, new StructureStart(plains, new BoundingBox(cx - 24, GROUND, cz - 24, cx + 24, GROUND + 10, cz + 24)));
        // Ground reaches 45 blocks from the centre, 21 past the box on each side, leaving room for
        // a clinic up to 37 blocks out.
        ground(cx - 45, cz - 45, cx + 45, cz + 45);
    }

    private List<BlockPos> blocksOf(Class<?> type) {
        // Matches with isInstance on the block, so subclasses of the given type count too.
        return level.nonAirBlocks().entrySet().stream().filter(e -> type.isInstance(e.getValue().m_60734_())).map(Map.Entry::getKey).toList();
    }

    private List<ItemEntity> drops() {
        return level.getAllEntities().stream().filter(e -> e instanceof ItemEntity).map(e -> (ItemEntity) e).toList();
    }

    private <T extends Entity> T spawn(T entity, double x, double z) {
        // The position is set before the entity is added, so it joins the level one block above
        // the laid ground.
        entity.m_6034_(x, GROUND + 1, z);
        level.m_7967_(entity);
        return entity;
    }

    private Villager doctor(double x, double z) {
        Villager v = EntityType.VILLAGER.m_20615_(level);
        // The profession is set before spawning, so whatever runs when a doctor joins the world
        // already sees it.
        v.setVillagerData(new VillagerData(ExampleMod.DOCTOR_PROFESSION.get()));
        return spawn(v, x, z);
    }

    @Test
    void newVillageGetsAClinicWhoseBlocksCannotBeHarvested() {
        newVillage(1000, 1000);
        // 210 ticks, as in the other village tests, before the clinic is searched for.
        game.tick(210);

        List<BlockPos> doctors = blocksOf(DoctorBlock.class);
        assertEquals(1, doctors.size());
        BlockPos desk = doctors.get(0);
        // Within 37 blocks of the centre on each axis, up to 13 past the box's 24-block
        // half-width, so the clinic may stand beside the village.
        assertTrue(Math.abs(desk.m_123341_() - 1000) <= 37 && Math.abs(desk.m_123343_() - 1000) <= 37, desk.toString());
        assertTrue(level.m_8055_(desk).m_61143_(DoctorBlock.CLINIC));
        assertTrue(blocksOf(JigsawBlock.class).isEmpty());
        ChestBlockEntity chest = (ChestBlockEntity) level.m_7702_(blocksOf(ChestBlock.class).get(0));
        // At least one of the chest's 27 slots, 0 to 26, must be non-empty.
        assertTrue(IntStream.range(0, 27).anyMatch(i -> !chest.m_8020_(i).m_41619_()));
        // The FIRST_AID box is found by scanning block entities, because blocksOf needs a block
        // class.
        BlockPos box = level.getBlockEntities().stream().map(BlockEntity::m_58899_)
                .filter(p -> level.m_8055_(p).m_60734_() == ExampleMod.FIRST_AID.get()).findFirst().orElseThrow();
        // The box's saved data carries a true ClinicBlock flag.
        assertTrue(level.m_7702_(box).m_187482_().m_128471_("ClinicBlock"));

        game.player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.IRON_PICKAXE));
        // Even with an iron pickaxe, breakBlock reports false for both and both positions then
        // pass m_60795_. No item entity appears, so the clinic blocks go without being harvested.
        assertFalse(game.player.breakBlock(desk));
        assertFalse(game.player.breakBlock(box));
        assertTrue(level.m_8055_(desk).m_60795_() && level.m_8055_(box).m_60795_());
        assertTrue(drops().isEmpty());

        // The same workstation outside a clinic is an ordinary block: it breaks and drops itself.
        BlockPos mine = new BlockPos(1040, GROUND + 1, 1040);
        // 40 blocks from the centre on each axis: outside the 37-block window, yet still on the
        // laid ground.
        level.m_7731_(mine, ExampleMod.DOCTOR.get().m_49966_(), 3);
        assertTrue(game.player.breakBlock(mine));
        // drops() was empty just before, so the drop read here comes from this break alone.
        assertEquals(ExampleMod.DOCTOR.get().m_5456_(), drops().get(0).getItem().m_41720_());
    }

    @Test
    void aVillageSeenAgainAfterARestartGetsItsClinicAgain() {
        newVillage(2000, 2000);
        game.tick(210);
        // A full stop and a new boot, then the same village planned again. game and level are
        // reassigned so the rest of the test, and stop, use the new boot.
        game.stop();
        game = Launcher.boot();
        level = game.server.m_129783_();
        newVillage(2000, 2000);
        game.tick(210);
        // Exactly one desk: the re-seen village gets its clinic built again, and only once.
        assertEquals(1, blocksOf(DoctorBlock.class).size());
    }

    @Test
    void noClinicIsBuiltOverManMadeGround() {
        newVillage(3000, 3000);
        // Replaces the whole 91 by 91 patch that newVillage laid, x and z 2955..3045, with
        // Blocks.f_50093_ before any tick runs.
        for (int x = 2955; x <= 3045; x++)
            for (int z = 2955; z <= 3045; z++) level.m_7731_(new BlockPos(x, GROUND, z), Blocks.f_50093_.m_49966_(), 2 | 16);
        game.tick(210);
        assertTrue(blocksOf(DoctorBlock.class).isEmpty());
    }

    @Test
    void villagerAtTheWorkstationBecomesTheDoctor() {
        ground(-8, -8, 8, 8);
        game.player.m_6034_(0, GROUND + 1, 0);
        game.player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ExampleMod.DOCTOR.get()));
        // The desk is at (3, GROUND + 1, 0), and the click targets the top face of the block under
        // it.
        BlockPos desk = new BlockPos(3, GROUND + 1, 0);
        game.player.interactBlock(InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.m_82512_(desk.m_7495_()), Direction.UP, desk.m_7495_(), false));
        assertTrue(level.m_8055_(desk).m_60734_() instanceof DoctorBlock);

        // first stands about 5.4 blocks from the desk (dx 2, dz 5) and second about 9.4 (dx 8, dz
        // 5). Only first may take the profession.
        Villager first = spawn(EntityType.VILLAGER.m_20615_(level), 5, 5);
        Villager second = spawn(EntityType.VILLAGER.m_20615_(level), -5, 5);
        game.tick(21);
        assertEquals(ExampleMod.DOCTOR_PROFESSION.get(), first.m_7141_().m_35571_());
        // The MemoryModuleType.f_26360_ entry in first's m_6274_ holds the desk's position.
        assertEquals(desk, first.m_6274_().m_21952_(MemoryModuleType.f_26360_).orElseThrow().m_122646_());
        assertEquals(VillagerProfession.NONE, second.m_7141_().m_35571_());
    }

    @Test
    void doctorJoiningTheWorldGetsItsBuff() {
        ground(-8, -8, 8, 8);
        Villager doctor = EntityType.VILLAGER.m_20615_(level);
        // Read before the profession is set, so follow is the plain villager's value.
        double follow = doctor.m_21051_(Attributes.f_22277_).m_22115_();
        doctor.setVillagerData(new VillagerData(ExampleMod.DOCTOR_PROFESSION.get()));
        spawn(doctor, 0, 0);
        // After joining, the base of Attributes.f_22276_ is 45, m_21223_ reads 45, and the
        // MobEffects.f_19605_ effect has amplifier 9.
        assertEquals(45.0, doctor.m_21051_(Attributes.f_22276_).m_22115_());
        assertEquals(45.0F, doctor.m_21223_());
        assertEquals(9, doctor.m_21124_(MobEffects.f_19605_).m_19564_());
        assertEquals(follow * 2, doctor.m_21051_(Attributes.f_22277_).m_22115_());
        // A villager without the profession, spawned beside it, gets no such effect.
        Villager farmer = spawn(EntityType.VILLAGER.m_20615_(level), 3, 3);
        assertFalse(farmer.m_21023_(MobEffects.f_19605_));
    }

    @Test
    void doctorWalksToAZombieVillagerAndCuresIt() {
        ground(-20, -20, 20, 20);
        Villager doctor = doctor(0, 0);
        // 18 blocks off: the doctor must walk into its 8-block throwing range first.
        ZombieVillager zombie = spawn(ZOMBIE_VILLAGER.m_20615_(level), 18, 0);
        game.tick(300);
        assertTrue(zombie.m_213877_());
        // The zombie is removed, and some villager other than the doctor stands within 1 block of
        // the zombie's last recorded position.
        assertTrue(level.getAllEntities().stream().anyMatch(e -> e instanceof Villager v && v != doctor && e.m_20182_().m_82554_(zombie.m_20182_()) < 1));
    }

    @Test
    void doctorGivesUpAZombieVillagerItCannotReachAndHealsItself() {
        ground(-20, -20, 20, 20);
        Villager doctor = doctor(0, 0);
        spawn(ZOMBIE_VILLAGER.m_20615_(level), 18, 0);
        // A wall three blocks high between them, too high to jump.
        for (int y = 1; y <= 3; y++)
            for (int z = -20; z <= 20; z++) level.m_7731_(new BlockPos(4, GROUND + y, z), Blocks.f_50093_.m_49966_(), 3);
        game.tick(5);
        // Hurt once the chase is on.
        doctor.m_21195_(MobEffects.f_19605_);
        doctor.m_21153_(20.0F);
        game.tick(800);
        assertTrue(doctor.m_21023_(MobEffects.f_19605_), "the doctor stops chasing and drinks its own potion");
    }

    @Test
    void aDoctorLoadedAgainStillPutsBackItsMedicineBox() {
        ground(-8, -8, 8, 8);
        BlockPos box = new BlockPos(2, GROUND + 1, 0);
        level.m_7731_(box, ExampleMod.FIRST_AID.get().m_49966_(), 3);
        Villager before = doctor(0, 0);
        game.tick(2);
        // Unloaded and loaded again: a new entity with the saved data, on the first morning.
        before.m_146870_();
        // A new villager gets each top-level key of the old doctor's persistent data, as a reload
        // would carry it over. Only then is it spawned.
        Villager doctor = EntityType.VILLAGER.m_20615_(level);
        before.getPersistentData().m_128431_().forEach(k -> doctor.getPersistentData().m_128365_(k, before.getPersistentData().m_128423_(k)));
        doctor.setVillagerData(new VillagerData(ExampleMod.DOCTOR_PROFESSION.get()));
        spawn(doctor, 0, 0);
        // The box is taken away after the new doctor has joined, so only the copied data can tell
        // it where the box belongs.
        level.m_7731_(box, Blocks.f_50016_.m_49966_(), 3);
        game.tick(20);
        assertTrue(level.m_8055_(box).m_60713_(ExampleMod.FIRST_AID.get()));
    }

    @Test
    void doctorCuresAPlayerOfTheZombieDisease() {
        // EZ_MODE is off only while the infection command runs, and on again before the doctor
        // appears.
        MedicalModConfig.EZ_MODE.set(false);
        ground(-10, -10, 10, 10);
        game.player.m_6034_(10, GROUND + 1, 0);
        game.command("/medical infect zombie");
        MedicalModConfig.EZ_MODE.set(true);
        assertTrue(ZombieDisease.isInfected(game.player));
        // The doctor spawns 20 blocks from the player and gets 2 ticks, so the cure must come
        // without the doctor walking over.
        doctor(-10, 0);
        game.tick(2);
        assertFalse(ZombieDisease.isInfected(game.player));
    }

    @Test
    void doctorHealsAHurtVillager() {
        ground(-10, -10, 10, 10);
        doctor(0, 0);
        Villager hurt = spawn(EntityType.VILLAGER.m_20615_(level), 4, 0);
        // 10 health. After 60 ticks the villager must carry MobEffects.f_19605_ and have gained
        // more than 2.
        hurt.m_21153_(10.0F);
        game.tick(60);
        assertTrue(hurt.m_21023_(MobEffects.f_19605_));
        assertTrue(hurt.m_21223_() > 12.0F, String.valueOf(hurt.m_21223_()));
    }
}
