package com.example.examplemod.blockentity;

import com.example.examplemod.ModBlockEntities;
import com.example.examplemod.ModSounds;
import com.example.examplemod.block.MobilePowerVehicleBlock;
import com.example.examplemod.client.MobilePowerVehicleSoundManager;
import com.example.examplemod.entity.MobilePowerVehicleBlockSeatEntity;
import com.example.examplemod.entity.MobilePowerVehicleEntity;
import com.example.examplemod.menu.MobilePowerVehicleMenu;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.energy.IEnergyStorage;
import net.minecraftforge.items.ItemStackHandler;

/**
 * BlockEntity for the MobilePowerVehicleBlock.
 *
 * State stored here:
 *   - vehicleHealth  : current HP (0–500)
 *   - vehicleFuel    : stored fuel in mB (0–200000)
 *   - outputLevel    : 0-indexed index into OUTPUT_LEVELS_FE[]
 *   - breakerOn      : power breaker status
 *   - running        : engine running flag
 *   - hatchOpen      : hatch open flag
 *   - doorLeftOpen   : left door open flag
 *   - doorRightOpen  : right door open flag
 *   - trunkInventory : 16-slot storage
 *   - storedEntityNbt: CompoundTag saved from the MobilePowerVehicleEntity
 */
public class MobilePowerVehicleBlockEntity extends BlockEntity implements MenuProvider {

    public static final int[] OUTPUT_LEVELS_FE = {800, 1500, 2900, 5700, 11200};

    // ── Persistent Fields ─────────────────────────────────────────────────────
    private float            vehicleHealth   = 500.0F;
    private int              vehicleFuel     = 0;
    private int              outputLevel     = 0; // default Lv1
    private boolean          breakerOn       = false;
    private boolean          running         = false;
    private boolean          hatchOpen       = false;
    private boolean          doorLeftOpen   = false;
    private boolean          doorRightOpen  = false;
    private final ItemStackHandler trunkInventory   = new ItemStackHandler(16); // 16 slots
    private CompoundTag      storedEntityNbt = new CompoundTag();

    // ── Runtime state ─────────────────────────────────────────────────────────
    private boolean          soundStartPlayed = false;

    /** Internal energy buffer so neighbouring blocks can pull from us. */
    private int              energyBuffer     = 0;

    /** Slow fuel drain accumulator (units = mB, goes to 1.0 before draining 1 mB). */
    private float            fuelConsumeAccum = 0f;

    /** Overload tick counter, persisted with the block entity. */
    private int              overloadTimer    = 0;

    /** Set when this block entity has been marked as consumed by an undeploy. */
    private boolean          consumedByUndeploy = false;

    // ── Render animation state ────────────────────────────────────────────────
    private float hatchAngle      = 0f;
    private float hatchAnglePrev  = 0f;
    private float doorLeftAngle  = 0f;
    private float doorLeftAnglePrev  = 0f;
    private float doorRightAngle = 0f;
    private float doorRightAnglePrev = 0f;

    /**
     * Counts down from DOOR_CLOSE_SOUND_DELAY when a door-close animation starts.
     * When it reaches 0, the CAR_DOOR_CLOSE sound is played.
     */
    private static final int DOOR_CLOSE_SOUND_DELAY = 14;
    private int doorLeftCloseSoundTimer  = 0;
    private int doorRightCloseSoundTimer = 0;

    /** Delay (ticks) for the hatch-close sound so it plays after the animation completes. */
    private static final int HATCH_CLOSE_SOUND_DELAY = 20;
    private int hatchCloseSoundTimer = 0;

    // ── ContainerData for menu sync ───────────────────────────────────────────
    private final ContainerData containerData = new ContainerData() {
        @Override public int m_6413_(int index) {
            return switch (index) {
                case 0 -> running   ? 1 : 0;
                case 1 -> breakerOn ? 1 : 0;
                case 2 -> outputLevel;
                // Container data slots carry only 16 bits, so fuel (up to 200000 mB) is split
                // across slots 3 and 4. Example: 200000 = 0x30D40, so slot 3 is 0x0D40 and slot 4
                // is 0x3.
                case 3 -> vehicleFuel & 0xFFFF;       // low 16 bits of fuel mB
                // The menu must recombine this as (slot4 << 16) | slot3.
                case 4 -> (vehicleFuel >> 16) & 0xFFFF; // high 16 bits
                case 5 -> (int) vehicleHealth;
                case 6 -> (running && breakerOn) ? OUTPUT_LEVELS_FE[outputLevel] : 0;
                case 7 -> hatchOpen ? 1 : 0;
                default -> 0;
            };
        }
        // Writes from the client are ignored on purpose. The server values are the only source.
        @Override public void m_8050_(int index, int value) {
            // Read-only display from server side
        }
        // Slot count must match the cases above (0–7) and what the menu expects.
        @Override public int m_6499_() { return 8; }
    };

