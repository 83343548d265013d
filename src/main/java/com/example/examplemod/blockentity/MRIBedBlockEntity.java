/*
 * Runs an MRI scan on the server as a tick-driven state machine over MRIState. startScan spawns a
 * seat entity, mounts the player on it and enters JACK_UP. serverTick then counts stateTick up to
 * maxTicksForState, steps to the next enum state, reads the patient's symptoms as SCANNING ends,
 * and after DONE dismounts the player and returns to IDLE. moveSeat places the seat each tick from
 * the state and its progress fraction. Power is polled from the MRI unit on every tick, and
 * containerData reads the same fields for MRIMenu. State, tick and results are saved and synced,
 * while the player and seat references live only in memory.
 */
package com.example.examplemod.blockentity;

import com.example.examplemod.ModBlockEntities;
import com.example.examplemod.ModSounds;
import com.example.examplemod.block.MRIBedBlock;
import com.example.examplemod.data.FeverDataUtil;
import com.example.examplemod.entity.MRISeatEntity;
import com.example.examplemod.menu.MRIMenu;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/**
 * MRI bed: seats the patient, raises and slides the platform into the MRI unit, scans, and brings
 * the patient back out. It runs on the power of the MRI unit (MRIBlockEntity) standing two blocks
 * away against the bed's facing, where the platform slides to.
 */
public class MRIBedBlockEntity extends BlockEntity implements MenuProvider {

    /** Ordinals are saved, synced and shown by MRIScreen's STATE_KEYS in this order. */
    public enum MRIState { IDLE, JACK_UP, SLIDING_IN, SCANNING, SLIDING_OUT, JACK_DOWN, DONE }

    /**
     * Durations in ticks of each timed state. One full cycle runs 100 + 160 + 400 + 160 + 100 + 20
     * = 940 ticks from JACK_UP to the return to IDLE.
     */
    public static final int JACK_TICKS  = 100;
    public static final int SLIDE_TICKS = 160;
    public static final int SCAN_TICKS  = 400;
    public static final int DONE_TICKS  = 20;
    /** Platform travel, as MRIBedBlockEntityRenderer draws it. */
    private static final double ELEVATION = 0.5;
    /**
     * Distance the seat travels along the axis opposite the bed's facing while SLIDING_IN and
     * SLIDING_OUT.
     */
    private static final double SLIDE_DIST = 2.0;

    private MRIState state = MRIState.IDLE;
    /**
     * Ticks spent in the current state. It is reset to 0 on every transition and on an abort.
     */
    private int stateTick = 0;
    /**
     * Bitmask of findings written by detectSymptoms. It is kept after the patient leaves so the
     * menu can still show it, and cleared only by the next startScan.
     */
    private int symptoms = 0;
    private boolean hasResults = false;

    /**
     * Neither reference is written to NBT. After a reload ridingPlayer is null, so serverTick ends
     * any non-idle state on its next run.
     */
    @Nullable private ServerPlayer ridingPlayer = null;
    @Nullable private MRISeatEntity seatEntity = null;
    /**
     * Bottom-centre of the seat at rest. startScan sets it, and moveSeat offsets from it.
     */
    private Vec3 seatBase = Vec3.f_82478_;

    // Order read by MRIMenu: state, tick, max tick, symptoms, has results, has power.
    private final ContainerData containerData = new ContainerData() {
        @Override
        public int m_6413_(int index) {
            // Values are computed on each read, so the menu sees live state rather than a copy
            // taken when it opened.
            return switch (index) {
                case 0 -> state.ordinal();
                case 1 -> stateTick;
                case 2 -> maxTicksForState();
                case 3 -> symptoms;
                case 4 -> hasResults ? 1 : 0;
                case 5 -> hasPower() ? 1 : 0;
                default -> 0;
            };
        }
        // Writes from the client side are ignored, so the menu cannot change the bed's state.
        @Override public void m_8050_(int i, int v) {}
        // The menu's size decides how many indices are read. Any index past 5 returns 0 from the
        // switch above.
        @Override public int m_6499_() { return MRIMenu.DATA_SIZE; }
    };

    public MRIBedBlockEntity(BlockPos pos, BlockState blockState) {
        super(ModBlockEntities.MRI_BED_BE.get(), pos, blockState);
    }

    @Override
    public Component m_5446_() {
        return Component.m_237115_("gui.medicalmod.mri.title");
    }

