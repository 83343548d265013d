/*
 * Uses a Rig to place machines at MACHINE beside a generator at GEN and a cable at CABLE, all on
 * the x axis at y = 0. Their slots are filled through putIn and the player's open menu, and time
 * is advanced with game.tick. Results are read from the server menu's slots, from menu.remote for
 * what the client screen shows, from block entities, or from item entities dropped nearby. Tests
 * that skip rig.power check what a machine does, or does not do, without power.
 */
package com.example.examplemod.machines;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.examplemod.ExampleMod;
import com.example.examplemod.MedicalModConfig;
import com.example.examplemod.MedicalModNetwork;
import com.example.examplemod.blockentity.CentrifugeBlockEntity;
import com.example.examplemod.blockentity.FuelPumpBlockEntity;
import com.example.examplemod.blockentity.MicroscopeBlockEntity;
import com.example.examplemod.entity.AmbulanceEntity;
import com.example.examplemod.menu.FuelMakerMenu;
import com.example.examplemod.menu.FuelPumpMenu;
import com.example.examplemod.menu.MicroscopeMenu;
import com.example.examplemod.network.FuelPumpRefuelPacket;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.Test;

/** The centrifuge, microscope, fuel maker and pump, and the Tumetai Popi vending machine, as a player uses them. */
class LabMachinesTest {
    private static final BlockPos GEN = new BlockPos(0, 0, 0);
    private static final BlockPos CABLE = new BlockPos(1, 0, 0);
    private static final BlockPos MACHINE = new BlockPos(2, 0, 0);

    private final Rig rig = new Rig();

    /** Puts the stack into the centrifuge's first input and closes its screen, which starts the spin. */
    private AbstractContainerMenu loadCentrifuge(ItemStack input) {
        // Powers the line first and waits two ticks after placing, before the slot is filled.
        rig.power(GEN, CABLE);
        rig.place(ExampleMod.CENTRIFUGE, MACHINE);
        rig.game.tick(2);
        AbstractContainerMenu menu = rig.putIn(MACHINE, 0, input);
        rig.player.closeContainer();
        return menu;
    }

    @Test
    void centrifugeTurnsK6IntoK7AfterItsSpin() {
        Minecraft.m_91087_().start(rig.player); // the client joins this world: block updates reach its block entities
        AbstractContainerMenu menu = loadCentrifuge(new ItemStack(ExampleMod.MIXTURE_K6.get()));
        // After 10 ticks, the client's copy of the block entity must report spinning.
        rig.game.tick(10);
        CentrifugeBlockEntity seen = (CentrifugeBlockEntity) Minecraft.m_91087_().f_91073_.m_7702_(MACHINE);
        assertTrue(seen.isSpinning(), "watching clients see it spin");
        // Counting from the close, 10 + 989 = 999 ticks leave output slot 4 empty and the 1000th
        // fills it. Input slot 0 is empty by then. A spin one tick shorter or longer fails.
        rig.game.tick(989);
        assertTrue(menu.m_38853_(4).m_7993_().m_41619_());
        rig.game.tick(1);
        assertTrue(menu.m_38853_(0).m_7993_().m_41619_());
        assertEquals(ExampleMod.MIXTURE_K7.get(), menu.m_38853_(4).m_7993_().m_41720_());
    }

    @Test
    void centrifugeOutputThatDoesNotFitIsDroppedBesideIt() {
        // Slot 0 gets 64 through loadCentrifuge, which powers the line, and slot 1 gets another 64
        // here.
        loadCentrifuge(new ItemStack(Items.f_42259_, 64));
        AbstractContainerMenu menu = rig.putIn(MACHINE, 1, new ItemStack(Items.f_42259_, 64));
        rig.player.closeContainer();
        rig.game.tick(1000);
        int made = 0;
        for (int slot = CentrifugeBlockEntity.OUTPUT_START; slot <= CentrifugeBlockEntity.OUTPUT_END; slot++) made += menu.m_38853_(slot).m_7993_().m_41613_();
        int dropped = rig.level.m_45976_(ItemEntity.class, new AABB(MACHINE).m_82400_(3)).stream()
                .filter(e -> e.getItem().m_150930_(Items.f_42588_)).mapToInt(e -> e.getItem().m_41613_()).sum();
        // Twelve full stacks make 768. Each input yields 9, so 2 × 64 × 9 = 1152 are made, and
        // 1152 - 768 = 384 must lie as item entities within 3 blocks.
        assertEquals(12 * 64, made, "the outputs are full");
        assertEquals(2 * 64 * 9 - made, dropped);
    }

