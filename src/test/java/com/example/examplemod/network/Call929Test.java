/*
 * Drives the 929 emergency call end to end through the client's own input path. The use key opens
 * a screen, clicks reach its buttons by label, and the resulting packets reach the server, whose
 * chat lines are checked on each ServerPlayer's received list. Packets from the Medic skip the
 * client and go straight to the static handle methods, with a context that names the Medic as
 * sender. Badge929ClientData keeps static client state (coordinates, navigation, false alarm,
 * hospitals, a loaded flag) that outlives each test's fresh Launcher, so tests clear it, snapshot
 * it or compare counts. The saved data file is deleted around the whole class.
 */
package com.example.examplemod.network;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.examplemod.ExampleMod;
import com.example.examplemod.client.Badge929ClientData;
import com.example.examplemod.client.screen.Badge929Screen;
import com.example.examplemod.client.screen.Call929Screen;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;
import launcher.Launcher;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.network.NetworkEvent;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The 929 call between two players. The client of this JVM is the first player's ("Player"); what the
 * second ("Medic") sends is handed to the server's handler as its arrival from the Medic's client.
 */
class Call929Test {
    /**
     * The client's saved 929 data, resolved against a directory taken from the client instance;
     * the last test checks that it is written and read back.
     */
    private static final Path DATA = Minecraft.m_91087_().f_91069_.toPath().resolve("medicalmod_929_data.json");

    private Launcher game;
    private ServerPlayer first;
    private ServerPlayer second;
    private final Minecraft mc = Minecraft.m_91087_();

    /**
     * Both annotations sit on one static method: a file left by an earlier run would load as saved
     * state, and a file left by this class would carry into later runs.
     */
    @BeforeAll
    @AfterAll
    static void noDataFile() throws IOException {
        Files.deleteIfExists(DATA);
    }

    @BeforeEach
    void boot() {
        // Each test boots a new game, so the server, its player list and the received chat start
        // fresh; the static client data class does not.
        game = Launcher.boot();
        first = game.player;
        // Adding the Medic to the server's player list lets server broadcasts reach them and gives
        // their packets a known sender.
        second = new ServerPlayer(game.server, game.server.m_129783_(), "Medic");
        game.server.m_6846_().addNewPlayer(second);
        // Only the false alarm is reset here; received coordinates and hospitals carry over
        // between tests, which is why the tests snapshot or count them.
        Badge929ClientData.clearFalseAlarm();
    }

    private static List<String> texts(ServerPlayer p) {
        // Every chat line the server sent this player, in arrival order, as plain strings.
        return p.received.stream().map(Component::getString).toList();
    }

    private static void giveBadge(ServerPlayer p) {
        p.m_150109_().m_36054_(new ItemStack(ExampleMod.BADGE_929.get()));
    }