    @Override
    public AbstractContainerMenu m_7208_(int id, Inventory inventory, Player player) {
        return new MRIMenu(id, inventory, containerData);
    }

    /**
     * IDLE falls to the default of 1 rather than 0, so the fraction stateTick / max in moveSeat
     * never divides by zero.
     */
    private int maxTicksForState() {
        return switch (state) {
            case JACK_UP, JACK_DOWN -> JACK_TICKS;
            case SLIDING_IN, SLIDING_OUT -> SLIDE_TICKS;
            case SCANNING -> SCAN_TICKS;
            case DONE -> DONE_TICKS;
            default -> 1;
        };
    }

    private boolean hasPower() {
        // The MRI unit is looked for two blocks along the opposite of the bed's facing. A bed
        // facing north checks the block at z + 2, and one facing east checks x - 2. The result is
        // false when the level is unset, the block there is not an MRIBlockEntity, or that unit
        // reports no power.
        Direction facing = m_58900_().m_61143_(MRIBedBlock.FACING);
        return f_58857_ != null && f_58857_.m_7702_(f_58858_.m_5484_(facing.m_122424_(), 2)) instanceof MRIBlockEntity mri
                && mri.hasPower();
    }

    public static void serverTick(Level level, BlockPos pos, BlockState blockState, MRIBedBlockEntity be) {
        // An idle bed does no work and sends no updates.
        if (be.state == MRIState.IDLE) return;
        // Losing power, or a reload (which forgets the patient), ends the scan without results.
        if (!be.hasPower() || be.ridingPlayer == null) {
            be.dismountPlayer();
            be.state = MRIState.IDLE;
            be.stateTick = 0;
        } else if (++be.stateTick >= be.maxTicksForState()) {
            // Symptoms are read while the state is still SCANNING, before it advances.
            // ridingPlayer is known to be non-null here because the branch above handled null.
            if (be.state == MRIState.SCANNING) be.detectSymptoms();
            // DONE is the last constant. Leaving it goes back to IDLE instead of indexing past the
            // end of values().
            if (be.state == MRIState.DONE) {
                be.dismountPlayer();
                be.state = MRIState.IDLE;
            } else {
                // This relies on the declaration order of MRIState. Reordering the enum changes
                // the sequence of the scan as well as the meaning of saved ordinals.
                be.state = MRIState.values()[be.state.ordinal() + 1];
                // The motor sound plays on entering SLIDING_IN, SCANNING, SLIDING_OUT and
                // JACK_DOWN, but not DONE.
                if (be.state != MRIState.DONE) {
                    level.m_5594_(null, pos, ModSounds.MRI_MOTOR.get(), SoundSource.BLOCKS, 1.0f, 1.0f);
                }
            }
            be.stateTick = 0;
        }
        // The seat is moved and the state synced after an abort too. In that case seatEntity is
        // already null, so moveSeat returns at once.
        be.moveSeat();
        be.m_6596_();
        // A block update is sent every active tick so clients can follow the platform and scan.
        level.m_7260_(pos, blockState, blockState, 3);
    }

    /** Seats the player and starts the scan; false when busy or without power. */
    public boolean startScan(ServerPlayer player) {
        // A running bed, or one whose MRI unit has no power, refuses a new patient.
        if (state != MRIState.IDLE || !hasPower()) return false;
        // Results from the previous scan are cleared before a new one starts.
        symptoms = 0;
        hasResults = false;
        // The bed block at (10, 64, -3) gives a seat base of (10.5, 64.3875, -2.5).
        seatBase = new Vec3(f_58858_.m_123341_() + 0.5, f_58858_.m_123342_() + 0.3875, f_58858_.m_123343_() + 0.5);
        MRISeatEntity seat = new MRISeatEntity(f_58857_, f_58858_, seatBase);
        seat.setBedFacing(m_58900_().m_61143_(MRIBedBlock.FACING));
        seat.setBedPos(f_58858_);
        f_58857_.m_7967_(seat);
        // This flag is cleared again in dismountPlayer.
        player.f_19794_ = true;
        player.m_7998_(seat, true);
        seatEntity = seat;
        ridingPlayer = player;
        // The first transition is set here rather than in serverTick, which plays the motor sound
        // only on its own transitions, so the sound is played below.
        state = MRIState.JACK_UP;
        stateTick = 0;
        f_58857_.m_5594_(null, f_58858_, ModSounds.MRI_MOTOR.get(), SoundSource.BLOCKS, 1.0f, 1.0f);
        m_6596_();
        return true;
    }