    @Test
    void tntInTheCentrifugeExplodes() {
        // A second centrifuge at (2, 0, 1), beside MACHINE, placed before the load.
        rig.place(ExampleMod.CENTRIFUGE, new BlockPos(2, 0, 1));
        loadCentrifuge(new ItemStack(Items.f_41996_));
        float health = rig.player.m_21223_();
        // After 200 ticks, both centrifuges must be gone and the player must have lost health.
        rig.game.tick(200);
        assertTrue(rig.level.m_8055_(MACHINE).m_60795_());
        assertTrue(rig.level.m_8055_(new BlockPos(2, 0, 1)).m_60795_());
        assertTrue(rig.player.m_21223_() < health);
    }

    @Test
    void centrifugeWithoutPowerDoesNotSpin() {
        rig.place(ExampleMod.CENTRIFUGE, MACHINE);
        AbstractContainerMenu menu = rig.putIn(MACHINE, 0, new ItemStack(ExampleMod.MIXTURE_K6.get()));
        rig.player.closeContainer();
        // 1000 ticks, the length of a full spin, without power: slot 0 still holds the K6 mixture.
        rig.game.tick(1000);
        assertEquals(ExampleMod.MIXTURE_K6.get(), menu.m_38853_(0).m_7993_().m_41720_());
    }

    private ItemStack held(Item item) {
        // The first hotbar stack of the item. It throws if none is held.
        return rig.player.m_150109_().f_35974_.stream().filter(s -> s.m_150930_(item)).findFirst().orElseThrow();
    }

