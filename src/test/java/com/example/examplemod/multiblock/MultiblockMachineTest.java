/*
 * Each test boots a fresh game, lays a floor at y=-1 from x -6 to 14 and z -6 to 8, and acts only
 * as a player would by placing, clicking, mining and breaking blocks. Placing a machine item puts
 * its core one cell higher and fills the cells around it with part blocks, each of which records
 * its core's position. partsByCore groups the level's part cells by that position, so each
 * footprint can be counted and compared. Machines that need power get a generator fed a fuel drum,
 * switched on by its packet and joined by one cable. The menu slot numbers the tests click are
 * those of each machine's menu.
 */
package com.example.examplemod.multiblock;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.examplemod.ExampleMod;
import com.example.examplemod.MedicalModNetwork;
import com.example.examplemod.blockentity.CentrifugeBlockEntity;
import com.example.examplemod.blockentity.MachinePartBlockEntity;
import com.example.examplemod.client.screen.OpeStationScreen;
import com.example.examplemod.compat.jei.MedicineMakerCategory;
import com.example.examplemod.blockentity.MedicineMakerBlockEntity;
import com.example.examplemod.blockentity.OpeStationBlockEntity;
import com.example.examplemod.data.FeverDataUtil;
import com.example.examplemod.menu.MedicineMakerMenu;
import com.example.examplemod.menu.OpeStationMenu;
import com.example.examplemod.menu.XrayMenu;
import com.example.examplemod.network.GeneratorActionPacket;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import launcher.Launcher;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The multiblock machines, placed, clicked and broken as a player does, powered by a generator. */
class MultiblockMachineTest {
    /**
     * Set again by boot before each test, so no test sees another's level or player.
     */
    private Launcher game;
    private ServerLevel level;
    private ServerPlayer player;

    @BeforeEach
    void boot() {
        game = Launcher.boot();
        level = game.server.m_129783_();
        player = game.player;
        for (int x = -6; x <= 14; x++)
            for (int z = -6; z <= 8; z++) level.m_7731_(new BlockPos(x, -1, z), Blocks.f_50034_.m_49966_(), 3);
        // The player starts at z=5.5, south of every machine row the tests build at z=0.
        player.m_6034_(0.5, 0, 5.5);
    }

