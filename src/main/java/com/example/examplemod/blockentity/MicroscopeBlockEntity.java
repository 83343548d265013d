/*
 * Runs a microscope with an 11-slot inventory, an energy buffer and two timed jobs that advance
 * only while powered. Analysis: startAnalysis sets state 1, ticks count up to ANALYSIS_TICKS, and
 * finishAnalysis turns the first two "Diseases" entries of the sample into pathogen ids.
 * recordToUSBAction then copies those ids onto the mode-slot stack. Vaccine: selectVaccine picks a
 * found pathogen with a registered vaccine, and startVaccineCrafting runs CRAFT_TICKS before
 * finishCrafting consumes materials and fills slot 10. containerData exposes all of this to
 * MicroscopeMenu, and the full state is saved and sent to clients.
 */
package com.example.examplemod.blockentity;

import com.example.examplemod.ExampleMod;
import com.example.examplemod.ModBlockEntities;
import com.example.examplemod.menu.MicroscopeMenu;

import java.util.Arrays;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Containers;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.energy.IEnergyStorage;
import net.minecraftforge.items.ItemStackHandler;

/**
 * Microscope. Plain mode (0): analyses the SAMPLE in the analysis slot and finds up to two of the
 * diseases its "Diseases" list carries; the result can be recorded onto any stack in the mode
 * slot. STE mode (1): makes the vaccine of a found disease that has one, from one item (any item)
 * of the sample slots and one of the vaccine-sample slots, into the STE tube slot.
 */
public class MicroscopeBlockEntity extends BlockEntity implements MenuProvider {

    /** Pathogen ids in the menu data are 1 + the index here, 0 = none: the keys swabs and syringes record. */
    public static final String[] PATHOGENS = {"tetanus", "influenza", "covid", "measles", "mumps", "polio",
            "japanese_encephalitis", "yellow_fever", "rabies", "cholera", "dengue_fever", "ebola", "malaria", "zombie",
            "sars", "psittacosis", "campylobacter", "salmonella", "mycoplasma_pneumonia", "plague", "smallpox",
            "tuberculosis", "cold", "cellulitis", "norovirus", "anisakiasis"};

    /**
     * At the standard 20 game ticks per second, analysis takes 10 seconds and vaccine making 20
     * seconds of powered time.
     */
    public static final int ANALYSIS_TICKS = 200;
    public static final int CRAFT_TICKS = 400;
    public static final int FE_PER_TICK = 100;

    // Slots as MicroscopeMenu lays them out: 0 mode slot, 1 analysis input, 2-5 sample, 6-9 vaccine sample, 10 STE tube.
    private final ItemStackHandler inventory = new ItemStackHandler(11) {
        @Override
        protected void onContentsChanged(int slot) {
            // Any slot change marks the block entity changed so the inventory gets saved.
            m_6596_();
        }
    };
    private final ConsumerEnergyStorage energyStorage = new ConsumerEnergyStorage(FE_PER_TICK);
    private final LazyOptional<IEnergyStorage> energyCap = LazyOptional.of(() -> energyStorage);

    /**
     * 0 = plain analysis mode, 1 = STE vaccine mode. toggleMode flips between them.
     */
    private int mode = 0;
    private int analysisProgress = 0;
    private int analysisState = 0; // 0 idle, 1 analysing, 2 done
    /**
     * A pathogen id is a PATHOGENS index plus one. "covid" sits at index 2, so it becomes id 3,
     * and an unknown key becomes -1 + 1 = 0.
     */
    private int pathogen1 = 0, pathogen2 = 0;
    private int craftProgress = 0;
    private boolean crafting = false;
    private int selectedVaccine = -1; // 0 = pathogen 1, 1 = pathogen 2

    // Order read by MicroscopeMenu.
    private final ContainerData containerData = new ContainerData() {
        @Override
        public int m_6413_(int index) {
            return switch (index) {
                case 0 -> mode;
                case 1 -> analysisProgress;
                case 2 -> analysisState;
                case 3 -> pathogen1;
                case 4 -> pathogen2;
                // 1 when at least one found pathogen has a vaccine.
                case 5 -> vaccineKey(0) != null || vaccineKey(1) != null ? 1 : 0;
                // 1 when the mode-slot stack already holds a recorded result.
                case 6 -> inventory.getStackInSlot(0).m_41782_() && inventory.getStackInSlot(0).m_41783_().m_128441_("Pathogen1") ? 1 : 0;
                case 7 -> craftProgress;
                case 8 -> crafting ? 1 : 0;
                case 9 -> selectedVaccine;
                case 10 -> hasMaterials() ? 1 : 0;
                case 11 -> energyStorage.isPowered() ? 1 : 0;
                default -> 0;
            };
        }
        @Override public void m_8050_(int index, int value) {}
        // Reports twelve values, matching indices 0 to 11 above.
        @Override public int m_6499_() { return 12; }
    };

