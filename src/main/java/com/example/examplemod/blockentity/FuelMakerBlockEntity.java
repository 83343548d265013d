/*
 * Runs a powered refining machine: each powered tick it turns one plant item from slot 2 into
 * synthetic oil, runs a refining cycle that takes one item from slot 0, two from slot 1 and 2000
 * mB of oil and yields 1000 mB of fuel 600 ticks later, and, between cycles, pours fuel into one
 * container in slots 3-6 and every 20 ticks hands fuel to nearby FuelPumpBlockEntity instances.
 * The tank levels, progress and power flag reach the menu through containerData. The same fields
 * are written to NBT, which also serves as the update tag that syncToClient pushes out. Without
 * power nothing runs and an active cycle is cancelled.
 */
package com.example.examplemod.blockentity;

import com.example.examplemod.ExampleMod;
import com.example.examplemod.ModBlockEntities;
import com.example.examplemod.ModSounds;
import com.example.examplemod.menu.FuelMakerMenu;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.Connection;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.ItemTags;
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
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.energy.IEnergyStorage;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.ItemStackHandler;

public class FuelMakerBlockEntity extends BlockEntity implements MenuProvider {

    // === 常量 ===
    public static final int MAX_SYNTHETIC_OIL = 80000;         // 原油缓冲最大 80000mB
    /**
     * Stays below 65536, so its high data slot (index 6) reads 0 while the tank is within range.
     */
    public static final int MAX_FUEL_TANK = 40000;             // 燃料罐最大 40000mB
    public static final int PROCESS_TICKS = 600;               // 30s
    public static final int OIL_PER_PROCESS = 2000;            // 每次炼制消耗 2000mB
    public static final int FUEL_PER_PROCESS = 1000;           // 每次炼制产出 1000mB
    public static final int BUCKET_FILL_MB = 1000;
    /**
     * Drums are filled in two steps of DRUM_FILL_MB / 2 = 4000 mB: empty drum to half drum, then
     * half drum to full drum.
     */
    public static final int DRUM_FILL_MB = 8000;
    /**
     * Checked against the level's m_46467_ value modulo 20 in tick, so distribution happens on
     * multiples of 20 rather than 20 ticks after each start.
     */
    public static final int PUMP_DISTRIBUTE_INTERVAL = 20;     // 每20 tick分配一次
    /**
     * Horizontal radius only; the vertical search in distributeToPumps is fixed at two blocks up
     * and down.
     */
    public static final int PUMP_SEARCH_RANGE = 5;             // 石油泵搜索范围
    /**
     * Counts only pumps that actually received fuel in one pass; full pumps are skipped without
     * using up a place.
     */
    public static final int MAX_PUMPS = 3;                     // 最多连接 3 个泵

    // === ContainerData 索引（共7个） ===
    public static final int DATA_SYNTHETIC_OIL = 0;   // 原油缓冲量
    public static final int DATA_FUEL_TANK = 1;       // 燃料罐量
    public static final int DATA_PROGRESS = 2;        // 炼制进度 (0-600)
    public static final int DATA_IS_PROCESSING = 3;   // 是否正在炼制 (0/1)
    public static final int DATA_HAS_POWER = 4;       // 是否有电力 (0/1)
    // Container data slots carry only 16 bits: 0 and 1 hold the low halves, these the high halves.
    public static final int DATA_SYNTHETIC_OIL_HIGH = 5;
    public static final int DATA_FUEL_TANK_HIGH = 6;
    /**
     * Returned as the data count, so indices 0 to 6 are the only ones the menu can read.
     */
    public static final int DATA_SIZE = 7;

    // === Inventory ===
    // 0: 煤 (输入)
    // 1: 木炭 (输入)
    // 2: 植物原料 (输入，转换为原油)
    // 3-6: 桶/鼓容器 (输入→输出)
    private final ItemStackHandler inventory = new ItemStackHandler(7) {
        @Override
        protected void onContentsChanged(int slot) {
            m_6596_();
        }

        @Override
        public int getSlotLimit(int slot) {
            // 煤和木炭: 最大192格
            if (slot == 0 || slot == 1) return 64 * 3; // 192
            // 桶和鼓: 1个
            if (slot >= 3 && slot <= 6) return 1;
            // 植物原料: 默认64
            return 64;
        }

        @Override
        public boolean isItemValid(int slot, @Nonnull ItemStack stack) {
            // Each slot accepts only its own input kind; any index outside 0-6 is rejected.
            return switch (slot) {
                case 0 -> stack.m_150930_(Items.f_42413_);
                case 1 -> stack.m_150930_(Items.f_42414_);
                case 2 -> isPlantItem(stack);
                case 3, 4, 5, 6 -> isContainerItem(stack);
                default -> false;
            };
        }
    };

