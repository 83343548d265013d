/*
 * Follows AmbulanceTest's pattern through VehicleRig, but drives only with input packets sent by
 * rig.drive and has a single siren. openTrunk shows the two-step trunk: from behind, the first
 * click opens the rear hatch and no menu, and a second click 30 ticks later, aimed lower, opens
 * the storage menu and screen. The trunk inventory starts with an equipment row whose slots each
 * take only their own item, followed by general storage.
 */
package com.example.examplemod.entity;

import static com.example.examplemod.entity.VehicleRig.stored;
import static org.junit.jupiter.api.Assertions.*;

import com.example.examplemod.ExampleMod;
import com.example.examplemod.client.screen.DoctorCarStorageScreen;
import com.example.examplemod.menu.DoctorCarStorageMenu;
import com.example.examplemod.network.DoctorCarInputPacket;
import com.example.examplemod.network.DoctorCarSirenPacket;
import net.minecraft.client.Minecraft;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

/** The doctor car, handled as a player does: its item, door and seat, input and siren packets, fuel, wrench, trunk. */
class DoctorCarTest {
    private final VehicleRig rig = new VehicleRig();

    /** Fuel the item stores is put back less 18 % of the 30000 tank. */
    private static final int PENALTY = 5400;

    private DoctorCarEntity place(CompoundTag tag) {
        return rig.place(DoctorCarEntity.class, ExampleMod.DOCTOR_CAR_ITEM.get(), tag);
    }

    private void getIn(DoctorCarEntity car) {
        Vec3 at = car.m_20182_();
        // The player stands 2.5 toward -x, clicks within door bounds 0, then at a seat point 0.56
        // toward -x, 0.5 up and 0.05 toward -z.
        rig.getIn(car, at.m_82520_(-2.5, 0, 0), car.getDoorClickBounds(0), at.m_82520_(-0.56, 0.5, -0.05));
    }

    private static DoctorCarInputPacket input(boolean forward, boolean left) {
        return new DoctorCarInputPacket(forward, false, left, false, false, false);
    }

    @Test
    void placedItemSpawnsTheDoctorCarFacingThePlayer() {
        DoctorCarEntity car = place(null);
        assertNotNull(car);
        assertEquals(new Vec3(0.5, 0, 0.5), car.m_20182_());
        assertEquals(0F, car.m_146908_());
        // A tagless placement starts at 400 health.
        assertEquals(400F, car.getVehicleHealth());
        assertTrue(rig.player.m_21205_().m_41619_(), "the item is used up");
    }

    @Test
    void driverGetsInAndTheInputPacketDrivesAndTurnsIt() {
        // Places with 2000 fuel after the penalty.
        DoctorCarEntity car = place(stored(400, PENALTY + 2000));
        getIn(car);
        assertSame(rig.player, car.getDriver());
        rig.drive(input(true, false), 20);
        assertTrue(car.m_20189_() > 3, "drove south: " + car.m_20182_());
        assertEquals(0F, car.m_146908_(), 1e-3);
        // Forward and left together turn the car.
        rig.drive(input(true, true), 20);
        assertNotEquals(0F, car.m_146908_(), 1.0, "turned");
        assertTrue(car.getVehicleFuel() < 2000, "burns fuel while driven");
    }

    @Test
    void runsOutOfFuelAndStops() {
        // 10 fuel, gone within 60 ticks; the next 200 ticks let it lose its speed.
        DoctorCarEntity car = place(stored(400, PENALTY + 10));
        getIn(car);
        rig.drive(input(true, false), 60);
        assertEquals(0, car.getVehicleFuel());
        rig.drive(input(true, false), 200);
        double z = car.m_20189_();
        rig.drive(input(true, false), 20);
        assertEquals(0F, car.getSpeed());
        // Input with an empty tank leaves speed 0 and z unchanged.
        assertEquals(z, car.m_20189_(), 1e-6);
    }

    @Test
    void sirenPacketTogglesForTheDriverOnlyWithFuel() {
        DoctorCarEntity car = place(null);
        getIn(car);
        // Sent by the driver, but the tank is empty.
        rig.send(new DoctorCarSirenPacket(1));
        rig.game.tick(1);
        assertFalse(car.isSirenOn(), "no fuel, no siren");
        rig.click(car, new ItemStack(ExampleMod.FUEL_BUCKET.get()));
        rig.send(new DoctorCarSirenPacket(1));
        rig.game.tick(1);
        assertTrue(car.isSirenOn());
        // The same packet again turns the siren off.
        rig.send(new DoctorCarSirenPacket(1));
        rig.game.tick(1);
        assertFalse(car.isSirenOn());
    }