    public MicroscopeBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.MICROSCOPE_BE.get(), pos, state);
    }

    @Override
    public Component m_5446_() {
        return Component.m_237115_("block.medicalmod.microscope");
    }

    @Override
    public AbstractContainerMenu m_7208_(int id, Inventory playerInventory, Player player) {
        // The menu receives the live inventory handler and this block's position.
        return new MicroscopeMenu(id, playerInventory, inventory, containerData, f_58858_);
    }

    public static void tick(Level level, BlockPos pos, BlockState state, MicroscopeBlockEntity be) {
        // The storage advances before the power check, so power can return on the very next tick.
        be.energyStorage.tickPower();
        // Without power both jobs pause where they are.
        if (!be.energyStorage.isPowered()) return;
        if (be.analysisState == 1) {
            // When progress reaches 200, finishAnalysis sets the state to done and progress back
            // to 0. The block update below sends that result in the same tick.
            if (++be.analysisProgress >= ANALYSIS_TICKS) be.finishAnalysis();
            // The client slides the slide with the analysis progress.
            be.m_6596_();
            level.m_7260_(pos, state, state, 3);
        }
        // Progress grows only while crafting, because the increment sits after the
        // short-circuiting check. Crafting progress reaches the screen through containerData, not
        // a block update.
        if (be.crafting && ++be.craftProgress >= CRAFT_TICKS) be.finishCrafting();
    }

    public void toggleMode() {
        // Computing 1 - mode maps 0 to 1 and 1 to 0.
        mode = 1 - mode;
        m_6596_();
    }

    public void startAnalysis(ServerPlayer player) {
        // A new analysis can start from idle or done, but not while one is running, and only with
        // a SAMPLE in slot 1.
        if (analysisState == 1 || !inventory.getStackInSlot(1).m_150930_(ExampleMod.SAMPLE.get())) return;
        analysisState = 1;
        analysisProgress = 0;
        // Clearing old results and the vaccine choice keeps a vaccine from an earlier sample from
        // being selectable.
        pathogen1 = pathogen2 = 0;
        selectedVaccine = -1;
    }

    private void finishAnalysis() {
        ItemStack sample = inventory.getStackInSlot(1);
        // Reads the string entries of the sample's "Diseases" list. A stack with no tag yields an
        // empty list, and both ids become 0.
        ListTag diseases = sample.m_41782_() ? sample.m_41783_().m_128437_("Diseases", 8) : new ListTag();
        pathogen1 = diseases.size() > 0 ? Arrays.asList(PATHOGENS).indexOf(diseases.m_128778_(0)) + 1 : 0;
        // Any entries after the second are ignored.
        pathogen2 = diseases.size() > 1 ? Arrays.asList(PATHOGENS).indexOf(diseases.m_128778_(1)) + 1 : 0;
        analysisState = 2;
        analysisProgress = 0;
    }

    public void recordToUSBAction() {
        ItemStack usb = inventory.getStackInSlot(0);
        // Requires a finished analysis and any non-empty stack in slot 0. Earlier recorded values
        // are overwritten, and a missing pathogen is written as 0.
        if (analysisState != 2 || usb.m_41619_()) return;
        usb.m_41784_().m_128405_("Pathogen1", pathogen1);
        usb.m_41784_().m_128405_("Pathogen2", pathogen2);
        m_6596_();
    }

    /** index 0 or 1: the found pathogen whose vaccine to make; one without a vaccine clears the choice. */
    public void selectVaccine(int index) {
        // An index outside 0 or 1 also clears the choice, since vaccineKey returns null for it.
        selectedVaccine = vaccineKey(index) != null ? index : -1;
    }

    public void startVaccineCrafting(ServerPlayer player) {
        // A job starts only when none is running, the selection has a vaccine, both material
        // groups hold an item, and the STE tube slot is empty.
        if (crafting || vaccineKey(selectedVaccine) == null || !hasMaterials()
                || !inventory.getStackInSlot(10).m_41619_()) return;
        crafting = true;
        craftProgress = 0;
    }

    private void finishCrafting() {
        crafting = false;
        craftProgress = 0;
        // The selection and materials are checked again at completion, because slots may change
        // during the 400 ticks. On failure the job ends with nothing consumed.
        String key = vaccineKey(selectedVaccine);
        if (key == null || !hasMaterials()) return;
        // One item is taken from the first non-empty slot of 2 to 5, and one from the first of 6
        // to 9.
        firstStack(2).m_41774_(1);
        firstStack(6).m_41774_(1);
        inventory.setStackInSlot(10, new ItemStack(ExampleMod.VACCINES.get(key).get()));
    }

    /** Disease key of found pathogen 0 or 1 when a vaccine exists for it, else null. */
    @Nullable
    private String vaccineKey(int index) {
        // Any other index, including -1, maps to id 0 and so to null.
        int id = index == 0 ? pathogen1 : index == 1 ? pathogen2 : 0;
        // id > 0 keeps the array access at PATHOGENS[id - 1] within bounds.
        return id > 0 && ExampleMod.VACCINES.containsKey(PATHOGENS[id - 1]) ? PATHOGENS[id - 1] : null;
    }

    private boolean hasMaterials() {
        return !firstStack(2).m_41619_() && !firstStack(6).m_41619_();
    }

    /** First non-empty stack of the four slots from {@code start}, or an empty stack. */
    private ItemStack firstStack(int start) {
        // Checks four slots: a start of 2 scans slots 2, 3, 4 and 5.
        for (int i = start; i < start + 4; i++) {
            if (!inventory.getStackInSlot(i).m_41619_()) return inventory.getStackInSlot(i);
        }
        return ItemStack.f_41583_;
    }

    public float getSlideProgress(float partialTick) {
        // Progress 100 with partialTick 0.5 gives 100.5 / 200 = 0.5025. The result is clamped to
        // 1, and it is 0 when no analysis is running.
        return analysisState == 1 ? Math.min((analysisProgress + partialTick) / ANALYSIS_TICKS, 1f) : 0f;
    }

    public void dropContents() {
        if (f_58857_ == null) return;
        for (int i = 0; i < inventory.getSlots(); i++) {
            // Every slot's stack is dropped at the block's corner coordinates. The slots
            // themselves are not emptied here.
            Containers.m_18992_(f_58857_, f_58858_.m_123341_(), f_58858_.m_123342_(), f_58858_.m_123343_(), inventory.getStackInSlot(i));
        }
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        // The whole inventory is written under one tag and read back by deserializeNBT on load.
        tag.m_128365_("inventory", inventory.serializeNBT());
        tag.m_128405_("mode", mode);
        tag.m_128405_("analysisProgress", analysisProgress);
        tag.m_128405_("analysisState", analysisState);
        tag.m_128405_("pathogen1", pathogen1);
        tag.m_128405_("pathogen2", pathogen2);
        tag.m_128405_("craftProgress", craftProgress);
        tag.m_128379_("crafting", crafting);
        tag.m_128405_("selectedVaccine", selectedVaccine);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        inventory.deserializeNBT(tag.m_128469_("inventory"));
        mode = tag.m_128451_("mode");
        analysisProgress = tag.m_128451_("analysisProgress");
        analysisState = tag.m_128451_("analysisState");
        pathogen1 = tag.m_128451_("pathogen1");
        pathogen2 = tag.m_128451_("pathogen2");
        craftProgress = tag.m_128451_("craftProgress");
        crafting = tag.m_128471_("crafting");
        selectedVaccine = tag.m_128451_("selectedVaccine");
    }

    @Override
    public CompoundTag m_5995_() {
        // Clients receive the full save data, including inventory and analysis progress.
        return m_187482_();
    }

    @Override
    public Packet<ClientGamePacketListener> m_58483_() {
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }

    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> cap, @Nullable Direction side) {
        // The energy capability is offered on every side, including a null side.
        if (cap == ForgeCapabilities.ENERGY) return energyCap.cast();
        return super.getCapability(cap, side);
    }

    @Override
    public void invalidateCaps() {
        super.invalidateCaps();
        // This invalidates the energy handle so other blocks drop their reference to this storage.
        energyCap.invalidate();
    }
}
