/*
 * Runs a machine that, once started from its menu and kept powered, counts PROCESS_TICKS server
 * ticks and then turns the contents of input slots 0-3 into items in output slots 4-15. The static
 * tick method drives it. On both sides it advances the rotation angle, and where f_46443_ is set
 * it passes spin changes to CentrifugeClientEvents. On the other side it checks power from
 * ConsumerEnergyStorage, counts ticks and calls transformItems. Transformation runs the
 * multi-input recipe first, then one probabilistic recipe per slot, then a 1:1 table. spinning,
 * processTick and rotationAngle are saved and also sent in the update tag, but the inventory is
 * only saved.
 */
package com.example.examplemod.blockentity;

import com.example.examplemod.ExampleMod;
import com.example.examplemod.ModBlockEntities;
import com.example.examplemod.client.CentrifugeClientEvents;
import com.example.examplemod.menu.CentrifugeMenu;

import java.util.Random;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.Connection;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.Containers;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.energy.IEnergyStorage;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.ItemStackHandler;

/**
 * Центрифуга — обрабатывает предметы во вращении.
 * Работает от энергии FE.
 *
 * Когда включена — все входные предметы трансформируются в выходные.
 */
public class CentrifugeBlockEntity extends BlockEntity implements MenuProvider {

    /**
     * Degrees added to rotationAngle each tick while spinning; at 30 a full turn takes 12 ticks.
     */
    public static final float SPIN_SPEED = 30.0f;
    public static final int PROCESS_TICKS = 1000; // 50 секунд на цикл

    /**
     * Slot ranges are inclusive at both ends, because loops use i <= INPUT_END and j <=
     * OUTPUT_END, so together they cover all SLOT_COUNT slots.
     */
    public static final int INPUT_START  = 0;
    public static final int INPUT_END    = 3;  // 4 слота входа
    public static final int OUTPUT_START = 4;
    public static final int OUTPUT_END   = 15; // 12 слотов выхода
    public static final int SLOT_COUNT   = 16;

    // === Inventory ===
    private final ItemStackHandler inventory = new ItemStackHandler(SLOT_COUNT) {
        @Override
        protected void onContentsChanged(int slot) {
            // Calls the outer m_6596_ on slot changes made through the handler, such as
            // insertItem; stacks shrunk directly with m_41774_ in the recipe code bypass this, and
            // tick calls m_6596_ itself afterwards.
            CentrifugeBlockEntity.this.m_6596_();
        }
    };
    /**
     * Both capabilities hand out these same wrappers until invalidateCaps ends them.
     */
    private final LazyOptional<IItemHandler> inventoryCap = LazyOptional.of(() -> inventory);

    // === Energy ===
    public static final int FE_PER_TICK = 70;
    /**
     * FE_PER_TICK caps how much one receiveEnergy call accepts; the storage keeps no energy of its
     * own.
     */
    private final ConsumerEnergyStorage energyStorage = new ConsumerEnergyStorage(FE_PER_TICK);
    private final LazyOptional<IEnergyStorage> energyCap = LazyOptional.of(() -> energyStorage);

    // === Processing State ===
    private boolean spinning = false;
    /**
     * Server ticks into the current cycle; reset to 0 whenever spinning stops or a new cycle
     * starts.
     */
    private int processTick = 0;
    /**
     * Kept in [0, 360) by the modulo in tick; the update tag from the server overwrites it.
     */
    private float rotationAngle = 0;
    /**
     * Last spinning value seen by the client tick, so CentrifugeClientEvents is told only when the
     * value changes, not every tick.
     */
    private boolean clientPrevSpinning = false;

    // === ContainerData (для GUI sync) ===
    public static final int DATA_PROCESS_TICK = 0;
    public static final int DATA_MAX_TICK = 1;
    public static final int DATA_SPINNING = 2;
    public static final int DATA_HAS_POWER = 3;
    public static final int DATA_SIZE = 4;