    @Test
    void fuelBucketRefuelsAndGivesTheBucketBack() {
        DoctorCarEntity car = place(null);
        rig.click(car, new ItemStack(ExampleMod.FUEL_BUCKET.get()));
        assertEquals(1000, car.getVehicleFuel());
        assertEquals(1, rig.count(Items.f_42446_));
        assertEquals(0, rig.count(ExampleMod.FUEL_BUCKET.get()));
    }

    @Test
    void wrenchRepairsFiftyAndSneakingPicksItUpKeepingHealthAndFuel() {
        DoctorCarEntity car = place(stored(300, PENALTY + 1500));
        // 300 − 0.18 × 400 = 300 − 72 = 228.
        assertEquals(228F, car.getVehicleHealth(), "300 stored less 18 % of 400");
        ItemStack wrench = new ItemStack(ExampleMod.REPAIR_WRENCH.get());
        rig.click(car, wrench);
        assertEquals(278F, car.getVehicleHealth());
        rig.player.setShiftKeyDown(true);
        rig.click(car, wrench);
        // The wrench click while sneaking picks the car up, so it is gone from the world.
        assertFalse(car.m_6084_());
        CompoundTag tag = rig.find(ExampleMod.DOCTOR_CAR_ITEM.get()).m_41783_();
        assertEquals(278F, tag.m_128457_("VehicleHP"));
        // The item keeps 1500 fuel; the penalty is taken only on the next placement.
        assertEquals(1500, tag.m_128451_("VehicleFuel"));
        // One point of wrench damage per click.
        assertEquals(2, wrench.m_41773_());
    }

    /** From behind, the player clicks the rear hatch open, then clicks into the trunk; its menu. */
    private DoctorCarStorageMenu openTrunk(DoctorCarEntity car) {
        // 4 blocks north of the car, which faces south, so the player stands at its rear.
        rig.player.m_7678_(0.5, 0, -4.0, 0F, 0F);
        rig.lookAt(new Vec3(0.5, 1.2, -2.3));
        rig.click(car, ItemStack.f_41583_);
        assertTrue(car.isRearHatchOpen());
        assertNull(rig.player.containerMenu, "the first click only opens the hatch");
        // 30 ticks pass between the hatch click and the trunk click.
        rig.game.tick(30);
        rig.lookAt(new Vec3(0.5, 0.9, -2.0));
        rig.click(car, ItemStack.f_41583_);
        assertInstanceOf(DoctorCarStorageScreen.class, Minecraft.m_91087_().f_91080_);
        return assertInstanceOf(DoctorCarStorageMenu.class, rig.player.containerMenu);
    }

    @Test
    void trunkOpensFromBehindThroughTheHatchKeepsAndSavesItems() {
        DoctorCarEntity car = place(null);
        DoctorCarStorageMenu menu = openTrunk(car);

        rig.player.m_150109_().f_35974_.set(0, new ItemStack(Items.f_42413_, 5));
        // TRUNK_SLOTS + 27 reaches the hotbar slot holding inventory slot 0; quick-moving its 5
        // items skips the equipment row.
        menu.m_150399_(DoctorCarStorageMenu.TRUNK_SLOTS + 27, 0, ClickType.QUICK_MOVE, rig.player);
        rig.player.closeContainer();
        assertEquals(5, car.getTrunkInventory().getStackInSlot(7).m_41613_(), "past the equipment row, in the storage");

        DoctorCarEntity loaded = new DoctorCarEntity(rig.level, 0, 0, 0);
        loaded.m_7378_(car.m_20240_(new CompoundTag()));
        assertEquals(5, loaded.getTrunkInventory().getStackInSlot(7).m_41613_());
        assertTrue(loaded.getTrunkInventory().getStackInSlot(7).m_150930_(Items.f_42413_));
    }

    @Test
    void equipmentSlotTakesOnlyItsLabelledItem() {
        DoctorCarEntity car = place(null);
        DoctorCarStorageMenu menu = openTrunk(car);
        rig.player.m_150109_().f_35974_.set(0, new ItemStack(ExampleMod.STETHOSCOPE.get()));
        // PICKUP lifts the stethoscope onto the cursor; slot 0 then refuses it and slot 1 takes
        // it.
        menu.m_150399_(DoctorCarStorageMenu.TRUNK_SLOTS + 27, 0, ClickType.PICKUP, rig.player);
        menu.m_150399_(0, 0, ClickType.PICKUP, rig.player);
        assertTrue(car.getTrunkInventory().getStackInSlot(0).m_41619_(), "the portable-device slot refuses it");
        menu.m_150399_(1, 0, ClickType.PICKUP, rig.player);
        assertTrue(car.getTrunkInventory().getStackInSlot(1).m_150930_(ExampleMod.STETHOSCOPE.get()), "the stethoscope slot takes it");
    }
}