    /** Holds the item and clicks the top face of the block below pos; the player looks south. */
    private void place(ItemLike item, BlockPos pos) {
        // The held item is replaced outright. The click on the block below puts the new block at
        // pos itself.
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(item));
        click(pos.m_7495_());
    }

    private void click(BlockPos pos) {
        // The hit lands on the centre of the top face of pos.
        player.interactBlock(InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.m_82512_(pos), Direction.UP, pos, false));
    }

    private void clickEmptyHanded(BlockPos pos, boolean sneaking) {
        player.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        player.setShiftKeyDown(sneaking);
        click(pos);
        // Sneaking is switched off again so later clicks by the other helpers are not sneaking
        // ones.
        player.setShiftKeyDown(false);
    }

    /** A generator with a fuel drum, switched on, joined by one cable to the machine cell next to it. */
    private void power(BlockPos cable, BlockPos generator) {
        place(ExampleMod.GENERATOR.get(), generator);
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ExampleMod.FUEL_DRUM.get()));
        // The drum is clicked into the generator before the switch-on packet, so it has fuel when
        // started. The cable comes last.
        click(generator);
        MedicalModNetwork.CHANNEL.sendToServer(new GeneratorActionPacket(generator));
        place(ExampleMod.CABLE_ITEM.get(), cable);
    }

    /** Part cells in the level, by the core they belong to. */
    private Map<BlockPos, Long> partsByCore() {
        // Every non-air block is visited, but only MACHINE_PART cells are kept and counted per
        // core. Cores themselves are not parts, so they never appear as values. With nothing
        // built, the map is empty.
        return level.nonAirBlocks().entrySet().stream()
                .filter(e -> e.getValue().m_60713_(ExampleMod.MACHINE_PART.get()))
                .collect(Collectors.groupingBy(e -> ((MachinePartBlockEntity) level.m_7702_(e.getKey())).getCorePos(), Collectors.counting()));
    }

    private void placeThreeMachines() {
        place(ExampleMod.MEDICINE_MAKER.get(), new BlockPos(0, 0, 0));
        place(ExampleMod.OPE_STATION.get(), new BlockPos(5, 0, 0));
        place(ExampleMod.XRAY.get(), new BlockPos(10, 0, 0));
        // Three ticks let the placed machines build their parts before they are inspected. The
        // machines stand five apart at x 0, 5 and 10, so their footprints do not overlap.
        game.tick(3);
    }

    @Test
    void placingFillsTheCellsWithPartsAroundTheMovedCore() {
        placeThreeMachines();
        BlockPos maker = new BlockPos(0, 1, 0), station = new BlockPos(5, 1, 0), xray = new BlockPos(10, 1, 0);
        assertTrue(level.m_8055_(maker).m_60713_(ExampleMod.MEDICINE_MAKER.get()));
        assertTrue(level.m_8055_(station).m_60713_(ExampleMod.OPE_STATION.get()));
        assertTrue(level.m_8055_(xray).m_60713_(ExampleMod.XRAY.get()));
        // The maker and the X-ray each fill 17 part cells, and the station 6.
        assertEquals(Map.of(maker, 17L, station, 6L, xray, 17L), partsByCore());
        // The core moved from y=0 up to y=1, and the cell it left was filled with a part.
        assertTrue(level.m_8055_(new BlockPos(0, 0, 0)).m_60713_(ExampleMod.MACHINE_PART.get()), "the old core cell is a part");
        // The operating station's pole (south-facing: one cell east and south of the core) has its slim shape.
        for (int y = 0; y <= 2; y++)
            assertNotNull(((MachinePartBlockEntity) level.m_7702_(new BlockPos(6, y, 1))).getCustomShape());
    }

    @Test
    void clickOnAPartReachesTheCore() {
        placeThreeMachines();
        // 1,0,1 is one of the maker's parts, yet the click opens the maker's menu, so the click is
        // routed to the core at 0,1,0.
        clickEmptyHanded(new BlockPos(1, 0, 1), false);
        assertInstanceOf(MedicineMakerMenu.class, player.containerMenu, "the maker's menu opens");
        player.closeContainer();
        clickEmptyHanded(new BlockPos(5, 0, 1), false);
        // 5,0,1 is a part of the station, and clicking it puts the player on the station whose
        // core is at 5,1,0.
        assertTrue(((OpeStationBlockEntity) level.m_7702_(new BlockPos(5, 1, 0))).isPlayerRiding(player), "lies on the station");
    }

    @Test
    void breakingAPartBreaksItsMachineOnlyAndLeavesNoPart() {
        place(ExampleMod.MEDICINE_MAKER.get(), new BlockPos(0, 0, 0));
        // At x=2 the X-ray's footprint overlaps the maker's. It gets 11 parts instead of 17
        // because six of its cells already belong to the maker.
        place(ExampleMod.XRAY.get(), new BlockPos(2, 0, 0));
        place(ExampleMod.OPE_STATION.get(), new BlockPos(7, 0, 0));
        game.tick(3);
        BlockPos maker = new BlockPos(0, 1, 0), xray = new BlockPos(2, 1, 0);
        assertEquals(Map.of(maker, 17L, xray, 11L, new BlockPos(7, 1, 0), 6L), partsByCore(), "the X-ray skips the maker's cells");

        // One part of the X-ray and one of the station are broken. Each must remove its whole
        // machine.
        player.breakBlock(new BlockPos(3, 0, 1));
        player.breakBlock(new BlockPos(7, 0, -1));
        assertTrue(level.m_8055_(xray).m_60795_());
        assertTrue(level.m_8055_(new BlockPos(7, 1, 0)).m_60795_());
        assertEquals(Map.of(maker, 17L), partsByCore(), "the maker's parts inside the X-ray's footprint stay");

        // -1,2,1 is a top part of the maker. Breaking it removes the maker, and with it the last
        // part cell in the level.
        player.breakBlock(new BlockPos(-1, 2, 1));
        assertTrue(level.m_8055_(maker).m_60795_());
        assertEquals(Map.of(), partsByCore());
    }

    /** Mines the block with what the player holds, tick by tick until it breaks; answers the ticks it took. */
    private int mine(BlockPos pos) {
        // startMining must accept the block. The loop then counts ticks until the cell turns to
        // air, and it has no upper bound, so a block that never breaks keeps it running.
        assertTrue(player.startMining(pos, Direction.UP));
        int ticks = 0;
        for (; !level.m_8055_(pos).m_60795_(); ticks++) game.tick(1);
        return ticks;
    }

    @Test
    void machinesMinedWithThePickaxeDropTheirItemsAndByHandNothing() {
        place(ExampleMod.MEDICINE_MAKER.get(), new BlockPos(0, 0, 0));
        place(ExampleMod.GENERATOR.get(), new BlockPos(3, 0, 0));
        place(ExampleMod.CABLE_ITEM.get(), new BlockPos(4, 0, 0));
        place(ExampleMod.MEDICAL_BED_L.get(), new BlockPos(5, 0, 0));
        place(ExampleMod.GENERATOR.get(), new BlockPos(7, 0, 0));
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.IRON_PICKAXE));
        // The pickaxe time for one generator is compared later with the bare-hand time for the
        // second, an identical generator.
        int withPickaxe = mine(new BlockPos(3, 0, 0));
        mine(new BlockPos(4, 0, 0));
        mine(new BlockPos(5, 0, 0));
        // 1,0,1 is a part of the maker. Mining it breaks the maker and yields the maker's own
        // item.
        mine(new BlockPos(1, 0, 1));
        player.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        assertTrue(mine(new BlockPos(7, 0, 0)) > withPickaxe, "by hand it takes longer");
        // Drops are listed in getAllEntities order. The expected list follows the mining order and
        // has no entry for the generator mined by hand.
        List<Item> drops = level.getAllEntities().stream().filter(e -> e instanceof ItemEntity).map(e -> ((ItemEntity) e).getItem().m_41720_()).toList();
        assertEquals(List.of(ExampleMod.GENERATOR.get().m_5456_(), ExampleMod.CABLE_ITEM.get(), ExampleMod.MEDICAL_BED_L.get().m_5456_(),
                ExampleMod.MEDICINE_MAKER.get().m_5456_()), drops, "the generator mined by hand drops nothing");
    }

    private void quickMoveFromHotbar(AbstractContainerMenu menu, int hotbarStart, Item... items) {
        // Player inventory slots 0 onward are filled, and the same count of menu slots starting at
        // hotbarStart are then shift-clicked. That only moves these items if hotbarStart is where
        // slot 0 appears in the menu, which is 32 for the maker's menu.
        for (int i = 0; i < items.length; i++) player.m_150109_().m_6836_(i, new ItemStack(items[i]));
        for (int i = 0; i < items.length; i++) menu.m_150399_(hotbarStart + i, 0, ClickType.QUICK_MOVE, player);
    }

    @Test
    void poweredMedicineMakerCraftsARecipeIn700TicksAndRefusesOtherInputs() {
        place(ExampleMod.MEDICINE_MAKER.get(), new BlockPos(0, 0, 0));
        // The cable at 2,0,0 touches the maker's part at 1,0,0, and the generator is at 3,0,0.
        power(new BlockPos(2, 0, 0), new BlockPos(3, 0, 0));
        game.tick(10);
        MedicineMakerBlockEntity maker = (MedicineMakerBlockEntity) level.m_7702_(new BlockPos(0, 1, 0));

        clickEmptyHanded(new BlockPos(1, 0, 0), false);
        quickMoveFromHotbar(player.containerMenu, 32, ExampleMod.CHEMICAL.get(), Items.f_42780_);
        player.closeContainer();
        // Counting from the closed menu, the output is still empty after 699 ticks and present
        // after 700. This pins the craft time to exactly 700 ticks.
        game.tick(699);
        assertTrue(maker.getInventory().getStackInSlot(MedicineMakerBlockEntity.OUTPUT_SLOT).m_41619_());
        game.tick(1);
        ItemStack out = maker.getInventory().getStackInSlot(MedicineMakerBlockEntity.OUTPUT_SLOT);
        assertTrue(out.m_150930_(ExampleMod.COLD_MEDICINE.get()) && out.m_41613_() == 2, "got " + out);
        assertTrue(maker.getInventory().getStackInSlot(0).m_41619_() && maker.getInventory().getStackInSlot(1).m_41619_());

        clickEmptyHanded(new BlockPos(1, 0, 0), false);
        // This second pair matches no recipe. After 800 ticks the earlier output of 2 is
        // unchanged, the maker is not processing and its inputs stay in place.
        quickMoveFromHotbar(player.containerMenu, 32, ExampleMod.CHEMICAL.get(), Items.f_42413_);
        player.closeContainer();
        game.tick(800);
        assertEquals(2, maker.getInventory().getStackInSlot(MedicineMakerBlockEntity.OUTPUT_SLOT).m_41613_());
        assertFalse(maker.isProcessing());
        assertFalse(maker.getInventory().getStackInSlot(1).m_41619_(), "inputs of no recipe stay");
    }

    @Test
    void medicineMakerMakesK6K9AndH1WhichTheCentrifugeTurnsIntoK7K10AndH2() {
        place(ExampleMod.MEDICINE_MAKER.get(), new BlockPos(0, 0, 0));
        power(new BlockPos(2, 0, 0), new BlockPos(3, 0, 0));
        // The centrifuge at 2,0,1 sits next to the cable cell 2,0,0.
        place(ExampleMod.CENTRIFUGE.get(), new BlockPos(2, 0, 1));
        game.tick(10);
        Item[][] inputs = {{Items.f_220216_, Items.f_41953_}, {Items.f_41910_, Items.f_41868_}, {Items.f_42588_, Items.f_42542_}};
        // Each round fills the inputs, waits the 700-tick craft and shift-clicks the output into
        // the player's inventory before the next round starts.
        for (Item[] in : inputs) {
            clickEmptyHanded(new BlockPos(1, 0, 0), false);
            quickMoveFromHotbar(player.containerMenu, 32, in);
            player.closeContainer();
            game.tick(700);
            clickEmptyHanded(new BlockPos(1, 0, 0), false);
            player.containerMenu.m_150399_(MedicineMakerBlockEntity.OUTPUT_SLOT, 0, ClickType.QUICK_MOVE, player);
            player.closeContainer();
        }
        List<Item> made = List.of(ExampleMod.MIXTURE_K6.get(), ExampleMod.MIXTURE_K9.get(), ExampleMod.MAGIC_POTION_2_H1.get());
        // The test expects the first round's product in inventory slot 8, the second's in 7 and
        // the third's in 6.
        assertEquals(made, List.of(player.m_150109_().m_8020_(8).m_41720_(), player.m_150109_().m_8020_(7).m_41720_(), player.m_150109_().m_8020_(6).m_41720_()));

        clickEmptyHanded(new BlockPos(2, 0, 1), false);
        AbstractContainerMenu centrifuge = player.containerMenu;
        // The centrifuge's own slots come first, then 27 main inventory slots, then the hotbar. So
        // hotbar slot 6 is menu slot SLOT_COUNT + 33.
        for (int hotbar = 6; hotbar <= 8; hotbar++) centrifuge.m_150399_(CentrifugeBlockEntity.SLOT_COUNT + 27 + hotbar, 0, ClickType.QUICK_MOVE, player);
        player.closeContainer();
        game.tick(1000);
        // Menu slots 4 to 6 are compared as a set, so the order in which the three refined items
        // land does not matter.
        Set<Item> refined = IntStream.range(4, 7).mapToObj(i -> centrifuge.m_38853_(i).m_7993_().m_41720_()).collect(Collectors.toSet());
        assertEquals(Set.of(ExampleMod.MIXTURE_K7.get(), ExampleMod.MIXTURE_K10.get(), ExampleMod.MAGIC_POTION_2_H2.get()), refined);
    }

    @Test
    void everyIvBagHasOneRecipeAndJeiShowsTheSameList() {
        List<MedicineMakerBlockEntity.MedicineRecipe> recipes = MedicineMakerBlockEntity.getRecipes();
        Set<Item> outputs = recipes.stream().map(r -> r.output()).collect(Collectors.toSet());
        // Equal sizes mean no two recipes share an output.
        assertEquals(recipes.size(), outputs.size(), "one recipe per medicine, registered once");
        // IV bags are the non-block items whose registry key starts with medicalmod:iv_. The test
        // expects 19 of them, each the output of some recipe.
        List<Item> ivBags = ForgeRegistries.ITEMS.getValues().stream()
                .filter(i -> !(i instanceof BlockItem) && ForgeRegistries.ITEMS.getKey(i).toString().startsWith("medicalmod:iv_")).toList();
        assertEquals(19, ivBags.size());
        assertTrue(outputs.containsAll(ivBags));
        assertEquals(recipes.size(), Launcher.jei.recipes.get(MedicineMakerCategory.RECIPE_TYPE).size());
    }

    @Test
    void xrayScanFindsTheFracture() {
        game.command("/medical apply fracture");
        place(ExampleMod.XRAY.get(), new BlockPos(0, 0, 0));
        game.tick(10);
        clickEmptyHanded(new BlockPos(1, 0, 0), false);
        // Without power, the click neither puts the player on the table nor starts a scan, and the
        // menu it opens reports no power.
        assertFalse(player.m_20159_(), "no power: no scan");
        assertFalse(assertInstanceOf(XrayMenu.class, player.containerMenu).hasPower(), "the menu opens instead");
        player.closeContainer();

        power(new BlockPos(2, 0, 0), new BlockPos(3, 0, 0));
        game.tick(10);
        clickEmptyHanded(new BlockPos(1, 0, 0), false);
        assertTrue(player.m_20159_(), "the patient lies on the table");
        // Once powered, a scan lasts under 420 ticks, after which the player no longer rides.
        game.tick(420);
        assertFalse(player.m_20159_(), "the scan ends");
        // A sneaking click opens the results menu instead of a new scan.
        clickEmptyHanded(new BlockPos(1, 0, 0), true);
        XrayMenu menu = assertInstanceOf(XrayMenu.class, player.containerMenu);
        assertTrue(menu.hasResults());
        assertTrue(menu.hasBoneFracture());
        assertFalse(menu.hasMalignantTumor());
    }

    @Test
    void surgeryWithAllEquipmentClearsTheFractureAndRecordsTheStep() {
        game.command("/medical apply fracture");
        game.command("/medical apply malignant_tumor");
        place(ExampleMod.OPE_STATION.get(), new BlockPos(0, 0, 0));
        BlockPos core = new BlockPos(0, 1, 0);
        var equipment = List.of(ExampleMod.ECG_MONITOR, ExampleMod.OXYGEN_CONCENTRATOR, ExampleMod.IV_STAND, ExampleMod.MEDICAL_PUMP);
        // The four pieces of equipment stand two apart at x -3, -1, 1 and 3 on the z=-3 row, north
        // of the station.
        for (int i = 0; i < equipment.size(); i++) place(equipment.get(i).get(), new BlockPos(-3 + 2 * i, 0, -3));
        // The cable at 0,0,2 and the generator at 0,0,3 sit south of the station.
        power(new BlockPos(0, 0, 2), new BlockPos(0, 0, 3));

        // A sneaking click on the core opens the station's menu instead of lying down.
        clickEmptyHanded(core, true);
        OpeStationMenu menu = assertInstanceOf(OpeStationMenu.class, player.containerMenu);
        Item[] items = {ExampleMod.SURGERY_TOOLS.get(), ExampleMod.ANESTHESIA.get(), ExampleMod.BLOOD_PACK.get(), ExampleMod.BLOOD_PACK.get(),
                Items.f_42401_, Items.f_42401_, ExampleMod.CEFAZOLIN.get()};
        // For each item, it is placed in player inventory slot 0, picked up from menu slot 34 and
        // put down into station slot 0 to 6 in turn.
        for (int slot = 0; slot < items.length; slot++) {
            player.m_150109_().m_6836_(0, new ItemStack(items[slot]));
            menu.m_150399_(34, 0, ClickType.PICKUP, player);
            menu.m_150399_(slot, 0, ClickType.PICKUP, player);
        }
        player.closeContainer();
        // An empty-handed click without sneaking lies the player down. The 25 ticks let the
        // station find its equipment before the check.
        clickEmptyHanded(core, false);
        game.tick(25);
        OpeStationBlockEntity station = (OpeStationBlockEntity) level.m_7702_(core);
        // On failure, the message shows which of the three conditions held.
        assertTrue(station.canStartSurgery(), "equipment " + station.getEquipment() + " items " + station.isAllItemsReady() + " need " + station.isNeedsSurgery());
        clickEmptyHanded(core, true);
        game.tick(1);
        OpeStationScreen screen = assertInstanceOf(OpeStationScreen.class, Minecraft.m_91087_().f_91080_);
        // Presses the screen's first child as the start button, then the menu is closed for the
        // surgery to run.
        screen.children().get(0).onPress();
        player.closeContainer();
        // 300 times 20 is 6000 ticks, which is 300 seconds at 20 ticks each, plus 20 more ticks
        // before the result is read.
        game.tick(300 * 20 + 20);

        assertFalse(FeverDataUtil.hasFracture(player));
        CompoundTag steps = player.getPersistentData().m_128469_("PlayerPersisted").m_128469_("medicalmod_treatment_steps");
        assertTrue(steps.m_128469_("cancer").m_128471_("surgery"), "surgery step recorded: " + steps);
        // The player must have received the completion message in chat, besides losing the
        // fracture.
        assertTrue(player.received.stream().anyMatch(c -> c.getString().equals("Surgery complete.")));
    }
}
