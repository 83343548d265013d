/*
 * These tests build the medical machines the way a player would, through Rig. A generator sits at
 * the origin with a cable east of it, the machine two cells east and the bed one cell south of the
 * machine. Each test then drives the server tick by tick and reads block entities, menus, the
 * client screen and the player's persistent data. JUnit makes a new test instance per method, so
 * the rig field boots a fresh game for every test. Disease states come from /medical commands, and
 * several tests set EZ_MODE to false first. A second GeneratorActionPacket to a generator that
 * power already switched on is how two tests cut the power.
 */
package com.example.examplemod.machines;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static com.example.examplemod.blockentity.MRIBedBlockEntity.MRIState.*;

import com.example.examplemod.ExampleMod;
import com.example.examplemod.MedicalModConfig;
import com.example.examplemod.disease.CholeraDisease;
import com.example.examplemod.blockentity.ECGMonitorBlockEntity;
import com.example.examplemod.client.screen.ECGMonitorScreen;
import com.example.examplemod.data.FeverDataUtil;
import com.example.examplemod.menu.ECGMonitorMenu;
import com.example.examplemod.MedicalModNetwork;
import com.example.examplemod.block.IVStandBlock;
import com.example.examplemod.blockentity.CancerTreatmentBedBlockEntity;
import com.example.examplemod.blockentity.CancerTreatmentBlockEntity;
import com.example.examplemod.blockentity.MRIBedBlockEntity;
import com.example.examplemod.disease.CancerDisease;
import com.example.examplemod.menu.MRIMenu;
import com.example.examplemod.menu.PortableMedicalDeviceMenu;
import com.example.examplemod.network.GeneratorActionPacket;
import com.example.examplemod.network.StartRadiationPacket;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.Block;
import org.junit.jupiter.api.Test;

/** The diagnosis and therapy machines beside a medical bed, powered by a generator through a cable. */
class MedicalMachinesTest {
    /**
     * The cells run in a line along x: generator, cable, machine. The cable joins the generator to
     * the machine.
     */
    private static final BlockPos GEN = new BlockPos(0, 0, 0);
    private static final BlockPos CABLE = new BlockPos(1, 0, 0);
    private static final BlockPos MACHINE = new BlockPos(2, 0, 0);
    /**
     * One cell south of the machine. Rig.place makes the player face north, so placed blocks face
     * south toward this cell.
     */
    private static final BlockPos BED = new BlockPos(2, 0, 1);

    private final Rig rig = new Rig();

    @Test
    void ecgShowsFastBeatForPalpitationThenFlatlineWhenThePatientDies() {
        rig.power(GEN, CABLE);
        rig.place(ExampleMod.ECG_MONITOR, MACHINE);
        rig.place(ExampleMod.MEDICAL_BED_L, BED);
        // The condition is applied before the player lies down, so the monitor reads it on its
        // first reading.
        rig.game.command("/medical apply palpitation");
        rig.lieOn(BED);
        // An empty-handed click opens the monitor's menu. The 20 ticks give the client screen and
        // the menu data time to arrive.
        rig.click(MACHINE, ItemStack.f_41583_);
        rig.game.tick(20);
        assertInstanceOf(ECGMonitorScreen.class, Minecraft.m_91087_().f_91080_);
        ECGMonitorMenu shown = (ECGMonitorMenu) rig.player.containerMenu.remote;
        assertEquals(ECGMonitorBlockEntity.HEARTBEAT_FAST, shown.getHeartbeatType());
        assertTrue(shown.hasPower());

        // A hit of Float.MAX_VALUE kills the player. After 20 more ticks, the block entity itself
        // must show a flatline.
        rig.player.m_6469_(rig.player.m_269291_().m_269425_(), Float.MAX_VALUE);
        rig.game.tick(20);
        assertEquals(ECGMonitorBlockEntity.HEARTBEAT_FLATLINE, ((ECGMonitorBlockEntity) rig.level.m_7702_(MACHINE)).getHeartbeatType());
    }

