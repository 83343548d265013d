/*
 * Tests the ambulance through VehicleRig, which supplies the game, level and player and the
 * helpers to place the vehicle, get in, send packets, click it, and count or find items. A placed
 * vehicle takes its health and fuel from an item tag built by stored, less a penalty, so the tests
 * store values that land on round numbers after it. Driving is tested through the client's
 * movement keys, with input packets only for the on-foot check. releaseKeys runs after every test,
 * so a held key never leaks into the next one.
 */
package com.example.examplemod.entity;

import static com.example.examplemod.entity.VehicleRig.stored;
import static org.junit.jupiter.api.Assertions.*;

import com.example.examplemod.ExampleMod;
import com.example.examplemod.client.screen.AmbulanceStorageScreen;
import com.example.examplemod.menu.AmbulanceStorageMenu;
import com.example.examplemod.network.AmbulanceInputPacket;
import com.example.examplemod.network.SirenTogglePacket;
import net.minecraft.client.Minecraft;
import net.minecraft.client.Options;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The ambulance, handled as a player does: its item, doors and seat, input and siren packets, fuel, wrench, storage. */
class AmbulanceTest {
    private final VehicleRig rig = new VehicleRig();
    /**
     * The client's options; the two key mappings below are pressed to drive and to turn.
     */
    private final Options keys = Minecraft.m_91087_().f_91066_;

    /** Fuel the item stores is put back less 18 % of the 40000 tank. */
    private static final int PENALTY = 7200;

    private AmbulanceEntity place(CompoundTag tag) {
        return rig.place(AmbulanceEntity.class, ExampleMod.AMBULANCE_ITEM.get(), tag);
    }

    private void getIn(AmbulanceEntity amb) {
        Vec3 at = amb.m_20182_();
        // The player stands 2.5 toward -x and 1.2 toward +z of the ambulance, clicks within its
        // door bounds for false, then at a seat point 1 block up.
        rig.getIn(amb, at.m_82520_(-2.5, 0, 1.2), amb.getDoorClickBounds(false), at.m_82520_(-0.5625, 1.0, 1.2));
    }

    private static AmbulanceInputPacket input(boolean forward, boolean left) {
        // Only forward and left are set; the other four flags stay false.
        return new AmbulanceInputPacket(forward, false, left, false, false, false);
    }

    @Test
    void placedItemSpawnsTheAmbulanceFacingThePlayerAndIsUsedUp() {
        AmbulanceEntity amb = place(null);
        assertNotNull(amb);
        // Centred on the block the placing hit landed on.
        assertEquals(new Vec3(0.5, 0, 0.5), amb.m_20182_());
        assertEquals(0F, amb.m_146908_(), "faces south, as the player does");
        assertEquals(500F, amb.getHealth());
        // No tag was given, so the tank starts empty.
        assertEquals(0, amb.getVehicleFuel());
        assertTrue(rig.player.m_21205_().m_41619_());
    }

    @AfterEach
    void releaseKeys() {
        // Also called in the middle of the driving test, so it can check that the ambulance
        // coasts.
        keys.f_92085_.m_7249_(false);
        keys.f_92086_.m_7249_(false);
    }

    @Test
    void driverHoldingTheKeysDrivesAndTurnsItAndReleasingLetsItSlow() {
        AmbulanceEntity amb = place(stored(500, PENALTY + 2000));
        rig.drive(input(true, false), 10);
        // On foot the player is not the driver, so the packet is ignored and z stays 0.5.
        assertEquals(0.5, amb.m_20189_(), 1e-6, "input from a player on foot moves nothing");

        getIn(amb);
        assertSame(rig.player, amb.getDriver());
        // Driving here is by a key held on the client, not by a packet.
        keys.f_92085_.m_7249_(true);
        rig.game.tick(20);
        assertTrue(amb.m_20189_() > 3, "drove south: " + amb.m_20182_());
        assertEquals(0F, amb.m_146908_(), 1e-3);
        keys.f_92086_.m_7249_(true);
        rig.game.tick(20);
        // More than 1 degree away from 0 counts as turned.
        assertNotEquals(0F, amb.m_146908_(), 1.0, "turned");
        assertTrue(amb.getVehicleFuel() < 2000, "burns fuel while driven");

        releaseKeys();
        float speed = amb.getSpeed();
        rig.game.tick(10);
        assertTrue(amb.getSpeed() < speed, "released, it slows: " + amb.getSpeed() + " from " + speed);
    }