    /**
     * Exposed on every side and invalidated in invalidateCaps together with energyCap.
     */
    private final LazyOptional<IItemHandler> inventoryCap = LazyOptional.of(() -> inventory);

    // === 电力存储 ===
    public static final int FE_PER_TICK = 300;
    /**
     * Ticked once per server tick through tickPower, and its isPowered result gates all work in
     * tick and the DATA_HAS_POWER value.
     */
    private final ConsumerEnergyStorage energyStorage = new ConsumerEnergyStorage(FE_PER_TICK);
    private final LazyOptional<IEnergyStorage> energyCap = LazyOptional.of(() -> energyStorage);

    // === 内部状态 ===
    private int syntheticOil = 0;
    private int fuelTank = 0;
    private int progress = 0;
    private boolean processing = false;

    // === ContainerData ===
    private final ContainerData containerData = new ContainerData() {
        @Override
        public int m_6413_(int index) {
            // Returns the live field for each index, splitting the two tank values into 16-bit
            // halves; unknown indices read as 0.
            return switch (index) {
                case DATA_SYNTHETIC_OIL -> syntheticOil & 0xFFFF;
                case DATA_FUEL_TANK -> fuelTank & 0xFFFF;
                case DATA_PROGRESS -> progress;
                case DATA_IS_PROCESSING -> processing ? 1 : 0;
                case DATA_HAS_POWER -> energyStorage.isPowered() ? 1 : 0;
                case DATA_SYNTHETIC_OIL_HIGH -> syntheticOil >> 16;
                case DATA_FUEL_TANK_HIGH -> fuelTank >> 16;
                default -> 0;
            };
        }

        @Override
        public void m_8050_(int index, int value) {
            // Only indices 0 to 3 are handled; the power flag and the two high-half indices are
            // ignored here.
            switch (index) {
                case DATA_SYNTHETIC_OIL -> syntheticOil = value;
                case DATA_FUEL_TANK -> fuelTank = value;
                case DATA_PROGRESS -> progress = value;
                case DATA_IS_PROCESSING -> processing = (value != 0);
            }
        }

        @Override
        public int m_6499_() {
            return DATA_SIZE;
        }
    };