    @Test
    void ecgGoesBlankWhenItsGeneratorIsSwitchedOff() {
        rig.power(GEN, CABLE);
        rig.place(ExampleMod.ECG_MONITOR, MACHINE);
        rig.place(ExampleMod.MEDICAL_BED_L, BED);
        rig.lieOn(BED);
        rig.game.tick(20);
        // The block entity is fetched once and read again after the power cut, so the test expects
        // the same object to stay in place.
        ECGMonitorBlockEntity ecg = (ECGMonitorBlockEntity) rig.level.m_7702_(MACHINE);
        assertEquals(ECGMonitorBlockEntity.HEARTBEAT_NORMAL, ecg.getHeartbeatType());
        // power already sent this packet once to start the generator. This second one is expected
        // to stop it.
        MedicalModNetwork.CHANNEL.sendToServer(new GeneratorActionPacket(GEN));
        rig.game.tick(20);
        assertEquals(ECGMonitorBlockEntity.HEARTBEAT_DISCONNECTED, ecg.getHeartbeatType());
        assertEquals("", ecg.getConnectedPlayerName());
    }

    /** A dyspnea patient already out of air, on the bed beside the machine for 10 s: air back, no damage. */
    private void keepsBreathing(Supplier<Block> machine) {
        rig.power(GEN, CABLE);
        rig.place(machine, MACHINE);
        rig.place(ExampleMod.MEDICAL_BED_L, BED);
        rig.game.command("/medical apply dyspnea");
        // Air is set to 0 after the command, so any air found later was given back by the machine.
        FeverDataUtil.setDyspneaAir(rig.player, 0);
        rig.lieOn(BED);
        // Health is taken after lying down. Over 200 ticks it must not fall at all, and air must
        // exceed 250.
        float health = rig.player.m_21223_();
        rig.game.tick(200);
        assertEquals(health, rig.player.m_21223_());
        assertTrue(FeverDataUtil.getDyspneaAir(rig.player) > 250, "air " + FeverDataUtil.getDyspneaAir(rig.player));
    }

    @Test
    void ecmoKeepsADyspneaPatientBreathing() {
        keepsBreathing(ExampleMod.ECMO);
    }

    @Test
    void oxygenConcentratorKeepsADyspneaPatientBreathing() {
        keepsBreathing(ExampleMod.OXYGEN_CONCENTRATOR);
    }

    /** The patient, hurt and with cholera, lies beside a stand with a doxycycline drip on line A and a blood pack on line B. */
    private AbstractContainerMenu ivStand(ItemStack lineA, ItemStack lineB) {
        MedicalModConfig.EZ_MODE.set(false);
        rig.game.command("/medical infect cholera");
        // Damage of 10 leaves room for the transfusion's gain of at least 2 to be measured.
        rig.player.m_6469_(rig.player.m_269291_().m_269425_(), 10.0F);
        rig.place(ExampleMod.IV_STAND, MACHINE);
        rig.place(ExampleMod.MEDICAL_BED_L, BED);
        rig.putIn(MACHINE, 0, lineA);
        // Each putIn opens the stand's menu again. The menu from the second call is kept so its
        // slots can be read after closing.
        AbstractContainerMenu menu = rig.putIn(MACHINE, 1, lineB);
        // The menu is closed first so the empty-handed click on the bed lies the player down
        // instead of acting on the open menu.
        rig.player.closeContainer();
        rig.lieOn(BED);
        return menu;
    }

    @Test
    void ivStandShowsItsBagsTransfusesAndAfterTheDripCuresAndUsesThemUp() {
        AbstractContainerMenu menu = ivStand(new ItemStack(ExampleMod.IV_DOXYCYCLINE.get()), new ItemStack(ExampleMod.BLOOD_PACK.get()));
        float health = rig.player.m_21223_();
        rig.game.tick(40);
        BlockState shown = rig.level.m_8055_(MACHINE);
        // After 40 ticks, both the drip and the blood bag are shown on the block state, with
        // GROUP_SELECT off.
        assertTrue(shown.m_61143_(IVStandBlock.SHOW_MEDICINE) && shown.m_61143_(IVStandBlock.SHOW_BLOOD) && !shown.m_61143_(IVStandBlock.GROUP_SELECT));
        assertTrue(rig.player.m_21223_() >= health + 2.0F, health + " -> " + rig.player.m_21223_());
        assertTrue(rig.player.m_21023_(MobEffects.f_19605_));
        assertTrue(CholeraDisease.isInfected(rig.player));

        // 40 plus 1170 makes 1210 ticks in all. That is the same span the next test waits, so both
        // tests look at the same moment of the drip.
        rig.game.tick(1170);
        assertFalse(CholeraDisease.isInfected(rig.player));
        // Both slots are read through the menu kept from ivStand. The test expects it to still
        // mirror the stand's inventory once closed.
        assertTrue(menu.m_38853_(0).m_7993_().m_41619_() && menu.m_38853_(1).m_7993_().m_41619_());
        assertFalse(rig.level.m_8055_(MACHINE).m_61143_(IVStandBlock.SHOW_MEDICINE));
    }