    /**
     * Each value is read live from the fields when m_6413_ is called, so the menu sees current
     * progress; an index outside 0-3 yields 0, and DATA_HAS_POWER is 1 or 0 from
     * energyStorage.isPowered().
     */
    private final ContainerData containerData = new ContainerData() {
        @Override
        public int m_6413_(int index) {
            return switch (index) {
                case DATA_PROCESS_TICK -> processTick;
                case DATA_MAX_TICK -> PROCESS_TICKS;
                case DATA_SPINNING -> spinning ? 1 : 0;
                case DATA_HAS_POWER -> energyStorage.isPowered() ? 1 : 0;
                default -> 0;
            };
        }
        @Override
        public void m_8050_(int index, int value) {
            // read-only from server side
        }
        @Override
        public int m_6499_() {
            return DATA_SIZE;
        }
    };

    public CentrifugeBlockEntity(BlockPos pos, BlockState blockState) {
        super(ModBlockEntities.CENTRIFUGE_BE.get(), pos, blockState);
    }

    // === MenuProvider ===

    @Override
    public Component m_5446_() {
        return Component.m_237115_("block.medicalmod.centrifuge");
    }

    @Nullable
    @Override
    public AbstractContainerMenu m_7208_(int id, Inventory playerInventory, Player player) {
        // The menu gets the same inventory and containerData objects, plus tryStartProcessing as
        // the callback that starts a cycle.
        return new CentrifugeMenu(id, playerInventory, inventory, containerData, this::tryStartProcessing);
    }

    // === Tick Logic ===

    public static void tick(Level level, BlockPos pos, BlockState state, CentrifugeBlockEntity be) {
        // Runs before the side check, so while spinning the angle moves on both sides, and between
        // server updates the client advances it by itself.
        if (be.spinning) {
            be.rotationAngle = (be.rotationAngle + SPIN_SPEED) % 360;
        }

        if (level.f_46443_) {
            // === CLIENT SIDE: обновляем визуал ===
            if (be.spinning != be.clientPrevSpinning) {
                be.clientPrevSpinning = be.spinning;
                // Copied to a final local so the lambda keeps the value seen at this moment.
                final boolean nowSpinning = be.spinning;
                DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () ->
                    CentrifugeClientEvents.onSpinningChanged(be, nowSpinning));
            }
            // Power use, tick counting and item changes below happen only on the other side; this
            // side learns of them through the update tag.
            return;
        }

        // === SERVER SIDE ===

        // Энергия (потребляем каждый тик)
        be.energyStorage.tickPower();

        // Без питания — останавливаем вращение
        if (!be.energyStorage.isPowered() && be.spinning) {
            // Power loss throws away progress, so after a restart the full PROCESS_TICKS must pass
            // again. The same m_6596_ then m_7260_ pair follows every server change to spinning or
            // processTick.
            be.spinning = false;
            be.processTick = 0;
            be.m_6596_();
            level.m_7260_(pos, state, state, 3);
            return;
        }

