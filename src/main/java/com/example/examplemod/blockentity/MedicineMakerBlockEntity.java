/*
 * Runs a four-input crafting machine inside a block. On each server tick it updates power, looks
 * for the first registered recipe whose items exactly fill the occupied input slots, and after
 * PROCESS_TICKS consecutive powered, matching ticks consumes one of each input and adds the result
 * to slot 4. One static recipe list, filled through addRecipe, is shared by every machine. The
 * tick, the ContainerData handed to the menu, NBT save/load and the client update tag all read or
 * write the same processing and progress fields. Losing power, losing a match or lacking output
 * room resets progress to zero.
 */
package com.example.examplemod.blockentity;

import com.example.examplemod.ModBlockEntities;
import com.example.examplemod.menu.MedicineMakerMenu;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.Connection;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.Containers;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.energy.IEnergyStorage;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.ItemStackHandler;

/**
 * 약제 제조기 BlockEntity.
 *
 * 인벤토리 구성:
 *   슬롯 0~3: 입력 (조합 재료)
 *   슬롯 4:   결과 (외부에서 넣을 수 없음)
 *
 * 조합: 최대 4개의 재료를 등록된 레시피에 맞춰 조합해 결과물 생성
 */
public class MedicineMakerBlockEntity extends BlockEntity implements MenuProvider {

    /**
     * INPUT_SLOT_END is inclusive, so every loop over the inputs uses <= and visits slots 0, 1, 2
     * and 3.
     */
    public static final int SLOT_COUNT       = 5;
    public static final int INPUT_SLOT_START = 0;
    public static final int INPUT_SLOT_END   = 3;
    public static final int OUTPUT_SLOT      = 4;

    /**
     * One progress step is added per powered tick that still has a match and room for the output,
     * so a craft needs 700 such ticks in a row.
     */
    public static final int PROCESS_TICKS = 700; // 20틱/초 기준 35초

    /**
     * Static and shared by all machines; order matters because findMatchingRecipe returns the
     * first recipe that matches.
     */
    private static final List<MedicineRecipe> RECIPES = new ArrayList<>();

    /**
     * Pads the inputs to exactly four entries, leaving the rest null, and drops any input after
     * the fourth; e.g. two inputs give [a, b, null, null]. Matching and crafting skip the null
     * entries.
     */
    public static void addRecipe(Item[] inputs, Item output, int count) {
        Item[] padded = new Item[4];
        for (int i = 0; i < Math.min(inputs.length, 4); i++) padded[i] = inputs[i];
        RECIPES.add(new MedicineRecipe(padded, output, count));
    }

    /**
     * Returns the live list itself, so callers see every later addRecipe.
     */
    public static List<MedicineRecipe> getRecipes() { return RECIPES; }

    // ── 인벤토리 ──────────────────────────────────────────────────────────────

    private final ItemStackHandler inventory = new ItemStackHandler(SLOT_COUNT) {
        @Override
        protected void onContentsChanged(int slot) {
            // Runs on any slot change made through the handler, including extraction by automation
            // or by craftItem.
            m_6596_();
        }

        @Override
        public boolean isItemValid(int slot, @Nonnull ItemStack stack) {
            // 결과 슬롯(4)에는 외부에서 직접 넣을 수 없음
            if (slot == OUTPUT_SLOT) return false;
            // Input slots accept whatever the base handler accepts; whether the contents are
            // useful is decided later by recipe matching.
            return super.isItemValid(slot, stack);
        }

        // Only insertion into the output is blocked, so automation may pull finished items and
        // also raw inputs.
        @Override
        @Nonnull
        public ItemStack extractItem(int slot, int amount, boolean simulate) {
            // 모든 슬롯에서 추출 허용
            return super.extractItem(slot, amount, simulate);
        }
    };

    private final LazyOptional<IItemHandler> inventoryCap = LazyOptional.of(() -> inventory);

    // ── 에너지 ────────────────────────────────────────────────────────────────

    public static final int FE_PER_TICK = 300;

    /**
     * Sized with FE_PER_TICK; tick calls tickPower and then isPowered on it to decide whether
     * crafting may proceed.
     */
    private final ConsumerEnergyStorage energyStorage = new ConsumerEnergyStorage(FE_PER_TICK);
    private final LazyOptional<IEnergyStorage> energyCap = LazyOptional.of(() -> energyStorage);

    // ── 조합 진행 상태 ────────────────────────────────────────────────────────

    private boolean processing = false;
    /**
     * Counts ticks of the current craft, from 0 up to PROCESS_TICKS.
     */
    private int     progress   = 0;

    // ── ContainerData ─────────────────────────────────────────────────────────

    public static final int DATA_PROGRESS     = 0;
    public static final int DATA_MAX_PROGRESS = 1;
    public static final int DATA_HAS_POWER    = 2;
    public static final int DATA_SIZE         = 3;