    @Test
    void ivStandHoldingSomethingElseDoesNothing() {
        // Line B holds an item other than a blood pack. After the full 1210 ticks the drip bag
        // must still be there and cholera must remain.
        AbstractContainerMenu menu = ivStand(new ItemStack(ExampleMod.IV_DOXYCYCLINE.get()), new ItemStack(Items.f_42405_));
        rig.game.tick(1210);
        assertTrue(CholeraDisease.isInfected(rig.player));
        assertFalse(menu.m_38853_(0).m_7993_().m_41619_());
        assertFalse(rig.player.m_21023_(MobEffects.f_19605_));
    }

    @Test
    void mriScanRunsItsPhasesAndFindsTheTumour() {
        MedicalModConfig.EZ_MODE.set(false);
        rig.game.command("/medical infect cancer");
        BlockPos bed = new BlockPos(2, 0, 2);
        rig.power(GEN, CABLE);
        rig.place(ExampleMod.MRI, MACHINE);
        rig.place(ExampleMod.MRI_BED, bed);
        // Two ticks let the machine and bed settle before the patient lies down.
        rig.game.tick(2);
        rig.lieOn(bed);
        MRIBedBlockEntity be = (MRIBedBlockEntity) rig.level.m_7702_(bed);
        List<MRIBedBlockEntity.MRIState> phases = new ArrayList<>(List.of(be.getState()));
        // Starting from the state before any tick, a state is recorded only when it differs from
        // the last one recorded. The list therefore holds each phase once, in order, and the loop
        // gives up after 1000 ticks if IDLE never comes.
        for (int i = 0; i < 1000 && be.getState() != IDLE; i++) {
            rig.game.tick(1);
            if (phases.get(phases.size() - 1) != be.getState()) phases.add(be.getState());
        }
        assertEquals(List.of(JACK_UP, SLIDING_IN, SCANNING, SLIDING_OUT, JACK_DOWN, DONE, IDLE), phases);
        // The test requires m_20202_ to be null once the bed is back at IDLE.
        assertEquals(null, rig.player.m_20202_());

        // A sneaking click opens the results menu instead of starting a new scan. One tick lets
        // the menu data arrive.
        rig.player.setShiftKeyDown(true);
        rig.click(bed, ItemStack.f_41583_);
        rig.game.tick(1);
        MRIMenu shown = (MRIMenu) rig.player.containerMenu.remote;
        assertTrue(shown.hasResults());
        assertTrue(shown.hasMalignantTumor());
        assertFalse(shown.hasBoneFracture());
    }

    @Test
    void mriWithoutPowerRefusesAndLosingPowerEndsTheScanWithoutResults() {
        BlockPos bed = new BlockPos(2, 0, 2);
        rig.place(ExampleMod.MRI, MACHINE);
        rig.place(ExampleMod.MRI_BED, bed);
        rig.game.tick(10);
        rig.lieOn(bed);
        MRIBedBlockEntity be = (MRIBedBlockEntity) rig.level.m_7702_(bed);
        assertEquals(IDLE, be.getState());
        // With no power, lying on the bed leaves the state at IDLE and opens the MRI menu instead.
        assertInstanceOf(MRIMenu.class, rig.player.containerMenu, "a refused scan opens the menu");

        rig.player.closeContainer();
        rig.power(GEN, CABLE);
        rig.game.tick(2);
        rig.lieOn(bed);
        // After 200 powered ticks the scan is still sliding in. Cutting power at that point must
        // send it straight back to IDLE within 20 ticks.
        rig.game.tick(200);
        assertEquals(SLIDING_IN, be.getState());
        MedicalModNetwork.CHANNEL.sendToServer(new GeneratorActionPacket(GEN));
        rig.game.tick(20);
        assertEquals(IDLE, be.getState());
        assertEquals(null, rig.player.m_20202_());
        rig.player.setShiftKeyDown(true);
        rig.lieOn(bed);
        // Because the scan ended early, the menu opened by a sneaking click has no results.
        assertFalse(((MRIMenu) rig.player.containerMenu).hasResults());
    }

