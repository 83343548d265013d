/*
 * Exercises the power cable network the way a player would. Blocks are placed by clicking the top
 * face of the floor, items or empty hands are used on blocks, GUIs are driven by their packets or
 * buttons, and then the server is ticked so the network updates. A generator at the origin feeds
 * an ECG monitor four blocks east over cables at x 1 to 3, with batteries, breakers or other
 * machines placed on that line or beside it. Power is judged by the monitor's isPowered flag, and
 * breakers by their TRIPPED block state. Each test boots a new game and lays a fresh floor.
 */
package com.example.examplemod.power;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.examplemod.ExampleMod;
import com.example.examplemod.MedicalModNetwork;
import com.example.examplemod.block.BreakerBlock;
import com.example.examplemod.blockentity.BatteryBlockEntity;
import com.example.examplemod.blockentity.ECGMonitorBlockEntity;
import com.example.examplemod.blockentity.GeneratorBlockEntity;
import com.example.examplemod.client.screen.BatteryScreen;
import com.example.examplemod.client.screen.BreakerScreen;
import com.example.examplemod.client.screen.GeneratorScreen;
import com.example.examplemod.menu.BreakerMenu;
import com.example.examplemod.menu.SmallGeneratorMenu;
import com.example.examplemod.network.GeneratorActionPacket;
import com.example.examplemod.network.SmallGeneratorActionPacket;
import launcher.Launcher;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.sound.PlaySoundEvent;
import net.minecraftforge.common.MinecraftForge;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The cable network, placed and used as a player does: generator (fuel bucket, on/off button),
 * cables, ECG monitor as the machine, battery with its output button, breaker.
 */
class PowerNetworkTest {
    /**
     * The generator and the monitor share z 0, so cables(1, 3) fills exactly the gap between them.
     */
    private static final BlockPos GEN = new BlockPos(0, 0, 0);
    private static final BlockPos ECG = new BlockPos(4, 0, 0);

    private Launcher game;
    private ServerLevel level;
    private ServerPlayer player;

    @BeforeEach
    void boot() {
        game = Launcher.boot();
        level = game.server.m_129783_();
        player = game.player;
        // A floor at y -1 over x -2..10 and z -3..4 gives every block these tests place at y 0
        // something to stand on.
        for (int x = -2; x <= 10; x++)
            for (int z = -3; z <= 4; z++) level.m_7731_(new BlockPos(x, -1, z), Blocks.f_50034_.m_49966_(), 3);
        // The player stands in block 3, 3, clear of the blocks placed on z 0 to 2.
        player.m_6034_(3.5, 0, 3.5);
    }

