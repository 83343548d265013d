package com.example.examplemod.treatment;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.examplemod.ExampleMod;
import com.example.examplemod.MedicalModNetwork;
import com.example.examplemod.data.FeverDataUtil;
import com.example.examplemod.disease.EchinococcosisDisease;
import com.example.examplemod.network.GeneratorActionPacket;
import com.example.examplemod.network.StartRadiationPacket;
import com.example.examplemod.network.StartSurgeryPacket;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.Supplier;
import launcher.Launcher;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.fml.ModLoadingContext;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** An operation on the powered, equipped operating station cures the diseases surgery treats. */
class SurgeryTest {
    private static final BlockPos STATION = new BlockPos(0, 64, 0);
    /**
     * CORE, not STATION, is what gets the cable, the clicks and StartSurgeryPacket.
     */
    private static final BlockPos CORE = STATION.m_7494_();

    private Launcher game;
    private ServerPlayer player;

    @BeforeEach
    void boot() throws IOException {
        game = Launcher.boot();
        // Each test gets a fresh config directory with ezMode off, loaded into every registered
        // config.
        Path dir = Files.createTempDirectory("config");
        Files.writeString(dir.resolve("medicalmod-common.toml"), "[general]\nezMode = false\n");
        ModLoadingContext.get().configs.forEach(c -> c.load(dir));
        player = game.player;
    }

    private void click(BlockPos pos, ItemStack held) {
        player.m_21008_(InteractionHand.MAIN_HAND, held);
        player.interactBlock(InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.m_82512_(pos), Direction.UP, pos, false));
    }

    private void place(Supplier<? extends ItemLike> item, BlockPos pos) {
        click(pos, new ItemStack(item.get()));
    }

    /** A cable on top of the machine and a fuelled generator on the cable, switched on. */
    private void power(BlockPos machine) {
        place(ExampleMod.CABLE_ITEM, machine.m_7494_());
        BlockPos gen = machine.m_6630_(2);
        place(ExampleMod.GENERATOR, gen);
        click(gen, new ItemStack(ExampleMod.FUEL_DRUM.get()));
        // Switching on goes through the packet the client would send, after the fuel is in.
        MedicalModNetwork.CHANNEL.sendToServer(new GeneratorActionPacket(gen));
    }

    /** Puts one item into a station slot through the screen: picked up from the hotbar, dropped on the slot. */
    private void load(int slot, ItemLike item) {
        player.m_150109_().m_6836_(0, new ItemStack(item));
        // Menu slot 34 is hotbar slot 0, where the item was just put: it comes after the station's
        // 7 slots (0 to 6) and 27 inventory slots.
        player.containerMenu.m_150399_(34, 0, ClickType.PICKUP, player);
        // The second pickup click drops the carried stack onto the station slot.
        player.containerMenu.m_150399_(slot, 0, ClickType.PICKUP, player);
    }

    /** The station, its four instruments, a running generator cabled to it, its seven supplies; the player on it. */
    private void operate() {
        player.m_6034_(2.5, 64.0, 2.5);
        player.m_146922_(180.0F);
        place(ExampleMod.OPE_STATION, STATION);
        place(ExampleMod.ECG_MONITOR, new BlockPos(4, 65, -4));
        place(ExampleMod.OXYGEN_CONCENTRATOR, new BlockPos(4, 65, -1));
        place(ExampleMod.IV_STAND, new BlockPos(4, 65, 2));
        place(ExampleMod.MEDICAL_PUMP, new BlockPos(-4, 65, -4));
        power(CORE);

        // A sneaking click on the core opens the supply screen; the plain click after closing it
        // puts the player on the station.
        player.setShiftKeyDown(true);
        click(CORE, ItemStack.f_41583_);
        load(0, ExampleMod.SURGERY_TOOLS.get());
        load(1, ExampleMod.ANESTHESIA.get());
        load(2, ExampleMod.BLOOD_PACK.get());
        load(3, ExampleMod.BLOOD_PACK.get());
        load(4, Items.f_42401_);
        load(5, Items.f_42401_);
        load(6, ExampleMod.CEFAZOLIN.get());
        player.closeContainer();
        player.setShiftKeyDown(false);
        click(CORE, ItemStack.f_41583_);
        game.tick(40);
        MedicalModNetwork.CHANNEL.sendToServer(new StartSurgeryPacket(CORE));
        // 300 * 20 is the 5-minute operation at 20 ticks a second, plus 40 to spare.
        game.tick(300 * 20 + 40);
    }

    @Test
    void surgeryCuresEchinococcosis() {
        game.command("/medical infect echinococcosis");
        game.command("/medical apply fracture"); // what makes the station offer surgery
        // No heart attack (which its palpitation may bring) during the 5-minute operation.
        FeverDataUtil.setHeartAttackCooldown(player, 9600);
        operate();
        assertFalse(EchinococcosisDisease.isInfected(player));
        assertFalse(FeverDataUtil.hasFracture(player));
        // The cure must not cost the player's life.
        assertTrue(player.m_6084_());
    }

    /** Radiation: the device, powered, three blocks behind its bed and one up; the player lies down and starts it. */
    private void radiate() {
        BlockPos bed = new BlockPos(6, 64, 0);
        BlockPos device = new BlockPos(6, 65, -3);
        place(ExampleMod.CANCER_TREATMENT, device);
        power(device);
        place(ExampleMod.CTD_BED, bed);
        click(bed, ItemStack.f_41583_);
        game.tick(400);
        MedicalModNetwork.CHANNEL.sendToServer(new StartRadiationPacket(device));
        game.tick(1900);
    }

    @Test
    void cancerNeedsBothSurgeryAndRadiation() {
        game.command("/medical apply malignant_tumor");
        operate();
        // Surgery completes yet the tumour stays; only the radiation that follows clears it.
        assertTrue(player.received.stream().anyMatch(c -> c.getString().equals("Surgery complete.")));
        assertTrue(FeverDataUtil.hasMalignantTumor(player));
        radiate();
        assertFalse(FeverDataUtil.hasMalignantTumor(player));
    }
}