        // Only a spinning machine does work; an idle one just advances its power counter.
        if (be.spinning) {
            // Вращение без входных предметов — останавливаем
            if (!be.hasProcessableInput()) {
                // If all input slots were emptied mid-cycle, for example through the item
                // capability or the menu, the cycle ends with nothing produced.
                be.spinning = false;
                be.processTick = 0;
            } else {
                be.processTick++;
                // Взрывчатка — через 10 секунд (200 тиков) разрушает центрифугу
                if (be.processTick >= 200 && be.containsTNT()) {
                    // The test runs on every tick from 200 on, so the item f_41996_ placed in an
                    // input slot late in a cycle still triggers it on the next tick. Returning
                    // skips the update calls because the block has just been removed.
                    be.explodeAndDestroy();
                    return;
                }
                // Spinning is cleared before transformItems, so when a cycle finishes the machine
                // is already idle, and another cycle waits for tryStartProcessing.
                if (be.processTick >= PROCESS_TICKS) {
                    be.spinning = false;
                    be.processTick = 0;
                    be.transformItems();
                }
            }
            be.m_6596_();
            level.m_7260_(pos, state, state, 3);
        }
    }

    /**
     * Вызывается из меню центрифуги для запуска вращения.
     */
    public void tryStartProcessing() {
        // Repeated calls while spinning do not reset progress, and an empty input does not start.
        // Power is not checked here; an unpowered start is stopped by the next server tick.
        if (spinning) return;
        if (!hasProcessableInput()) return;
        spinning = true;
        processTick = 0;
        m_6596_();
        // When f_58857_ is null only the m_6596_ call above runs.
        if (f_58857_ != null) {
            f_58857_.m_7260_(f_58858_, m_58900_(), m_58900_(), 3);
        }
    }

    /**
     * Any non-empty stack counts, even one no recipe accepts, so such an item keeps a cycle
     * running to the end and is then left in its slot.
     */
    private boolean hasProcessableInput() {
        for (int i = INPUT_START; i <= INPUT_END; i++) {
            ItemStack stack = inventory.getStackInSlot(i);
            if (!stack.m_41619_()) return true;
        }
        return false;
    }

    // === Item Transformation ===

    private void transformItems() {
        // Взрывчатка — детонируем центрифугу и соседние блоки
        if (containsTNT()) {
            explodeAndDestroy();
            return;
        }

        // --- Multi-input recipes (сначала, чтобы другие не сожрали ингредиенты) ---
        processMultiInputRecipes();

        // One generator per call, shared by every probabilistic recipe in the loop.
        Random rng = new Random();

        // --- Single/multi-item probabilistic recipes ---
        for (int i = INPUT_START; i <= INPUT_END; i++) {
            // Slots are handled in order 0 to 3, each by at most one path: a matching
            // probabilistic recipe, or else the 1:1 table.
            ItemStack input = inventory.getStackInSlot(i);
            if (input.m_41619_()) continue;

            // Вероятностные рецепты
            if (processProbabilisticRecipe(input, rng)) continue;

            // Фоллбек: simple 1:1
            Item result = getCentrifugeResult(input.m_41720_());
            // Only what fits is consumed: with 20 inputs and room for 12 results, 12 are taken and
            // 8 wait for the next cycle; this path never drops items in the world.
            if (result != null) {
                int count = input.m_41613_();
                ItemStack resultStack = new ItemStack(result, count);
                ItemStack remaining = insertIntoOutput(resultStack);
                int consumed = count - remaining.m_41613_();
                if (consumed > 0) {
                    input.m_41774_(consumed);
                }
            }
        }
    }

    /**
     * Проверяет и обрабатывает multi-input рецепты центрифуги.
     * Сканирует весь инвентарь (слоты 0-3) и если найдены все ингредиенты
     * в нужных количествах — производит выходы и списывает ресурсы.
     */
    private void processMultiInputRecipes() {
        // 1 шт. первого + 2 шт. второго → три выхода по 1 шт.
        processMultiRecipe(
            new Item[]{ Items.f_42446_, Items.f_42542_ },
            new int[]{ 1, 2 },
            new ItemStack[]{
                new ItemStack(Items.f_42448_, 1),
                new ItemStack(Items.f_42518_, 1),
                new ItemStack(Items.f_42586_, 1)
            }
        );
    }

    /**
     * Общий обработчик multi-input рецепта.
     * Находит доступные ингредиенты, вычисляет количество циклов (минимум),
     * производит выходы и списывает входные предметы.
     */
    private void processMultiRecipe(Item[] requiredItems, int[] requiredCounts, ItemStack[] outputs) {
        // Подсчитываем доступные ингредиенты во всех входных слотах
        int[] available = new int[requiredItems.length];
        // Amounts are summed across slots, so one of the first ingredient in slot 0 and two of the
        // second split over slots 2 and 3 still make one set.
        for (int i = INPUT_START; i <= INPUT_END; i++) {
            ItemStack stack = inventory.getStackInSlot(i);
            if (stack.m_41619_()) continue;
            for (int r = 0; r < requiredItems.length; r++) {
                if (stack.m_150930_(requiredItems[r])) {
                    available[r] += stack.m_41613_();
                }
            }
        }

        // Вычисляем минимальное количество полных циклов
        int sets = Integer.MAX_VALUE;
        // Whole sets are the smallest available/required ratio: 5 of the first (need 1) and 7 of
        // the second (need 2) give min(5, 3) = 3 sets.
        for (int r = 0; r < requiredItems.length; r++) {
            sets = Math.min(sets, available[r] / requiredCounts[r]);
        }
        // When any ingredient is short nothing changes, and the later steps see the stacks
        // untouched.
        if (sets <= 0) return;

        // Производим выходы
        for (ItemStack output : outputs) {
            // Each output is its per-set count times sets; anything that does not fit the output
            // slots is dropped at the block, so the full amount is made even when they are full.
            ItemStack result = new ItemStack(output.m_41720_(), output.m_41613_() * sets);
            insertOrDrop(result); // остаток, не поместившийся в выход, выбрасывается у блока
        }

        // Списываем ингредиенты
        for (int r = 0; r < requiredItems.length; r++) {
            // Takes from matching stacks in slot order until requiredCounts[r] * sets is reached;
            // the totals counted above cover that amount.
            int toConsume = requiredCounts[r] * sets;
            for (int i = INPUT_START; i <= INPUT_END && toConsume > 0; i++) {
                ItemStack stack = inventory.getStackInSlot(i);
                if (stack.m_41619_() || !stack.m_150930_(requiredItems[r])) continue;
                int take = Math.min(toConsume, stack.m_41613_());
                stack.m_41774_(take);
                toConsume -= take;
            }
        }
    }

    /**
     * Вероятностные рецепты центрифуги. Возвращает true если рецепт найден и обработан.
     * Каждый вызов бросает шанс на каждый предмет в стаке.
     */
    private boolean processProbabilisticRecipe(ItemStack input, Random rng) {
        // Branches compare the item by identity; the first match handles the whole stack and
        // returns true, and false sends the caller on to getCentrifugeResult.
        Item item = input.m_41720_();

        // --- 1 → по 1 шт. двух выходов ---
        if (item == Items.f_42545_) {
            // The input is always emptied in this recipe and the ones below it, even when the
            // outputs only partly fit. Whatever does not fit is spilled into the world at the block.
            int count = input.m_41613_();
            insertOrDrop(new ItemStack(Items.f_42584_, count));
            insertOrDrop(new ItemStack(Items.f_42593_, count));
            input.m_41764_(0);
            return true;
        }

        // --- Слеза гаста / пыль светокамня / порох ---
        if (item == Items.f_42593_) {
            int count = input.m_41613_();
            int ghastTearCount = 0;
            int glowstoneCount = 0;
            int gunpowderCount = 0;
            // One roll per item, read as cumulative bands: below 0.15, below 0.35, below 0.75,
            // else nothing; a roll of 0.5 falls in the third band, and each item gives at most one
            // output.
            for (int j = 0; j < count; j++) {
                float roll = rng.nextFloat();
                if (roll < 0.15f) {
                    ghastTearCount++;         // 15% слеза гаста
                } else if (roll < 0.35f) {
                    glowstoneCount++;         // 20% пыль светокаменя
                } else if (roll < 0.75f) {
                    gunpowderCount++;         // 40% порох
                }
                // 25% — ничего
            }
            if (ghastTearCount > 0)
                insertOrDrop(new ItemStack(Items.f_42586_, ghastTearCount));
            if (glowstoneCount > 0)
                insertOrDrop(new ItemStack(Items.f_42525_, glowstoneCount));
            if (gunpowderCount > 0)
                insertOrDrop(new ItemStack(Items.f_42403_, gunpowderCount));
            input.m_41764_(0);
            return true;
        }

        // --- 1 → 9 ---
        if (item == Items.f_42259_) {
            int count = input.m_41613_();
            // A stack of 64 gives 576 outputs, spread over several output slots, with the rest
            // dropped at the block.
            insertOrDrop(new ItemStack(Items.f_42588_, count * 9));
            input.m_41764_(0);
            return true;
        }

        // --- Глина (70%) ---
        if (item == Items.f_220216_) {
            int count = input.m_41613_();
            int productCount = 0;
            // Each item rolls on its own, so 100 inputs give about 70 outputs, and all inputs are
            // consumed whatever the rolls.
            for (int j = 0; j < count; j++) {
                if (rng.nextFloat() < 0.7f) {
                    productCount++;
                }
            }
            if (productCount > 0)
                insertOrDrop(new ItemStack(Items.f_42461_, productCount));
            input.m_41764_(0);
            return true;
        }

        // --- Песок (9%) ---
        if (item == Items.f_42329_) {
            int count = input.m_41613_();
            int sandCount = 0;
            for (int j = 0; j < count; j++) {
                // Outputs go to output slots, never back to input, so f_41830_ made here is not
                // fed into the next branch in the same cycle.
                if (rng.nextFloat() < 0.09f) {
                    sandCount++;
                }
            }
            if (sandCount > 0)
                insertOrDrop(new ItemStack(Items.f_41830_, sandCount));
            input.m_41764_(0);
            return true;
        }

        // --- Песок → глина (20%) ---
        if (item == Items.f_41830_) {
            int count = input.m_41613_();
            int clayCount = 0;
            for (int j = 0; j < count; j++) {
                if (rng.nextFloat() < 0.2f) {
                    clayCount++;
                }
            }
            if (clayCount > 0)
                insertOrDrop(new ItemStack(Items.f_42461_, clayCount));
            input.m_41764_(0);
            return true;
        }

        // --- 3 → 2 + 1 ---
        if (item == Items.f_42491_) {
            int count = input.m_41613_();
            // Only whole sets of 3 are taken: 8 items make 2 sets, which yield 4 and 2 outputs and
            // leave 2 items in the slot for a later cycle.
            int sets = count / 3;
            if (sets > 0) {
                insertOrDrop(new ItemStack(Items.f_42535_, sets * 2));
                insertOrDrop(new ItemStack(Items.f_42498_, sets));
            }
            input.m_41774_(sets * 3);
            return true;
        }

        // --- 2 → 1 + 1 ---
        if (item == Items.f_42493_) {
            int total   = input.m_41613_();
            // Pairs only: 5 items give 2 of each output and leave 1 in the slot; the following
            // branches use the same pattern for other items.
            int effect  = total / 2;
            if (effect > 0) {
                insertOrDrop(new ItemStack(Items.f_42497_, effect));
                insertOrDrop(new ItemStack(Items.f_42494_, effect));
            }
            input.m_41774_(effect * 2);
            return true;
        }

        // --- 2 → 1 + 1 ---
        if (item == Items.f_42489_) {
            int total   = input.m_41613_();
            int effect  = total / 2;
            if (effect > 0) {
                insertOrDrop(new ItemStack(Items.f_42497_, effect));
                insertOrDrop(new ItemStack(Items.f_42535_, effect));
            }
            input.m_41774_(effect * 2);
            return true;
        }

        // --- 2 → 1 + 1 ---
        if (item == Items.f_42492_) {
            int total   = input.m_41613_();
            int effect  = total / 2;
            if (effect > 0) {
                insertOrDrop(new ItemStack(Items.f_42494_, effect));
                insertOrDrop(new ItemStack(Items.f_42496_, effect));
            }
            input.m_41774_(effect * 2);
            return true;
        }

        // --- 2 → 1 + 1 ---
        if (item == Items.f_42538_) {
            int total   = input.m_41613_();
            int effect  = total / 2;
            if (effect > 0) {
                insertOrDrop(new ItemStack(Items.f_42494_, effect));
                insertOrDrop(new ItemStack(Items.f_42535_, effect));
            }
            input.m_41774_(effect * 2);
            return true;
        }

        // --- 2 → 1 + 1 ---
        if (item == Items.f_42536_) {
            int total   = input.m_41613_();
            int effect  = total / 2;
            if (effect > 0) {
                insertOrDrop(new ItemStack(Items.f_42497_, effect));
                insertOrDrop(new ItemStack(Items.f_42539_, effect));
            }
            input.m_41774_(effect * 2);
            return true;
        }

        // --- 2 → 1 + 1 ---
        if (item == Items.f_42490_) {
            int total   = input.m_41613_();
            int effect  = total / 2;
            if (effect > 0) {
                insertOrDrop(new ItemStack(Items.f_42535_, effect));
                insertOrDrop(new ItemStack(Items.f_42498_, effect));
            }
            input.m_41774_(effect * 2);
            return true;
        }

        // --- Кремень (20%) + самородки (10%) ---
        if (item == Items.f_41832_) {
            int count = input.m_41613_();
            int flintCount = 0;
            int nuggetCount = 0;
            // Two separate rolls per item, so one item may give both outputs, one of them or
            // neither; 10 items average 2 and 1.
            for (int j = 0; j < count; j++) {
                if (rng.nextFloat() < 0.2f) {
                    flintCount++;
                }
                if (rng.nextFloat() < 0.1f) {
                    nuggetCount++;
                }
            }
            if (flintCount > 0)
                insertOrDrop(new ItemStack(Items.f_42484_, flintCount));
            if (nuggetCount > 0)
                insertOrDrop(new ItemStack(Items.f_42749_, nuggetCount));
            input.m_41764_(0);
            return true;
        }

        // An unmatched stack is left untouched here.
        return false;
    }

    /**
     * Looks at input slots 0-3 only; the same item in an output slot does not count.
     */
    private boolean containsTNT() {
        for (int i = INPUT_START; i <= INPUT_END; i++) {
            if (inventory.getStackInSlot(i).m_150930_(Items.f_41996_)) return true;
        }
        return false;
    }

    private void explodeAndDestroy() {
        // Only a level without f_46443_ set goes on to remove the block and call m_254849_.
        if (f_58857_ == null || f_58857_.f_46443_) return;
        // Centre of the block, taken before the block is removed.
        double x = f_58858_.m_123341_() + 0.5;
        double y = f_58858_.m_123342_() + 0.5;
        double z = f_58858_.m_123343_() + 0.5;
        // Уничтожаем блок центрифуги (не дропая его)
        f_58857_.m_7471_(f_58858_, false);
        // Взрыв, как от динамита
        f_58857_.m_254849_(null, x, y, z, 4.0f, Level.ExplosionInteraction.TNT);
    }

    /**
     * Works on a copy and offers the remainder to slots 4 to 15 in turn with simulate false, so
     * items really move; it returns what did not fit, or an empty stack if all fit.
     */
    private ItemStack insertIntoOutput(ItemStack stack) {
        ItemStack remaining = stack.m_41777_();
        for (int j = OUTPUT_START; j <= OUTPUT_END && !remaining.m_41619_(); j++) {
            remaining = inventory.insertItem(j, remaining, false);
        }
        return remaining;
    }

    private void insertOrDrop(ItemStack stack) {
        ItemStack remaining = insertIntoOutput(stack);
        // Without a level the remainder is not placed anywhere.
        if (!remaining.m_41619_() && f_58857_ != null) {
            Containers.m_18992_(f_58857_, f_58858_.m_123341_(), f_58858_.m_123342_(),
                f_58858_.m_123343_(), remaining);
        }
    }

    @Nullable
    private static Item getCentrifugeResult(Item input) {
        // The 1:1 table, matched by identity; null leaves the item in its slot, and the ExampleMod
        // entries are resolved with get() on each call.
        if (input == ExampleMod.MAGIC_POTION_2_H1.get())
            return ExampleMod.MAGIC_POTION_2_H2.get();
        if (input == ExampleMod.MIXTURE_K6.get())
            return ExampleMod.MIXTURE_K7.get();
        if (input == Items.f_42584_)
            return ExampleMod.MIXTURE_K8.get();
        if (input == ExampleMod.MIXTURE_K9.get())
            return ExampleMod.MIXTURE_K10.get();
        if (input == Items.f_41865_)
            return ExampleMod.MIXTURE_K11.get();
        if (input == Items.f_41903_)
            return Items.f_41902_;
        return null;
    }

    // === Getters ===

    public boolean isSpinning() { return spinning; }
    public float getRotationAngle() { return rotationAngle; }
    public int getProcessTick() { return processTick; }
    public ItemStackHandler getInventory() { return inventory; }

    /**
     * Spawns the stacks of all 16 slots, input and output, at the block; the slots themselves are
     * not changed here.
     */
    public void dropContents() {
        if (f_58857_ != null) {
            for (int i = 0; i < inventory.getSlots(); i++) {
                ItemStack stack = inventory.getStackInSlot(i);
                if (!stack.m_41619_()) {
                    Containers.m_18992_(
                        f_58857_, f_58858_.m_123341_(), f_58858_.m_123342_(),
                        f_58858_.m_123343_(), stack);
                }
            }
        }
    }

    // === Capabilities ===

    @Nonnull
    @Override
    public <T> LazyOptional<T> getCapability(@Nonnull Capability<T> cap, @Nullable Direction side) {
        // The side argument is ignored, so every side, null included, gets the same handlers.
        if (cap == ForgeCapabilities.ENERGY) return energyCap.cast();
        if (cap == ForgeCapabilities.ITEM_HANDLER) return inventoryCap.cast();
        return super.getCapability(cap, side);
    }

    @Override
    public void invalidateCaps() {
        // Invalidating the wrappers makes holders of these LazyOptionals see them become empty.
        super.invalidateCaps();
        inventoryCap.invalidate();
        energyCap.invalidate();
    }

    public AABB getRenderBoundingBox() {
        // Reaches one block below to three above the block's corner on each axis, a box four
        // blocks wide.
        return new AABB(f_58858_.m_123341_() - 1, f_58858_.m_123342_() - 1, f_58858_.m_123343_() - 1,
                        f_58858_.m_123341_() + 3, f_58858_.m_123342_() + 3, f_58858_.m_123343_() + 3);
    }

    // === NBT (Save/Load) ===

    @Override
    protected void m_183515_(CompoundTag tag) {
        // These keys must match the ones read in m_142466_ and handleUpdateTag.
        super.m_183515_(tag);
        tag.m_128379_("spinning", spinning);
        tag.m_128405_("processTick", processTick);
        tag.m_128350_("rotAngle", rotationAngle);
        tag.m_128365_("inventory", inventory.serializeNBT());
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        // A cycle saved mid-spin resumes from the stored processTick after loading.
        spinning = tag.m_128471_("spinning");
        processTick = tag.m_128451_("processTick");
        rotationAngle = tag.m_128457_("rotAngle");
        if (tag.m_128441_("inventory")) {
            CompoundTag invTag = tag.m_128469_("inventory");
            // Reads the Items list that inventory.serializeNBT wrote, where each entry carries its
            // own Slot key; 10 is the compound tag type.
            ListTag items = invTag.m_128437_("Items", 10);
            // Очищаем слоты
            for (int i = 0; i < inventory.getSlots(); i++) {
                // All slots are cleared first, because slots missing from the list are empty ones
                // and would otherwise keep their old stacks.
                inventory.setStackInSlot(i, ItemStack.f_41583_);
            }
            for (int i = 0; i < items.size(); i++) {
                CompoundTag itemTag = items.m_128728_(i);
                int slot = itemTag.m_128451_("Slot");
                // Entries whose Slot lies outside 0-15 are skipped.
                if (slot >= 0 && slot < SLOT_COUNT) {
                    inventory.setStackInSlot(slot, ItemStack.m_41712_(itemTag));
                }
            }
        }
    }

    @Override
    public CompoundTag m_5995_() {
        // Only the three state fields are sent, with no items.
        CompoundTag tag = new CompoundTag();
        tag.m_128379_("spinning", spinning);
        tag.m_128405_("processTick", processTick);
        tag.m_128350_("rotAngle", rotationAngle);
        return tag;
    }

    @Override
    public void handleUpdateTag(CompoundTag tag) {
        // After spinning changes here, the next client tick sees the change against
        // clientPrevSpinning.
        spinning = tag.m_128471_("spinning");
        processTick = tag.m_128451_("processTick");
        rotationAngle = tag.m_128457_("rotAngle");
    }

    @Nullable
    @Override
    public ClientboundBlockEntityDataPacket m_58483_() {
        // onDataPacket below unpacks this packet's tag through handleUpdateTag.
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }

    @Override
    public void onDataPacket(Connection net,
                             ClientboundBlockEntityDataPacket pkt) {
        // A packet without a tag leaves the client state as it was.
        if (pkt.m_131708_() != null) handleUpdateTag(pkt.m_131708_());
    }
}
