/*
 * Runs a fuel-burning generator. Items in a one-slot ItemStackHandler become fuelTicks, which
 * count down once per tick while running, and each counted tick refills energyBuffer. That buffer
 * is drained only through an extract-only IEnergyStorage capability. toggleOnOff flips the running
 * flag, and both tick and toggleOnOff pull new fuel through tryConsumeFuelFromSlot. containerData
 * shows the menu the running flag, fuel split into two 16-bit halves, and the current output. The
 * full saved state also serves as the update tag, so the client's handleUpdateTag can spot start
 * and stop changes and trigger sounds.
 */
package com.example.examplemod.blockentity;

import com.example.examplemod.ModBlockEntities;
import com.example.examplemod.ModSounds;
import com.example.examplemod.client.GeneratorClientEvents;
import com.example.examplemod.menu.SmallGeneratorMenu;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.Connection;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.sounds.SoundSource;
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
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.ForgeHooks;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.energy.IEnergyStorage;
import net.minecraftforge.items.ItemStackHandler;

/**
 * 小型发电机 BlockEntity。
 *
 * 功能：
 *  - 内置ItemStackHandler作为燃料输入槽（1格）
 *  - 燃料转化为FE（Forge Energy）输出
 *  - 开关发电机，启动时播放音效
 *  - 运行时输出800 FE/t
 *
 * 运行流程：
 *  - 从燃料槽消耗燃料，存入 fuelTicks（上限 MAX_FUEL_TICKS）
 *  - RUNNING：每 tick 从 fuelTicks 扣除，产出 800 FE/t 到能量缓冲区
 *  - 每次启动后首个运行 tick 播放启动音效
 *
 * 能量输出：
 *   实现 IEnergyStorage（Forge 能量系统），只允许抽取。
 *   能量缓冲区上限 = OUTPUT_FE_PER_TICK (800 FE)。
 */
public class SmallGeneratorBlockEntity extends BlockEntity implements MenuProvider {

    // ─── 燃料与输出参数 ──────────────────────────────────────────────────
    public static final int MAX_FUEL_TICKS = 64000;
    /**
     * Also used as the buffer's maximum, so the buffer never holds more than one tick's worth of
     * output.
     */
    public static final int OUTPUT_FE_PER_TICK = 800;  // 16000 FE/s ÷ 20 tick = 800 FE/t

    /**
     * running, fuelTicks and overloadTimer are saved, while energyBuffer, currentOutputFE and
     * soundStartPlayed are not. After a reload soundStartPlayed is therefore false, so a generator
     * that was running plays its start sound again on its first tick.
     */
    private boolean running        = false;
    private int     fuelTicks      = 0;          // 剩余燃料 tick 数
    private int     currentOutputFE= 0;          // 当前每 tick 输出 FE
    /**
     * Saved under OverloadTimer and changed only through setOverloadTimer; tick never reads it.
     */
    private int     overloadTimer  = 0;          // 超载计时器
    private int     energyBuffer   = 0;
    private boolean soundStartPlayed = false;

    // ─── 燃料槽 ─────────────────────────────────────────────────────────
    public final ItemStackHandler fuelSlot = new ItemStackHandler(1) {
        // Accepts a stack only if its burn time is above 0, the same test tryConsumeFuelFromSlot
        // uses before it burns an item.
        @Override
        public boolean isItemValid(int slot, @Nonnull ItemStack stack) {
            // 只允许可燃烧物品（含煤、木、烈焰粉等）
            return ForgeHooks.getBurnTime(stack, null) > 0;
        }
        @Override
        protected void onContentsChanged(int slot) {
            // Marks the block entity changed so the slot's new contents get saved.
            m_6596_();
        }
    };