    @Test
    void swabSampleAnalysedInTheMicroscopeNamesTheDiseaseAndMakesItsVaccine() {
        MedicalModConfig.EZ_MODE.set(false);
        rig.game.command("/medical infect measles");
        rig.player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ExampleMod.COTTON_SWAB.get()));
        rig.player.useItem(InteractionHand.MAIN_HAND);
        // 45 ticks after the swab is used, a used swab is held, and crafting it gives a SAMPLE.
        rig.game.tick(45);
        assertEquals(ExampleMod.SAMPLE.get(), rig.player.craft(held(ExampleMod.USED_COTTON_SWAB.get())).m_41720_());
        ItemStack sample = held(ExampleMod.SAMPLE.get());

        rig.power(GEN, CABLE);
        rig.place(ExampleMod.MICROSCOPE, MACHINE);
        rig.game.tick(2);
        MicroscopeMenu menu = (MicroscopeMenu) rig.putIn(MACHINE, 1, sample);
        rig.press("Analyse");
        // One tick past ANALYSIS_TICKS.
        rig.game.tick(MicroscopeBlockEntity.ANALYSIS_TICKS + 1);
        MicroscopeMenu shown = (MicroscopeMenu) menu.remote;
        // The client menu's pathogen id is 1-based, hence the - 1 into PATHOGENS.
        assertEquals("measles", MicroscopeBlockEntity.PATHOGENS[shown.getPathogenId1() - 1]);

        // Plain, then one tick, then #1, all before the two ingredients go into slots 2 and 6.
        rig.press("Plain");
        rig.game.tick(1);
        rig.press("#1");
        rig.putIn(MACHINE, 2, new ItemStack(Items.f_42405_));
        rig.putIn(MACHINE, 6, new ItemStack(Items.f_42405_));
        rig.press("Make vaccine");
        rig.game.tick(MicroscopeBlockEntity.CRAFT_TICKS);
        // After CRAFT_TICKS, slot 10 of the server menu holds the measles vaccine.
        assertEquals(ExampleMod.VACCINES.get("measles").get(), rig.player.containerMenu.m_38853_(10).m_7993_().m_41720_());
    }

    @Test
    void fuelMakerFillsABucketAndFeedsThePumpWhichRefuelsAnAmbulance() {
        // The pump at (1, 0, 1) is diagonal to the maker at (2, 0, 0) and next to CABLE.
        BlockPos maker = MACHINE, pump = new BlockPos(1, 0, 1);
        rig.power(GEN, CABLE);
        rig.place(ExampleMod.FUEL_MAKER, maker);
        rig.place(ExampleMod.FUEL_PUMP, pump);
        rig.game.tick(2);
        // Slots 0, 1 and 3 are filled first. The menu kept is the one returned when slot 2 is
        // filled.
        rig.putIn(maker, 0, new ItemStack(Items.f_42413_, 2));
        rig.putIn(maker, 1, new ItemStack(Items.f_42414_, 4));
        rig.putIn(maker, 3, new ItemStack(Items.f_42446_));
        AbstractContainerMenu menu = rig.putIn(maker, 2, new ItemStack(Items.f_42405_, 16));
        rig.player.closeContainer();
        // After 1300 ticks, the bucket in slot 3 has become a FUEL_BUCKET and the pump holds 1000.
        rig.game.tick(1300);
        assertEquals(ExampleMod.FUEL_BUCKET.get(), menu.m_38853_(3).m_7993_().m_41720_());
        FuelPumpBlockEntity pumpBe = (FuelPumpBlockEntity) rig.level.m_7702_(pump);
        assertEquals(1000, pumpBe.getFuel());
        // Clicking the pump with an empty hand opens its gauge, whose client copy must show the
        // server's fuel and MAX_FUEL.
        rig.click(pump, ItemStack.f_41583_);
        FuelPumpMenu gauge = (FuelPumpMenu) rig.player.containerMenu.remote;
        assertEquals(1000, gauge.getFuel());
        assertEquals(FuelPumpBlockEntity.MAX_FUEL, gauge.getMaxFuel(), "80 000 mB does not fit a 16-bit data slot");
        rig.player.closeContainer();

        // The ambulance item is used on (3, -1, 3), and the ambulance is then found within 8
        // blocks of the pump.
        rig.click(new BlockPos(3, -1, 3), new ItemStack(ExampleMod.AMBULANCE_ITEM.get()));
        AmbulanceEntity ambulance = rig.level.m_45976_(AmbulanceEntity.class, new AABB(pump).m_82400_(8)).get(0);
        // The refuel request goes through the client channel. After 200 ticks, all 1000 must have
        // moved from the pump to the ambulance.
        MedicalModNetwork.CHANNEL.sendToServer(new FuelPumpRefuelPacket(pump));
        rig.game.tick(200);
        assertEquals(1000, ambulance.getVehicleFuel());
        assertEquals(0, pumpBe.getFuel());
    }

    @Test
    void fuelMakerScreenShowsMoreThan32767MilliBucketsOfOil() {
        rig.power(GEN, CABLE);
        rig.place(ExampleMod.FUEL_MAKER, MACHINE);
        for (int i = 0; i < 3; i++) {
            rig.putIn(MACHINE, 2, new ItemStack(Items.f_42619_, 64));
            rig.game.tick(70);
        }
        // Each of the 192 items gives 250, so 3 × 64 × 250 = 48000. That is above 32767, the most
        // a single signed 16-bit data slot can show.
        assertEquals(3 * 64 * 250, ((FuelMakerMenu) rig.player.containerMenu.remote).getSyntheticOil());
    }

    @Test
    void fuelMakerMenuClosesWhenTheMakerIsBroken() {
        // An unpowered maker, its menu left open by putIn. One tick after breaking it, the player
        // has no menu.
        rig.place(ExampleMod.FUEL_MAKER, MACHINE);
        rig.putIn(MACHINE, 0, new ItemStack(Items.f_42413_, 2));
        rig.player.breakBlock(MACHINE);
        rig.game.tick(1);
        assertNull(rig.player.containerMenu, "no slots are left open on a machine that is gone");
    }

    @Test
    void vendingMachineGivesOneBottlePerEmerald() {
        rig.place(ExampleMod.TUMETAI_POPI, MACHINE);
        ItemStack coins = new ItemStack(Items.f_42616_, 2);
        // Two clicks with the same stack of two spend only one. 141 ticks later, exactly one
        // POPI_BOTORU lies within 3 blocks.
        rig.click(MACHINE, coins);
        rig.click(MACHINE, coins);
        assertEquals(1, coins.m_41613_());
        rig.game.tick(141);
        List<ItemEntity> bottles = rig.level.m_45976_(ItemEntity.class, new AABB(MACHINE).m_82400_(3));
        assertEquals(1, bottles.size());
        assertEquals(ExampleMod.POPI_BOTORU.get(), bottles.get(0).getItem().m_41720_());
    }
}