    @Test
    void runsOutOfFuelAndStops() {
        // Places with 10 fuel, which 60 ticks of forward input use up.
        AmbulanceEntity amb = place(stored(500, PENALTY + 10));
        getIn(amb);
        rig.drive(input(true, false), 60);
        assertEquals(0, amb.getVehicleFuel());
        // 200 more ticks let it lose its speed before z is recorded.
        rig.drive(input(true, false), 200);
        double z = amb.m_20189_();
        keys.f_92085_.m_7249_(true);
        rig.game.tick(20);
        assertEquals(0F, amb.getSpeed());
        assertEquals(z, amb.m_20189_(), 1e-6, "forward input does nothing with an empty tank");
        // The first message the client player received is the warning.
        assertEquals("Out of fuel!", Minecraft.m_91087_().f_91074_.received.get(0).getString(), "the driver's client warns");
    }

    @Test
    void sirenPacketTogglesOnlyForTheDriverAndNotOnAnEmptyTank() {
        AmbulanceEntity amb = place(null);
        // Sent while on foot; only a driver's toggle counts.
        rig.send(new SirenTogglePacket(1));
        getIn(amb);
        rig.send(new SirenTogglePacket(1));
        rig.game.tick(1);
        assertFalse(amb.isSirenOn(), "no fuel, no siren");

        // A fuel bucket adds 1000.
        rig.click(amb, new ItemStack(ExampleMod.FUEL_BUCKET.get()));
        rig.send(new SirenTogglePacket(1));
        rig.game.tick(1);
        assertTrue(amb.isSirenOn());
        rig.send(new SirenTogglePacket(2));
        rig.game.tick(1);
        assertTrue(amb.isSiren2On());
        // Turning siren 2 on switches siren 1 off.
        assertFalse(amb.isSirenOn(), "one siren at a time");
        // A second packet with the same number turns it off again.
        rig.send(new SirenTogglePacket(2));
        rig.game.tick(1);
        assertFalse(amb.isSiren2On());
    }

    @Test
    void fuelBucketRefuelsAndGivesTheBucketBackButNotIntoAFullTank() {
        AmbulanceEntity amb = place(null);
        rig.click(amb, new ItemStack(ExampleMod.FUEL_BUCKET.get()));
        assertEquals(1000, amb.getVehicleFuel());
        assertEquals(1, rig.count(Items.f_42446_), "empty bucket given back");
        assertEquals(0, rig.count(ExampleMod.FUEL_BUCKET.get()));

        // 40000 + PENALTY places with a full 40000 tank.
        AmbulanceEntity full = rig.place(AmbulanceEntity.class, ExampleMod.AMBULANCE_ITEM.get(), stored(500, 40000 + PENALTY), 8);
        rig.click(full, new ItemStack(ExampleMod.FUEL_BUCKET.get()));
        assertEquals(40000, full.getVehicleFuel());
        assertTrue(rig.player.m_21205_().m_150930_(ExampleMod.FUEL_BUCKET.get()), "a full tank takes nothing");
    }