    // ─── Forge Energy 能量接口（输出方向）──────────────────────────────
    private final LazyOptional<IEnergyStorage> energyCap = LazyOptional.of(() -> new IEnergyStorage() {
        // Always accepts 0, so energy can only leave the generator.
        @Override public int receiveEnergy(int maxReceive, boolean simulate) { return 0; }
        @Override public int extractEnergy(int maxExtract, boolean simulate) {
            // Gives out what is asked for, up to what is stored. For example, with 800 stored a
            // request for 1000 returns 800 and empties the buffer, while a simulated request
            // returns 800 and leaves the buffer as it was.
            int toExtract = Math.min(maxExtract, energyBuffer);
            if (!simulate) energyBuffer -= toExtract;
            return toExtract;
        }
        @Override public int getEnergyStored()     { return energyBuffer; }
        @Override public int getMaxEnergyStored()  { return OUTPUT_FE_PER_TICK; }
        @Override public boolean canExtract()      { return true; }
        @Override public boolean canReceive()      { return false; }
    });

    // ─── Container 数据接口（客户端同步运行状态与燃料）──────────────────
    public static final int DATA_RUNNING    = 0;
    /**
     * Fuel is sent as two 16-bit halves so each half fits a synced value. At 64000 fuel ticks the
     * low half is 64000 and the high half is 0.
     */
    public static final int DATA_FUEL_LOW   = 1;  // fuelTicks & 0xFFFF
    public static final int DATA_FUEL_HIGH  = 2;  // fuelTicks >> 16
    public static final int DATA_OUTPUT_FE  = 3;
    public static final int DATA_SIZE       = 4;

    /**
     * Read-only: values written from the menu are ignored, so the client cannot change generator
     * state this way.
     */
    private final ContainerData containerData = new ContainerData() {
        @Override public int m_6413_(int index) {
            return switch (index) {
                case DATA_RUNNING   -> running ? 1 : 0;
                case DATA_FUEL_LOW  -> fuelTicks & 0xFFFF;
                case DATA_FUEL_HIGH -> (fuelTicks >> 16) & 0xFFFF;
                case DATA_OUTPUT_FE -> currentOutputFE;
                default -> 0;
            };
        }
        @Override public void m_8050_(int index, int value) { /* 只读 */ }
        @Override public int m_6499_() { return DATA_SIZE; }
    };