    /**
     * Index 0 is progress, 1 the fixed maximum, 2 the power flag as 1 or 0; any other index reads
     * 0.
     */
    private final ContainerData containerData = new ContainerData() {
        @Override
        public int m_6413_(int index) {
            return switch (index) {
                case DATA_PROGRESS     -> progress;
                case DATA_MAX_PROGRESS -> PROCESS_TICKS;
                case DATA_HAS_POWER    -> energyStorage.isPowered() ? 1 : 0;
                default                -> 0;
            };
        }

        @Override
        public void m_8050_(int index, int value) {
            // Only progress can be written; the maximum and the power flag are derived values and
            // ignore writes.
            if (index == DATA_PROGRESS) progress = value;
        }

        @Override
        public int m_6499_() { return DATA_SIZE; }
    };

    public MedicineMakerBlockEntity(BlockPos pos, BlockState blockState) {
        super(ModBlockEntities.MEDICINE_MAKER_BE.get(), pos, blockState);
    }

    // ── MenuProvider ─────────────────────────────────────────────────────────

    @Override
    public Component m_5446_() {
        return Component.m_237115_("block.medicalmod.medicine_maker");
    }

    @Nullable
    @Override
    public AbstractContainerMenu m_7208_(int containerId, Inventory playerInventory, Player player) {
        // Passes the live containerData so the menu reads progress and power straight from this
        // entity.
        return new com.example.examplemod.menu.MedicineMakerMenu(
                containerId, playerInventory, this, containerData);
    }

    // ── 틱 ────────────────────────────────────────────────────────────────────

    public static void tick(Level level, BlockPos pos, BlockState state, MedicineMakerBlockEntity be) {
        // Crafting state changes only on the server; clients receive progress through the update
        // tag and packet.
        if (level.f_46443_) return;

        // Power is updated before it is tested, so this tick's power state decides the outcome.
        be.energyStorage.tickPower();

        if (!be.energyStorage.isPowered()) {
            // Resets only when there is something to clear, so an idle unpowered machine sends no
            // block update each tick.
            if (be.processing || be.progress > 0) {
                be.processing = false;
                be.progress   = 0;
                be.m_6596_();
                level.m_7260_(pos, state, state, 3);
            }
            return;
        }

        // Matched afresh every tick; if the inputs change mid-craft and another recipe now
        // matches, processing stays true and the existing progress carries over to that recipe.
        MedicineRecipe recipe = be.findMatchingRecipe();

        if (recipe != null && be.canOutput(recipe)) {
            if (!be.processing) {
                be.processing = true;
                be.progress   = 0;
            }
            be.progress++;

            // E.g. on the 700th consecutive tick progress becomes 700, the item is crafted and
            // both fields reset for the next craft.
            if (be.progress >= PROCESS_TICKS) {
                be.craftItem(recipe);
                be.progress   = 0;
                be.processing = false;
            }
            // Runs on every crafting tick so the client copy of progress keeps moving.
            be.m_6596_();
            level.m_7260_(pos, state, state, 3);
        } else {
            if (be.processing || be.progress > 0) {
                be.processing = false;
                be.progress   = 0;
                be.m_6596_();
                level.m_7260_(pos, state, state, 3);
            }
        }
    }

    // ── 레시피 ────────────────────────────────────────────────────────────────

    @Nullable
    private MedicineRecipe findMatchingRecipe() {
        for (MedicineRecipe recipe : RECIPES) {
            if (recipe.matches(inventory)) return recipe;
        }
        return null;
    }

    private boolean canOutput(MedicineRecipe recipe) {
        ItemStack result = inventory.getStackInSlot(OUTPUT_SLOT);
        // An empty output slot always has room.
        if (result.m_41619_()) return true;
        if (result.m_41720_() != recipe.output()) return false;
        // Requires the same item and room for the whole batch: 60 in a stack limited to 64 plus an
        // outputCount of 5 gives 65, so tick resets progress instead of crafting.
        return result.m_41613_() + recipe.outputCount() <= result.m_41741_();
    }

    private void craftItem(MedicineRecipe recipe) {
        // Uses the same first-unused-slot assignment as matches, so each required entry removes
        // one item from its own slot; a recipe listing an item twice takes one from each of two
        // slots.
        boolean[] used = new boolean[4];
        for (Item required : recipe.inputs()) {
            if (required == null) continue;
            for (int i = INPUT_SLOT_START; i <= INPUT_SLOT_END; i++) {
                if (!used[i] && inventory.getStackInSlot(i).m_41720_() == required) {
                    inventory.extractItem(i, 1, false);
                    used[i] = true;
                    break;
                }
            }
        }

        // canOutput has already checked that the batch fits, so growing the existing stack cannot
        // go past its maximum.
        ItemStack result = inventory.getStackInSlot(OUTPUT_SLOT);
        if (result.m_41619_()) {
            inventory.setStackInSlot(OUTPUT_SLOT,
                    new ItemStack(recipe.output(), recipe.outputCount()));
        } else {
            result.m_41769_(recipe.outputCount());
        }
    }

    // ── 공개 API ──────────────────────────────────────────────────────────────

