/*
 * Drives the mobile power vehicle through a VehicleRig. place spawns it from its item with an
 * optional stored tag, getIn clicks the door and then the seat, and send and drive deliver the
 * mod's packets as the player. The vehicle changes between two forms: an entity on wheels and a
 * MobilePowerVehicleBlock with its block entity at AT. The tests check that health, fuel and the
 * trunk survive each change. Tags made with stored lose PENALTY fuel and 90 health when placed, so
 * the values asserted are the stored ones less these.
 */
package com.example.examplemod.entity;

import static com.example.examplemod.entity.VehicleRig.stored;
import static org.junit.jupiter.api.Assertions.*;

import com.example.examplemod.ExampleMod;
import com.example.examplemod.block.MobilePowerVehicleBlock;
import com.example.examplemod.blockentity.ECGMonitorBlockEntity;
import com.example.examplemod.blockentity.MobilePowerVehicleBlockEntity;
import com.example.examplemod.network.MobilePowerVehicleActionPacket;
import com.example.examplemod.network.MobilePowerVehicleDeployPacket;
import com.example.examplemod.network.MobilePowerVehicleInputPacket;
import com.example.examplemod.network.MobilePowerVehicleInteractPacket;
import com.example.examplemod.menu.MobilePowerVehicleStorageMenu;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

/**
 * The mobile power vehicle: its item, driving by its input packet, fuel, wrench, and deploying it as a generator
 * block that feeds a cable network (checked as the power tests do: an ECG monitor reads powered), then back with R.
 */
class MobilePowerVehicleTest {
    private final VehicleRig rig = new VehicleRig();

    /** Fuel the item stores is put back less 4.5 % of the 200000 tank; health less 18 % of 500. */
    private static final int PENALTY = 9000;
    /**
     * place puts the vehicle at (0.5, 0, 0.5), the centre of this position, so its deployed block
     * lands here.
     */
    private static final BlockPos AT = new BlockPos(0, 0, 0);

    private MobilePowerVehicleEntity place(CompoundTag tag) {
        return rig.place(MobilePowerVehicleEntity.class, ExampleMod.MOBILE_POWER_VEHICLE_ITEM.get(), tag);
    }

    private void getIn(MobilePowerVehicleEntity mpv) {
        Vec3 at = mpv.m_20182_();
        // Clicks the door from -2.5 on x and +3.7 on z relative to the vehicle, then the seat
        // point at -0.65 on x and 2.0 up.
        rig.getIn(mpv, at.m_82520_(-2.5, 0, 3.7), mpv.getDoorClickBounds(1), at.m_82520_(-0.65, 2.0, 3.7));
    }

    private static MobilePowerVehicleInputPacket input(boolean forward, boolean left) {
        // Only the first and third of the five flags can be set here. The others stay false.
        return new MobilePowerVehicleInputPacket(forward, false, left, false, false);
    }

    private boolean told(String key) {
        // Compares the translated text of key with each message the player received, so the match
        // is on text, not on the key.
        String text = Component.m_237115_(key).getString();
        return rig.player.received.stream().map(Component::getString).anyMatch(text::equals);
    }

    @Test
    void placedItemSpawnsTheVehicleFacingThePlayer() {
        MobilePowerVehicleEntity mpv = place(null);
        assertNotNull(mpv);
        // The vehicle sits at the block centre of the click and takes yaw 0. With no tag, its
        // health is the full 500.
        assertEquals(new Vec3(0.5, 0, 0.5), mpv.m_20182_());
        assertEquals(0F, mpv.m_146908_());
        assertEquals(500F, mpv.getVehicleHealth());
        assertTrue(rig.player.m_21205_().m_41619_(), "the item is used up");
    }

    @Test
    void driverGetsInAndTheInputPacketDrivesAndTurnsIt() {
        MobilePowerVehicleEntity mpv = place(stored(500, PENALTY + 2000));
        getIn(mpv);
        assertSame(rig.player, mpv.getDriver());
        rig.drive(input(true, false), 20);
        // Yaw 0 drives toward +Z, so 20 ticks straight ahead must carry it past z = 2 without
        // turning.
        assertTrue(mpv.m_20189_() > 2, "drove south: " + mpv.m_20182_());
        assertEquals(0F, mpv.m_146908_(), 1e-3);
        rig.drive(input(true, true), 20);
        assertNotEquals(0F, mpv.m_146908_(), 1.0, "turned");
        // It began with 2000 after the PENALTY, so any burn leaves less.
        assertTrue(mpv.getVehicleFuel() < 2000, "burns fuel while driven");
    }