    @Test
    void wrenchRepairsFiftyAndSneakingPicksItUpKeepingHealthAndFuel() {
        AmbulanceEntity amb = place(stored(300, PENALTY + 2800));
        // 300 − 0.18 × 500 = 300 − 90 = 210.
        assertEquals(210F, amb.getHealth(), "300 stored less 18 % of 500");
        assertEquals(2800, amb.getVehicleFuel());
        rig.game.tick(1);
        // One tick after placement, three AmbulanceFloorEntity colliders exist within 8 blocks.
        assertEquals(3, rig.level.m_45976_(AmbulanceFloorEntity.class, amb.m_20191_().m_82400_(8)).size(), "floors and bed collider");
        ItemStack wrench = new ItemStack(ExampleMod.REPAIR_WRENCH.get());
        rig.click(amb, wrench);
        // +50 health per wrench click, and the wrench takes 1 damage.
        assertEquals(260F, amb.getHealth());
        assertEquals(1, wrench.m_41773_());

        rig.player.setShiftKeyDown(true);
        rig.click(amb, wrench);
        rig.player.setShiftKeyDown(false);
        assertFalse(amb.m_6084_());
        assertTrue(rig.level.m_45976_(AmbulanceFloorEntity.class, amb.m_20191_().m_82400_(8)).stream().noneMatch(Entity::m_6084_),
                "its floor colliders go with it");
        ItemStack item = rig.find(ExampleMod.AMBULANCE_ITEM.get());
        // The item keeps the current 260 health and 2800 fuel; the penalty is taken only when it
        // is placed again.
        assertEquals(260F, item.m_41783_().m_128457_("VehicleHP"));
        assertEquals(2800, item.m_41783_().m_128451_("VehicleFuel"));
        assertEquals(2, wrench.m_41773_());
    }

    @Test
    void sneakingWrenchOnAWreckSetsItOnFireInsteadAndItsStorageStaysOpenable() {
        // 100 − 90 = 10 health and no fuel: a wreck.
        AmbulanceEntity amb = place(stored(100, 0));
        rig.player.setShiftKeyDown(true);
        rig.click(amb, new ItemStack(ExampleMod.REPAIR_WRENCH.get()));
        assertTrue(amb.m_6084_());
        assertTrue(amb.isStalled());
        assertEquals(0, rig.count(ExampleMod.AMBULANCE_ITEM.get()));

        // Shift is still held from the wrench click, so this is a sneaking click with an empty
        // hand.
        rig.click(amb, ItemStack.f_41583_);
        assertInstanceOf(AmbulanceStorageMenu.class, rig.player.containerMenu, "a sneaking click opens the wreck's storage");
    }

    @Test
    void storageOpensInsideTheRearCompartmentKeepsAndSavesItems() {
        AmbulanceEntity amb = place(null);
        // Inside the rear compartment; one tick passes before the sneaking click.
        rig.player.m_7678_(0.5, 0.5, -1.0, 0F, 0F);
        rig.game.tick(1);
        rig.player.setShiftKeyDown(true);
        rig.click(amb, ItemStack.f_41583_);
        rig.player.setShiftKeyDown(false);
        AmbulanceStorageMenu menu = assertInstanceOf(AmbulanceStorageMenu.class, rig.player.containerMenu);
        assertInstanceOf(AmbulanceStorageScreen.class, Minecraft.m_91087_().f_91080_);

        rig.player.m_150109_().f_35974_.set(0, new ItemStack(Items.f_42413_, 5));
        // The test counts 27 slots past the storage to reach the hotbar slot holding inventory
        // slot 0; QUICK_MOVE sends its 5 items into storage slot 0.
        menu.m_150399_(AmbulanceStorageMenu.STORAGE_SLOTS + 27, 0, ClickType.QUICK_MOVE, rig.player);
        // Checked after closing, so the count is read from the ambulance's own storage.
        rig.player.closeContainer();
        assertEquals(5, amb.getStorageInventory().getStackInSlot(0).m_41613_());

        CompoundTag saved = amb.m_20240_(new CompoundTag());
        AmbulanceEntity loaded = new AmbulanceEntity(rig.level, 0, 0, 0);
        // A saved tag loaded into a new ambulance carries the storage across.
        loaded.m_7378_(saved);
        assertTrue(loaded.getStorageInventory().getStackInSlot(0).m_150930_(Items.f_42413_));
        assertEquals(5, loaded.getStorageInventory().getStackInSlot(0).m_41613_());
    }
}