    // ── Energy capability (provides FE to neighbours) ─────────────────────────
    private final LazyOptional<IEnergyStorage> energyCap = LazyOptional.of(() ->
            new IEnergyStorage() {
                // Energy can only be pulled from this block. Pushes from neighbours are always
                // refused.
                @Override public int receiveEnergy(int max, boolean sim) { return 0; }
                @Override public int extractEnergy(int max, boolean sim) {
                    int out = Math.min(max, energyBuffer);
                    // Simulated extraction reports the amount without draining the buffer.
                    if (!sim) energyBuffer -= out;
                    return out;
                }
                @Override public int getEnergyStored()    { return energyBuffer; }
                // Reported capacity is fixed at the Lv5 output, whatever the current level,
                // because the buffer never holds more than one tick at the active level.
                @Override public int getMaxEnergyStored() { return OUTPUT_LEVELS_FE[OUTPUT_LEVELS_FE.length - 1]; }
                @Override public boolean canExtract()     { return true; }
                @Override public boolean canReceive()     { return false; }
            }
    );

    // ── Construction ──────────────────────────────────────────────────────────
    public MobilePowerVehicleBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.MOBILE_POWER_VEHICLE_BE.get(), pos, state);
    }

    // ── Tick ──────────────────────────────────────────────────────────────────

    public static void tick(Level level, BlockPos pos, BlockState state, MobilePowerVehicleBlockEntity be) {

        // ── Render: hatch animation lerp ──────────────────────────────────
        be.hatchAnglePrev = be.hatchAngle;
        float target = be.hatchOpen ? (float)Math.toRadians(100.0) : 0f;
        float speed  = (float)Math.toRadians(5.0);
        if (be.hatchAngle < target) be.hatchAngle = Math.min(target, be.hatchAngle + speed);
        else if (be.hatchAngle > target) be.hatchAngle = Math.max(target, be.hatchAngle - speed);

        // Door animation lerp
        be.doorLeftAnglePrev = be.doorLeftAngle;
        be.doorRightAnglePrev = be.doorRightAngle;
        float doorTargetL = be.doorLeftOpen  ? (float)Math.toRadians(95.0) : 0f;
        float doorTargetR = be.doorRightOpen ? (float)Math.toRadians(95.0) : 0f;
        float doorSpeed   = (float)Math.toRadians(8.0);
        if (be.doorLeftAngle < doorTargetL)   be.doorLeftAngle  = Math.min(doorTargetL, be.doorLeftAngle  + doorSpeed);
        else if (be.doorLeftAngle > doorTargetL)  be.doorLeftAngle  = Math.max(doorTargetL, be.doorLeftAngle  - doorSpeed);
        if (be.doorRightAngle < doorTargetR)  be.doorRightAngle = Math.min(doorTargetR, be.doorRightAngle + doorSpeed);
        else if (be.doorRightAngle > doorTargetR) be.doorRightAngle = Math.max(doorTargetR, be.doorRightAngle - doorSpeed);

        // Animation angles are advanced on both sides, so client renderers interpolate. Everything
        // below is server only: sounds, pushing, generation and fuel.
        if (level.f_46443_) return;

        // ── Door close sound (fires on server after animation delay) ─────
        if (be.doorLeftCloseSoundTimer > 0) {
            be.doorLeftCloseSoundTimer--;
            if (be.doorLeftCloseSoundTimer == 0) {
                level.m_5594_(null, pos, ModSounds.CAR_DOOR_CLOSE.get(), SoundSource.BLOCKS, 1f, 1f);
            }
        }
        if (be.doorRightCloseSoundTimer > 0) {
            be.doorRightCloseSoundTimer--;
            if (be.doorRightCloseSoundTimer == 0) {
                level.m_5594_(null, pos, ModSounds.CAR_DOOR_CLOSE.get(), SoundSource.BLOCKS, 1f, 1f);
            }
        }

        // ── Hatch close sound (fires on server after ~20 ticks) ──────────
        if (be.hatchCloseSoundTimer > 0) {
            be.hatchCloseSoundTimer--;
            if (be.hatchCloseSoundTimer == 0) {
                level.m_5594_(null, pos, SoundEvents.f_12628_, SoundSource.BLOCKS, 1f, 1f);
            }
        }

        // ── Push entities out of vehicle OBB ──────────────────────────────
        // Vehicle footprint (local coords):
        //   Forward (toward facing):  -6.0  to  +5.35
        //   Sideways (perpendicular): -1.6   to  +1.6
        //   Vertical:                  0.0   to   2.5
        pushNearbyEntitiesOutOfOBB(level, pos, state);

        // ── Server: generation + fuel drain ───────────────────────────────
        if (be.running && be.breakerOn) {
            int lv  = be.outputLevel;
            int out = OUTPUT_LEVELS_FE[lv];

            // Fuel drained per tick, by output level:
            // Lv1: 0.115, Lv2: 0.215, Lv3: 0.415, Lv4: 0.815, Lv5: 1.600
            float[] fuelRates = {0.115f, 0.215f, 0.415f, 0.815f, 1.600f};
            // Fractional drain is carried across ticks and whole mB are removed only once it
            // reaches 1. Example: Lv1 adds 0.115 per tick, so the first 1 mB goes on the 9th tick
            // (1.035), leaving 0.035 carried over.
            be.fuelConsumeAccum += fuelRates[lv];
            if (be.fuelConsumeAccum >= 1.0f) {
                // The accumulator is cut back by its integer part, so the remainder is never lost.
                // At Lv5 (1.6 per tick) this drains 1 mB on some ticks and 2 mB on others.
                int consumeAmt = (int) be.fuelConsumeAccum;
                be.fuelConsumeAccum -= consumeAmt;
                be.vehicleFuel = Math.max(0, be.vehicleFuel - consumeAmt);
            }

            // Fuel is checked after this tick's drain. A tick that empties the tank produces no
            // energy and stops the engine in the same tick.
            if (be.vehicleFuel > 0) {
                // Refill the buffer to exactly one tick of output at the current level. Whatever
                // neighbours did not pull last tick is dropped, not stockpiled. Example: Lv3 with
                // 700 FE left over gives min(700 + 2900, 2900) = 2900.
                be.energyBuffer = Math.min(be.energyBuffer + out, out);
                if (!be.soundStartPlayed) {
                    be.soundStartPlayed = true;
                    level.m_5594_(null, pos, ModSounds.GENERATOR_START.get(), SoundSource.BLOCKS, 1f, 1f);
                }
                // While running, the chunk is marked dirty only every 100 game ticks, so fuel is
                // saved periodically and not every tick. No client packet is sent here.
                if (level.m_46467_() % 100L == 0L) be.m_6596_();
            } else {
                // Fuel ran out
                be.running          = false;
                be.energyBuffer     = 0;
                be.soundStartPlayed = false;
                be.m_6596_();
                // Flag 3 sends a block update to clients, so they see running=false and the stop
                // sound plays through handleUpdateTag.
                level.m_7260_(pos, state, state, 3);
            }
        } else {
            be.energyBuffer = 0;
        }
    }

    // ── Render helpers ────────────────────────────────────────────────────────

    public float getHatchAngle(float partialTick) {
        return Mth.m_14179_(partialTick, hatchAnglePrev, hatchAngle);
    }


    /**
     * Returns an expanded AABB so the renderer frustum-cull check does not
     * cull the vehicle when the block entity block position is off-screen
     * but the vehicle model still extends into the camera view.
     *
     * Horizontal reach -7..+8 covers the vehicle body plus a little extra
     * margin. Vertical range 0..+5 covers the cab top.
     */
    public net.minecraft.world.phys.AABB getRenderBoundingBox() {
        net.minecraft.core.BlockPos p = this.m_58899_();
        return new net.minecraft.world.phys.AABB(
            p.m_123341_() - 7, p.m_123342_(),     p.m_123343_() - 7,
            p.m_123341_() + 8, p.m_123342_() + 5, p.m_123343_() + 8
        );
    }

    // ── Entity repulsion ──────────────────────────────────────────────────────

    /** Vehicle footprint constants (in local/model space, units = blocks from centre). */
    private static final double OBB_FWD_MIN  = -6.0;   // rear bumper
    private static final double OBB_FWD_MAX  =  5.35;  // hood front
    private static final double OBB_SIDE_MIN = -1.6;   // left  body extent
    private static final double OBB_SIDE_MAX =  1.6;   // right body extent
    private static final double OBB_Y_MIN    =  0.0;   // floor (ground level)
    private static final double OBB_Y_MAX    =  2.5;   // cab top
    private static final double PUSH_MARGIN  =  0.05;  // gap left after push

    /**
     * Scans for entities inside the vehicle's body OBB and pushes
     * them to the nearest exterior surface.  Entities riding a vehicle
     * seat are exempt.
     *
     * Search box is generously sized so we don't miss entities near corners;
     * the precise OBB test runs afterward.
     */
    private static void pushNearbyEntitiesOutOfOBB(Level level, BlockPos pos, BlockState state) {
        Direction facing  = state.m_61143_(MobilePowerVehicleBlock.FACING);
        Direction sideDir = facing.m_122428_(); // horizontal axis perpendicular to facing

        double cx = pos.m_123341_() + 0.5;
        double cz = pos.m_123343_() + 0.5;
        double cy = pos.m_123342_();

        // Wide search box (6.5 blocks each way horizontally)
        AABB searchBox = new AABB(
            cx - 6.5, cy + OBB_Y_MIN,       cz - 6.5,
            cx + 6.5, cy + OBB_Y_MAX + 0.5, cz + 6.5
        );

        // The search box reaches 6.5 blocks on every horizontal axis, which covers the longest
        // local extent of 6.0. The precise oriented test follows.
        for (Entity e : level.m_6249_((Entity) null, searchBox,
                MobilePowerVehicleBlockEntity::isPushTarget)) {

            double dx = e.m_20185_() - cx;
            double dz = e.m_20189_() - cz;

            // Project onto the vehicle's forward and sideways axes
            double localFwd  = dx * facing.m_122429_()  + dz * facing.m_122431_();
            double localSide = dx * sideDir.m_122429_() + dz * sideDir.m_122431_();
            // Height is tested against the entity's feet only. An entity whose feet are above 2.5
            // is never pushed.
            double localY    = e.m_20186_() - cy;

            // Skip if entity is outside the body OBB
            if (localFwd  < OBB_FWD_MIN  || localFwd  > OBB_FWD_MAX  ||
                localSide < OBB_SIDE_MIN || localSide > OBB_SIDE_MAX ||
                localY    < OBB_Y_MIN    || localY    > OBB_Y_MAX) {
                continue;
            }

            // ── Find the nearest edge of the OBB ─────────────────────────
            double dPlus  = OBB_FWD_MAX  - localFwd;   // push to front face
            double dMinus = localFwd  - OBB_FWD_MIN;   // push to rear face
            double dRight = OBB_SIDE_MAX - localSide;  // push to +side face
            double dLeft  = localSide - OBB_SIDE_MIN;  // push to -side face

            // Only the four horizontal faces are candidates. Entities are never pushed up or down.
            double minD = Math.min(Math.min(dPlus, dMinus), Math.min(dRight, dLeft));

            double newFwd  = localFwd;
            double newSide = localSide;

            // Ties resolve in this order: front, rear, +side, then -side.
            if      (minD == dPlus)  newFwd  = OBB_FWD_MAX  + PUSH_MARGIN;
            else if (minD == dMinus) newFwd  = OBB_FWD_MIN  - PUSH_MARGIN;
            else if (minD == dRight) newSide = OBB_SIDE_MAX + PUSH_MARGIN;
            else                     newSide = OBB_SIDE_MIN  - PUSH_MARGIN;

            // Convert new local position back to world offset
            double newDx = newFwd * facing.m_122429_() + newSide * sideDir.m_122429_();
            double newDz = newFwd * facing.m_122431_() + newSide * sideDir.m_122431_();

            double newX = cx + newDx;
            double newZ = cz + newDz;

            // Players are moved with a connection teleport because client-authoritative movement
            // would otherwise snap back. Yaw and pitch are kept.
            if (e instanceof ServerPlayer sp) {
                // Players are moved through their connection teleport
                sp.f_8906_.m_9774_(newX, e.m_20186_(), newZ,
                        e.m_146908_(), e.m_146909_());
            } else {
                e.m_6034_(newX, e.m_20186_(), newZ);
                // Horizontal velocity is zeroed so the entity does not slide straight back in.
                // Vertical velocity is kept.
                e.m_20334_(0, e.m_20184_().f_82480_, 0);
            }
        }
    }

    /** True for any entity that should be pushed (i.e. NOT the vehicle, a seat, or a seat rider). */
    private static boolean isPushTarget(Entity e) {
        // Never push our dedicated seat entity or the vehicle
        if (e instanceof MobilePowerVehicleBlockSeatEntity) return false;
        if (e instanceof MobilePowerVehicleEntity)         return false;
        // Never push entities that are riding a vehicle seat
        if (e.m_20159_() && e.m_20202_() instanceof MobilePowerVehicleBlockSeatEntity) return false;
        return true;
    }

    // ── State mutation helpers ───────────────────────────────────────────────

    private void markUpdated() {
        m_6596_();
        // Flag 3 triggers the client sync packet. It is only sent on the server, and only once the
        // block entity has a level.
        if (f_58857_ != null && !f_58857_.f_46443_) {
            f_58857_.m_7260_(f_58858_, m_58900_(), m_58900_(), 3);
        }
    }

    public void toggleRunning() {
        boolean wasRunning = this.running;
        // A start is allowed only with fuel and the breaker on. A stopped engine with no fuel or
        // an open breaker stays stopped.
        if (this.running) {
            this.running = false;
            this.soundStartPlayed = false;
        } else if (this.vehicleFuel > 0 && this.breakerOn) {
            this.running = true;
            // Clearing the flag makes the server tick play the start sound once, on the first
            // fueled tick.
            this.soundStartPlayed = false; // start sound plays once per start
        }
        // Only mark updated if the running state actually changed.
        // energyBuffer is NOT included in the block entity NBT sync so it does
        // not need to trigger a packet — only the running flag matters for the client.
        if (wasRunning != this.running) {
            markUpdated();
        }
    }

    public void toggleBreaker() {
        breakerOn = !breakerOn;
        // Opening the breaker always forces the engine off.
        if (!breakerOn) {
            running         = false;
            soundStartPlayed = false;
        }
        markUpdated();
    }

    public void setOutputLevel(int level) {
        // Clamping keeps OUTPUT_LEVELS_FE and fuelRates in bounds for any caller input.
        this.outputLevel = Math.max(0, Math.min(OUTPUT_LEVELS_FE.length - 1, level));
        markUpdated();
    }

    public void cycleOutputLevel() {
        // Wraps from Lv5 back to Lv1.
        setOutputLevel((outputLevel + 1) % OUTPUT_LEVELS_FE.length);
    }

    public void toggleHatch() {
        hatchOpen = !hatchOpen;
        if (f_58857_ != null && !f_58857_.f_46443_) {
            if (hatchOpen) {
                f_58857_.m_5594_(null, f_58858_,
                        SoundEvents.f_12629_, SoundSource.BLOCKS, 1f, 1f);
            } else {
                // The close sound is delayed so it matches the end of the animation. At 5° per
                // tick, 100° takes 20 ticks.
                hatchCloseSoundTimer = HATCH_CLOSE_SOUND_DELAY;
            }
        }
        markUpdated();
    }

    public void toggleDoorLeft() {
        doorLeftOpen = !doorLeftOpen;
        if (f_58857_ != null && !f_58857_.f_46443_) {
            if (doorLeftOpen) {
                f_58857_.m_5594_(null, f_58858_,
                        com.example.examplemod.ModSounds.CAR_DOOR_OPEN.get(),
                        SoundSource.BLOCKS, 1f, 1f);
            } else {
                // At 8° per tick, a 95° door closes in about 12 ticks, so the close sound at 14
                // ticks lands just after.
                doorLeftCloseSoundTimer = DOOR_CLOSE_SOUND_DELAY;
            }
        }
        markUpdated();
    }

    public void toggleDoorRight() {
        doorRightOpen = !doorRightOpen;
        if (f_58857_ != null && !f_58857_.f_46443_) {
            if (doorRightOpen) {
                f_58857_.m_5594_(null, f_58858_,
                        com.example.examplemod.ModSounds.CAR_DOOR_OPEN.get(),
                        SoundSource.BLOCKS, 1f, 1f);
            } else {
                doorRightCloseSoundTimer = DOOR_CLOSE_SOUND_DELAY;
            }
        }
        markUpdated();
    }

    public float getDoorLeftAngle(float partialTick) {
        return Mth.m_14179_(partialTick, doorLeftAnglePrev, doorLeftAngle);
    }

    public float getDoorRightAngle(float partialTick) {
        return Mth.m_14179_(partialTick, doorRightAnglePrev, doorRightAngle);
    }

    // ── Getters ───────────────────────────────────────────────────────────────

    public float getVehicleHealth()       { return vehicleHealth; }
    public int   getVehicleFuel()         { return vehicleFuel; }
    public int   getOutputLevel()         { return outputLevel; }
    public int   getCurrentOutputFE()     { return (running && breakerOn) ? OUTPUT_LEVELS_FE[outputLevel] : 0; }
    public boolean isBreakerOn()          { return breakerOn; }
    public boolean isRunning()            { return running; }
    public boolean isHatchOpen()          { return hatchOpen; }
    public boolean isDoorLeftOpen()      { return doorLeftOpen; }
    public boolean isDoorRightOpen()    { return doorRightOpen; }
    public ItemStackHandler getTrunkInventory() { return trunkInventory; }
    public CompoundTag getStoredEntityNbt()     { return storedEntityNbt; }
    public int getOverloadTimer()              { return overloadTimer; }
    public void setOverloadTimer(int t)        { overloadTimer = t; }

    /** Alias for toggleRunning() — start/stop the single engine. */
    public void toggleOnOff() { toggleRunning(); }

    // ── Undeploy / deploy helpers ──────────────────────────────────────────────

    /**
     * Copies health, fuel, trunk contents and the entity's saved data into this
     * block entity, then marks it updated.
     */
    public void importFromEntity(MobilePowerVehicleEntity vehicle) {
        this.vehicleHealth = vehicle.getVehicleHealth();
        this.vehicleFuel   = vehicle.getVehicleFuel();
        // The trunk is round-tripped through NBT, so this inventory gets its own contents rather
        // than sharing the entity's handler.
        this.trunkInventory.deserializeNBT(vehicle.getTrunkInventory().serializeNBT());
        CompoundTag tag = new CompoundTag();
        vehicle.m_20240_(tag);
        this.storedEntityNbt = tag;
        markUpdated();
    }

    /** Directly set vehicle HP, clamped to 0–500. */
    public void setVehicleHealth(float hp) {
        this.vehicleHealth = Math.max(0f, Math.min(500f, hp));
        markUpdated();
    }

    /**
     * Add fuel directly into this block entity (capped at 200000 mB).
     * Returns the amount actually added.
     */
    public int addVehicleFuel(int mB) {
        int before = vehicleFuel;
        // Fuel is capped at 200000. A negative mB lowers fuel, but the return value is then
        // negative and no update is sent.
        this.vehicleFuel = Math.min(200_000, vehicleFuel + mB);
        int added = vehicleFuel - before;
        if (added > 0) markUpdated();
        return added;
    }

    /** Drop any items held in trunkInventory at the given position. */
    public void dropContents(Level level, BlockPos pos) {
        net.minecraftforge.items.ItemStackHandler handler = trunkInventory;
        for (int i = 0; i < handler.getSlots(); i++) {
            net.minecraft.world.item.ItemStack stack = handler.getStackInSlot(i);
            if (!stack.m_41619_()) {
                net.minecraft.world.Containers.m_18992_(level,
                        pos.m_123341_(), pos.m_123342_(), pos.m_123343_(), stack);
            }
        }
    }

    // ── Serialisation ─────────────────────────────────────────────────────────

    /** Flag marking this block entity as consumed by an undeploy. */
    public void markConsumedByUndeploy() { this.consumedByUndeploy = true; }
    public boolean isConsumedByUndeploy() { return this.consumedByUndeploy; }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        tag.m_128350_("VehicleHP", vehicleHealth);
        tag.m_128405_("VehicleFuel", vehicleFuel);
        tag.m_128405_("OutputLevel", outputLevel);
        tag.m_128379_("BreakerOn", breakerOn);
        tag.m_128379_("Running", running);
        tag.m_128379_("HatchOpen", hatchOpen);
        tag.m_128379_("DoorLeftOpen", doorLeftOpen);
        tag.m_128379_("DoorRightOpen", doorRightOpen);
        tag.m_128405_("OverloadTimer", overloadTimer);
        tag.m_128365_("TrunkStorage", trunkInventory.serializeNBT());
        tag.m_128365_("StoredEntity", storedEntityNbt);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        vehicleHealth      = tag.m_128457_("VehicleHP");
        vehicleFuel        = tag.m_128451_("VehicleFuel");
        // outputLevel is read without clamping. A saved value outside 0–4 would index past
        // OUTPUT_LEVELS_FE.
        outputLevel        = tag.m_128451_("OutputLevel");
        breakerOn          = tag.m_128471_("BreakerOn");
        running            = tag.m_128471_("Running");
        hatchOpen         = tag.m_128471_("HatchOpen");
        doorLeftOpen      = tag.m_128471_("DoorLeftOpen");
        doorRightOpen     = tag.m_128471_("DoorRightOpen");
        overloadTimer      = tag.m_128451_("OverloadTimer");
        // Trunk and stored entity keys are optional. When they are missing, the current values are
        // kept.
        if (tag.m_128441_("TrunkStorage"))
            trunkInventory.deserializeNBT(tag.m_128469_("TrunkStorage"));
        if (tag.m_128441_("StoredEntity"))
            storedEntityNbt = tag.m_128469_("StoredEntity");
    }

    @Override
    public CompoundTag m_5995_() {
        CompoundTag tag = new CompoundTag();
        // The client sync tag is the full save tag, including trunk contents and the stored entity
        // data.
        m_183515_(tag);
        return tag;
    }

    @Override
    public void handleUpdateTag(CompoundTag tag) {
        // The previous running flag is captured before loading, so engine start and stop
        // transitions can be detected.
        boolean wasRunning = running;
        m_142466_(tag);
        // Drive client-side sound lifecycle from the running state transition.
        if (f_58857_ != null && f_58857_.f_46443_) {
            if (running && !wasRunning) {
                MobilePowerVehicleSoundManager.onStarted(f_58858_);
            } else if (!running && wasRunning) {
                MobilePowerVehicleSoundManager.onStopped(f_58858_);
            }
        }
    }

    @Nullable
    public ClientboundBlockEntityDataPacket getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }

    @Override
    public void onDataPacket(net.minecraft.network.Connection conn, ClientboundBlockEntityDataPacket pkt) {
        // Data packets go through the same path as chunk update tags, so client sounds react to
        // both.
        if (pkt.m_131708_() != null) handleUpdateTag(pkt.m_131708_());
    }

    // ── Capability exposure ───────────────────────────────────────────────────

    @Override
    @Nonnull
    public <T> LazyOptional<T> getCapability(@Nonnull Capability<T> cap, @Nullable Direction side) {
        if (cap == ForgeCapabilities.ENERGY) return energyCap.cast();
        return super.getCapability(cap, side);
    }

    @Override
    public void invalidateCaps() {
        super.invalidateCaps();
        energyCap.invalidate();
    }

    // ── MenuProvider ──────────────────────────────────────────────────────────

    @Override
    public Component m_5446_() {
        return Component.m_237115_("block.medicalmod.mobile_power_vehicle");
    }

    @Nullable
    @Override
    public AbstractContainerMenu m_7208_(int windowId, Inventory playerInv, Player player) {
        // The menu sees only containerData and the position. Trunk storage uses the separate
        // storage provider.
        return new MobilePowerVehicleMenu(windowId, playerInv, containerData, f_58858_);
    }

    /** Returns a separate MenuProvider for the STORAGE tab backed by the real trunkInventory. */
    public net.minecraft.world.MenuProvider getStorageMenuProvider() {
        return new net.minecraft.world.SimpleMenuProvider(
            (windowId, playerInv, player) ->
                new com.example.examplemod.menu.MobilePowerVehicleStorageMenu(windowId, playerInv, trunkInventory, () -> !m_58901_()),
            Component.m_237115_("gui.medicalmod.mobile_power_vehicle.storage_title")
        );
    }

    // ── Client data packet when block updates ─────────────────────────────────

    @Nullable
    @Override
    public Packet<ClientGamePacketListener> m_58483_() {
        return getUpdatePacket();
    }
}