    public FuelMakerBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.FUEL_MAKER_BE.get(), pos, state);
    }

    @Override
    public Component m_5446_() {
        // Translation key for the menu title.
        return Component.m_237115_("block.medicalmod.fuel_maker");
    }

    @Nullable
    @Override
    public AbstractContainerMenu m_7208_(int containerId, Inventory playerInventory, Player player) {
        // The menu gets the same handler and data object, so slot changes and tank values it shows
        // are this entity's live state.
        return new FuelMakerMenu(
                containerId,
                playerInventory,
                this.inventory,
                this.containerData,
                this
        );
    }

    // === Capability 支持 ===

    @Override
    @Nonnull
    public <T> LazyOptional<T> getCapability(@Nonnull Capability<T> cap, @Nullable Direction side) {
        // The side argument is not checked, so energy and items are offered to every face.
        if (cap == ForgeCapabilities.ENERGY) {
            return energyCap.cast();
        }
        if (cap == ForgeCapabilities.ITEM_HANDLER) {
            return inventoryCap.cast();
        }
        return super.getCapability(cap, side);
    }

    @Override
    public void invalidateCaps() {
        super.invalidateCaps();
        inventoryCap.invalidate();
        energyCap.invalidate();
    }

    // === Tick 逻辑 ===

    public static void tick(Level level, BlockPos pos, BlockState state, FuelMakerBlockEntity be) {
        // Work runs only when the level flag f_46443_ is unset, the same flag syncToClient
        // requires to be unset before sending.
        if (level.f_46443_) return;

        // 充放电管理
        be.energyStorage.tickPower();

        // 无电不工作
        if (!be.energyStorage.isPowered()) {
            // 如果有正在炼制的任务，停止它
            if (be.processing) {
                // Cancelling drops all progress; the slot items and oil taken when the cycle
                // started are not given back.
                be.processing = false;
                be.progress = 0;
                be.m_6596_();
                be.syncToClient();
            }
            return;
        }

        // ① 植物自动转换为原油
        be.convertPlants();

        // ② 炼制：煤+木炭+原油→燃料
        be.processRefining();

        // ③ 桶/鼓容器灌装（炼制期间禁止）
        if (!be.processing) {
            // Runs after processRefining, so on the tick a cycle finishes the new fuel can be
            // poured the same tick, while on the tick a cycle starts nothing is poured.
            be.fillContainers();
        }

        // ④ 周期性分配燃料给石油泵
        if (!be.processing && level.m_46467_() % PUMP_DISTRIBUTE_INTERVAL == 0) {
            be.distributeToPumps();
        }
    }

    // ① 植物自动转换为原油
    private void convertPlants() {
        // Consumes at most one plant item per powered tick.
        ItemStack plantStack = inventory.getStackInSlot(2);
        if (plantStack.m_41619_()) return;

        if (syntheticOil >= MAX_SYNTHETIC_OIL) return;

        int value = getPlantValue(plantStack);
        if (value <= 0) return;

        // Overflow is discarded: at 79900 oil a 250 mB item leaves 80000 and the item is still
        // used up.
        int newOil = Math.min(syntheticOil + value, MAX_SYNTHETIC_OIL);
        syntheticOil = newOil;

        plantStack.m_41774_(1);
        m_6596_();
    }

    // ② 炼制
    private void processRefining() {
        if (processing) {
            // The start tick leaves progress at 0, so a cycle takes 600 further powered ticks
            // before fuel appears.
            progress++;
            if (progress >= PROCESS_TICKS) {
                // 炼制完成，产出燃料
                fuelTank = Math.min(fuelTank + FUEL_PER_PROCESS, MAX_FUEL_TANK);
                processing = false;
                progress = 0;
                m_6596_();
                syncToClient();
            }
        } else {
            // 检查是否可以开始炼制
            if (canStartProcessing()) {
                // 消耗材料
                inventory.getStackInSlot(0).m_41774_(1);
                // Slot 1 must hold at least two items, which canStartProcessing checks before this
                // runs.
                inventory.getStackInSlot(1).m_41774_(2);
                syntheticOil -= OIL_PER_PROCESS;
                processing = true;
                progress = 0;
                m_6596_();
                syncToClient();

                if (f_58857_ != null) {
                    // A null player argument makes the sound reach every nearby player, including
                    // the one who triggered it.
                    f_58857_.m_5594_(null, f_58858_, ModSounds.FUEL_PUMP_NOISE.get(), SoundSource.BLOCKS, 0.8F, 1.0F);
                }
            }
        }
    }

    // 检查炼制条件
    private boolean canStartProcessing() {
        // Refuses to start unless the whole 1000 mB output fits: at 39500 fuel, 40500 > 40000 so
        // no cycle starts; 39000 is the highest level that allows one.
        if (fuelTank + FUEL_PER_PROCESS > MAX_FUEL_TANK) return false;

        ItemStack coal = inventory.getStackInSlot(0);
        ItemStack charcoal = inventory.getStackInSlot(1);

        return coal.m_41613_() >= 1
                && charcoal.m_41613_() >= 2
                && syntheticOil >= OIL_PER_PROCESS;
    }

    // ③ 桶/鼓容器灌装
    private void fillContainers() {
        // 优先填充半鼓→满鼓
        for (int slot = 3; slot <= 6; slot++) {
            // Half drums are served first, so partly filled drums are finished before new
            // containers are started.
            if (fuelTank <= 0) break;
            ItemStack stack = inventory.getStackInSlot(slot);
            if (stack.m_41720_() == ExampleMod.FUEL_DRUM_HALF.get() && fuelTank >= DRUM_FILL_MB / 2) {
                fuelTank -= DRUM_FILL_MB / 2;
                inventory.setStackInSlot(slot, new ItemStack(ExampleMod.FUEL_DRUM.get(), 1));
                m_6596_();
                // Only one container is filled per call; the return also skips the second loop.
                return;
            }
        }

        // 填充空桶/空鼓
        for (int slot = 3; slot <= 6; slot++) {
            if (fuelTank <= 0) break;
            ItemStack stack = inventory.getStackInSlot(slot);
            Item item = stack.m_41720_();

            if (item == Items.f_42446_ && fuelTank >= BUCKET_FILL_MB) {
                fuelTank -= BUCKET_FILL_MB;
                inventory.setStackInSlot(slot, new ItemStack(ExampleMod.FUEL_BUCKET.get(), 1));
                m_6596_();
                return;
            }
            if (item == ExampleMod.DRUM.get() && fuelTank >= DRUM_FILL_MB / 2) {
                fuelTank -= DRUM_FILL_MB / 2;
                inventory.setStackInSlot(slot, new ItemStack(ExampleMod.FUEL_DRUM_HALF.get(), 1));
                m_6596_();
                return;
            }
            // Stops at the first empty bucket or drum that cannot be filled yet, so later slots
            // wait: with 2000 mB and an empty drum in slot 3, a bucket in slot 4 is not filled.
            if (item == Items.f_42446_ || item == ExampleMod.DRUM.get()) break;
        }
    }

    // ④ 周期性分配燃料给石油泵
    private void distributeToPumps() {
        // Walks an 11 x 5 x 11 box around the block in x, then y, then z order and gives each pump
        // with room a share until three pumps are served or the tank is empty.
        if (f_58857_ == null || fuelTank <= 0) return;

        int pumpsFound = 0;
        // Computed once per call: 8000 / 16 = 500 mB per pump, or less if the tank holds under 500
        // at the start.
        int distributeAmount = Math.min(DRUM_FILL_MB / 16, fuelTank);

        for (int dx = -PUMP_SEARCH_RANGE; dx <= PUMP_SEARCH_RANGE && pumpsFound < MAX_PUMPS; dx++) {
            for (int dy = -2; dy <= 2 && pumpsFound < MAX_PUMPS; dy++) {
                for (int dz = -PUMP_SEARCH_RANGE; dz <= PUMP_SEARCH_RANGE && pumpsFound < MAX_PUMPS; dz++) {
                    BlockPos checkPos = f_58858_.m_7918_(dx, dy, dz);
                    if (f_58857_.m_7702_(checkPos) instanceof FuelPumpBlockEntity pump) {
                        int space = pump.getMaxFuel() - pump.getFuel();
                        if (space > 0) {
                            // Example: with 1200 mB and pumps having 800, 100 and 1000 mB of room,
                            // they receive 500, 100 and 500, leaving 100 in the tank.
                            int toSend = Math.min(distributeAmount, Math.min(space, fuelTank));
                            if (toSend > 0) {
                                pump.addFuel(toSend);
                                fuelTank -= toSend;
                                pumpsFound++;
                                m_6596_();
                                if (fuelTank <= 0) return;
                            }
                        }
                    }
                }
            }
        }
    }

    // === 辅助方法 ===

    public static boolean isPlantItem(ItemStack stack) {
        // Matches by three item tags or a fixed list of items; used by the slot 2 filter.
        Item item = stack.m_41720_();
        return stack.m_204117_(ItemTags.f_13180_) ||
                stack.m_204117_(ItemTags.f_13149_) ||
                stack.m_204117_(ItemTags.f_13143_) ||
                item == Items.f_42404_ ||
                item == Items.f_42733_ ||
                item == Items.f_42578_ ||
                item == Items.f_42577_ ||
                item == Items.f_271133_ ||
                item == Items.f_276594_ ||
                item == Items.f_42405_ ||
                item == Items.f_42619_ ||
                item == Items.f_42620_ ||
                item == Items.f_42732_ ||
                item == Items.f_41909_ ||
                item == Items.f_41910_ ||
                item == Items.f_42029_ ||
                item == Items.f_42094_ ||
                item == Items.f_41867_ ||
                item == Items.f_42210_ ||
                item == Items.f_41865_ ||
                item == Items.f_42211_ ||
                item == Items.f_41866_ ||
                item == Items.f_41911_ ||
                item == Items.f_41982_ ||
                item == Items.f_42575_ ||
                item == Items.f_42780_ ||
                item == Items.f_151079_ ||
                item == Items.f_42410_ ||
                item == Items.f_42576_ ||
                item == Items.f_42588_ ||
                item == Items.f_42533_ ||
                item == Items.f_42730_;
    }

    /**
     * The order of checks decides overlaps: the 250 list wins over any tag, and the two 167 tags
     * win over the 125 tag and the 100 list. Accepted plants that match none of the groups fall
     * back to 125 mB.
     */
    public static int getPlantValue(ItemStack stack) {
        Item item = stack.m_41720_();
        // 250 mB
        if (item == Items.f_42405_ || item == Items.f_42619_ || item == Items.f_42620_
                || item == Items.f_41909_ || item == Items.f_42732_) {
            return 250;
        }
        // 167 mB
        if (stack.m_204117_(ItemTags.f_13149_) || stack.m_204117_(ItemTags.f_13143_)) {
            return 167;
        }
        // 125 mB
        if (stack.m_204117_(ItemTags.f_13180_)) {
            return 125;
        }
        // 100 mB
        if (item == Items.f_42404_ || item == Items.f_42733_ || item == Items.f_42578_
                || item == Items.f_42577_ || item == Items.f_271133_ || item == Items.f_276594_) {
            return 100;
        }
        return 125;
    }

    public static boolean isContainerItem(ItemStack stack) {
        // Only empty or half-filled containers count; full fuel buckets and full drums are not
        // accepted back into slots 3-6.
        Item item = stack.m_41720_();
        return item == Items.f_42446_ ||
                item == ExampleMod.DRUM.get() ||
                item == ExampleMod.FUEL_DRUM_HALF.get();
    }

    /**
     * Only item stacks are dropped, at the block's corner coordinates; the oil and fuel amounts
     * are lost.
     */
    public void dropContents() {
        if (f_58857_ == null) return;
        for (int i = 0; i < inventory.getSlots(); i++) {
            ItemStack stack = inventory.getStackInSlot(i);
            if (!stack.m_41619_()) {
                Containers.m_18992_(f_58857_, f_58858_.m_123341_(), f_58858_.m_123342_(), f_58858_.m_123343_(), stack);
            }
        }
    }

    @Override
    public AABB getRenderBoundingBox() {
        // Covers a 3 x 3 area one block out on each side and three blocks up from the block's own
        // position.
        return new AABB(f_58858_.m_7918_(-1, 0, -1), f_58858_.m_7918_(2, 3, 2));
    }

    // === NBT ===

    @Override
    public void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        // Inventory, tank levels and cycle state are all saved, so a running cycle resumes after
        // reload.
        tag.m_128365_("Inventory", inventory.serializeNBT());
        tag.m_128405_("SyntheticOil", syntheticOil);
        tag.m_128405_("FuelTank", fuelTank);
        tag.m_128405_("Progress", progress);
        tag.m_128379_("Processing", processing);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        CompoundTag invTag = tag.m_128469_("Inventory");
        // A saved Size that differs from the handler's seven slots is replaced before loading, so
        // the handler keeps seven slots and saved stacks with higher indices are not restored.
        if (invTag.m_128441_("Size") && invTag.m_128451_("Size") != inventory.getSlots()) {
            invTag.m_128405_("Size", inventory.getSlots());
        }
        inventory.deserializeNBT(invTag);
        syntheticOil = tag.m_128451_("SyntheticOil");
        fuelTank = tag.m_128451_("FuelTank");
        progress = tag.m_128451_("Progress");
        // Missing keys load as 0 or false, giving an empty, idle machine.
        processing = tag.m_128471_("Processing");
    }

    @Override
    public CompoundTag m_5995_() {
        // The update tag is the full save data, so clients also receive the inventory and tank
        // values.
        CompoundTag tag = super.m_5995_();
        m_183515_(tag);
        return tag;
    }

    @Nullable
    @Override
    public ClientboundBlockEntityDataPacket m_58483_() {
        // The packet is built from this entity's update tag.
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }

    @Override
    public void onDataPacket(Connection net, ClientboundBlockEntityDataPacket pkt) {
        // Applies the received tag through the normal load path, replacing client-side tank and
        // progress values.
        if (pkt.m_131708_() != null) {
            m_142466_(pkt.m_131708_());
        }
    }

    private void syncToClient() {
        if (f_58857_ != null && !f_58857_.f_46443_) {
            // Passes the unchanged block state as both old and new with flag 3, so only the entity
            // data is sent and no block change is made.
            f_58857_.m_7260_(f_58858_, m_58900_(), m_58900_(), 3);
        }
    }

    /**
     * Returns the full int, not the 16-bit halves that containerData sends.
     */
    public int getSyntheticOil() { return syntheticOil; }
    public int getFuelTank() { return fuelTank; }
    public boolean isProcessing() { return processing; }
    public int getProgress() { return progress; }
}
