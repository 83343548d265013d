/*
 * Runs an X-ray scanner as a server-side state machine fed by a consumer energy store. When the
 * machine is idle and powered, startScan spawns an XraySeatEntity below the block, mounts the
 * player on it and enters TILTING_IN. serverTick then steps through SLIDING, SCANNING, RETURNING,
 * TILTING_OUT and DONE using the tick constants, and reads the rider's symptoms into a bitmask at
 * the end of SCANNING. Losing power or removing the block dismounts the rider and removes the
 * seat. State, tick, symptoms and the result flag are saved to NBT, sent to clients in update
 * packets, and exposed to the menu through a six-slot ContainerData.
 */
package com.example.examplemod.blockentity;

import com.example.examplemod.ModBlockEntities;
import com.example.examplemod.ModSounds;
import com.example.examplemod.block.XrayBlock;
import com.example.examplemod.data.FeverDataUtil;
import com.example.examplemod.entity.XraySeatEntity;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class XrayBlockEntity extends BlockEntity implements MenuProvider {

    /**
     * The menu title comes from a translation key rather than a literal string.
     */
    @Override
    public net.minecraft.network.chat.Component m_5446_() {
        return net.minecraft.network.chat.Component.m_237115_("gui.medicalmod.xray.title");
    }

    @javax.annotation.Nullable
    @Override
    public net.minecraft.world.inventory.AbstractContainerMenu m_7208_(int containerId,
            net.minecraft.world.entity.player.Inventory playerInventory,
            net.minecraft.world.entity.player.Player player) {
        // The menu receives the containerData below, which reads this block entity's fields each
        // time a slot is queried.
        return new com.example.examplemod.menu.XrayMenu(containerId, playerInventory, containerData);
    }

    // ── Enums ──────────────────────────────────────────────────────────────
    public enum XrayState {
        /**
         * The ordinals are saved to NBT and exposed as ContainerData slot 0, so inserting or
         * reordering constants changes the meaning of stored and synced values.
         */
        IDLE,           // نصب شده، بدون استفاده
        TILTING_IN,     // شخص وارد می‌شود، سطح شیب‌دار می‌شود
        SLIDING,        // زیر وارد سطح صاف می‌شود (عقب)
        SCANNING,
        RETURNING,      // جلو می‌آید
        TILTING_OUT,    // سطح شیب‌می‌گیرد، شخص خارج می‌شود
        DONE            // نتایج آماده، زمان کوتاه برای UI
    }

    // ── Tick duration برای هر state ────────────────────────────────────────
    public static final int TILT_TICKS         = 40;   // 2s
    /**
     * A full scan spends 40 + 100 + 100 + 100 + 40 + 20 = 400 ticks outside IDLE, which is about
     * 20 seconds at 20 ticks per second.
     */
    public static final int SLIDE_TICKS        = 100;  // 5s
    public static final int SCAN_TICKS         = 100;  // 5s
    public static final int RETURN_TICKS       = 100;  // 5s
    public static final int TILTOUT_TICKS      = 40;   // 2s
    public static final int DONE_TICKS         = 20;   // 1s

    // زاویه شیب: ~22.5 درجه
    public static final float MAX_TILT_ANGLE   = 22.5f;
    public static final float SLIDE_UNITS      = 30.0f;

    // vertical offsets used to place the seat entity
    private static final double TABLE_Y_OFFSET      = -0.125;
    /**
     * The seat sits below the block by both offsets combined. For a block at y = 64, it is at 64 -
     * 0.125 - 0.425 = 63.45, centred on the block's x and z.
     */
    private static final double PLAYER_LYING_OFFSET = 0.425;

    // ── State ──────────────────────────────────────────────────────────────
    private XrayState state     = XrayState.IDLE;
    /**
     * Counts the ticks spent in the current state and is reset to 0 on every state change.
     */
    private int       stateTick = 0;
    /**
     * Bitmask filled by detectSymptoms: 1 is a fracture, 2 is internal bleeding, 4 is high fever
     * with cough, and 8 is a malignant tumor.
     */
    private int       symptoms  = 0;
    /**
     * Set only when a scan reaches the end of SCANNING. startScan clears it together with
     * symptoms, while a power loss leaves both untouched.
     */
    private boolean   hasResults = false;

    /**
     * These references live only in memory and are not written to NBT, so after a reload a
     * mid-scan state has no rider or seat attached.
     */
    @Nullable private ServerPlayer ridingPlayer = null;
    @Nullable private XraySeatEntity seatEntity  = null;

    // ── ContainerData برای GUI sync ────────────────────────────────────────
    private final ContainerData containerData = new ContainerData() {
        @Override
        public int m_6413_(int index) {
            // Slot meanings are 0 for the state ordinal, 1 for ticks in the state, 2 for ticks
            // needed by the state, 3 for the symptom bits, 4 for the result flag and 5 for the
            // powered flag. Any other index reads as 0.
            return switch (index) {
                case 0 -> state.ordinal();
                case 1 -> stateTick;
                case 2 -> maxTicksForState();
                case 3 -> symptoms;
                case 4 -> hasResults ? 1 : 0;
                case 5 -> energyStorage.isPowered() ? 1 : 0;
                default -> 0;
            };
        }
        // Writes through this interface are ignored, so the server-side fields are the only source
        // of these values.
        @Override public void m_8050_(int i, int v) {}
        // This count must match the six indices handled in the getter above.
        @Override public int m_6499_() { return 6; }
    };

    /**
     * Gives the length of the current state for progress display. IDLE and DONE fall through to
     * the default of 1.
     */
    private int maxTicksForState() {
        return switch (state) {
            case TILTING_IN  -> TILT_TICKS;
            case SLIDING     -> SLIDE_TICKS;
            case SCANNING    -> SCAN_TICKS;
            case RETURNING   -> RETURN_TICKS;
            case TILTING_OUT -> TILTOUT_TICKS;
            default          -> 1;
        };
    }

    // ── Energy storage (consumer-only) ──────────────────────────────────────
    public static final int FE_PER_TICK = 200;
    /**
     * The per-tick amount is handed to ConsumerEnergyStorage, and every power check in this class
     * goes through its isPowered.
     */
    private final ConsumerEnergyStorage energyStorage =
            new ConsumerEnergyStorage(FE_PER_TICK);

    /**
     * Wraps the same storage object for the energy capability. It is invalidated in
     * invalidateCaps.
     */
    private final net.minecraftforge.common.util.LazyOptional<net.minecraftforge.energy.IEnergyStorage> energyCap =
            net.minecraftforge.common.util.LazyOptional.of(() -> energyStorage);

    // ── Constructor ────────────────────────────────────────────────────────
    public XrayBlockEntity(BlockPos pos, BlockState blockState) {
        super(ModBlockEntities.XRAY_BE.get(), pos, blockState);
    }

    // ── Server Tick ────────────────────────────────────────────────────────
    public static void serverTick(Level level, BlockPos pos, BlockState blockState, XrayBlockEntity be) {
        // Client ticks do nothing. All state changes happen on the server and reach clients
        // through the block update at the end.
        if (level.f_46443_) return;

        // Update powered state
        be.energyStorage.tickPower();
        // Power is checked after tickPower, so the decision uses this tick's status. An active
        // scan without power drops the rider and returns to IDLE at once, while symptoms and
        // hasResults keep their previous values.
        if (!be.energyStorage.isPowered() && be.state != XrayState.IDLE) {
            // interrupt current operation when not powered
            be.dismountPlayer();
            be.state = XrayState.IDLE;
            be.stateTick = 0;
            be.m_6596_();
            level.m_7260_(pos, blockState, blockState, 3);
            return;
        }
        // Idle machines return before the sync below, so no block updates are sent while idle.
        if (be.state == XrayState.IDLE) return;

        // The tick is incremented before the checks, so a state lasting N ticks ends on its Nth
        // tick. For example, TILTING_IN moves to SLIDING when stateTick reaches 40.
        be.stateTick++;

        switch (be.state) {
            case TILTING_IN -> {
                if (be.stateTick >= TILT_TICKS) be.transitionTo(level, pos, XrayState.SLIDING);
            }
            case SLIDING -> {
                if (be.stateTick >= SLIDE_TICKS) be.transitionTo(level, pos, XrayState.SCANNING);
            }
            case SCANNING -> {
                if (be.stateTick >= SCAN_TICKS) {
                    // Symptoms are read before leaving SCANNING, while the player is still
                    // mounted. A fracture plus a tumor gives 1 | 8 = 9.
                    be.detectSymptoms();
                    be.transitionTo(level, pos, XrayState.RETURNING);
                }
            }
            case RETURNING -> {
                if (be.stateTick >= RETURN_TICKS) be.transitionTo(level, pos, XrayState.TILTING_OUT);
            }
            case TILTING_OUT -> {
                if (be.stateTick >= TILTOUT_TICKS) be.transitionTo(level, pos, XrayState.DONE);
            }
            case DONE -> {
                // DONE ends by dismounting and setting IDLE directly, not through transitionTo, so
                // no motor sound plays here.
                if (be.stateTick >= DONE_TICKS) {
                    be.dismountPlayer();
                    be.state = XrayState.IDLE;
                    be.stateTick = 0;
                }
            }
        }

        // sync به کلاینت
        be.m_6596_();
        // This runs on every active tick, so clients receive each stateTick value. Flag 3 requests
        // both the neighbour update and the client notification.
        level.m_7260_(pos, blockState, blockState, 3);
    }

    // ── State Transitions ──────────────────────────────────────────────────
    private void transitionTo(Level level, BlockPos pos, XrayState next) {
        // The tick is reset together with the state, so the next state's count starts from zero.
        this.state     = next;
        this.stateTick = 0;
        // صدای موتور در هر transition
        if (next != XrayState.DONE && next != XrayState.IDLE) {
            level.m_5594_(null, pos,
                com.example.examplemod.ModSounds.XRAY_MOTOR.get(),
                SoundSource.BLOCKS, 1.0f, 1.0f);
        }
    }

    // ── Mount the player and start the scan ──────────────────────────────
    public boolean startScan(ServerPlayer player) {
        // Refuses while a scan is running or before a level is attached, so only one player can
        // occupy the machine at a time.
        if (state != XrayState.IDLE || f_58857_ == null) return false;

        // require power to start an operation
        if (!energyStorage.isPowered()) return false;

        // reset symptoms
        symptoms = 0;
        hasResults = false;

        // سوار کردن player روی seat entity
        double seatY = f_58858_.m_123342_() + XrayBlockEntity.TABLE_Y_OFFSET
                - XrayBlockEntity.PLAYER_LYING_OFFSET;
        // The seat is centred on the block horizontally, at the lowered height computed above.
        Vec3 seatPos = new Vec3(f_58858_.m_123341_() + 0.5, seatY, f_58858_.m_123343_() + 0.5);
        XraySeatEntity seat = new XraySeatEntity(f_58857_, f_58858_, seatPos);
        // The seat receives the block's facing and position before it is added to the level.
        seat.setBedFacing(m_58900_().m_61143_(XrayBlock.FACING));
        seat.setBedPos(f_58858_);
        // The seat is added to the level first, and then the player is forced onto it, as the
        // second argument true requests.
        f_58857_.m_7967_(seat);
        player.f_19794_ = true;          // disable collision, restored on dismount
        player.m_7998_(seat, true);
        this.seatEntity = seat;

        // ridingPlayer and seatEntity are set together so that dismountPlayer can undo both.
        this.ridingPlayer = player;
        this.state        = XrayState.TILTING_IN;
        this.stateTick    = 0;

        // صدای شروع
        f_58857_.m_5594_(null, f_58858_, ModSounds.XRAY_MOTOR.get(), SoundSource.BLOCKS, 1.0f, 1.0f);
        // Marks the block entity changed. Clients see the new state through the sync in the next
        // serverTick.
        m_6596_();
        return true;
    }

    // ── Symptom Detection ──────────────────────────────────────────────────
    private void detectSymptoms() {
        // Without a rider, the scan leaves symptoms and hasResults as they were.
        if (ridingPlayer == null) return;
        int flags = 0;
        if (FeverDataUtil.hasFracture(ridingPlayer))          flags |= 1;
        if (FeverDataUtil.hasInternalBleeding(ridingPlayer))  flags |= 2;
        // The fever bit needs both a high fever and a cough; either one alone adds nothing.
        if (FeverDataUtil.hasHighFever(ridingPlayer) && FeverDataUtil.hasCough(ridingPlayer)) flags |= 4;
        if (FeverDataUtil.hasMalignantTumor(ridingPlayer))    flags |= 8;
        this.symptoms   = flags;
        this.hasResults = true;
    }

    // ── Dismount ───────────────────────────────────────────────────────────
    private void dismountPlayer() {
        if (ridingPlayer != null) {
            // The collision flag is restored whether or not the player is still on this seat.
            ridingPlayer.f_19794_ = false;
            // only eject if still riding the exact seat we put them on
            if (seatEntity != null && ridingPlayer.m_20202_() == seatEntity) {
                ridingPlayer.m_8127_();
            }
            // The reference is cleared even when the player had already left the seat, so a later
            // scan starts without a stale rider.
            ridingPlayer = null;
        }
        // The seat is removed in its own step, which also covers a seat whose rider has already
        // gone.
        if (seatEntity != null) {
            seatEntity.m_146870_();
            seatEntity = null;
        }
    }

    // ── Cleanup هنگام destroy ──────────────────────────────────────────────
    @Override
    public void m_7651_() {
        super.m_7651_();
        // When the block is removed on the server, the rider is released and the seat discarded
        // along with it.
        if (f_58857_ != null && !f_58857_.f_46443_) dismountPlayer();
    }

    // ── Getters ────────────────────────────────────────────────────────────
    public XrayState getState()      { return state; }
    public int       getStateTick()  { return stateTick; }
    /**
     * The box reaches two blocks beyond the block on every side. For a block at (0, 0, 0), it
     * spans -2 to 3 on each axis.
     */
    public AABB getRenderBoundingBox() {
        return new AABB(f_58858_.m_123341_() - 2, f_58858_.m_123342_() - 2, f_58858_.m_123343_() - 2,
                        f_58858_.m_123341_() + 3, f_58858_.m_123342_() + 3, f_58858_.m_123343_() + 3);
    }

    // ── NBT (save/load) ────────────────────────────────────────────────────
    @Override
    protected void m_183515_(CompoundTag tag) {
        // Only the state machine values are saved, and the enum is stored by its ordinal.
        super.m_183515_(tag);
        tag.m_128405_("xrayState",        state.ordinal());
        tag.m_128405_("xrayTick",         stateTick);
        tag.m_128405_("xraySymptoms",     symptoms);
        tag.m_128379_("xrayHasResults", hasResults);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        int ord = tag.m_128451_("xrayState");
        // Out-of-range ordinals load as IDLE. A missing key reads as 0, which is also IDLE.
        this.state      = (ord >= 0 && ord < XrayState.values().length) ? XrayState.values()[ord] : XrayState.IDLE;
        this.stateTick  = tag.m_128451_("xrayTick");
        this.symptoms   = tag.m_128451_("xraySymptoms");
        this.hasResults = tag.m_128471_("xrayHasResults");
    }

    @Override
    public net.minecraft.nbt.CompoundTag m_5995_() {
        // Builds the client sync tag with the same four keys that handleUpdateTag reads back.
        net.minecraft.nbt.CompoundTag tag = new net.minecraft.nbt.CompoundTag();
        tag.m_128405_("xrayState", state.ordinal());
        tag.m_128405_("xrayTick",  stateTick);
        tag.m_128405_("xraySymptoms", symptoms);
        tag.m_128379_("xrayHasResults", hasResults);
        return tag;
    }

    @Override
    public void handleUpdateTag(net.minecraft.nbt.CompoundTag tag) {
        int ord = tag.m_128451_("xrayState");
        // Mirrors the NBT load, including the fallback to IDLE for a bad ordinal.
        state      = (ord >= 0 && ord < XrayState.values().length) ? XrayState.values()[ord] : XrayState.IDLE;
        stateTick  = tag.m_128451_("xrayTick");
        symptoms   = tag.m_128451_("xraySymptoms");
        hasResults = tag.m_128471_("xrayHasResults");
    }

    @Nullable
    public ClientboundBlockEntityDataPacket getUpdatePacket() {
        // The packet carries this block entity's update tag built above.
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }

    @Override
    public void onDataPacket(net.minecraft.network.Connection net,
                              ClientboundBlockEntityDataPacket pkt) {
        // The received tag is applied only when the packet actually has one.
        if (pkt.m_131708_() != null) handleUpdateTag(pkt.m_131708_());
    }

    // ── Capabilities ───────────────────────────────────────────────────────

    @Nonnull
    @Override
    public <T> net.minecraftforge.common.util.LazyOptional<T> getCapability(@Nonnull net.minecraftforge.common.capabilities.Capability<T> cap,
            @Nullable net.minecraft.core.Direction side) {
        // Energy is offered on every side, including a null side.
        if (cap == net.minecraftforge.common.capabilities.ForgeCapabilities.ENERGY) {
            return energyCap.cast();
        }
        return super.getCapability(cap, side);
    }

    @Override
    public void invalidateCaps() {
        super.invalidateCaps();
        // Invalidating the wrapper tells holders of energyCap that the storage is no longer
        // available.
        energyCap.invalidate();
    }

    @Override
    @Nullable
    public net.minecraft.network.protocol.Packet<net.minecraft.network.protocol.game.ClientGamePacketListener> m_58483_() {
        // Delegates to getUpdatePacket so that both methods return the same packet.
        return getUpdatePacket();
    }

}