    /** The first player, holding the item, presses the use key aiming at nothing. */
    private void useKey(Supplier<Item> item) {
        first.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(item.get()));
        mc.startUseItem(null);
    }

    /** Clicks the open screen at the button with this label. */
    private void click(String label) {
        // Assumes labels() lists the screen's children in the same order as children(). A label
        // that is not on the screen gives index -1, and get(-1) throws instead of clicking
        // anything.
        click(mc.f_91080_.children().get(labels().indexOf(label)));
    }

    private void click(Button b) {
        // Presses mouse button 0 one pixel inside the button's top-left corner and fails if the
        // screen reports the click as unhandled.
        assertTrue(mc.f_91080_.m_6375_(b.getX() + 1, b.getY() + 1, 0));
    }

    private List<String> labels() {
        return mc.f_91080_.children().stream().map(w -> w.getMessage().getString()).toList();
    }

    /** Where a packet from the second player's client arrives on the server: they are its sender. */
    private Supplier<NetworkEvent.Context> fromSecond() {
        // One context is built, and the supplier hands back that same instance, so a handler that
        // reads it more than once always sees one sender.
        NetworkEvent.Context ctx = new NetworkEvent.Context(second);
        return () -> ctx;
    }

    @Test
    void callReachesBadgeHolderWhoNavigatesToIt() {
        // Player (no badge) calls; the Medic holds a badge.
        first.m_7678_(10.5, 64, -20.5, 0, 0);
        giveBadge(second);
        // Copied before the call because this static list holds entries from earlier tests; the
        // later check only needs it to be unchanged.
        List<Badge929ClientData.CoordEntry> before = List.copyOf(Badge929ClientData.getReceivedCoords());
        useKey(ExampleMod.CALL_929);
        assertInstanceOf(Call929Screen.class, mc.f_91080_);
        click("Call an Ambulance");
        click("Yes");
        assertNull(mc.f_91080_);
        // The confirmation must be the client's last chat line, so no other line from the call may
        // arrive after it.
        assertEquals("An ambulance has been called.", mc.f_91074_.received.get(mc.f_91074_.received.size() - 1).getString());
        // The reported position is floored on each axis: 10.5 gives 10 and -20.5 gives -21.
        String line = "[929] Player needs an ambulance at 10, 64, -21!";
        // The Medic gets exactly this one line; the caller's list holds it among other lines,
        // hence the contains check below.
        assertEquals(List.of(line), texts(second));
        assertTrue(texts(first).contains(line));
        assertEquals(before, Badge929ClientData.getReceivedCoords(), "no badge, no notice on the first's client");

        // The Medic calls; this client's player holds a badge.
        giveBadge(first);
        second.m_7678_(-3.5, 70, 8.2, 0, 0);
        // Handled directly on the server as the Medic's badge packet, without passing through the
        // network channel.
        Badge929Packet.handle(new Badge929Packet(), fromSecond());
        // -3.5 floors to -4 and 8.2 floors to 8.
        assertTrue(texts(first).contains("[929] Medic needs an ambulance at -4, 70, 8!"));
        useKey(ExampleMod.BADGE_929);
        assertInstanceOf(Badge929Screen.class, mc.f_91080_);
        click("Medic (-4, 70, 8)");
        assertNull(mc.f_91080_);
        assertTrue(Badge929ClientData.isNavActive());

        // The HUD shows the way: 30 and 40 blocks off, 50 m.
        mc.f_91074_.m_7678_(26.5, 64, 48.5, 0, 0);
        List<String> drawn = new ArrayList<>();
        // Overrides one text-drawing method to record each drawn line in order; other drawing
        // calls are not captured.
        GuiGraphics hud = new GuiGraphics() {
            @Override
            public int m_280430_(Font font, Component text, int x, int y, int color) {
                drawn.add(text.getString());
                return x;
            }
        };
        // Posts the post-render event for the hotbar overlay with partial tick 0, so the HUD
        // handler draws once into the recorder.
        MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Post(hud, 0F, VanillaGuiOverlay.HOTBAR.type()));
        // The position floors to X 26, Z 48. From there the target at -4, 8 is 30 away on X and 40
        // away on Z, and sqrt(30² + 40²) gives 50.
        assertEquals(List.of("Target: Medic", "You: X 26, Z 48", "Destination: X -4, Z 8 (50 m)"), drawn);

        // With navigation active, the badge screen offers the stop button.
        useKey(ExampleMod.BADGE_929);
        click("Stop Navigation");
        assertFalse(Badge929ClientData.isNavActive());
    }

    @Test
    void falseAlarmReachesBadgeHolders() {
        giveBadge(second);
        useKey(ExampleMod.CALL_929);
        click("Report False Alarm");
        assertNull(mc.f_91080_);
        assertEquals(List.of("[929] Player: that call was a false alarm."), texts(second));
        assertEquals(List.of("False alarm sent."), texts(first));
        // The caller holds no badge, so its client stores no false alarm message.
        assertNull(Badge929ClientData.getFalseAlarmMessage());

        // The Medic's alarm, to this client's badge.
        giveBadge(first);
        Badge929FalseAlarmPacket.handle(new Badge929FalseAlarmPacket(), fromSecond());
        assertTrue(texts(first).contains("[929] Medic: that call was a false alarm."));
        // This client now holds a badge, so it stores the alarm, which begins with the sender's
        // name.
        assertTrue(Badge929ClientData.getFalseAlarmMessage().startsWith("Medic"));
        useKey(ExampleMod.BADGE_929);
        click("Clear False Alarm");
        assertNull(Badge929ClientData.getFalseAlarmMessage());
        // Once nothing is stored, the clear button is gone from the screen, which is still open.
        assertFalse(labels().contains("Clear False Alarm"));
    }

    @Test
    void hospitalIsAddedWhereTheServerPutThePlayerAndSurvivesARestart() throws ReflectiveOperationException {
        giveBadge(first);
        second.m_7678_(100.5, 65, 200.5, 0, 0);
        // Stores a coordinate for the Medic at 100, 65, 200, floored from 100.5 and 200.5.
        Badge929Packet.handle(new Badge929Packet(), fromSecond());
        // The server moves the player onto a block at 7, 63, 9; the client's player follows.
        game.server.m_129783_().m_7731_(new BlockPos(7, 63, 9), Blocks.f_50034_.m_49966_(), 3);
        first.m_7678_(7.5, 64, 9.5, 0, 0);
        // One tick lets the client's player take the server's position before the hospital is
        // added.
        game.tick(1);
        useKey(ExampleMod.BADGE_929);
        // Counted with the screen open, so the new hospital's number is one past the existing
        // count: for example, 2 stored gives "Hospital 3".
        int hospitals = Badge929ClientData.getHospitals().size();
        click("Add Hospital Here");
        String hospital = "Hospital " + (hospitals + 1) + " (7, 64, 9)";
        assertTrue(labels().contains(hospital));
        assertTrue(Files.exists(DATA));

        // A restarted client reads its file.
        java.lang.reflect.Field loaded = Badge929ClientData.class.getDeclaredField("loaded");
        loaded.setAccessible(true);
        loaded.set(null, false);
        // After the reload, the first stored coordinate is the Medic's, so coordinates are also
        // read back from the file.
        assertEquals("Medic (100, 65, 200)", Badge929ClientData.getReceivedCoords().get(0).toShortString());
        useKey(ExampleMod.BADGE_929);
        assertTrue(labels().contains("Medic (100, 65, 200)"));
        assertTrue(labels().contains(hospital));

        // Its "x" removes the hospital, from the file too.
        click(mc.f_91080_.children().get(labels().indexOf(hospital) + 1));
        assertFalse(labels().contains(hospital));
        // Reloads again to prove the removal reached the file and not only memory.
        loaded.set(null, false);
        assertEquals(hospitals, Badge929ClientData.getHospitals().size());
    }
}
