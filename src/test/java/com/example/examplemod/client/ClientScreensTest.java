/*
 * Boots a game with a server and a client for each test, then drives machines and vehicles the way
 * a player does: placing them from an item, clicking them through the client's use action, and
 * clicking inside the screen that appears. The helpers set the player's held item, sneaking flag,
 * position and facing before each click. seen checks, draws, records and closes whatever screen is
 * open. The first test gathers every screen class it reaches into a set and compares its size with
 * the number of registered "medicalmod" menu types. The other tests press one control and check
 * the result on the server, and twice on the client side as well.
 */
package com.example.examplemod.client;

import static org.junit.jupiter.api.Assertions.*;

import com.example.examplemod.ExampleMod;
import com.example.examplemod.blockentity.GeneratorBlockEntity;
import com.example.examplemod.blockentity.MedicineBoxBlockEntity;
import com.example.examplemod.client.screen.*;
import com.example.examplemod.entity.AmbulanceEntity;
import com.example.examplemod.entity.DoctorCarEntity;
import com.example.examplemod.menu.GeneratorMenu;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Supplier;
import launcher.Launcher;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The client's screens: each machine's menu opens its bound screen, and the screens' controls send their packets. */
class ClientScreensTest {
    private Launcher game;
    private ServerLevel level;
    private ServerPlayer player;
    private final Minecraft mc = Minecraft.m_91087_();

    @BeforeEach
    void boot() {
        game = Launcher.boot();
        level = game.server.m_129783_();
        player = game.player;
        // Covers x -44 to 150 and z -12 to 12 at y -1, one below every spot the tests use:
        // machines from x -35 to 55, vehicles at 0, 100 and 120, and the power vehicle at 140.
        for (int x = -44; x <= 150; x++)
            for (int z = -12; z <= 12; z++) level.m_7731_(new BlockPos(x, -1, z), Blocks.f_50034_.m_49966_(), 3);
    }