    /** The seat follows the platform: up 0.5, then 2 blocks against the bed's facing. */
    private void moveSeat() {
        if (seatEntity == null) return;
        // stateTick is reset on each transition, so t runs from 0 up to just under 1. For example,
        // SLIDING_IN at tick 80 gives t = 0.5.
        double t = (double) stateTick / maxTicksForState();
        double dy = switch (state) {
            // Continuing that example, dy is 0.5 while sliding, and slide is 2.0 * 0.5 = 1.0.
            case JACK_UP -> ELEVATION * t;
            case JACK_DOWN -> ELEVATION * (1 - t);
            case SLIDING_IN, SCANNING, SLIDING_OUT -> ELEVATION;
            default -> 0;
        };
        double slide = switch (state) {
            case SLIDING_IN -> SLIDE_DIST * t;
            case SCANNING -> SLIDE_DIST;
            case SLIDING_OUT -> SLIDE_DIST * (1 - t);
            default -> 0;
        };
        // A bed facing east gives a direction of west, so with slide 1.0 the seat sits at base x -
        // 1.0 with z unchanged.
        Direction dir = m_58900_().m_61143_(MRIBedBlock.FACING).m_122424_();
        // The seat's own rotation is passed back in, so only its position changes.
        seatEntity.m_7678_(seatBase.f_82479_ + dir.m_122429_() * slide, seatBase.f_82480_ + dy,
                seatBase.f_82481_ + dir.m_122431_() * slide, seatEntity.m_146908_(), seatEntity.m_146909_());
    }

    // Bits as MRIMenu reads them: 1 fracture, 2 internal bleeding, 4 malignant tumour.
    private void detectSymptoms() {
        // If one patient has all three findings, the flags OR to 1 | 2 | 4 = 7.
        int flags = 0;
        if (FeverDataUtil.hasFracture(ridingPlayer))         flags |= MRIMenu.BIT_BONE_FRACTURE;
        if (FeverDataUtil.hasInternalBleeding(ridingPlayer)) flags |= MRIMenu.BIT_INTERNAL_BLEEDING;
        if (FeverDataUtil.hasMalignantTumor(ridingPlayer))   flags |= MRIMenu.BIT_MALIGNANT_TUMOR;
        symptoms = flags;
        hasResults = true;
    }

    /**
     * This can be called more than once: both fields are null-checked and nulled, so a second call
     * does nothing.
     */
    private void dismountPlayer() {
        if (ridingPlayer != null) {
            ridingPlayer.f_19794_ = false;
            // The player is unmounted only if still riding this bed's seat, so a player who has
            // already moved to another vehicle is left there.
            if (seatEntity != null && ridingPlayer.m_20202_() == seatEntity) ridingPlayer.m_8127_();
            ridingPlayer = null;
        }
        if (seatEntity != null) {
            seatEntity.m_146870_();
            seatEntity = null;
        }
    }

    /**
     * When the bed is removed on the server, the player is released and the seat removed so
     * neither outlives the bed.
     */
    @Override
    public void m_7651_() {
        super.m_7651_();
        if (f_58857_ != null && !f_58857_.f_46443_) dismountPlayer();
    }

    public MRIState getState() { return state; }
    public int getStateTick()  { return stateTick; }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        // The state is stored by ordinal. The player and seat references are not stored.
        tag.m_128405_("mriState", state.ordinal());
        tag.m_128405_("mriTick", stateTick);
        tag.m_128405_("mriSymptoms", symptoms);
        tag.m_128379_("mriHasResults", hasResults);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        // A tag without these keys reads as 0, which loads as IDLE with no results.
        state = MRIState.values()[tag.m_128451_("mriState")];
        stateTick = tag.m_128451_("mriTick");
        symptoms = tag.m_128451_("mriSymptoms");
        hasResults = tag.m_128471_("mriHasResults");
    }

    // The client renderer and scan sound follow the state and tick sent here each tick.
    @Override
    public CompoundTag m_5995_() {
        // The full save data is sent, so clients receive state, tick, symptoms and results.
        return m_187482_();
    }

    @Override
    public Packet<ClientGamePacketListener> m_58483_() {
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }
}
