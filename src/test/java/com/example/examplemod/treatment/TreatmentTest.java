/*
 * Drives a booted game the way a player would, to check how medicines cure, harm or kill. Each
 * test boots a fresh Launcher with ezMode off and applies a disease or condition through /medical
 * commands. It then gives a drug by eating it, by a sneaking syringe injection, or from an IV
 * stand placed next to a medical bed. After ticking the game long enough for the effect, it checks
 * the disease flags, the player's state and the chat lines collected in player.received. Tests
 * clear that list when they only care about later output.
 */
package com.example.examplemod.treatment;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.examplemod.ExampleMod;
import com.example.examplemod.data.FeverDataUtil;
import com.example.examplemod.disease.ColdDisease;
import com.example.examplemod.disease.MumpsDisease;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.function.Supplier;
import launcher.Launcher;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.fml.ModLoadingContext;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Medicines as the player takes them: eaten, injected, dripped on a bed; a wrong one punishes. */
class TreatmentTest {
    private static final BlockPos BED = new BlockPos(0, 64, 0);
    private static final BlockPos STAND = new BlockPos(1, 64, 0);

    private Launcher game;
    private ServerPlayer player;

    @BeforeEach
    void boot() throws IOException {
        // Every test gets a freshly booted game. The config file written below is loaded into each
        // registered config, so ezMode is off here whatever its default is.
        game = Launcher.boot();
        Path dir = Files.createTempDirectory("config");
        Files.writeString(dir.resolve("medicalmod-common.toml"), "[general]\nezMode = false\n");
        ModLoadingContext.get().configs.forEach(c -> c.load(dir));
        player = game.player;
    }

    /**
     * Turns every received chat component into its text, so tests can match whole lines. It sees
     * every message since boot or since the last clear.
     */
    private List<String> messages() {
        return player.received.stream().map(Component::getString).toList();
    }

    /** Holds the item in the main hand and uses it through its whole use duration. */
    private void use(Supplier<Item> item, int duration) {
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(item.get()));
        player.useItem(InteractionHand.MAIN_HAND);
        // Ticks for the given duration, which callers match to the item's use time: 32 for the
        // oral medicines and 40 for the syringe.
        game.tick(duration);
    }

    @Test
    void coldMedicineCuresTheCold() {
        game.command("/medical infect cold");
        use(ExampleMod.COLD_MEDICINE, 32);
        assertFalse(ColdDisease.isInfected(player));
        assertTrue(player.m_21205_().m_41619_());
        // Cleared so that the Diseases line below can only come from the status command run after
        // the cure.
        player.received.clear();
        game.command("/medical status");
        assertTrue(messages().contains("Diseases: None"));
    }

    @Test
    void wrongOralMedicineHurts() {
        game.command("/medical infect cold");
        use(ExampleMod.ANTIEMETIC, 32);
        assertTrue(ColdDisease.isInfected(player));
        // The wrong medicine must cost exactly 3.0 of the compared value, and the cold must still
        // be there afterwards.
        assertEquals(player.m_21233_() - 3.0F, player.m_21223_());
        assertTrue(player.m_21023_(MobEffects.f_19613_));
        assertTrue(messages().contains("That was the wrong medicine! It hurts."));
    }

    /** Sneaking with a syringe in the main hand injects the off-hand drug into oneself. */
    private void inject(Supplier<Item> drug) {
        player.setShiftKeyDown(true);
        player.m_21008_(InteractionHand.OFF_HAND, new ItemStack(drug.get()));
        use(ExampleMod.SYRINGE, 40);
    }

    @Test
    void epinephrineInjectionTreatsHypotension() {
        game.command("/medical apply hypotension");
        inject(ExampleMod.EPINEPHRINE_INJECTION);
        assertFalse(FeverDataUtil.hasHypotension(player));
        assertTrue(player.m_6084_());
        assertTrue(player.m_21206_().m_41619_());
    }

    @Test
    void injectionThatFitsNothingKills() {
        // No disease or condition is applied first, so the epinephrine fits nothing and the
        // injection must be fatal.
        inject(ExampleMod.EPINEPHRINE_INJECTION);
        assertFalse(player.m_6084_());
        // messages() is passed as the failure text, so a failing run shows what was actually said.
        assertTrue(messages().contains("Wrong injection! It was fatal."), messages().toString());
    }

    private void click(BlockPos pos, ItemStack held) {
        player.m_21008_(InteractionHand.MAIN_HAND, held);
        player.interactBlock(InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.m_82512_(pos), Direction.UP, pos, false));
    }

    private void lieOnBed() {
        // The yaw is fixed before the bed is placed, so the bed's orientation does not depend on
        // where the player happened to be looking.
        player.m_146922_(180.0F);
        click(BED, new ItemStack(ExampleMod.MEDICAL_BED_L.get()));
        // An empty-hand click on the placed bed lies the player down. The assert stops the test
        // here if that failed, before any ticks run.
        click(BED, ItemStack.f_41583_);
        assertTrue(TreatmentManager.isOnTherapeuticBed(player));
    }

    /** An IV stand beside the bed, the drug hung on it through its screen, then the player lies down. */
    private void dripOnBed(Supplier<Item> drug) {
        click(STAND, new ItemStack(ExampleMod.IV_STAND.get()));
        click(STAND, ItemStack.f_41583_);
        // The drug goes into inventory slot 0 and is shift-clicked from menu index 29, the index
        // the open stand menu gives that slot, so it moves into the stand.
        player.m_150109_().m_6836_(0, new ItemStack(drug.get()));
        player.containerMenu.m_150399_(29, 0, ClickType.QUICK_MOVE, player);
        player.closeContainer();
        lieOnBed();
    }

    @Test
    void wrongIVDripKills() {
        game.command("/medical infect malaria");
        dripOnBed(ExampleMod.IV_NITROGLYCERIN);
        // 1300 ticks give the drip time to run on the bed before the outcome is checked.
        game.tick(1300);
        assertFalse(player.m_6084_());
        assertTrue(messages().contains("Wrong IV drip! It was fatal."), messages().toString());
    }

    @Test
    void magicPotionDripIsWrongForAThirdStageDisease() {
        game.command("/medical infect mumps");
        // The mumps age is forced to 400 000 ticks so the disease counts as third stage, as the
        // test name says. The potion must then fail as a wrong drip while the mumps remains.
        player.getPersistentData().m_128469_("medicalmod_mumps").m_128405_("ageTicks", 400_000);
        dripOnBed(ExampleMod.IV_MAGIC_POTION_3);
        game.tick(1300);
        assertTrue(MumpsDisease.isInfected(player));
        assertTrue(messages().contains("Wrong IV drip! It was fatal."), messages().toString());
    }

    @Test
    void aDiseaseAgesAThirdAsFastOnABed() {
        game.command("/medical infect cold");
        lieOnBed();
        // Worked numbers: 30 game ticks on the bed should add 30 / 3 = 10 to ageTicks, one third
        // of the normal rate.
        int before = player.getPersistentData().m_128469_("medicalmod_cold").m_128451_("ageTicks");
        game.tick(30);
        assertEquals(before + 10, player.getPersistentData().m_128469_("medicalmod_cold").m_128451_("ageTicks"));
    }
}