    /** The player steps 3 south of pos, looks north and places the item there. */
    private BlockPos place(Supplier<? extends ItemLike> item, BlockPos pos) {
        player.m_7678_(pos.m_123341_() + 0.5, 0, pos.m_123343_() + 3.5, 180F, 0F);
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(item.get()));
        // The hit names pos itself, its up face, at pos's centre; the tests then read the placed
        // machine's block entity back at pos.
        player.interactBlock(InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.m_82512_(pos), Direction.UP, pos, false));
        return pos;
    }

    /** The player's right click on the block with the item in hand, through the client (the use key). */
    private void use(BlockPos pos, ItemStack held, boolean sneaking) {
        player.m_21008_(InteractionHand.MAIN_HAND, held);
        // Sneaking is set only for this one click and reset straight after, so it never carries
        // into a later use or interaction.
        player.setShiftKeyDown(sneaking);
        mc.startUseItem(new BlockHitResult(Vec3.m_82512_(pos), Direction.UP, pos, false));
        player.setShiftKeyDown(false);
    }

    private void lookAt(Vec3 t) {
        Vec3 e = player.m_20299_(1F);
        // The vector from e to t; the two angles below turn it into yaw and pitch.
        double dx = t.f_82479_ - e.f_82479_, dy = t.f_82480_ - e.f_82480_, dz = t.f_82481_ - e.f_82481_;
        // Yaw is minus atan2(dx, dz) in degrees, so a target straight along +z gives 0 and one
        // along +x gives -90.
        player.m_146922_((float) -Math.toDegrees(Math.atan2(dx, dz)));
        // Pitch is minus atan2(dy, horizontal distance), so a target above e gives a negative
        // pitch; dx 0, dy 0, dz 4 gives yaw 0 and pitch 0.
        player.m_146926_((float) -Math.toDegrees(Math.atan2(dy, Math.sqrt(dx * dx + dz * dz))));
    }

    /** The vehicle the player, 4 north of (x, 0, 0), places there with its item. */
    private <T extends Entity> T placeVehicle(Class<T> type, ItemLike item, int x) {
        // From z -3.5 at yaw 0, the vehicle's spot at z 0.5 lies 4 blocks ahead; the vehicle tests
        // treat yaw 0 as facing south.
        player.m_7678_(x + 0.5, 0, -3.5, 0F, 0F);
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(item));
        player.interactBlock(InteractionHand.MAIN_HAND, new BlockHitResult(new Vec3(x + 0.5, 0, 0.5), Direction.UP, new BlockPos(x, -1, 0), false));
        // The box reaches 4 blocks each way in x and z, and get(0) throws if nothing of that type
        // spawned. The vehicles here stand at x 0, 100 and 120, far enough apart that their boxes
        // never overlap.
        return level.m_45976_(type, new AABB(x - 4, -1, -4, x + 4, 4, 4)).get(0);
    }

    /** The open screen draws a frame, is recorded, then closed. */
    private void seen(Set<Class<?>> opened, Class<? extends Screen> expected) {
        // Fails unless the client's current screen is of the expected class, and returns it typed.
        Screen screen = assertInstanceOf(expected, mc.f_91080_);
        // Drawing one frame makes a screen that throws while rendering fail here.
        mc.renderFrame(0F);
        // The runtime class is recorded, so two routes to the same class count only once in the
        // set.
        opened.add(screen.getClass());
        screen.m_7379_();
        // After the screen closes, the server player must hold no container menu.
        assertNull(player.containerMenu, "closing the screen closes the menu");
    }

    private static void click(Screen screen, double x, double y) {
        // Button 0, at screen coordinates x and y.
        screen.m_6375_(x, y, 0);
    }

    private static void press(Screen screen, int index) {
        // Treats the child at index as a Button. (x + 1, y + 1) lands one pixel inside its
        // top-left corner, inside any button at least 2 pixels wide and tall.
        Button b = screen.children().get(index);
        click(screen, b.getX() + 1, b.getY() + 1);
    }

    @Test
    void everyMachineMenuOpensItsBoundScreen() {
        // Map.ofEntries gives no iteration order, so which machine lands at which x can vary;
        // nothing below depends on it.
        Map<Supplier<? extends Block>, Class<? extends Screen>> machines = Map.ofEntries(
                Map.entry(ExampleMod.ECG_MONITOR, ECGMonitorScreen.class), Map.entry(ExampleMod.MRI_BED, MRIScreen.class),
                Map.entry(ExampleMod.XRAY, XrayScreen.class), Map.entry(ExampleMod.CENTRIFUGE, CentrifugeScreen.class),
                Map.entry(ExampleMod.IV_STAND, IVStandScreen.class), Map.entry(ExampleMod.OPE_STATION, OpeStationScreen.class),
                Map.entry(ExampleMod.MEDICINE_MAKER, MedicineMakerScreen.class), Map.entry(ExampleMod.MEDICAL_BED_L, MedicalBedScreen.class),
                Map.entry(ExampleMod.CANCER_TREATMENT, CancerTreatmentScreen.class), Map.entry(ExampleMod.FUEL_MAKER, FuelMakerScreen.class),
                Map.entry(ExampleMod.FUEL_PUMP, FuelPumpScreen.class), Map.entry(ExampleMod.PORTABLE_MEDICAL_DEVICE, PortableMedicalDeviceScreen.class),
                Map.entry(ExampleMod.MICROSCOPE, MicroscopeScreen.class), Map.entry(ExampleMod.BREAKER, BreakerScreen.class),
                Map.entry(ExampleMod.BATTERY, BatteryScreen.class), Map.entry(ExampleMod.GENERATOR, GeneratorScreen.class),
                Map.entry(ExampleMod.SMALL_GENERATOR, SmallGeneratorScreen.class), Map.entry(ExampleMod.LARGE_BATTERY, LargeBatteryScreen.class),
                Map.entry(ExampleMod.ECMO, EcmoScreen.class));
        Set<Class<?>> opened = new HashSet<>();
        // x grows by 5 before each placement, so the 19 machines sit at -35, -30, ... 55, 5 blocks
        // apart.
        int x = -40;
        for (Map.Entry<Supplier<? extends Block>, Class<? extends Screen>> m : machines.entrySet()) {
            BlockPos pos = place(m.getKey(), new BlockPos(x += 5, 0, 0));
            // An empty hand while sneaking.
            use(pos, ItemStack.f_41583_, true);
            seen(opened, m.getValue());
        }

        // The deployed power vehicle's screen, then its storage control.
        BlockPos mpv = new BlockPos(140, 0, 0);
        // The block is set directly, not placed from an item, so the player's position and look
        // are set by hand below.
        level.m_7731_(mpv, ExampleMod.MOBILE_POWER_VEHICLE_BLOCK.get().m_49966_(), 3);
        // 4 blocks toward +x of the block's centre, at the same z.
        player.m_7678_(144.5, 0, 0.5, 0F, 0F);
        lookAt(Vec3.m_82512_(mpv));
        use(mpv, ItemStack.f_41583_, false);
        Screen screen = assertInstanceOf(MobilePowerVehicleScreen.class, mc.f_91080_);
        mc.renderFrame(0F);
        // Recorded by hand because this screen is never closed: the click replaces it with the
        // storage screen, which seen then checks and closes.
        opened.add(screen.getClass());
        // (226, 167) must hit the storage control; anywhere else leaves MobilePowerVehicleScreen
        // open and seen fails on its class.
        click(screen, 226, 167);
        seen(opened, MobilePowerVehicleStorageScreen.class);

        AmbulanceEntity amb = placeVehicle(AmbulanceEntity.class, ExampleMod.AMBULANCE_ITEM.get(), 100);
        // The same spot relative to the ambulance as AmbulanceTest's storage test, from which a
        // sneaking click opens the storage menu; one tick passes before that click.
        player.m_7678_(100.5, 0.5, -1.0, 0F, 0F);
        game.tick(1);
        player.setShiftKeyDown(true);
        player.interactEntity(amb, InteractionHand.MAIN_HAND);
        player.setShiftKeyDown(false);
        seen(opened, AmbulanceStorageScreen.class);

        // The doctor car: the first click opens the hatch, the second the trunk.
        DoctorCarEntity car = placeVehicle(DoctorCarEntity.class, ExampleMod.DOCTOR_CAR_ITEM.get(), 120);
        // Behind the car, which faces the way the player faced when placing it. As in
        // DoctorCarTest.openTrunk, the first click opens the hatch, 30 ticks pass, and a lower
        // look into the trunk opens it.
        player.m_7678_(120.5, 0, -4.0, 0F, 0F);
        lookAt(new Vec3(120.5, 1.2, -2.3));
        player.interactEntity(car, InteractionHand.MAIN_HAND);
        game.tick(30);
        lookAt(new Vec3(120.5, 0.9, -2.0));
        player.interactEntity(car, InteractionHand.MAIN_HAND);
        seen(opened, DoctorCarStorageScreen.class);

        // Counts the registered menu types whose key reports "medicalmod". The set holds 19
        // machine screens plus 4 vehicle screens, so a class reached twice, or a menu type with no
        // route here, leaves the sizes unequal.
        long menuTypes = ForgeRegistries.MENU_TYPES.getValues().stream()
                .filter(t -> ForgeRegistries.MENU_TYPES.getKey(t).m_135827_().equals("medicalmod")).count();
        assertEquals(menuTypes, opened.size(), "one screen per menu type: " + opened);
    }

    @Test
    void medicineBoxButtonsSendTheirActionAndClose() {
        BlockPos box = place(ExampleMod.FIRST_AID, new BlockPos(0, 0, 0));
        // The server's block entity, whose remaining-use count each action lowers by one.
        MedicineBoxBlockEntity be = (MedicineBoxBlockEntity) level.m_7702_(box);
        int uses = be.getUsesRemaining();
        use(box, ItemStack.f_41583_, false);
        Screen screen = assertInstanceOf(MedicineBoxScreen.class, mc.f_91080_);
        mc.renderFrame(0F);
        // Counted after one frame; press below uses indices 0 and 1 of this list.
        assertEquals(8, screen.children().size());

        press(screen, 0);
        assertNull(mc.f_91080_, "closes after one action");
        assertEquals(uses - 1, be.getUsesRemaining());
        // Read through mc rather than level, the same position must show the lowered count as
        // well.
        assertEquals(uses - 1, ((MedicineBoxBlockEntity) mc.f_91073_.m_7702_(box)).getUsesRemaining(), "the count the screen shows follows");
        // Action 0 puts a MASK stack into the player's inventory list.
        assertTrue(player.m_150109_().f_35974_.stream().anyMatch(s -> s.m_150930_(ExampleMod.MASK.get())), "action 0 gives a mask");

        // The box screen closed after action 0, so it is opened again, and mc.f_91080_ is the new
        // screen.
        use(box, ItemStack.f_41583_, false);
        press(mc.f_91080_, 1);
        assertEquals(uses - 2, be.getUsesRemaining());
        // Action 1 answers with a message ending in "°C (Normal)".
        assertTrue(last().endsWith("°C (Normal)"), "action 1 reads the temperature: " + last());
    }

    private String last() {
        List<Component> received = player.received;
        // The text of the newest message; throws if none has arrived.
        return received.get(received.size() - 1).getString();
    }

    @Test
    void paramedicSeatOpensItsScreenWhoseButtonsReachTheServer() {
        AmbulanceEntity amb = placeVehicle(AmbulanceEntity.class, ExampleMod.AMBULANCE_ITEM.get(), 0);
        // The rear door, then seat 2 (the paramedic's).
        player.m_7678_(1.5, 0, -5.0, 0F, 0F);
        // From behind (z -5), the target is the rear; this first click opens the rear door, and 20
        // ticks pass before the click on the seat.
        lookAt(new Vec3(0.5, 1.5, -2.0));
        player.interactEntity(amb, InteractionHand.MAIN_HAND);
        assertTrue(amb.isDoorRearOpen());
        game.tick(20);
        lookAt(new Vec3(1.5, 1.2, -0.49));
        player.interactEntity(amb, InteractionHand.MAIN_HAND);
        // Seat index 2 is the paramedic's.
        assertEquals(2, amb.getSeatIndex(player));
        game.tick(1);

        // A use with no hit result, made from the seat, is what opens the paramedic screen.
        mc.startUseItem(null);
        Screen screen = assertInstanceOf(ParamedicScreen.class, mc.f_91080_);
        mc.renderFrame(0F);
        // Index 1 of these 7 children is the pulse check.
        assertEquals(7, screen.children().size());
        press(screen, 1);
        assertNull(mc.f_91080_);
        assertEquals(Component.m_237115_("message.medicalmod.paramedic.no_patient").getString(), last(),
                "the pulse check reached the server, with no patient aboard");
    }

    @Test
    void generatorScreenSwitchesItOnAndOff() {
        BlockPos gen = place(ExampleMod.GENERATOR, new BlockPos(0, 0, 0));
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ExampleMod.FUEL_BUCKET.get()));
        // A fuel-bucket click on the generator fills it; it needs fuel above 0 before it can run.
        player.interactBlock(InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.m_82512_(gen), Direction.UP, gen, false));
        GeneratorBlockEntity be = (GeneratorBlockEntity) level.m_7702_(gen);
        assertTrue(be.getFuel() > 0);
        use(gen, ItemStack.f_41583_, false);
        GeneratorScreen screen = assertInstanceOf(GeneratorScreen.class, mc.f_91080_);

        // (184, 80) is the on/off control; each click changes the server's running flag at once,
        // without a tick.
        click(screen, 184, 80);
        assertTrue(be.isRunning());
        game.tick(1);
        mc.renderFrame(0F);
        // remote is the client-side menu paired with the server player's; after one tick it shows
        // running too.
        assertTrue(((GeneratorMenu) player.containerMenu.remote).isRunning(), "the client's menu shows it running");
        click(screen, 184, 80);
        assertFalse(be.isRunning());
        // (10, 10) lies outside the control.
        click(screen, 10, 10);
        assertFalse(be.isRunning(), "a click off the control does nothing");
    }
}