    @Test
    void runsOutOfFuelAndStops() {
        // Five units of fuel after the PENALTY, and 60 ticks of driving empty the tank.
        MobilePowerVehicleEntity mpv = place(stored(500, PENALTY + 5));
        getIn(mpv);
        rig.drive(input(true, false), 60);
        assertEquals(0, mpv.getVehicleFuel());
        // 200 more ticks without fuel let it come to rest before z is taken. The next 20 ticks
        // must then move it by no more than 1e-6.
        rig.drive(input(true, false), 200);
        double z = mpv.m_20189_();
        rig.drive(input(true, false), 20);
        assertEquals(0F, mpv.getSpeed());
        assertEquals(z, mpv.m_20189_(), 1e-6);
    }

    @Test
    void fuelBucketRefuelsAndGivesTheBucketBack() {
        MobilePowerVehicleEntity mpv = place(null);
        // One bucket gives 1000 fuel, and the empty Items.f_42446_ comes back in place of the
        // FUEL_BUCKET.
        rig.click(mpv, new ItemStack(ExampleMod.FUEL_BUCKET.get()));
        assertEquals(1000, mpv.getVehicleFuel());
        assertEquals(1, rig.count(Items.f_42446_));
        assertEquals(0, rig.count(ExampleMod.FUEL_BUCKET.get()));
    }

    @Test
    void wrenchRepairsFiftyAndSneakingPicksItUpKeepingHealthAndFuel() {
        MobilePowerVehicleEntity mpv = place(stored(300, PENALTY + 1500));
        // Stored 300 less 90 gives 210, and fuel stored as PENALTY + 1500 reads 1500.
        assertEquals(210F, mpv.getVehicleHealth());
        assertEquals(1500, mpv.getVehicleFuel());
        ItemStack wrench = new ItemStack(ExampleMod.REPAIR_WRENCH.get());
        rig.click(mpv, wrench);
        // One wrench click adds 50, so 210 becomes 260.
        assertEquals(260F, mpv.getVehicleHealth());
        rig.player.setShiftKeyDown(true);
        // The sneaking click picks the vehicle up. The item's tag then holds VehicleHP 260 and
        // VehicleFuel 1500, with no penalty taken yet.
        rig.click(mpv, wrench);
        assertFalse(mpv.m_6084_());
        CompoundTag tag = rig.find(ExampleMod.MOBILE_POWER_VEHICLE_ITEM.get()).m_41783_();
        assertEquals(260F, tag.m_128457_("VehicleHP"));
        assertEquals(1500, tag.m_128451_("VehicleFuel"));
        // Two clicks leave the wrench's m_41773_ at 2, one for each use.
        assertEquals(2, wrench.m_41773_());
    }