    /** Holds the item and clicks the top face of the block below pos (the player looks south). */
    private void place(ItemLike item, BlockPos pos) {
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(item));
        BlockPos below = pos.m_7495_();
        // The hit point is the centre of the lower block's top face, so the item goes into pos
        // itself.
        player.interactBlock(InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.m_82512_(below).m_82520_(0, 0.5, 0), Direction.UP, below, false));
    }

    private void click(BlockPos pos, ItemStack held) {
        player.m_21008_(InteractionHand.MAIN_HAND, held);
        // Unlike place, this hits the block at pos, so that block's own use handling runs with
        // whatever is held.
        player.interactBlock(InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.m_82512_(pos), Direction.UP, pos, false));
    }

    private void cables(int fromX, int toX) {
        // Inclusive at both ends: cables(2, 2) lays a single cable.
        for (int x = fromX; x <= toX; x++) place(ExampleMod.CABLE_ITEM.get(), new BlockPos(x, 0, 0));
    }

    /** Generator refuelled with one fuel bucket and switched on through its GUI's packet. */
    private GeneratorBlockEntity fuelledGenerator() {
        // The bucket must be used before the packet, because the packet toggles the generator and
        // an unfuelled generator does not start.
        place(ExampleMod.GENERATOR.get(), GEN);
        click(GEN, new ItemStack(ExampleMod.FUEL_BUCKET.get()));
        // Sent as the client's GUI would send it; the same packet sent a second time switches the
        // generator off.
        MedicalModNetwork.CHANNEL.sendToServer(new GeneratorActionPacket(GEN));
        return (GeneratorBlockEntity) level.m_7702_(GEN);
    }

    private ECGMonitorBlockEntity ecg() {
        return (ECGMonitorBlockEntity) level.m_7702_(ECG);
    }

    @Test
    void runningGeneratorPowersMachineThreeCablesAway() {
        GeneratorBlockEntity gen = fuelledGenerator();
        assertTrue(player.m_150109_().f_35974_.stream().anyMatch(s -> s.m_150930_(Items.f_42446_)), "empty bucket given back");
        cables(1, 3);
        place(ExampleMod.ECG_MONITOR.get(), ECG);
        place(ExampleMod.MEDICAL_BED_L.get(), new BlockPos(4, 0, 2));
        // The final heartbeat assertion depends on this empty-hand use of the bed beside the
        // monitor.
        click(new BlockPos(4, 0, 2), ItemStack.f_41583_);
        game.tick(40);
        assertTrue(gen.isRunning());
        // Expects one fuel unit burned per tick from 1000, so about 960 after 40 ticks, within a
        // delta of 1.
        assertEquals(1000 - 40, gen.getFuel(), 1);
        assertTrue(ecg().isPowered());
        assertEquals(ECGMonitorBlockEntity.HEARTBEAT_NORMAL, ecg().getHeartbeatType(), "the monitor reads the patient");
    }

    @Test
    void generatorWithoutFuelOrSwitchedOffGivesNoPower() {
        place(ExampleMod.GENERATOR.get(), GEN);
        // Sent before any fuel is added, so the generator does not start.
        MedicalModNetwork.CHANNEL.sendToServer(new GeneratorActionPacket(GEN));
        cables(1, 3);
        place(ExampleMod.ECG_MONITOR.get(), ECG);
        game.tick(20);
        GeneratorBlockEntity gen = (GeneratorBlockEntity) level.m_7702_(GEN);
        assertFalse(gen.isRunning(), "no fuel: it does not start");
        assertFalse(ecg().isPowered());

        click(GEN, ItemStack.f_41583_);
        assertInstanceOf(GeneratorScreen.class, Minecraft.m_91087_().f_91080_, "an empty hand opens the generator's GUI");
        click(GEN, new ItemStack(ExampleMod.FUEL_BUCKET.get()));
        // With fuel, this toggle starts the generator; the next identical packet stops it.
        MedicalModNetwork.CHANNEL.sendToServer(new GeneratorActionPacket(GEN));
        game.tick(20);
        assertTrue(ecg().isPowered());
        MedicalModNetwork.CHANNEL.sendToServer(new GeneratorActionPacket(GEN));
        game.tick(20);
        assertFalse(gen.isRunning());
        assertFalse(ecg().isPowered(), "switched off");
    }

    @Test
    void twoRunningGeneratorsWithTheSoundOffKeepTheClientTicking() {
        // A one-element array lets the lambda see the flag change. The listener stays on the
        // global event bus after the test, so the finally block turns it into a no-op.
        boolean[] soundOff = {true};
        // Setting the sound to null cancels every sound played while the flag is on.
        MinecraftForge.EVENT_BUS.addListener((PlaySoundEvent e) -> { if (soundOff[0]) e.setSound(null); });
        try {
            fuelledGenerator();
            BlockPos second = new BlockPos(0, 0, 2);
            place(ExampleMod.GENERATOR.get(), second);
            click(second, new ItemStack(ExampleMod.FUEL_BUCKET.get()));
            MedicalModNetwork.CHANNEL.sendToServer(new GeneratorActionPacket(second));
            // No assertion follows: the test passes if forty ticks with two running generators and
            // no sound finish without an exception.
            game.tick(40);
        } finally {
            soundOff[0] = false;
        }
    }

    @Test
    void breakingACableCutsThePowerUntilItIsReplaced() {
        fuelledGenerator();
        cables(1, 3);
        place(ExampleMod.ECG_MONITOR.get(), ECG);
        game.tick(20);
        assertTrue(ecg().isPowered());
        // Removing the middle cable at x 2 leaves the cables at x 1 and x 3 unconnected.
        player.breakBlock(new BlockPos(2, 0, 0));
        game.tick(20);
        assertFalse(ecg().isPowered(), "the network split");
        cables(2, 2);
        game.tick(20);
        assertTrue(ecg().isPowered(), "rejoined");
    }

    @Test
    void batteryChargesFromGeneratorAndWithOutputOnPowersMachineAlone() {
        GeneratorBlockEntity gen = fuelledGenerator();
        cables(1, 3);
        place(ExampleMod.ECG_MONITOR.get(), ECG);
        BlockPos batPos = new BlockPos(2, 0, 1);
        // The battery sits beside the cable line at z 1, joined to it by a cable on each side.
        place(ExampleMod.BATTERY.get(), batPos);
        // Facing north, it takes input on its west face and gives output on its east face.
        place(ExampleMod.CABLE_ITEM.get(), new BlockPos(1, 0, 1));
        place(ExampleMod.CABLE_ITEM.get(), new BlockPos(3, 0, 1));
        BatteryBlockEntity bat = (BatteryBlockEntity) level.m_7702_(batPos);
        game.tick(10);
        // Two readings taken 10 ticks apart show the charge is above zero and still rising.
        int after10 = bat.getEnergyStored();
        game.tick(10);
        assertTrue(bat.getEnergyStored() > after10 && after10 > 0, "keeps charging: " + after10 + " then " + bat.getEnergyStored());

        // Switches the generator off; with the battery's output still off, nothing feeds the
        // monitor.
        MedicalModNetwork.CHANNEL.sendToServer(new GeneratorActionPacket(GEN));
        game.tick(20);
        assertFalse(gen.isRunning());
        assertFalse(ecg().isPowered(), "a charged battery with its output off supplies nothing");

        click(batPos, ItemStack.f_41583_);
        BatteryScreen screen = assertInstanceOf(BatteryScreen.class, Minecraft.m_91087_().f_91080_);
        // The first child of the battery screen is its output toggle.
        screen.children().get(0).onPress();
        assertTrue(bat.isOutputEnabled());
        int charged = bat.getEnergyStored();
        game.tick(20);
        assertTrue(ecg().isPowered(), "the battery alone powers the machine");
        // Stored energy falls while the battery powers the monitor.
        assertTrue(bat.getEnergyStored() < charged);
    }

    @Test
    void placedBreakerPassesPowerShowsReadingsAndAClickOpensIt() {
        fuelledGenerator();
        cables(1, 1);
        BlockPos breaker = new BlockPos(2, 0, 0);
        // The breaker takes the cable's place at x 2, so all power to the monitor passes through
        // it.
        place(ExampleMod.BREAKER.get(), breaker);
        cables(3, 3);
        place(ExampleMod.ECG_MONITOR.get(), ECG);
        // A sneaking empty-hand click opens the breaker's screen; a plain click trips it, as shown
        // later in this test.
        player.setShiftKeyDown(true);
        click(breaker, ItemStack.f_41583_);
        player.setShiftKeyDown(false);
        assertInstanceOf(BreakerScreen.class, Minecraft.m_91087_().f_91080_);
        game.tick(40);
        assertFalse(level.m_8055_(breaker).m_61143_(BreakerBlock.TRIPPED));
        assertTrue(ecg().isPowered(), "a placed breaker is closed");
        // The client-side copy of the open menu carries the synced readings: supply 8000 from the
        // running generator, and demand equal to one monitor's per-tick draw.
        BreakerMenu shown = (BreakerMenu) player.containerMenu.remote;
        assertEquals(8000, shown.getSupply());
        assertEquals(ECGMonitorBlockEntity.FE_PER_TICK, shown.getDemand());
        assertFalse(shown.isTripped());

        // The menu is closed before the plain click that opens, and so trips, the breaker.
        player.closeContainer();
        click(breaker, ItemStack.f_41583_);
        assertTrue(level.m_8055_(breaker).m_61143_(BreakerBlock.TRIPPED));
        game.tick(20);
        assertFalse(ecg().isPowered(), "an opened breaker cuts the power");
    }

    @Test
    void generatorOnABreakersInputPowersTheMachinesPastIt() {
        fuelledGenerator();
        // Here the breaker sits directly next to the generator, with no cable between them, so the
        // generator feeds its input side directly.
        place(ExampleMod.BREAKER.get(), new BlockPos(1, 0, 0));
        cables(2, 3);
        place(ExampleMod.ECG_MONITOR.get(), ECG);
        game.tick(40);
        assertTrue(ecg().isPowered());
    }

    @Test
    void demandAboveSupplyTripsTheBreaker() {
        BlockPos gen = GEN;
        place(ExampleMod.SMALL_GENERATOR.get(), gen);
        // Using a stack of four on the small generator opens its menu.
        click(gen, new ItemStack(Items.f_42413_, 4));
        SmallGeneratorMenu menu = assertInstanceOf(SmallGeneratorMenu.class, player.containerMenu);
        // Quick-moves menu slot 28, then closes the menu before the switch-on packet is sent.
        menu.m_150399_(28, 0, ClickType.QUICK_MOVE, player);
        player.closeContainer();
        MedicalModNetwork.CHANNEL.sendToServer(new SmallGeneratorActionPacket(gen));
        cables(1, 1);
        BlockPos breaker = new BlockPos(2, 0, 0);
        place(ExampleMod.BREAKER.get(), breaker);
        cables(3, 3);
        place(ExampleMod.ECG_MONITOR.get(), ECG);
        // A second machine at 3, 0, 1 beside the cable at 3, 0, 0 adds its draw; per the message
        // below, together they ask 850 FE/t of an 800 FE/t supply.
        place(ExampleMod.CANCER_TREATMENT.get(), new BlockPos(3, 0, 1));
        game.tick(20);
        assertTrue(level.m_8055_(breaker).m_61143_(BreakerBlock.TRIPPED), "850 FE/t asked of an 800 FE/t generator");
        assertFalse(ecg().isPowered());
    }

    @Test
    void redstoneBlockPlacedBesideATrippedBreakerClosesIt() {
        // No generator is needed: tripping is a plain click, and closing depends only on redstone.
        BlockPos breaker = new BlockPos(2, 0, 0);
        place(ExampleMod.BREAKER.get(), breaker);
        click(breaker, ItemStack.f_41583_);
        assertTrue(level.m_8055_(breaker).m_61143_(BreakerBlock.TRIPPED));
        place(Items.REDSTONE_BLOCK, new BlockPos(2, 0, 1));
        // Checked with no tick in between, so the breaker closes on the neighbour change itself.
        assertFalse(level.m_8055_(breaker).m_61143_(BreakerBlock.TRIPPED));
    }
}