    public SmallGeneratorBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.SMALL_GENERATOR_BE.get(), pos, state);
    }

    // ─── 服务端 tick ─────────────────────────────────────────────────────
    public static void tick(Level level, BlockPos pos, BlockState state,
                            SmallGeneratorBlockEntity be) {
        // Returns early while f_46443_ is set, so fuel and energy change only where it is false.
        if (level.f_46443_) return;

        // 运行中且燃料未满时从槽位补充燃料
        if (be.running && be.fuelTicks < MAX_FUEL_TICKS) {
            // Refuels whenever running below the cap, but an item is burned only when all of its
            // burn time fits. For example, a burn time of 1600 needs fuelTicks at most 62400.
            be.tryConsumeFuelFromSlot();
        }

        if (be.running) {
            // 还有燃料
            if (be.fuelTicks > 0) {
                be.fuelTicks--;
                // 每 tick 产出 FE 到能量缓冲
                be.energyBuffer = Math.min(be.energyBuffer + OUTPUT_FE_PER_TICK,
                    OUTPUT_FE_PER_TICK);
                be.currentOutputFE = OUTPUT_FE_PER_TICK;
            } else {
                // 燃料耗尽时尝试从槽中补充，仍无燃料则关闭
                be.tryConsumeFuelFromSlot();
                if (be.fuelTicks <= 0) {
                    be.running = false;
                    be.currentOutputFE = 0;
                    be.soundStartPlayed = false;
                    be.m_6596_();
                    level.m_7260_(pos, state, state, 3);
                }
            }
            // 每次启动播放一次启动音效
            if (be.running && !be.soundStartPlayed) {
                be.soundStartPlayed = true;
                level.m_5594_(null, pos, ModSounds.GENERATOR_START.get(), SoundSource.BLOCKS, 0.5f, 1.0f);
            }
            // 每 100 tick 标记一次数据已变更
            if (be.fuelTicks % 100 == 0) {
                be.m_6596_();
            }
        } else {
            // energyBuffer is left untouched, so whatever remains can still be drawn out after the
            // generator stops.
            be.currentOutputFE = 0;
        }
    }

    /** 从燃料槽取出一个燃料消耗 */
    private void tryConsumeFuelFromSlot() {
        ItemStack stack = fuelSlot.getStackInSlot(0);
        if (stack.m_41619_()) return;
        int burnTime = ForgeHooks.getBurnTime(stack, null);
        if (burnTime <= 0) return;
        // 检查是否还能容纳新燃料
        int space = MAX_FUEL_TICKS - fuelTicks;
        // Refuses the item rather than cut its burn time short at the cap.
        if (space < burnTime) return;
        // 消耗一个物品
        ItemStack remainder = stack.getCraftingRemainingItem();
        stack.m_41774_(1);
        if (!remainder.m_41619_() && fuelSlot.getStackInSlot(0).m_41619_()) {
            fuelSlot.setStackInSlot(0, remainder);
        }
        fuelTicks += burnTime;
        m_6596_();
    }

    /** 开关：如果之前未运行，优先消耗槽位燃料启动 */
    public void toggleOnOff() {
        // Turning off clears output and the sound flag. Turning on succeeds only if fuel already
        // remains or the slot supplies some.
        if (running) {
            // 关闭
            running = false;
            currentOutputFE = 0;
            soundStartPlayed = false;
        } else {
            // 开启：必须有燃料（槽位或燃料剩余ticks）
            if (fuelTicks <= 0) {
                // Only pulls from the slot when no fuel is left; with leftover fuelTicks the
                // generator starts on that alone.
                tryConsumeFuelFromSlot();
            }
            if (fuelTicks > 0) {
                running = true;
                soundStartPlayed = false;
            }
            // fuelTicks仍为0说明槽位为空或无燃料，拒绝开启
        }
        // Marks changed and, where f_46443_ is false, sends a block update even when a start was
        // refused.
        m_6596_();
        if (f_58857_ != null && !f_58857_.f_46443_) {
            f_58857_.m_7260_(f_58858_, m_58900_(), m_58900_(), 3);
        }
    }

    /** 直接添加燃料 tick，返回实际添加量 */
    public int addFuelTicks(int ticks) {
        // Capped at the remaining space. For example, at 63000 fuel ticks a request for 5000 adds
        // 1000 and returns 1000. A negative request adds nothing but is returned as it was passed
        // in.
        int space = MAX_FUEL_TICKS - fuelTicks;
        int toAdd = Math.min(ticks, space);
        if (toAdd > 0) {
            fuelTicks += toAdd;
            m_6596_();
        }
        return toAdd;
    }

    /**
     * These accessors read the live fields directly, with no sync of their own.
     */
    public boolean isRunning()   { return running; }
    public int getFuelTicks()    { return fuelTicks; }
    public int getOverloadTimer(){ return overloadTimer; }
    public void setOverloadTimer(int t) { this.overloadTimer = t; }

    // ─── Container 接口 ──────────────────────────────────────────────────
    @Override
    public Component m_5446_() {
        // The title is a translation key resolved from the language files.
        return Component.m_237115_("block.medicalmod.small_generator");
    }

    @Nullable
    @Override
    public AbstractContainerMenu m_7208_(int id, Inventory playerInv, Player player) {
        // The menu gets fuelSlot itself, so changes made in the menu go straight into this handler
        // and fire onContentsChanged.
        return new SmallGeneratorMenu(id, playerInv, containerData, f_58858_, fuelSlot);
    }

    // ─── NBT 持久化 ─────────────────────────────────────────────────────
    @Override
    protected void m_183515_(CompoundTag tag) {
        // The fuel slot's contents are saved along with the flags, so fuel items survive a reload.
        super.m_183515_(tag);
        tag.m_128379_("Running",       running);
        tag.m_128405_("FuelTicks",        fuelTicks);
        tag.m_128405_("OverloadTimer",    overloadTimer);
        tag.m_128365_("FuelSlot", fuelSlot.serializeNBT());
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        // FuelSlot is read only when the tag has it, so a tag without that key leaves the slot as
        // it is.
        running       = tag.m_128471_("Running");
        fuelTicks     = tag.m_128451_("FuelTicks");
        overloadTimer = tag.m_128451_("OverloadTimer");
        if (tag.m_128441_("FuelSlot")) {
            fuelSlot.deserializeNBT(tag.m_128469_("FuelSlot"));
        }
    }

    // ─── 客户端同步 ─────────────────────────────────────────────────────
    @Override
    public CompoundTag m_5995_() {
        // The update tag is the full saved state, which gives the client running, fuelTicks and
        // the slot contents.
        CompoundTag tag = new CompoundTag();
        m_183515_(tag);
        return tag;
    }

    @Override
    public void handleUpdateTag(CompoundTag tag) {
        // Taken before the load overwrites running, so a change can be spotted.
        boolean wasRunning = running;
        m_142466_(tag);
        // 客户端检测发电机启动/关闭状态变化，管理音效
        if (f_58857_ != null && f_58857_.f_46443_) {
            if (running && !wasRunning) {
                GeneratorClientEvents.onSmallGeneratorStarted(f_58858_);
            } else if (!running && wasRunning) {
                GeneratorClientEvents.onSmallGeneratorStopped(f_58858_);
            }
        }
    }

    @Nullable
    public ClientboundBlockEntityDataPacket getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }

    @Override
    public void onDataPacket(Connection net, ClientboundBlockEntityDataPacket pkt) {
        // Packets go through handleUpdateTag too, so the start and stop checks also run on block
        // updates.
        if (pkt.m_131708_() != null) handleUpdateTag(pkt.m_131708_());
    }

    // ─── Capability ─────────────────────────────────────────────────────
    @Nonnull
    @Override
    public <T> LazyOptional<T> getCapability(@Nonnull Capability<T> cap, @Nullable Direction side) {
        // Only the energy capability is answered here; any other request falls through to the
        // superclass.
        if (cap == ForgeCapabilities.ENERGY) return energyCap.cast();
        return super.getCapability(cap, side);
    }

    @Override
    public void invalidateCaps() {
        super.invalidateCaps();
        // Invalidates energyCap along with the superclass capabilities, so holders of the energy
        // capability see it become invalid.
        energyCap.invalidate();
    }

    public void dropContents() {
        // 掉落燃料槽内容物
        if (f_58857_ != null && !f_58857_.f_46443_) {
            // Each non-empty stack is dropped at the block's integer coordinates. The slot itself
            // is not cleared here.
            for (int i = 0; i < fuelSlot.getSlots(); i++) {
                ItemStack stack = fuelSlot.getStackInSlot(i);
                if (!stack.m_41619_()) {
                    Containers.m_18992_(f_58857_,
                        f_58858_.m_123341_(), f_58858_.m_123342_(), f_58858_.m_123343_(), stack);
                }
            }
        }
    }

    /**
     * 扩大渲染包围盒，使超出方块本身大小的模型部分不被视锥剔除。
     */
    @Override
    public AABB getRenderBoundingBox() {
        // Corners are built with offsets (-1,0,-1) and (2,2,2), giving a box three blocks wide and
        // deep and two tall, centred on the block horizontally.
        return new AABB(this.f_58858_.m_7918_(-1, 0, -1), this.f_58858_.m_7918_(2, 2, 2));
    }

    @Nullable
    @Override
    public Packet<net.minecraft.network.protocol.game.ClientGamePacketListener> m_58483_() {
        // Hands back the same packet that getUpdatePacket builds.
        return getUpdatePacket();
    }
}