    @Test
    void radiationOnTheCancerBedRecordsTheStep() {
        MedicalModConfig.EZ_MODE.set(false);
        rig.game.command("/medical infect cancer");
        // The device sits one block up, and its generator and cable sit on the same y=1 row at
        // z=1, so the cable meets the device. The bed is three cells further south.
        BlockPos device = new BlockPos(2, 1, 1);
        BlockPos bed = new BlockPos(2, 0, 4);
        rig.power(new BlockPos(0, 1, 1), new BlockPos(1, 1, 1));
        rig.place(ExampleMod.CANCER_TREATMENT, device);
        rig.place(ExampleMod.CTD_BED, bed);
        rig.game.tick(2);
        rig.lieOn(bed);
        CancerTreatmentBedBlockEntity ctd = (CancerTreatmentBedBlockEntity) rig.level.m_7702_(bed);
        rig.game.tick(400);
        // 400 ticks bring the bed to its waiting state. The failure message shows the state it
        // reached instead.
        assertTrue(ctd.isWaiting(), ctd.getBedState().toString());
        MedicalModNetwork.CHANNEL.sendToServer(new StartRadiationPacket(device));
        // Checked with no tick in between, so the test relies on the packet being handled during
        // sendToServer.
        assertTrue(((CancerTreatmentBlockEntity) rig.level.m_7702_(device)).isTreating());
        rig.game.tick(1800);
        // The treatment steps live under PlayerPersisted, then medicalmod_treatment_steps, and
        // then one compound per disease.
        CompoundTag steps = rig.player.getPersistentData().m_128469_("PlayerPersisted").m_128469_("medicalmod_treatment_steps");
        assertTrue(steps.m_128469_("cancer").m_128471_("radiation_treatment"));
        assertTrue(CancerDisease.isInfected(rig.player), "radiation alone does not cure");
        // 400 more ticks after the 1800 of treatment return the bed to idle and leave m_20202_
        // null.
        rig.game.tick(400);
        assertTrue(ctd.isIdle());
        assertEquals(null, rig.player.m_20202_());
    }

    @Test
    void cancerBedRefusesWhileItsDeviceHasNoPower() {
        BlockPos bed = new BlockPos(2, 0, 4);
        rig.place(ExampleMod.CANCER_TREATMENT, new BlockPos(2, 1, 1));
        rig.place(ExampleMod.CTD_BED, bed);
        rig.game.tick(10);
        rig.lieOn(bed);
        assertTrue(((CancerTreatmentBedBlockEntity) rig.level.m_7702_(bed)).isIdle());
        // The last chat component the player received carries the refusal.
        assertEquals("The treatment device has no power.", rig.player.received.get(rig.player.received.size() - 1).getString());
    }

    @Test
    void portableDeviceReadsTheNearestPatient() {
        rig.game.command("/medical apply fracture");
        rig.game.command("/medical apply internal_bleeding");
        rig.place(ExampleMod.PORTABLE_MEDICAL_DEVICE, MACHINE);
        rig.click(MACHINE, ItemStack.f_41583_);
        rig.game.tick(20);
        PortableMedicalDeviceMenu shown = (PortableMedicalDeviceMenu) rig.player.containerMenu.remote;
        // The only patient near the device is the player himself, so his entity id is the one the
        // menu must report.
        assertEquals(rig.player.m_19879_(), shown.getPatientEntityId());
        assertEquals(1, shown.getFractureFlag());
        // Masking with 4 tests just that flag bit: internal bleeding must set it, whatever the
        // other bits hold.
        assertEquals(4, shown.getBleedingFlags() & 4);
        assertTrue(shown.getPulseBpm() > 0 && shown.getSpo2() > 0);
    }
}