    /** The player places a block on a stone support laid at y=0 under pos. */
    private void placeOnSupport(ItemLike item, BlockPos pos) {
        BlockPos below = pos.m_7495_();
        rig.level.m_7731_(below, Blocks.f_50034_.m_49966_(), 3);
        rig.player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(item));
        // Clicks the top face of the stone at its centre raised by 0.5, so the item is placed into
        // pos.
        rig.player.interactBlock(InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.m_82512_(below).m_82520_(0, 0.5, 0), Direction.UP, below, false));
    }

    @Test
    void deploysIntoItsBlockPowersTheCablesBehindAndRTurnsItBack() {
        // Cables 3 to 5 blocks behind the parking spot, then a monitor.
        for (int z = -3; z >= -5; z--) placeOnSupport(ExampleMod.CABLE_ITEM.get(), new BlockPos(0, 1, z));
        // The vehicle at AT faces +Z, so the cables at z = -3..-5 are behind it and the monitor at
        // z = -6 ends the line.
        BlockPos ecgPos = new BlockPos(0, 1, -6);
        placeOnSupport(ExampleMod.ECG_MONITOR.get(), ecgPos);

        MobilePowerVehicleEntity mpv = place(stored(400, PENALTY + 3000));
        // The door bounds are read from the entity before it deploys and is removed. The same spot
        // is clicked on the block later.
        Vec3 door = VehicleRig.centre(mpv.getDoorClickBounds(1));
        getIn(mpv);
        rig.send(new MobilePowerVehicleDeployPacket());
        assertFalse(mpv.m_6084_());
        assertNull(rig.player.m_20202_());
        // Yaw 0 becomes FACING SOUTH. The block keeps health 310, which is 400 less 90, and fuel
        // 3000.
        assertEquals(Direction.SOUTH, rig.level.m_8055_(AT).m_61143_(MobilePowerVehicleBlock.FACING));
        MobilePowerVehicleBlockEntity be = assertInstanceOf(MobilePowerVehicleBlockEntity.class, rig.level.m_7702_(AT));
        assertEquals(310F, be.getVehicleHealth());
        assertEquals(3000, be.getVehicleFuel());

        // Action 0 alone does not start it. 1, then 0, then 20 ticks do.
        rig.send(new MobilePowerVehicleActionPacket(AT, 0));
        assertFalse(be.isRunning(), "the breaker starts open");
        rig.send(new MobilePowerVehicleActionPacket(AT, 1));
        rig.send(new MobilePowerVehicleActionPacket(AT, 0));
        rig.game.tick(20);
        assertTrue(be.isRunning());
        assertTrue(((ECGMonitorBlockEntity) rig.level.m_7702_(ecgPos)).isPowered(), "the running vehicle feeds the cables behind it");
        assertTrue(be.getVehicleFuel() < 3000, "the running generator burns fuel");
        // Seven of Items.f_42413_ go into the trunk through the storage menu before the vehicle
        // turns back.
        stow(new ItemStack(Items.f_42413_, 7));

        // Door, seat (interact packets), then R.
        rig.player.m_7678_(-2.0, 0, 4.2, 0F, 0F);
        // From (-2.0, 0, 4.2) the player looks at the door, then at the seat point, sending an
        // interact packet each time. The second packet seats him.
        rig.lookAt(door);
        rig.send(new MobilePowerVehicleInteractPacket());
        rig.lookAt(new Vec3(-0.15, 2.0, 4.2));
        rig.send(new MobilePowerVehicleInteractPacket());
        assertInstanceOf(MobilePowerVehicleBlockSeatEntity.class, rig.player.m_20202_());
        // Read just before turning back, because the running generator keeps burning and the
        // entity must carry exactly this value.
        int fuel = be.getVehicleFuel();
        rig.send(new MobilePowerVehicleDeployPacket());

        assertTrue(rig.level.m_8055_(AT).m_60795_(), "the block is gone");
        MobilePowerVehicleEntity back = assertInstanceOf(MobilePowerVehicleEntity.class, rig.player.m_20202_());
        assertSame(rig.player, back.getDriver());
        assertEquals(310F, back.getVehicleHealth());
        assertEquals(fuel, back.getVehicleFuel());
        // The seven stowed items sit in trunk slot 1 of the new entity.
        assertEquals(7, back.getTrunkInventory().getStackInSlot(1).m_41613_(), "the trunk comes along");
        assertTrue(rig.level.m_45976_(ItemEntity.class, new AABB(AT).m_82400_(8)).isEmpty(), "and is not dropped");
        rig.game.tick(20);
        // 20 ticks after turning back, the monitor the block fed reads unpowered.
        assertFalse(((ECGMonitorBlockEntity) rig.level.m_7702_(ecgPos)).isPowered(), "a vehicle on wheels powers nothing");
    }

    /** Through the block's storage button (action 4), the player shift-clicks the stack from his hotbar into the trunk. */
    private void stow(ItemStack stack) {
        // Hotbar slot 0 of the player's f_35974_ holds the stack to move.
        rig.player.m_150109_().f_35974_.set(0, stack);
        rig.send(new MobilePowerVehicleActionPacket(AT, 4));
        MobilePowerVehicleStorageMenu menu = assertInstanceOf(MobilePowerVehicleStorageMenu.class, rig.player.containerMenu);
        // TOTAL_SLOTS + 27 expects the menu to list its own TOTAL_SLOTS slots, then 27 inventory
        // slots, then the hotbar, which makes this index hotbar slot 0.
        menu.m_150399_(MobilePowerVehicleStorageMenu.TOTAL_SLOTS + 27, 0, ClickType.QUICK_MOVE, rig.player);
        rig.player.closeContainer();
    }

    @Test
    void deployedBlockTakesFuelAndTheWrenchRepairsItThroughBodyClicks() {
        // Stored fuel equals PENALTY, so the block starts with 0 fuel and 210 health.
        MobilePowerVehicleEntity mpv = place(stored(300, PENALTY));
        getIn(mpv);
        rig.send(new MobilePowerVehicleDeployPacket());
        MobilePowerVehicleBlockEntity be = (MobilePowerVehicleBlockEntity) rig.level.m_7702_(AT);
        // Standing at (3.5, 0, -1.5), the player looks at (0.5, 1.2, -1.5), a point on the block's
        // body behind AT. Using an item there reaches the block entity.
        rig.player.m_7678_(3.5, 0, -1.5, 0F, 0F);
        rig.lookAt(new Vec3(0.5, 1.2, -1.5));
        rig.player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ExampleMod.FUEL_BUCKET.get()));
        rig.player.useItem(InteractionHand.MAIN_HAND);
        // 0 + 1000 from one bucket.
        assertEquals(1000, be.getVehicleFuel());
        assertEquals(1, rig.count(Items.f_42446_), "empty bucket given back");

        ItemStack wrench = new ItemStack(ExampleMod.REPAIR_WRENCH.get());
        rig.player.m_21008_(InteractionHand.MAIN_HAND, wrench);
        rig.player.useItem(InteractionHand.MAIN_HAND);
        // 210 + 50 from one wrench use, which puts 1 on its m_41773_.
        assertEquals(260F, be.getVehicleHealth());
        assertEquals(1, wrench.m_41773_());
    }

    @Test
    void breakingTheDeployedBlockDropsItsTrunk() {
        MobilePowerVehicleEntity mpv = place(null);
        getIn(mpv);
        rig.send(new MobilePowerVehicleDeployPacket());
        stow(new ItemStack(Items.f_42413_, 7));
        // Opens the storage again, so a trunk menu is open when the block is broken.
        rig.send(new MobilePowerVehicleActionPacket(AT, 4));
        rig.player.breakBlock(AT);
        rig.game.tick(1);
        assertNull(rig.player.containerMenu, "the open trunk closes with its vehicle");
        assertTrue(rig.level.m_8055_(AT).m_60795_());
        // Drops are searched within 2 blocks of AT, and one stack of exactly seven must be among
        // them.
        List<ItemEntity> drops = rig.level.m_45976_(ItemEntity.class, new AABB(AT).m_82400_(2));
        assertTrue(drops.stream().anyMatch(e -> e.getItem().m_150930_(Items.f_42413_) && e.getItem().m_41613_() == 7), drops.toString());
    }

    @Test
    void deployIsRefusedWhileMovingAndOnUnevenGround() {
        MobilePowerVehicleEntity mpv = place(stored(500, PENALTY + 2000));
        getIn(mpv);
        // Ten ticks straight ahead leave it moving when the deploy packet arrives, so it stays an
        // entity.
        rig.drive(input(true, false), 10);
        rig.send(new MobilePowerVehicleDeployPacket());
        assertTrue(mpv.m_6084_());
        assertTrue(told("message.medicalmod.mobile_power_vehicle.deploy_moving"));

        // 40 ticks with only the fifth flag set come before the second try, so the refusal
        // expected is the not-flat one.
        rig.drive(new MobilePowerVehicleInputPacket(false, false, false, false, true), 40);
        // The block one step along x and one down from the vehicle's position is replaced with
        // Blocks.f_50016_'s state.
        rig.level.m_7731_(mpv.m_20183_().m_7918_(1, -1, 0), Blocks.f_50016_.m_49966_(), 3);
        rig.send(new MobilePowerVehicleDeployPacket());
        assertTrue(mpv.m_6084_());
        assertTrue(told("message.medicalmod.mobile_power_vehicle.deploy_not_flat"));
        assertFalse(rig.level.m_8055_(mpv.m_20183_()).m_60734_() instanceof MobilePowerVehicleBlock);
    }
}