    public boolean isProcessing() { return processing; }
    public int     getProgress() { return progress; }
    public ItemStackHandler getInventory() { return inventory; }

    public void dropContents() {
        if (f_58857_ == null) return;
        for (int i = 0; i < inventory.getSlots(); i++) {
            ItemStack stack = inventory.getStackInSlot(i);
            // Spills each non-empty stack at the block position.
            if (!stack.m_41619_())
                Containers.m_18992_(f_58857_, f_58858_.m_123341_(), f_58858_.m_123342_(), f_58858_.m_123343_(), stack);
        }
    }

    // ── Capabilities ──────────────────────────────────────────────────────────

    @Override
    @Nonnull
    public <T> LazyOptional<T> getCapability(@Nonnull Capability<T> cap, @Nullable Direction side) {
        // The same handler and energy storage are returned for every side; the side argument is
        // ignored.
        if (cap == ForgeCapabilities.ENERGY)       return energyCap.cast();
        if (cap == ForgeCapabilities.ITEM_HANDLER) return inventoryCap.cast();
        return super.getCapability(cap, side);
    }

    @Override
    public void invalidateCaps() {
        super.invalidateCaps();
        inventoryCap.invalidate();
        energyCap.invalidate();
    }

    // ── 렌더링 바운딩 박스 ────────────────────────────────────────────────────
    public net.minecraft.world.phys.AABB getRenderBoundingBox() {
        // 블록 위치 기준 -1 ~ +3 범위로 확장
        return new net.minecraft.world.phys.AABB(
                f_58858_.m_123341_() - 1,
                f_58858_.m_123342_() - 1,
                f_58858_.m_123343_() - 1,
                f_58858_.m_123341_() + 3,
                f_58858_.m_123342_() + 3,
                f_58858_.m_123343_() + 3
        );
    }

    // ── NBT ───────────────────────────────────────────────────────────────────

    @Override
    protected void m_183515_(CompoundTag tag) {
        // Saves the crafting state together with the full inventory.
        super.m_183515_(tag);
        tag.m_128379_("processing", processing);
        tag.m_128405_("progress", progress);
        tag.m_128365_("inventory", inventory.serializeNBT());
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        // Missing keys read back as false and 0, so an entity saved without them loads idle.
        processing = tag.m_128471_("processing");
        progress   = tag.m_128451_("progress");
        // The inventory is replaced only when the key exists, otherwise the freshly built empty
        // handler stays.
        if (tag.m_128441_("inventory")) inventory.deserializeNBT(tag.m_128469_("inventory"));
    }

    @Override
    public CompoundTag m_5995_() {
        // Carries only the crafting state, not the inventory, so clients do not get slot contents
        // through this tag.
        CompoundTag tag = new CompoundTag();
        tag.m_128379_("processing", processing);
        tag.m_128405_("progress", progress);
        return tag;
    }

    @Override
    public void handleUpdateTag(CompoundTag tag) {
        // Applies just the two crafting fields.
        processing = tag.m_128471_("processing");
        progress   = tag.m_128451_("progress");
    }

    @Nullable
    public ClientboundBlockEntityDataPacket getUpdatePacket() {
        // Built from this entity's update tag.
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }

    @Override
    public void onDataPacket(net.minecraft.network.Connection net,
                             ClientboundBlockEntityDataPacket pkt) {
        // A packet without a tag leaves the client state unchanged.
        if (pkt.m_131708_() != null) handleUpdateTag(pkt.m_131708_());
    }

    @Nullable
    @Override
    public Packet<ClientGamePacketListener> m_58483_() {
        return getUpdatePacket();
    }

    // ── 레시피 레코드 ──────────────────────────────────────────────────────────

    public record MedicineRecipe(
            Item[] inputs,
            Item   output,
            int    outputCount
    ) {
        /**
         * Each non-null required item claims the first unused slot holding that item, and any
         * occupied slot left unclaimed fails the match; slot order is irrelevant. E.g. inputs [A,
         * B] match slots A, empty, B, empty, but putting C in slot 1 makes the match fail.
         */
        public boolean matches(ItemStackHandler inv) {
            boolean[] used = new boolean[4];
            for (Item required : inputs) {
                if (required == null) continue;
                boolean found = false;
                for (int i = INPUT_SLOT_START; i <= INPUT_SLOT_END; i++) {
                    // Only the item type is compared, so a stack of any size satisfies one
                    // required entry.
                    if (!used[i] && inv.getStackInSlot(i).m_41720_() == required) {
                        used[i] = true;
                        found   = true;
                        break;
                    }
                }
                if (!found) return false;
            }
            for (int i = INPUT_SLOT_START; i <= INPUT_SLOT_END; i++) {
                if (!used[i] && !inv.getStackInSlot(i).m_41619_()) return false;
            }
            return true;
        }

        /**
         * Counts the non-null entries, i.e. how many input slots the recipe fills.
         */
        public int inputCount() {
            int n = 0;
            for (Item item : inputs) if (item != null) n++;
            return n;
        }
    }
}
