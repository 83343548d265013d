/*
 * Simulates a drivable two-seat vehicle entity. Each tick the server turns the stored control
 * inputs into speed, steering, yaw and movement, consumes fuel, syncs seats, runs the stall
 * countdown and pushes nearby entities out of the collision box, and it writes the results into
 * synced entity data. The client only eases its position toward server updates, while both sides
 * derive the door, hatch, wiper, body tilt and wheel suspension animation from the synced flags
 * and the current position. Seat ownership lives in a UUID-to-seat map and is mirrored to clients
 * as two synced entity IDs. Right-clicks go to refuelling, wrench repair or pickup, trunk access
 * when stalled, or ray-tested door, hatch and seat boxes; health reaching zero starts a stall that
 * ejects riders, opens every panel, may light fires and finally removes the wreck.
 */
package com.example.examplemod.entity;

import com.example.examplemod.ExampleMod;
import com.example.examplemod.ModEntities;
import com.example.examplemod.ModSounds;
import com.example.examplemod.item.RepairWrenchItem;
import com.example.examplemod.menu.MobilePowerVehicleStorageMenu;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.items.ItemStackHandler;
import net.minecraftforge.network.NetworkHooks;

/**
 * Mobile power vehicle: a drivable truck with two seats, opening doors and a rear hatch,
 * a wiper, a fuel tank, health and a trunk inventory.
 *
 * <p>When its health reaches zero it stalls: passengers are ejected, doors and hatch open,
 * fire may start nearby and the wreck despawns after a while.</p>
 */
public class MobilePowerVehicleEntity extends Entity {

    // =====================================================================
    // 1. CORE CONSTANTS & CONSTRAINTS
    // =====================================================================

    private static final float WHEELBASE = 5.5f;
    // wheelbase midpoint offset
    private static final double WHEELBASE_MIDPOINT_OFFSET = -0.71875;

    // Terrain sampling contact points (local, relative to the wheelbase midpoint)
    private static final double TILT_FRONT     = 3.59375;
    /**
     * The four contact points form a rectangle around the wheelbase midpoint, 3.59375 ahead,
     * 2.9375 behind and 1.09375 to each side, so pitch is measured over a fore-aft span of 6.53125
     * and roll over a side span of 2.1875.
     */
    private static final double TILT_REAR      = 2.9375;
    private static final double TILT_SIDE      = 1.09375;

    /**
     * Degrees; the target pitch and roll are each clamped to ±25 before smoothing, so steep ground
     * never tips the body further.
     */
    private static final float  MAX_TILT       = 25f;
    /**
     * Each tick the body pitch, roll and render height close 20% of the remaining gap to their
     * target, so a sudden change is about 89% covered after 10 ticks (1 - 0.8^10).
     */
    private static final float  TILT_LERP_RATE = 0.20f;

    // Wheel suspension travel
    private static final float  WHEEL_MAX_COMPRESS = 0.5f;
    /**
     * Wheel targets are clamped to [-0.3, 0.5]: positive values mean ground above the origin
     * (compression), negative values mean ground below it (droop).
     */
    private static final float  WHEEL_MAX_EXTEND   = 0.3f;
    /**
     * Wheel heights close 30% of the gap per tick unless a snap copies the target directly.
     */
    private static final float  WHEEL_LERP_RATE      = 0.30f;

    // Y change per tick above which wheel, body and render height snap instead of lerping
    private static final double SNAP_THRESHOLD   = 0.30;

    /**
     * Render height offset used on level ground; uneven ground blends it down toward
     * RENDER_Y_STEP.
     */
    public static final float RENDER_Y_FLAT = 1.5f;
    public static final float RENDER_Y_STEP = 1.35f; // Render height on uneven ground
    /**
     * A height spread up to 0.10 counts as flat and 1.0 or more as a full step; between them the
     * blend is linear, e.g. a spread of 0.55 gives t = 0.5 and a render height of 1.425.
     */
    private static final double STEP_HEIGHT_DIFF_DEADBAND = 0.10;
    private static final double STEP_HEIGHT_DIFF_FULL = 1.0;

    // Drive physics
    private static final float MAX_SPEED         = 1.05f;
    /**
     * Speeds are blocks per tick; the synced speed is clamped to [-0.40, 1.05] every physics tick.
     */
    private static final float MAX_REVERSE_SPEED = 0.40f;
    /**
     * Holding forward adds 0.022 per tick, so from rest the 1.05 cap needs at least 48 ticks, more
     * because ground friction also scales speed each tick.
     */
    private static final float ACCELERATION = 0.022f;
    /**
     * Used by the brake key and by the reverse key while still rolling forward faster than 0.05.
     */
    private static final float BRAKE_DECELERATION = 0.05f;
    /**
     * Coast-down toward zero when there is no throttle, no driver, a stall, deep water or an empty
     * tank; from 1.05 it takes about 88 ticks without other losses.
     */
    private static final float ENGINE_BRAKE = 0.012f;
    /**
     * Multiplied into speed after each move that ends on the ground, so the stored speed slowly
     * decays even under throttle.
     */
    private static final float GROUND_FRICTION = 0.985f;

    /**
     * Steering angle is kept within ±25°, in radians, by tickServerPhysics.
     */
    private static final float MAX_STEER_ANGLE = (float) Math.toRadians(25.0);
    /**
     * At 1.8° per tick full lock is reached in about 14 ticks; released, the wheel returns at 3.5°
     * per tick, about 8 ticks from full lock.
     */
    private static final float STEER_SPEED = (float) Math.toRadians(1.8);
    private static final float STEER_RETURN_SPEED = (float) Math.toRadians(3.5);
    /**
     * Wheel rotation grows by speed / 0.4375 radians per tick, so the drawn wheel turns as if
     * rolling without slip.
     */
    private static final float WHEEL_RADIUS = 0.4375f;
    /**
     * Subtracted from vertical velocity each tick while not on the ground; there is no terminal
     * speed cap here.
     */
    private static final float GRAVITY = 0.06f;

    // ----- Health & Fuel -----
    public static final float  MAX_HEALTH      = 500f;
    /**
     * Fuel units; a fuel bucket adds 1,000, so 200 buckets fill an empty tank.
     */
    public static final int    MAX_VEHICLE_FUEL = 200000;

    // ----- Seat local coordinates: { forward, side, up } -----
    public static final double[][] SEAT_LOCAL = {
            { 4.0, -0.7, 1.4 }, // 0: driver
            { 4.0,  0.7, 1.4 }, // 1: passenger
    };

    // =====================================================================
    // 2. Collision
    // =====================================================================

    // Vehicle collision box
    private final AmbulanceOBB collisionOBB = new AmbulanceOBB(1.60, 1.50, 5.675, 1.50, -0.325);
    /**
     * collisionOBB is refreshed at the end of each server tick's physics, and other vehicles read
     * it through this getter in their own clampSpeedForVehicle.
     */
    public  AmbulanceOBB getCollisionOBB() { return collisionOBB; }

    // Sample points { side, forward } used for block collision
    private static final double[][] BLOCK_OBB_POINTS = new double[][] {
            {-1.60, 5.35}, {-0.80, 5.35}, {0.00, 5.35}, {0.80, 5.35}, {1.60, 5.35},
            {-1.60, 4.60}, {1.60, 4.60},
            {-1.60, 3.80}, {1.60, 3.80},
            {-1.60, 3.00}, {1.60, 3.00},
            {-1.60, -6.00}, {-0.80, -6.00}, {0.00, -6.00}, {0.80, -6.00}, {1.60, -6.00},
            {-1.60, -5.20}, {1.60, -5.20},
            {-1.60, -4.40}, {1.60, -4.40},
            {-1.60, -3.50}, {-1.60, -2.50}, {-1.60, -1.50}, {-1.60, -0.50},
            {-1.60,  0.50}, {-1.60,  1.50}, {-1.60,  2.20},
            { 1.60, -3.50}, { 1.60, -2.50}, { 1.60, -1.50}, { 1.60, -0.50},
            { 1.60,  0.50}, { 1.60,  1.50}, { 1.60,  2.20},
    };
    /**
     * Every block sample point is tested at 1.0, 2.0 and 2.8 above the entity's Y, covering the
     * body height.
     */
    private static final double[] BLOCK_OBB_Y_OFFSETS = new double[] { 1.0, 2.0, 2.8 };
    private static final double LIGHT_ONLY_Y_OFFSET = 3.5;

    /**
     * The four extreme footprint corners, scanned as a second point set in clampSpeedForBlockOBB
     * after the full outline.
     */
    private static final double[][] CORNER_POINTS = new double[][] {
            {-1.60, 5.35}, { 1.60, 5.35}, {-1.60, -6.00}, { 1.60, -6.00},
    };

    // =====================================================================
    // 3. SyncedEntityData
    // =====================================================================
    private static final EntityDataAccessor<Float>   SPEED          = SynchedEntityData.m_135353_(MobilePowerVehicleEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float>   STEER_ANGLE    = SynchedEntityData.m_135353_(MobilePowerVehicleEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float>   WHEEL_ROTATION = SynchedEntityData.m_135353_(MobilePowerVehicleEntity.class, EntityDataSerializers.f_135029_);

    private static final EntityDataAccessor<Boolean> DOOR_LEFT_OPEN   = SynchedEntityData.m_135353_(MobilePowerVehicleEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Boolean> DOOR_RIGHT_OPEN  = SynchedEntityData.m_135353_(MobilePowerVehicleEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Boolean> REAR_HATCH_OPEN  = SynchedEntityData.m_135353_(MobilePowerVehicleEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Boolean> WIPER_ON  = SynchedEntityData.m_135353_(MobilePowerVehicleEntity.class, EntityDataSerializers.f_135035_);

    /**
     * Stored as an int between 0 and MAX_VEHICLE_FUEL; every writer in this class clamps or floors
     * it.
     */
    private static final EntityDataAccessor<Integer> VEHICLE_FUEL = SynchedEntityData.m_135353_(MobilePowerVehicleEntity.class, EntityDataSerializers.f_135028_);

    /**
     * Health runs from 0 to MAX_HEALTH; damage paths floor it at 0, and STALLED is set the first
     * time it reaches 0.
     */
    private static final EntityDataAccessor<Float>   HEALTH  = SynchedEntityData.m_135353_(MobilePowerVehicleEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Boolean> STALLED = SynchedEntityData.m_135353_(MobilePowerVehicleEntity.class, EntityDataSerializers.f_135035_);

    /**
     * Entity IDs of the occupants of seat 0 and seat 1, -1 when empty; written by tickSeatSync on
     * the server and read on the client by getDriver and the rider positioning override.
     */
    private static final EntityDataAccessor<Integer> SEAT_0_ID = SynchedEntityData.m_135353_(MobilePowerVehicleEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Integer> SEAT_1_ID = SynchedEntityData.m_135353_(MobilePowerVehicleEntity.class, EntityDataSerializers.f_135028_);

    // =====================================================================
    // 4. Transient State
    // =====================================================================
    private boolean inputForward, inputBackward, inputLeft, inputRight, inputBrake;

    /**
     * Current and previous-tick panel angles in radians; the previous value is captured at the
     * start of each tick so the angle getters can interpolate by partial tick.
     */
    private float doorLeftAngle, doorLeftAnglePrev;
    private float doorRightAngle, doorRightAnglePrev;
    private float rearHatchAngle, rearHatchAnglePrev;
    private float wiperAngle, wiperAnglePrev;
    /**
     * Counts ticks during the IDLE wait and the HOLD pause; a value of 1 after RETURN marks a
     * finished sweep, so IDLE waits instead of starting again at once.
     */
    private int wiperTick;

    /**
     * Wiper cycle IDLE → FORWARD → HOLD → RETURN → IDLE, advanced one step per tick by
     * tickWiperAnimation.
     */
    public enum WiperState {
        IDLE,
        /** Rest position to the far end */
        FORWARD,
        /** Short pause at the far end */
        HOLD,
        /** Far end back to the rest position */
        RETURN
    }
    /**
     * Not synced; each side runs its own state machine from the synced WIPER_ON flag.
     */
    private WiperState wiperState = WiperState.IDLE;

    private static final float WIPER_MAX = (float) Math.PI / 2f;                          // 90°
    private static final float WIPER_SPEED_FWD     = WIPER_MAX / 12f;                     // 0→-90° in 12 ticks
    private static final float WIPER_SPEED_RET     = WIPER_MAX / 12f;                     // -90°→0 in 12 ticks
    /**
     * HOLD ends when wiperTick reaches 4, and the IDLE wait runs from 1 to 100, so one cycle is
     * about 12 + 4 + 12 + 99 = 127 ticks.
     */
    private static final int   WIPER_HOLD  = 4;                        // Far end: 4-tick pause
    private static final int   WIPER_WAIT  = 100;                      // Next start: 5.0s pause

    /**
     * Fractional fuel carried from tick to tick until it adds up to whole units; it is not saved.
     */
    private float fuelConsumeAccum = 0f;

    // Client-side position interpolation
    private int    lerpSteps;
    private double lerpX, lerpY, lerpZ;
    private double lerpYRot;

    /**
     * Maps rider UUID to seat (0 driver, 1 passenger); filled by assignAndMount and tickSeatSync,
     * removed in the passenger-removal override, and not saved, so seats are reassigned by
     * tickSeatSync after loading.
     */
    private final Map<UUID, Integer> seatAssignments = new HashMap<>();

    /**
     * 16-slot trunk saved under TrunkStorage; its contents are dropped when the vehicle is picked
     * up or despawns.
     */
    private final ItemStackHandler trunkInventory = new ItemStackHandler(16);
    /**
     * Ticks spent stalled; saved, so the despawn countdown continues after a reload.
     */
    private int stallTimer = 0;
    /**
     * Limits fire placement to one attempt per stall; reviveFromStall clears it.
     */
    private boolean fireEventTriggered = false;
    private static final int STALL_DESPAWN_TIME = 9600; // 8 min

    /**
     * Set to 10 when a panel closes; tickSoundTimers plays the close sound when it counts down to
     * 0, while a door takes about 12 ticks (95° at 8° per tick) to shut.
     */
    private int doorCloseSoundLeftTimer;
    private int doorCloseSoundRightTimer;
    private int doorCloseSoundHatchTimer;

    // Terrain conformity (physics + rendering)
    private float bodyPitch, bodyPitchPrev;
    private float bodyRoll,  bodyRollPrev;
    /**
     * Suspension offsets per wheel (front-left, front-right, rear-left, rear-right) with
     * previous-tick copies for render interpolation.
     */
    private float wheelYFL, wheelYFR, wheelYRL, wheelYRR;
    private float prevWheelYFL, prevWheelYFR, prevWheelYRL, prevWheelYRR;
    /**
     * NaN means no previous height yet, so the first terrain update never snaps.
     */
    private double prevYForSnap = Double.NaN;
    private float renderY = RENDER_Y_FLAT, renderYPrev = RENDER_Y_FLAT;

    // Door and hatch animation
    private static final float DOOR_OPEN_ANGLE   = (float) Math.toRadians(95.0);
    /**
     * Doors open to 95° at 8° per tick (12 ticks); the hatch opens to 110° at 5° per tick (22
     * ticks); within 0.005 rad of the target an angle snaps exactly onto it.
     */
    private static final float HATCH_OPEN_ANGLE  = (float) Math.toRadians(110.0);
    private static final float DOOR_ANIM_SPEED   = (float) Math.toRadians(8.0);
    private static final float HATCH_ANIM_SPEED  = (float) Math.toRadians(5.0);
    private static final float DOOR_SNAP_THRESHOLD = 0.005f;

    /**
     * Used by the registered entity type; the positional constructor below delegates here.
     */
    public MobilePowerVehicleEntity(EntityType<?> type, Level level) {
        super(type, level);
        this.m_274367_(1.0F);
    }

    /**
     * Creates the registered vehicle type in the level and places it at the given coordinates.
     */
    public MobilePowerVehicleEntity(Level level, double x, double y, double z) {
        this(ModEntities.MOBILE_POWER_VEHICLE.get(), level);
        this.m_6034_(x, y, z);
    }

    /**
     * Registers every synced key with its starting value: full health, empty tank, all panels
     * closed, wiper off, not stalled and both seats -1.
     */
    @Override
    protected void m_8097_() {
        this.f_19804_.m_135372_(SPEED,          0f);
        this.f_19804_.m_135372_(STEER_ANGLE,    0f);
        this.f_19804_.m_135372_(WHEEL_ROTATION, 0f);
        this.f_19804_.m_135372_(DOOR_LEFT_OPEN,  false);
        this.f_19804_.m_135372_(DOOR_RIGHT_OPEN, false);
        this.f_19804_.m_135372_(REAR_HATCH_OPEN, false);
        this.f_19804_.m_135372_(WIPER_ON,  false);
        this.f_19804_.m_135372_(VEHICLE_FUEL, 0);
        this.f_19804_.m_135372_(HEALTH, MAX_HEALTH);
        this.f_19804_.m_135372_(STALLED, false);
        this.f_19804_.m_135372_(SEAT_0_ID, -1);
        this.f_19804_.m_135372_(SEAT_1_ID, -1);
    }

    /**
     * Saves health, fuel, the stall flag, the stall timer, the fire flag and the trunk; speed,
     * steering, inputs, panel flags and seat assignments are not written.
     */
    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128350_("Health", getVehicleHealth());
        tag.m_128405_("VehicleFuel", getVehicleFuel());
        tag.m_128379_("Stalled", isStalled());
        tag.m_128405_("StallTimer", stallTimer);
        tag.m_128379_("FireEventTriggered", fireEventTriggered);
        tag.m_128365_("TrunkStorage", trunkInventory.serializeNBT());
    }

    /**
     * Each key is read only when present, so missing keys keep the defaults registered in m_8097_.
     */
    @Override
    protected void m_7378_(CompoundTag tag) {
        if (tag.m_128441_("Health")) this.f_19804_.m_135381_(HEALTH, tag.m_128457_("Health"));
        if (tag.m_128441_("VehicleFuel")) this.f_19804_.m_135381_(VEHICLE_FUEL, tag.m_128451_("VehicleFuel"));
        if (tag.m_128441_("Stalled")) this.f_19804_.m_135381_(STALLED, tag.m_128471_("Stalled"));
        if (tag.m_128441_("StallTimer")) stallTimer = tag.m_128451_("StallTimer");
        if (tag.m_128441_("FireEventTriggered")) fireEventTriggered = tag.m_128471_("FireEventTriggered");
        if (tag.m_128441_("TrunkStorage")) trunkInventory.deserializeNBT(tag.m_128469_("TrunkStorage"));
    }

    /**
     * Stores the latest control state for tickServerPhysics; the flags stay as set until the next
     * call, so a released key needs another call to clear it.
     */
    public void setInput(boolean fwd, boolean back, boolean left, boolean right, boolean brake) {
        this.inputForward = fwd; this.inputBackward = back;
        this.inputLeft    = left; this.inputRight   = right;
        this.inputBrake   = brake;
    }

    /**
     * Per-tick update: previous animation values are captured first, then the client only
     * interpolates while the server runs physics, fuel, seat sync, stall handling and push-out,
     * and finally both sides advance animations and terrain tilt from the resulting state.
     */
    @Override
    public void m_8119_() {
        // Copies the current coordinates into the superclass's three position fields before
        // anything in this tick moves the entity.
        this.f_19854_ = this.m_20185_(); this.f_19855_ = this.m_20186_(); this.f_19856_ = this.m_20189_();

        doorLeftAnglePrev  = doorLeftAngle;
        doorRightAnglePrev = doorRightAngle;
        rearHatchAnglePrev = rearHatchAngle;
        wiperAnglePrev     = wiperAngle;

        super.m_8119_();

        // The client branch never changes synced state; every physics, fuel and seat decision
        // happens in the server branch.
        if (this.m_9236_().f_46443_) {
            tickLerp();
        } else {
            tickServerPhysics();
            tickFuelConsumption();
            tickSeatSync(); // Driver and passenger synchronization
            tickStall();    // Immobilization process
            // The OBB is refreshed after movement and stall handling, so push-out and other
            // vehicles' collision checks see this tick's pose.
            collisionOBB.update(this);
            pushNearbyEntitiesOutOfOBB();
        }

        // Animations run on both sides from synced flags, so each side animates independently
        // without sending angles.
        tickDoorAnimation();
        tickHatchAnimation();
        tickWiperAnimation();
        tickSoundTimers();
        // Runs last so the ground sampling uses the position reached this tick.
        updateTerrainTilt();
    }

    // =====================================================================
    // Terrain adaptation (runs on both sides)
    // =====================================================================
    private void updateTerrainTilt() {
        // Snapshot previous values before changing them so the partial-tick getters interpolate
        // between the last two ticks.
        bodyPitchPrev = bodyPitch;  bodyRollPrev = bodyRoll;
        prevWheelYFL  = wheelYFL;   prevWheelYFR = wheelYFR;
        prevWheelYRL  = wheelYRL;   prevWheelYRR = wheelYRR;
        renderYPrev   = renderY;

        // Forward is (-sin yaw, cos yaw) and right is (cos yaw, sin yaw); the sample points, click
        // boxes and seat placement all use this frame.
        float  yawRad  = (float) Math.toRadians(this.m_146908_());
        double sinYaw  = Math.sin(yawRad);
        double cosYaw  = Math.cos(yawRad);

        double originX = this.m_20185_();
        double originY = this.m_20186_();
        double originZ = this.m_20189_();

        // The wheelbase midpoint lies 0.71875 behind the entity origin along the forward axis.
        double midX = originX + (-sinYaw * WHEELBASE_MIDPOINT_OFFSET);
        double midZ = originZ + ( cosYaw * WHEELBASE_MIDPOINT_OFFSET);

        // Front contact points sit 3.59375 ahead of the midpoint, offset 1.09375 to either side.
        double flX = midX + (-sinYaw * TILT_FRONT + cosYaw * -TILT_SIDE);
        double flZ = midZ + ( cosYaw * TILT_FRONT + sinYaw * -TILT_SIDE);
        double frX = midX + (-sinYaw * TILT_FRONT + cosYaw *  TILT_SIDE);
        double frZ = midZ + ( cosYaw * TILT_FRONT + sinYaw *  TILT_SIDE);
        // Rear contact points sit 2.9375 behind the midpoint, offset 1.09375 to either side.
        double rlX = midX - (-sinYaw * TILT_REAR) + cosYaw * -TILT_SIDE;
        double rlZ = midZ - ( cosYaw * TILT_REAR) + sinYaw * -TILT_SIDE;
        double rrX = midX - (-sinYaw * TILT_REAR) + cosYaw *  TILT_SIDE;
        double rrZ = midZ - ( cosYaw * TILT_REAR) + sinYaw *  TILT_SIDE;

        // Each corner's ground height comes from a vertical ray around the origin height; see
        // sampleGroundY.
        double yFL = sampleGroundY(flX, originY, flZ);
        double yFR = sampleGroundY(frX, originY, frZ);
        double yRL = sampleGroundY(rlX, originY, rlZ);
        double yRR = sampleGroundY(rrX, originY, rrZ);

        // A vertical jump of more than 0.30 in one tick, such as a fall or teleport, makes wheels
        // and render height snap to their targets instead of easing.
        boolean doSnap = false;
        if (!Double.isNaN(prevYForSnap))
            doSnap = Math.abs(originY - prevYForSnap) > SNAP_THRESHOLD;
        prevYForSnap = originY;

        // Fore-aft distance between the sample rows is 3.59375 - (-2.9375) = 6.53125.
        double currentFrontZ = TILT_FRONT;
        double currentRear   = -TILT_REAR;

        // --- Pitch/Roll from the four sampled ground heights ---
        double gFront = (yFL + yFR) * 0.5;
        double gRear  = (yRL + yRR) * 0.5;
        double gLeft  = (yFL + yRL) * 0.5;
        double gRight = (yFR + yRR) * 0.5;

        // Example: ground 0.5 higher at the front gives atan2(0.5, 6.53125) ≈ 4.38° of pitch; left
        // ground 0.5 higher gives atan2(0.5, 2.1875) ≈ 12.88° of roll.
        float tPitch = (float) Math.toDegrees(Math.atan2(gFront - gRear, currentFrontZ - currentRear));
        float tRoll  = (float) Math.toDegrees(Math.atan2(gLeft  - gRight, Math.abs(TILT_SIDE) * 2));
        tPitch = Mth.m_14036_(tPitch, -MAX_TILT, MAX_TILT);
        tRoll  = Mth.m_14036_(tRoll,  -MAX_TILT, MAX_TILT);

        // Pitch and roll are always eased, even on snap ticks, and only their previous values are
        // aligned when snapping.
        bodyPitch += (tPitch - bodyPitch) * TILT_LERP_RATE;
        bodyRoll  += (tRoll  - bodyRoll)  * TILT_LERP_RATE;

        // Unevenness is the larger of the spread between the four samples and how far the origin
        // stands above the lowest one; e.g. one corner 0.4 low gives t = 0.3/0.9 ≈ 0.33 and a
        // render target of 1.45.
        double gMax  = Math.max(Math.max(yFL, yFR), Math.max(yRL, yRR));
        double gMin  = Math.min(Math.min(yFL, yFR), Math.min(yRL, yRR));
        double diff1 = gMax - gMin;
        double diff2 = Math.max(0.0, originY - gMin);
        double hDiff = Math.max(diff1, diff2);
        float  t     = (float) Mth.m_14008_((hDiff - STEP_HEIGHT_DIFF_DEADBAND) / (STEP_HEIGHT_DIFF_FULL - STEP_HEIGHT_DIFF_DEADBAND), 0.0, 1.0);
        float  tRenderTarget = Mth.m_14179_(t, RENDER_Y_FLAT, RENDER_Y_STEP);

        // --- Forward offsets of the wheels used for pitch compensation ---
        double localFL = 2.21875;
        double localFR = 2.21875;
        double localRL = -3.65625;
        double localRR = -3.65625;

        // Each target is ground height relative to the origin minus localZ × sin(pitch); at 5° of
        // pitch the front wheels get -2.21875 × 0.087 ≈ -0.19 added, and a stalled vehicle holds
        // every wheel at 0.5.
        float sinP = (float) Math.sin(bodyPitch * (float) Math.PI / 180.0f);
        float tFL  = isStalled() ? 0.5f : computeWheelTarget(yFL, originY, localFL, sinP);
        float tFR  = isStalled() ? 0.5f : computeWheelTarget(yFR, originY, localFR, sinP);
        float tRL  = isStalled() ? 0.5f : computeWheelTarget(yRL, originY, localRL, sinP);
        float tRR  = isStalled() ? 0.5f : computeWheelTarget(yRR, originY, localRR, sinP);

        // Snapping writes the targets into both current and previous fields so interpolation shows
        // no sweep between the old and new heights.
        if (doSnap) {
            prevWheelYFL = wheelYFL = tFL;
            prevWheelYFR = wheelYFR = tFR;
            prevWheelYRL = wheelYRL = tRL;
            prevWheelYRR = wheelYRR = tRR;
            bodyPitchPrev = bodyPitch;
            bodyRollPrev  = bodyRoll;
            renderYPrev   = tRenderTarget;
            renderY       = tRenderTarget;
        } else {
            wheelYFL += (tFL - wheelYFL) * WHEEL_LERP_RATE;
            wheelYFR += (tFR - wheelYFR) * WHEEL_LERP_RATE;
            wheelYRL += (tRL - wheelYRL) * WHEEL_LERP_RATE;
            wheelYRR += (tRR - wheelYRR) * WHEEL_LERP_RATE;
            renderY  += (tRenderTarget - renderY) * TILT_LERP_RATE;
        }
    }

    /**
     * Partial-tick render height; the rider positioning override also uses it to lower seats on
     * uneven ground.
     */
    public float getRenderYOffset(float pt) { return Mth.m_14179_(pt, renderYPrev, renderY); }

    /**
     * Result is clamped to [-WHEEL_MAX_EXTEND, WHEEL_MAX_COMPRESS]; e.g. ground 0.8 above the
     * origin on flat pitch returns 0.5.
     */
    private static float computeWheelTarget(double gndY, double originY, double localZ, float sinP) {
        float t = (float)(gndY - originY) + (float)(-localZ * sinP);
        return Mth.m_14036_(t, -WHEEL_MAX_EXTEND, WHEEL_MAX_COMPRESS);
    }

    /**
     * Casts from 1.5 above to 1.5 below the reference height against block collision shapes,
     * ignoring fluids; a miss returns the bottom of the ray, so a gap reads as 1.5 below and the
     * wheel target clamps to full droop.
     */
    private double sampleGroundY(double x, double refY, double z) {
        Vec3 start = new Vec3(x, refY + 1.5, z);
        Vec3 end   = new Vec3(x, refY - 1.5, z);
        ClipContext ctx = new ClipContext(start, end,
                ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this);
        BlockHitResult hit = this.m_9236_().m_45547_(ctx);
        if (hit.m_6662_() == HitResult.Type.BLOCK)
            return hit.m_82450_().f_82480_;
        return refY - 1.5;
    }

    /**
     * Partial-tick interpolation between the previous and current terrain values for rendering.
     */
    public float getBodyPitch(float pt)   { return Mth.m_14179_(pt, bodyPitchPrev,   bodyPitch); }
    public float getBodyRoll(float pt)    { return Mth.m_14179_(pt, bodyRollPrev,    bodyRoll);  }
    public float getWheelYFL(float pt)    { return Mth.m_14179_(pt, prevWheelYFL,    wheelYFL);  }
    public float getWheelYFR(float pt)    { return Mth.m_14179_(pt, prevWheelYFR,    wheelYFR);  }
    public float getWheelYRL(float pt)    { return Mth.m_14179_(pt, prevWheelYRL,    wheelYRL);  }
    public float getWheelYRR(float pt)    { return Mth.m_14179_(pt, prevWheelYRR,    wheelYRR);  }

    /**
     * Speed is updated from input or coasting, clamped, then steering and yaw change, the move is
     * limited by blocks and other vehicles, the entity moves with gravity, friction applies, and
     * speed, steering and wheel rotation are written back to synced data.
     */
    private void tickServerPhysics() {
        // If inoperable, input is disabled
        boolean isStalled = isStalled();
        // Water deeper than 1.0 counts as submerged, the same threshold isInDeepWater uses.
        boolean isInWater = this.m_204036_(FluidTags.f_13131_) > 1.0;
        Player driver = getDriver();

        float speed      = getSpeed();
        float steerAngle = getSteerAngle();

        // Without a usable driver only coast-down applies, so the vehicle rolls to a stop instead
        // of halting at once.
        if (driver == null || isStalled || isInWater || getVehicleFuel() <= 0) {
            if (speed > 0)      speed = Math.max(0,   speed - ENGINE_BRAKE);
            else if (speed < 0) speed = Math.min(0,   speed + ENGINE_BRAKE);
        } else {
            if (inputForward) {
                speed += ACCELERATION;
            } else if (inputBackward) {
                if (speed > BRAKE_DECELERATION) { speed -= BRAKE_DECELERATION; }
                else                             { speed -= 0.0154f; }
            } else {
                if (speed > 0)      speed = Math.max(0,   speed - ENGINE_BRAKE);
                else if (speed < 0) speed = Math.min(0,   speed + ENGINE_BRAKE);
            }
            // The brake key applies on top of throttle; with forward also held the net change is
            // 0.022 - 0.05 = -0.028 per tick.
            if (inputBrake) {
                if (speed > 0)      speed = Math.max(0, speed - BRAKE_DECELERATION);
                else if (speed < 0) speed = Math.min(0, speed + BRAKE_DECELERATION);
            }
        }

        // Near-zero speeds are forced to 0 so coasting ends exactly and the later steering and
        // collision checks skip.
        speed = Mth.m_14036_(speed, -MAX_REVERSE_SPEED, MAX_SPEED);
        if (Math.abs(speed) < 0.001f) speed = 0;

        // Turning the synced flag off on the server also stops the wiper on clients.
        if (isInWater && isWiperOn()) {
            this.f_19804_.m_135381_(WIPER_ON, false);
        }

        // Moving faster than 0.15 closes any open panel and schedules its close sound, except
        // while stalled, when tickStall keeps all panels open.
        if (!isStalled && Math.abs(speed) > 0.15f) {
            if (this.isDoorLeftOpen())  { this.f_19804_.m_135381_(DOOR_LEFT_OPEN, false); doorCloseSoundLeftTimer = 10; }
            if (this.isDoorRightOpen()) { this.f_19804_.m_135381_(DOOR_RIGHT_OPEN, false); doorCloseSoundRightTimer = 10; }
            if (this.isRearHatchOpen()) { this.f_19804_.m_135381_(REAR_HATCH_OPEN, false); doorCloseSoundHatchTimer = 10; }
        }

        // Without a driver, while stalled or in deep water, the steering angle keeps its last
        // value; fuel is not required for steering.
        if (driver != null && !isStalled && !isInWater) {
            if (inputLeft) {
                steerAngle = Math.max(steerAngle - STEER_SPEED, -MAX_STEER_ANGLE);
            } else if (inputRight) {
                steerAngle = Math.min(steerAngle + STEER_SPEED,  MAX_STEER_ANGLE);
            } else {
                if (steerAngle > 0)      steerAngle = Math.max(0,   steerAngle - STEER_RETURN_SPEED);
                else if (steerAngle < 0) steerAngle = Math.min(0,   steerAngle + STEER_RETURN_SPEED);
            }
        }

        // Bicycle model: yaw rate = speed × tan(steer) / wheelbase radians per tick; speed 1.0 at
        // 25° gives 0.466 / 5.5 ≈ 0.085 rad ≈ 4.86° per tick, and negative speed turns the other
        // way.
        if (Math.abs(speed) > 0.001f && Math.abs(steerAngle) > 0.001f) {
            double angularVelocity = (speed * Math.tan(steerAngle)) / WHEELBASE;
            float  deltaYawDegrees = (float) Math.toDegrees(angularVelocity);
            this.m_146922_(this.m_146908_() + deltaYawDegrees);
        }

        // Velocity is computed along the heading after this tick's yaw change.
        float  bodyYaw = (float) Math.toRadians(this.m_146908_());
        double dx    = speed * -Math.sin(bodyYaw);
        double dz    = speed *  Math.cos(bodyYaw);

        // The block clamp may break soft blocks and damage the vehicle; the vehicle clamp then
        // limits the reduced speed further, and the final velocity is rebuilt from the result.
        speed = clampSpeedForBlockOBB(dx, dz, bodyYaw, speed);
        speed = clampSpeedForVehicle(speed, bodyYaw);

        dx = speed * -Math.sin(bodyYaw);
        dz = speed *  Math.cos(bodyYaw);

        Vec3   motion = this.m_20184_();
        // Vertical velocity is 0 on the ground and otherwise falls by GRAVITY from the previous
        // tick's value.
        double dy     = this.m_20096_() ? 0 : motion.f_82480_ - GRAVITY;

        this.m_20334_(dx, dy, dz);
        this.m_6478_(MoverType.SELF, this.m_20184_());

        // Friction is applied after the move, so it only shapes the speed stored for the next
        // tick.
        if(this.m_20096_()){
            speed *= GROUND_FRICTION;

        }

        // Any water contact costs another 5% per tick on top of the deep-water check above.
        if (this.m_204036_(FluidTags.f_13131_) > 0) { // If submerged in water
            speed *= 0.95f;
        }

        this.f_19804_.m_135381_(SPEED, speed);
        this.f_19804_.m_135381_(STEER_ANGLE, steerAngle);

        // Wheel rotation accumulates without wrapping; speed 1.0 adds about 2.29 rad per tick.
        float wheelRot = this.f_19804_.m_135370_(WHEEL_ROTATION) + (speed / WHEEL_RADIUS);
        this.f_19804_.m_135381_(WHEEL_ROTATION, wheelRot);
    }

    // =====================================================================
    // Fuel consumption
    // =====================================================================
    private void tickFuelConsumption() {
        // Fuel is burned only when not stalled and a driver is seated, even while idling.
        if (isStalled()) return;

        Player driver = getDriver();
        if (driver == null) return;

        float spd = Math.abs(getSpeed());

        // Base idle consumption plus a speed-dependent part, accumulated until whole units
        float baseRate   = 0.040f;
        float speedBonus = spd * 0.850f;

        fuelConsumeAccum += (baseRate + speedBonus);

        // Only whole units leave the tank; the fraction stays in the accumulator.
        if (fuelConsumeAccum >= 1.0f) {
            int consumeAmount = (int) fuelConsumeAccum;
            fuelConsumeAccum -= consumeAmount;
            consumeVehicleFuel(consumeAmount);
        }
    }

    // =====================================================================
    // Seat sync
    // =====================================================================
    private void tickSeatSync() {
        // Any riding player without an assignment gets the first free seat, checking 0 before 1,
        // so riders mounted by other paths still end up seated.
        for (Entity passenger : this.m_20197_()) {
            if (passenger instanceof Player p) {
                if (!seatAssignments.containsKey(p.m_20148_())) {
                    for (int i = 0; i < 2; i++) {
                        if (!isSeatOccupied(i)) {
                            seatAssignments.put(p.m_20148_(), i);
                            break;
                        }
                    }
                }
            }
        }

        // Each seat's UUID is resolved to the current passenger's entity ID; -1 results when no
        // entry holds that seat or that player is no longer riding.
        int s0 = seatAssignments.entrySet().stream()
                .filter(e -> e.getValue() == 0).findFirst()
                .map(e -> getPassengerByUUID(e.getKey())).orElse(-1);
        int s1 = seatAssignments.entrySet().stream()
                .filter(e -> e.getValue() == 1).findFirst()
                .map(e -> getPassengerByUUID(e.getKey())).orElse(-1);

        this.f_19804_.m_135381_(SEAT_0_ID, s0);
        this.f_19804_.m_135381_(SEAT_1_ID, s1);
    }

    /**
     * Linear scan of current passengers; returns -1 when the UUID is not among them.
     */
    private int getPassengerByUUID(UUID uuid) {
        for (Entity e : this.m_20197_()) {
            if (e.m_20148_().equals(uuid)) return e.m_19879_();
        }
        return -1;
    }

    // =====================================================================
    // Door / hatch animation
    // =====================================================================
    private void tickDoorAnimation() {
        // Each door moves at most 8° per tick toward its target; closing from 95° takes 11 full
        // steps and a final 7°.
        float targetLeft = isDoorLeftOpen() ? DOOR_OPEN_ANGLE : 0f;
        if (Math.abs(targetLeft - doorLeftAngle) < DOOR_SNAP_THRESHOLD) doorLeftAngle = targetLeft;
        else { float d = targetLeft - doorLeftAngle; doorLeftAngle += Math.signum(d) * Math.min(Math.abs(d), DOOR_ANIM_SPEED); }

        float targetRight = isDoorRightOpen() ? DOOR_OPEN_ANGLE : 0f;
        if (Math.abs(targetRight - doorRightAngle) < DOOR_SNAP_THRESHOLD) doorRightAngle = targetRight;
        else { float d = targetRight - doorRightAngle; doorRightAngle += Math.signum(d) * Math.min(Math.abs(d), DOOR_ANIM_SPEED); }
    }

    /**
     * The hatch moves at most 5° per tick, so 110° takes 22 ticks each way.
     */
    private void tickHatchAnimation() {
        float target = isRearHatchOpen() ? HATCH_OPEN_ANGLE : 0f;
        if (Math.abs(target - rearHatchAngle) < DOOR_SNAP_THRESHOLD) rearHatchAngle = target;
        else { float d = target - rearHatchAngle; rearHatchAngle += Math.signum(d) * Math.min(Math.abs(d), HATCH_ANIM_SPEED); }
    }

    /**
     * Runs on both sides from the synced WIPER_ON flag; sound is emitted only by the server.
     */
    private void tickWiperAnimation() {
        // The wiper runs only while switched on, not stalled, fuelled and not in deep water;
        // otherwise it parks.
        boolean onAndReady = isWiperOn() && !isStalled() && getVehicleFuel() > 0 && !isInDeepWater();

        if (onAndReady) {
            switch (wiperState) {
                case IDLE   -> {
                    // Angle 0 with tick 0 means a fresh start and sweeps at once; after a finished
                    // sweep wiperTick is 1 and the wait runs until 100, about 99 ticks.
                    if (wiperTick == 0 && wiperAngle == 0f) {
                        wiperState = WiperState.FORWARD;
                    } else {
                        wiperTick++;
                        if (wiperTick >= WIPER_WAIT) { wiperState = WiperState.FORWARD; wiperTick = 0; }
                    }
                }
                // Sweeps 7.5° per tick toward -90°, clamps there and starts the hold with
                // wiperTick reset.
                case FORWARD -> { wiperAngle -= WIPER_SPEED_FWD; if (wiperAngle <= -WIPER_MAX) { wiperAngle = -WIPER_MAX; wiperState = WiperState.HOLD; wiperTick = 0; } }
                case HOLD    -> { wiperTick++; if (wiperTick >= WIPER_HOLD) wiperState = WiperState.RETURN; }
                // Reaching rest sets wiperTick to 1 so the next IDLE tick waits instead of
                // restarting.
                case RETURN  -> { wiperAngle += WIPER_SPEED_RET; if (wiperAngle >= 0f) { wiperAngle = 0f; wiperState = WiperState.IDLE; wiperTick = 1; } }
            }

            // Play sound when starting the back and forth movement
            if (wiperState == WiperState.FORWARD && wiperAngle > -(WIPER_MAX / 6f)) {
                // Server only, played on FORWARD ticks while the blade is still within the first
                // 15° of its sweep.
                if (!this.m_9236_().f_46443_) {
                    this.m_9236_().m_6269_(null, this, ModSounds.WIPER.get(), SoundSource.BLOCKS, 0.5f, 1.0f);
                }
            }

        } else {
            // When stopped, smoothly return to zero point
            if (wiperAngle < 0f) { wiperAngle += WIPER_SPEED_RET; if (wiperAngle >= 0f) wiperAngle = 0f; }
            // Parking resets the state and counter, so the next activation starts a sweep
            // immediately.
            wiperState = WiperState.IDLE; wiperTick = 0;
        }
    }

    // =====================================================================
    // OBB collision push-out
    // =====================================================================
    private void pushNearbyEntitiesOutOfOBB() {
        // Search area is the OBB's reported centre and half sizes widened by 1 block on every
        // side; getPushOut decides the actual overlap.
        AABB searchBox = new AABB(
                collisionOBB.getCenterX() - collisionOBB.getHalfX() - 1,
                collisionOBB.getCenterY() - collisionOBB.getHalfY() - 1,
                collisionOBB.getCenterZ() - collisionOBB.getHalfZ() - 1,
                collisionOBB.getCenterX() + collisionOBB.getHalfX() + 1,
                collisionOBB.getCenterY() + collisionOBB.getHalfY() + 1,
                collisionOBB.getCenterZ() + collisionOBB.getHalfZ() + 1
        );

        // Candidates exclude the vehicle itself; riders are skipped separately in the loop below.
        List<Entity> nearby = this.m_9236_().m_6249_(this, searchBox,
                e -> !e.m_5833_() && e != this && !this.m_20363_(e));

        float speedAbs = Math.abs(getSpeed());

        for (Entity e : nearby) {
            // Entities riding this vehicle are never pushed or damaged.
            if (e.m_20202_() == this) continue;

            // A null result means the entity needs no push.
            double[] push = collisionOBB.getPushOut(e);
            if (push != null) {
                // Players are moved through their connection's teleport call with their own
                // rotation; other entities are repositioned and also get 10% of the horizontal
                // push added to their velocity.
                if (e instanceof ServerPlayer sp) {
                    sp.f_8906_.m_9774_(
                            e.m_20185_() + push[0], e.m_20186_() + push[1], e.m_20189_() + push[2],
                            e.m_146908_(), e.m_146909_());
                } else {
                    e.m_6034_(e.m_20185_() + push[0], e.m_20186_() + push[1], e.m_20189_() + push[2]);
                    e.m_20256_(e.m_20184_().m_82520_(push[0] * 0.1, 0, push[2] * 0.1));
                }

                // Damage living entities hit while moving (other vehicles are excluded)
                if (speedAbs > 0.1f && !(e instanceof AmbulanceEntity) && !(e instanceof DoctorCarEntity) && !(e instanceof MobilePowerVehicleEntity)) {
                    if (e instanceof LivingEntity living) {
                        float damage = speedAbs * 20.0f;
                        // The damage source names this vehicle as its direct source and no
                        // attacker.
                        living.m_6469_(this.m_269291_().m_269299_(this, null), damage);
                    }
                }
            }
        }
    }

    // =====================================================================
    // Sound timers
    // =====================================================================
    private void tickSoundTimers() {
        // Server only; each timer counts down once per tick and plays the close sound on reaching
        // 0, the hatch at pitch 0.8.
        if (this.m_9236_().f_46443_) return;
        if (doorCloseSoundLeftTimer > 0  && --doorCloseSoundLeftTimer == 0)  this.m_9236_().m_6269_(null, this, ModSounds.CAR_DOOR_CLOSE.get(),      SoundSource.BLOCKS, 1.0f, 1.0f);
        if (doorCloseSoundRightTimer > 0 && --doorCloseSoundRightTimer == 0) this.m_9236_().m_6269_(null, this, ModSounds.CAR_DOOR_CLOSE.get(),      SoundSource.BLOCKS, 1.0f, 1.0f);
        if (doorCloseSoundHatchTimer > 0  && --doorCloseSoundHatchTimer == 0)  this.m_9236_().m_6269_(null, this, ModSounds.CAR_DOOR_CLOSE.get(),       SoundSource.BLOCKS, 1.0f, 0.8f);
    }

    // =====================================================================
    // Client-side Interpolation
    // =====================================================================
    private void tickLerp() {
        // Each tick closes 1/lerpSteps of the remaining gap in position and yaw, so with 2 steps
        // the first tick covers half and the second the rest.
        if (lerpSteps > 0) {
            double nx = this.m_20185_() + (lerpX - this.m_20185_()) / lerpSteps;
            double ny = this.m_20186_() + (lerpY - this.m_20186_()) / lerpSteps;
            double nz = this.m_20189_() + (lerpZ - this.m_20189_()) / lerpSteps;
            double dr = Mth.m_14175_(lerpYRot - this.m_146908_());
            this.m_146922_(this.m_146908_() + (float)(dr / lerpSteps));
            this.m_6034_(nx, ny, nz);
            lerpSteps--;
        }
    }

    /**
     * Server position updates only set the target; the passed step count is replaced by 2.
     */
    @Override
    public void m_6453_(double x, double y, double z, float yRot, float xRot, int steps, boolean t) {
        this.lerpX = x; this.lerpY = y; this.lerpZ = z;
        this.lerpYRot = yRot; this.lerpSteps = 2;
    }

    // =====================================================================
    // Interactions
    // =====================================================================
    @Override
    public InteractionResult m_6096_(Player player, InteractionHand hand) {
        // Only main-hand clicks count; the client answers SUCCESS at once and all the logic below
        // runs on the server.
        if (hand != InteractionHand.MAIN_HAND) return InteractionResult.PASS;
        if (this.m_9236_().f_46443_) return InteractionResult.SUCCESS;

        // Each fuel item sets an amount and the empty container handed back; any other item leaves
        // fuelToAdd at 0.
        ItemStack heldItem  = player.m_21120_(hand);
        Item item = heldItem.m_41720_();
        int fuelToAdd       = 0;
        ItemStack emptyItem = ItemStack.f_41583_;

        if (item == ExampleMod.FUEL_BUCKET.get()) {
            fuelToAdd = 1000;
            emptyItem = new ItemStack(Items.f_42446_);
        }
        else if (item == ExampleMod.FUEL_DRUM.get()) {
            fuelToAdd = 8000;
            emptyItem = new ItemStack(ExampleMod.DRUM.get());
        }
        else if (item == ExampleMod.FUEL_DRUM_HALF.get()) {
            fuelToAdd = 4000;
            emptyItem = new ItemStack(ExampleMod.DRUM.get());
        }

        // Process as fuel cans
        if (fuelToAdd > 0) {
            // refuel clamps at MAX_VEHICLE_FUEL and returns what was actually added, e.g. 199,500
            // plus a 1,000 bucket adds 500; a full tank returns 0 and the item is kept.
            int added = this.refuel(fuelToAdd);
            if (added > 0) {
                heldItem.m_41774_(1);
                // The empty container goes into the inventory, or is dropped when it does not fit.
                if (!player.m_150109_().m_36054_(emptyItem)) player.m_36176_(emptyItem, false);
                player.m_5661_(Component.m_237110_("message.medicalmod.fuel.refueled_amount", added), true);
            } else {
                player.m_5661_(Component.m_237115_("message.medicalmod.fuel.tank_full_gray"), true);
            }
            return InteractionResult.SUCCESS;
        }

        // Sneaking with a wrench picks the vehicle up unless health is at or below 18% (90 of
        // 500), which instead starts a stall; not sneaking repairs 50 for one durability; a
        // stalled vehicle ignores the sneak path and falls through to trunk handling otherwise.
        if (heldItem.m_41720_() instanceof RepairWrenchItem) {
            if (player.m_6144_()) {
                if (!isStalled()) {
                    float hpRatio = this.getVehicleHealth() / this.getMaxHealth();
                    if (hpRatio <= 0.18f) {
                        triggerStallEvent();
                        player.m_5661_(Component.m_237115_("message.medicalmod.vehicle.pickup_failed_fire"), true);
                    } else {
                        pickUpVehicle(player, heldItem, hand);
                    }
                }
                return InteractionResult.SUCCESS;
            } else {
                if (!isStalled()) {
                    float hp = this.getVehicleHealth();
                    float maxHp = this.getMaxHealth();
                    if (hp >= maxHp) {
                        player.m_5661_(Component.m_237115_("message.medicalmod.repair_wrench.undamaged"), true);
                    } else {
                        // Example: 470 health becomes min(520, 500) = 500.
                        float newHp = Math.min(hp + 50.0f, maxHp);
                        this.setVehicleHealth(newHp);
                        heldItem.m_41622_(1, player, (p) -> p.m_21190_(hand));
                        player.m_5661_(Component.m_237110_("message.medicalmod.repair_wrench.repaired", (int)newHp, (int)maxHp), true);
                    }
                    return InteractionResult.SUCCESS;
                }
            }
        }

        // Handling of the trunk when stalled
        if (isStalled()) {
            // While stalled only a look at the rear cargo box does anything; every other click
            // passes.
            if (player instanceof ServerPlayer sp && rayHitsRearCargo(player)) {
                openTrunkScreen(sp);
                return InteractionResult.SUCCESS;
            }
            return InteractionResult.PASS;
        }

        // For a seated rider, seat 0 toggles the DOOR_RIGHT_OPEN panel and seat 1 the
        // DOOR_LEFT_OPEN panel, the same pairing the passenger-removal override uses; riders
        // without a seat fall back to the ray tests.
        if (player.m_20202_() == this) {
            int seatIndex = seatAssignments.getOrDefault(player.m_20148_(), -1);
            if (seatIndex == 0) {
                toggleDoor(1);
                return InteractionResult.SUCCESS;
            } else if (seatIndex == 1) {
                toggleDoor(0);
                return InteractionResult.SUCCESS;
            }
            if (handleRaycastInteraction(player)) return InteractionResult.SUCCESS;
            return InteractionResult.SUCCESS;
        }

        if (handleRaycastInteraction(player)) return InteractionResult.SUCCESS;

        // CONSUME is returned when nothing matched, so the click goes no further.
        return InteractionResult.CONSUME;
    }

    /**
     * True when a 7-block ray from the player's eyes crosses the cargo box or the eyes are inside
     * it.
     */
    public boolean rayHitsRearCargo(Player player) {
        Vec3 start = player.m_20299_(1.0F);
        Vec3 end   = start.m_82549_(player.m_20154_().m_82490_(7.0D));
        AABB cargoBox = this.getRearCargoClickBounds();
        return cargoBox.m_82371_(start, end).isPresent() || cargoBox.m_82390_(start);
    }

    /**
     * Server only; the menu works on the live trunk handler, and the extra buffer carries this
     * entity's ID for building the client-side menu.
     */
    public void openTrunkScreen(ServerPlayer sp) {
        if (this.m_9236_().f_46443_) return;
        NetworkHooks.openScreen(sp, new MenuProvider() {
            @Override
            public Component m_5446_() { return Component.m_237115_("gui.medicalmod.mobile_power_vehicle.storage_title"); }
            @Nullable
            @Override
            public AbstractContainerMenu m_7208_(int id, Inventory inv, Player p) {
                return new MobilePowerVehicleStorageMenu(id, inv, trunkInventory, MobilePowerVehicleEntity.this::m_6084_);
            }
        }, buf -> {
            buf.writeInt(this.m_19879_());
        });
    }

    /**
     * The player's position is rotated into the vehicle frame; more than 3 blocks behind the
     * origin counts as rear, e.g. yaw 0 and dz = -4 gives localZForward = -4, and the rear allows
     * only the hatch.
     */
    public boolean handleRaycastInteraction(Player player) {
        if (isStalled()) return false;
        Vec3 start = player.m_20299_(1.0F);
        Vec3 end   = start.m_82549_(player.m_20154_().m_82490_(7.0D));
        AABB playerBB = player.m_20191_();
        boolean isCrouching = player.m_6144_();

        double yaw = Math.toRadians(-this.m_146908_());
        double sinY = Math.sin(yaw);
        double cosY = Math.cos(yaw);
        double dx = player.m_20185_() - this.m_20185_();
        double dz = player.m_20189_() - this.m_20189_();
        double localX = dx * cosY - dz * sinY;
        double localZForward = dx * sinY + dz * cosY;
        boolean isRight = localX > 0.0;
        boolean isRear = localZForward < -3.0;

        if (isRear) {
            AABB rearHatchBox = this.getRearHatchClickBounds();
            if (rearHatchBox.m_82371_(start, end).isPresent() || rearHatchBox.m_82390_(start)) {
                this.toggleRearHatch();
                return true;
            }
            return false;
        }

        // A player on the right (localX > 0) uses side 0, whose hinge sits at +1.375, and seat 1;
        // on the left, side 1 and seat 0.
        int side = isRight ? 0 : 1;
        int seatIdx = isRight ? 1 : 0;
        boolean isDoorOpen = isRight ? isDoorLeftOpen() : isDoorRightOpen();

        // Boarding needs the door open, a free seat, no crouch and the ray on the seat box;
        // crouching skips straight to door toggling.
        if (isDoorOpen && !isCrouching && !isSeatOccupied(seatIdx)) {
            AABB seatBB = this.getSeatBounds(seatIdx);
            if (seatBB.m_82371_(start, end).isPresent()) {
                this.assignAndMount(player, seatIdx);
                return true;
            }
        }

        // Three tests in order: a tight box around the door, a wider box for the ray, then a
        // proximity box meeting the player's own bounding box, so standing beside the door toggles
        // it without looking at it.
        AABB doorBB = this.getDoorClickBoundsAsymmetric(side, 0.3, 0.0, 0.3, 0.3);
        if (doorBB.m_82371_(start, end).isPresent() || doorBB.m_82390_(start)) {
            this.toggleDoor(side);
            return true;
        }

        AABB rayAabb      = this.getDoorClickBoundsAsymmetric(side, 0.5, 0.0, 1.0, 0.5);
        AABB proximityAabb = this.getDoorClickBoundsAsymmetric(side, 1.5, 0.0, 2.5, 0.5);

        boolean hitByRay  = rayAabb.m_82371_(start, end).isPresent() || rayAabb.m_82390_(start);
        boolean hitByProx = proximityAabb.m_82381_(playerBB);

        if (hitByRay || hitByProx) {
            this.toggleDoor(side);
            return true;
        }

        return false;
    }

    /**
     * The seat is recorded before mounting so the positioning code finds it during the mount, and
     * the entry is removed again when mounting fails.
     */
    private void assignAndMount(Player player, int seatIndex) {
        seatAssignments.put(player.m_20148_(), seatIndex);
        boolean success = player.m_20329_(this);
        if (!success) seatAssignments.remove(player.m_20148_());
    }
    /**
     * Public entry that mounts a player straight into seat 0.
     */
    public void mountAsDriver(Player player) { assignAndMount(player, 0); }

    /**
     * Searches the map's values, so a seat counts as taken for as long as any entry holds it.
     */
    public boolean isSeatOccupied(int seatIndex) { return seatAssignments.containsValue(seatIndex); }

    // =====================================================================
    // Click AABBs
    // =====================================================================
    public AABB getDoorClickBounds(int side) { return getDoorClickBoundsAsymmetric(side, 0.0, 0.0, 0.0, 0.0); }
    /**
     * Expands the forward range equally at both ends; the second expansion argument reaches the
     * max-forward side.
     */
    public AABB getDoorClickBoundsInflated(int side, double depth, double width, double h) {
        return getDoorClickBoundsAsymmetric(side, depth, depth, width, h);
    }

    /**
     * Builds the door panel rectangle in vehicle-local forward/side terms, expands it, rotates its
     * four corners into the world and returns their axis-aligned bounds between 1.5 and 3.5 above
     * the entity plus pitchExpand.
     */
    public AABB getDoorClickBoundsAsymmetric(int side,
                                             double minYawExpand, double maxYawExpand,
                                             double rollExpand, double pitchExpand) {
        // Rotating by -yaw with these formulas gives world offsets fwd × (-sin yaw, cos yaw) +
        // side × (cos yaw, sin yaw), the same frame the cargo and hatch boxes use.
        double rad = Math.toRadians(-this.m_146908_());
        double s = Math.sin(rad), c = Math.cos(rad);

        double baseFwd, baseSide; boolean isLeftPanel; boolean isOpen;

        // Door hinge position in local coordinates
        switch (side) {
            // Side 0 is hinged on the +side of the body and reads DOOR_LEFT_OPEN; side 1 mirrors
            // it; any other side value yields a zero-size box at the world origin.
            case 0 -> { baseFwd = 4.906; baseSide = +1.375; isLeftPanel =  true;  isOpen = isDoorLeftOpen();  }
            case 1 -> { baseFwd = 4.906; baseSide = -1.375; isLeftPanel = false; isOpen = isDoorRightOpen(); }
            default -> { return new AABB(0,0,0, 0,0,0); }
        }

        // A closed panel spans 0.906 forward and ±0.6 sideways around the hinge line; an open one
        // reaches 1.506 outward and 0.4 inward.
        double pLen = 0.906;
        double pThk = 0.60;
        double minFwd, maxFwd, minSide, maxSide;

        if (isOpen) {
            minFwd = baseFwd - pLen; maxFwd = baseFwd;
            double swingOut = pLen + 0.60;
            if (isLeftPanel) { minSide = baseSide - 0.4; maxSide = baseSide + swingOut; }
            else             { minSide = baseSide - swingOut; maxSide = baseSide + 0.4; }
        } else {
            minFwd = baseFwd - pLen; maxFwd = baseFwd;
            minSide = baseSide - pThk; maxSide = baseSide + pThk;
        }

        minFwd -= minYawExpand; maxFwd += maxYawExpand;
        minSide -= rollExpand; maxSide += rollExpand;

        double[][] corners = {
                {minFwd, minSide}, {minFwd, maxSide}, {maxFwd, minSide}, {maxFwd, maxSide}
        };

        double worldMinX = Double.MAX_VALUE, worldMaxX = -Double.MAX_VALUE;
        double worldMinZ = Double.MAX_VALUE, worldMaxZ = -Double.MAX_VALUE;

        for (double[] cor : corners) {
            double wx = this.m_20185_() + (cor[0] * s + cor[1] * c);
            double wz = this.m_20189_() + (cor[0] * c - cor[1] * s);
            worldMinX = Math.min(worldMinX, wx); worldMaxX = Math.max(worldMaxX, wx);
            worldMinZ = Math.min(worldMinZ, wz); worldMaxZ = Math.max(worldMaxZ, wz);
        }

        double yMin = this.m_20186_() + 1.5 - pitchExpand;
        double yMax = this.m_20186_() + 3.5 + pitchExpand;
        return new AABB(worldMinX, yMin, worldMinZ, worldMaxX, yMax, worldMaxZ);
    }

    /**
     * Cargo box spans ±1.6 sideways and forward -6.0 to -2.0, from 0.3 to 3.0 above the entity,
     * widened to world axes for any yaw.
     */
    public AABB getRearCargoClickBounds() {
        double rad = Math.toRadians(this.m_146908_());
        double s = Math.sin(rad), c = Math.cos(rad);

        // Cargo area in local { side, forward } coordinates
        double[][] corners = {
                { -1.6, -6.0 }, { 1.6, -6.0 }, { -1.6, -2.0 }, { 1.6, -2.0 }
        };

        double worldMinX = Double.MAX_VALUE, worldMinZ = Double.MAX_VALUE;
        double worldMaxX = -Double.MAX_VALUE, worldMaxZ = -Double.MAX_VALUE;

        for (double[] cor : corners) {
            double sx = cor[0];
            double fz = cor[1];

            double wx = this.m_20185_() + (-s * fz + c * sx);
            double wz = this.m_20189_() + (c * fz + s * sx);

            worldMinX = Math.min(worldMinX, wx); worldMaxX = Math.max(worldMaxX, wx);
            worldMinZ = Math.min(worldMinZ, wz); worldMaxZ = Math.max(worldMaxZ, wz);
        }

        return new AABB(worldMinX, this.m_20186_() + 0.3, worldMinZ, worldMaxX, this.m_20186_() + 3.0, worldMaxZ);
    }

    /**
     * Hatch box spans ±1.6 sideways and forward -6.5 to -4.5, from 0.3 to 2.5 above the entity.
     */
    public AABB getRearHatchClickBounds() {
        double hingeZForward = -6.0; // hatch hinge line at the rear end

        double rad = Math.toRadians(this.m_146908_());
        double s = Math.sin(rad), c = Math.cos(rad);

        double overshoot = 1.5;
        double depth = 0.5;

        double[][] corners = {
                { -1.6, hingeZForward - depth },
                { 1.6, hingeZForward - depth },
                { -1.6, hingeZForward + overshoot },
                { 1.6, hingeZForward + overshoot }
        };

        double worldMinX = Double.MAX_VALUE, worldMinZ = Double.MAX_VALUE;
        double worldMaxX = -Double.MAX_VALUE, worldMaxZ = -Double.MAX_VALUE;

        for (double[] cor : corners) {
            double sx = cor[0];
            double fz = cor[1];

            double wx = this.m_20185_() + (-s * fz + c * sx);
            double wz = this.m_20189_() + (c * fz + s * sx);

            worldMinX = Math.min(worldMinX, wx); worldMaxX = Math.max(worldMaxX, wx);
            worldMinZ = Math.min(worldMinZ, wz); worldMaxZ = Math.max(worldMaxZ, wz);
        }

        return new AABB(worldMinX, this.m_20186_() + 0.3, worldMinZ, worldMaxX, this.m_20186_() + 2.5, worldMaxZ);
    }

    /**
     * Seat 0 lies on the negative side (-1.125 to -0.1875), like the driver's -0.7 in SEAT_LOCAL;
     * seat 1 mirrors it.
     */
    private AABB getSeatBounds(int seatIndex) {
        // Seat click box in local coordinates, with a little vertical padding
        double sMinForward = 3.25;
        double sMaxForward = 4.1875;
        double sMinSide, sMaxSide;
        if (seatIndex == 0) { sMinSide = -1.125; sMaxSide = -0.1875; }
        else               { sMinSide =  0.1875; sMaxSide =  1.125;  }

        double yMin = this.m_20186_() + 1.75 - 0.1;
        double yMax = this.m_20186_() + 2.0 + 0.4;

        double rad = Math.toRadians(-this.m_146908_());
        double s = Math.sin(rad), c = Math.cos(rad);

        double[][] corners = {
                { sMinForward, sMinSide }, { sMinForward, sMaxSide },
                { sMaxForward, sMinSide }, { sMaxForward, sMaxSide }
        };

        double wMinX = Double.MAX_VALUE, wMaxX = -Double.MAX_VALUE;
        double wMinZ = Double.MAX_VALUE, wMaxZ = -Double.MAX_VALUE;

        for (double[] cr : corners) {
            double wx = this.m_20185_() + (cr[0] * s + cr[1] * c);
            double wz = this.m_20189_() + (cr[0] * c - cr[1] * s);
            wMinX = Math.min(wMinX, wx); wMaxX = Math.max(wMaxX, wx);
            wMinZ = Math.min(wMinZ, wz); wMaxZ = Math.max(wMaxZ, wz);
        }
        return new AABB(wMinX, yMin, wMinZ, wMaxX, yMax, wMaxZ);
    }

    /**
     * The seat is read before the superclass removes the passenger; on the server, while alive and
     * not stalled, the matching door is opened and the rider is placed 3.5 forward and 2.5 to the
     * seat's side, e.g. at yaw 0 the driver lands at (x - 2.5, y, z + 3.5).
     */
    @Override
    protected void m_20351_(Entity passenger) {
        Integer idx = null;
        if (passenger instanceof Player p) {
            idx = seatAssignments.get(p.m_20148_());
        }

        super.m_20351_(passenger);

        if (idx != null && !this.m_9236_().f_46443_ && this.m_6084_() && !isStalled()) {
            if (idx == 0 && !isDoorRightOpen()) {
                this.f_19804_.m_135381_(DOOR_RIGHT_OPEN, true);
                this.m_9236_().m_6269_(null, this, ModSounds.CAR_DOOR_OPEN.get(), SoundSource.BLOCKS, 1.0f, 1.0f);
            } else if (idx == 1 && !isDoorLeftOpen()) {
                this.f_19804_.m_135381_(DOOR_LEFT_OPEN, true);
                this.m_9236_().m_6269_(null, this, ModSounds.CAR_DOOR_OPEN.get(), SoundSource.BLOCKS, 1.0f, 1.0f);
            }

            // Place the dismounting rider beside the cab on the seat's side
            double shiftSide = (idx == 0) ? -2.5 : 2.5;
            double shiftLong = 3.5;

            float bodyYaw = (float) Math.toRadians(this.m_146908_());
            double cosY = Math.cos(bodyYaw);
            double sinY = Math.sin(bodyYaw);

            double dropX = shiftLong * -sinY + shiftSide * cosY;
            double dropZ = shiftLong *  cosY + shiftSide * sinY;

            double exitX = this.m_20185_() + dropX;
            double exitY = this.m_20186_();
            double exitZ = this.m_20189_() + dropZ;

            if (passenger instanceof ServerPlayer sp) {
                sp.f_8906_.m_9774_(exitX, exitY, exitZ, sp.m_146908_(), sp.m_146909_());
            } else {
                passenger.m_6034_(exitX, exitY, exitZ);
            }
        }

        // The assignment is dropped on every removal, stalled or not, freeing the seat.
        if (passenger instanceof Player p) {
            seatAssignments.remove(p.m_20148_());
        }
    }

    @Override
    public boolean m_7337_(Entity other) { return super.m_7337_(other); }

    @Override public boolean m_5829_() { return false; }
    @Override public boolean m_6087_()       { return true; }
    @Override public float   m_6143_()        { return 3.0f; }

    @Override
    public double m_6048_() { return 0.0; }

    /**
     * Places a rider at its seat: the seat comes from the map or, on the client, from the synced
     * seat IDs; the seat offset is rotated by roll then pitch, lowered by the render-height change
     * and stall sink, then turned by yaw into world space.
     */
    @Override
    protected void m_19956_(Entity passenger, Entity.MoveFunction callback) {
        if (!this.m_20363_(passenger)) return;

        int idx = -1;
        if (passenger instanceof Player p) {
            Integer assigned = seatAssignments.get(p.m_20148_());
            if (assigned != null) idx = assigned;
            else {
                int pid = passenger.m_19879_();
                if (this.f_19804_.m_135370_(SEAT_0_ID) == pid) idx = 0;
                else if (this.f_19804_.m_135370_(SEAT_1_ID) == pid) idx = 1;
            }
        }
        // Riders without a known seat are left where they are.
        if (idx < 0) return;

        double[] local = SEAT_LOCAL[idx];
        double fwd = local[0];
        double side = local[1];
        double baseY = local[2];

        double pr = Math.toRadians(this.getBodyPitch(1.0f));
        double rr = Math.toRadians(this.getBodyRoll(1.0f));

        double cx = Math.cos(pr), sx = Math.sin(pr);
        double cz = Math.cos(rr), sz = Math.sin(rr);

        // Uneven ground lowers the render height by up to 0.15, and seats follow by the same
        // amount.
        double yOffset = this.getRenderYOffset(1.0f) - RENDER_Y_FLAT;
        double yFinal = baseY + yOffset;
        double stallOffset = isStalled() ? -0.5 : 0.0; // Seats sink when stalled

        // Roll rotation in the side/up plane, followed by pitch rotation in the up/forward plane;
        // with no tilt at yaw 0 the driver lands at offset (-0.7, 1.4, +4.0).
        double sideR = side * cz + yFinal * sz;
        double yR    = -side * sz + yFinal * cz;

        double yP   = yR * cx + fwd * sx;
        double fwdP = -yR * sx + fwd * cx;

        double sideF = sideR;
        double yF    = yP + stallOffset;
        double fwdF  = fwdP;

        float bodyYaw = (float) Math.toRadians(this.m_146908_());
        double cosY = Math.cos(bodyYaw);
        double sinY = Math.sin(bodyYaw);

        double dropX = fwdF * -sinY + sideF * cosY;
        double dropZ = fwdF *  cosY + sideF * sinY;

        double destX = this.m_20185_() + dropX;
        double destY = this.m_20186_() + yF;
        double destZ = this.m_20189_() + dropZ;

        callback.m_20372_(passenger, destX, destY, destZ);

        // The rider's body yaw fields are set to the vehicle yaw so it faces forward.
        if (passenger instanceof LivingEntity le) {
            float bodyYawDeg = this.m_146908_();
            le.f_20884_ = bodyYawDeg;
            le.m_5618_(bodyYawDeg);
        }
    }

    /**
     * The server finds the driver through the seat map; the client, whose map may be empty, falls
     * back to the synced seat-0 entity ID.
     */
    @Nullable
    public Player getDriver() {
        for (Entity p : this.m_20197_()) {
            if (p instanceof Player pl) {
                Integer idx = seatAssignments.get(pl.m_20148_());
                if (idx != null && idx == 0) return pl;
            }
        }
        if (this.m_9236_().f_46443_) {
            int d0ID = this.f_19804_.m_135370_(SEAT_0_ID);
            if (d0ID >= 0) {
                Entity e = this.m_9236_().m_6815_(d0ID);
                if (e instanceof Player driver) return driver;
            }
        }
        return null;
    }

    public boolean hasDriver() {
        return getDriver() != null;
    }

    /**
     * Accepts new riders only while fewer than two are aboard.
     */
    @Override public boolean m_7310_(Entity p) { return this.m_20197_().size() < 2; }
    @Override public void   m_7334_(Entity e) {}

    /**
     * Server only: certain damage tags are replaced by fixed amounts (10 or 320), a player
     * attacker for whom m_7500_ is true stalls the vehicle at once without touching health, and
     * any other damage lowers health floored at 0; e.g. 320 on 500 leaves 180.
     */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (this.m_9236_().f_46443_) return false; // Ignore on client
        if (this.m_6673_(source)) return false;

        // Fixed damage for certain damage types
        if (source.m_269533_(DamageTypeTags.f_268524_)) {
            amount = 10.0f;
        } else if (source.m_269533_(DamageTypeTags.f_268415_)) {
            amount = 320.0f;
        }

        if (source.m_7639_() instanceof Player attacker && attacker.m_7500_()) {
            triggerStallEvent();
            return true;
        }

        float currentHp = this.getVehicleHealth();
        float newHp = Math.max(0.0f, currentHp - amount);
        this.f_19804_.m_135381_(HEALTH, newHp);
        this.m_5834_();

        // Only the first drop to zero triggers a stall; further damage on a wreck just stays at 0.
        if (newHp <= 0.0f && !isStalled()) {
            triggerStallEvent();
        }
        return true;
    }

    /**
     * The item stores only health and fuel; the trunk is emptied onto the ground as drops, riders
     * are ejected, the wrench loses one durability and the entity is removed before the item is
     * handed to the player or dropped.
     */
    private void pickUpVehicle(Player player, ItemStack wrenchStack, InteractionHand hand) {
        ItemStack itemStack = new ItemStack(ExampleMod.MOBILE_POWER_VEHICLE_ITEM.get());
        CompoundTag tag = itemStack.m_41784_();
        tag.m_128350_("VehicleHP", this.getVehicleHealth());
        tag.m_128405_("VehicleFuel", this.getVehicleFuel());

        wrenchStack.m_41622_(1, player, (p) -> p.m_21190_(hand));
        this.m_20153_();

        for (int i = 0; i < this.trunkInventory.getSlots(); i++) {
            ItemStack stored = this.trunkInventory.getStackInSlot(i);
            if (!stored.m_41619_()) {
                this.m_19983_(stored);
            }
        }
        this.m_146870_();

        if (!player.m_150109_().m_36054_(itemStack)) {
            player.m_36176_(itemStack, false);
        }
    }

    /**
     * Sets the stall, restarts the despawn timer, ejects riders and opens every panel; fire is
     * tried once per stall, at three random offsets in -2..2 at the vehicle's block height, and
     * only where m_46859_ passes and the block below passes its m_60804_ check, so fewer than
     * three may appear.
     */
    private void triggerStallEvent() {
        this.f_19804_.m_135381_(STALLED, true);
        this.stallTimer = 0;
        this.m_20153_();
        this.f_19804_.m_135381_(DOOR_LEFT_OPEN, true); // Both doors & trunk open
        this.f_19804_.m_135381_(DOOR_RIGHT_OPEN, true);
        this.f_19804_.m_135381_(REAR_HATCH_OPEN, true);
        if (!fireEventTriggered) {
            fireEventTriggered = true;
            // Try to start up to three fires within ±2 blocks
            for (int i = 0; i < 3; i++) {
                int fx = this.f_19796_.m_188503_(5) - 2;
                int fz = this.f_19796_.m_188503_(5) - 2;

                BlockPos firePos = this.m_20183_().m_7918_(fx, 0, fz);
                if (this.m_9236_().m_46859_(firePos) && this.m_9236_().m_8055_(firePos.m_7495_()).m_60804_(this.m_9236_(), firePos.m_7495_())) {
                    this.m_9236_().m_7731_(firePos, Blocks.f_50083_.m_49966_(), 3);
                }
            }
        }
    }

    /**
     * Does nothing unless stalled; otherwise health becomes 250, fuel is halved with integer
     * division (1,001 becomes 500), all panels close and each of 196 positions is checked for
     * fire.
     */
    public void reviveFromStall() {
        if (!isStalled()) return;
        this.f_19804_.m_135381_(STALLED, false);
        this.stallTimer = 0;
        this.fireEventTriggered = false;
        this.setVehicleHealth(MAX_HEALTH * 0.5f); // Resume operation at half health
        this.f_19804_.m_135381_(VEHICLE_FUEL, this.getVehicleFuel() / 2); // Half of the remaining fuel is lost
        this.f_19804_.m_135381_(DOOR_LEFT_OPEN, false);
        this.f_19804_.m_135381_(DOOR_RIGHT_OPEN, false);
        this.f_19804_.m_135381_(REAR_HATCH_OPEN, false);
        // Extinguishes all fires within ±3 horizontally, -1..+2 vertically.
        BlockPos center = this.m_20183_();
        for (int x = -3; x <= 3; x++) {
            for (int z = -3; z <= 3; z++) {
                for (int y = -1; y <= 2; y++) {
                    BlockPos checkPos = center.m_7918_(x, y, z);
                    if (this.m_9236_().m_8055_(checkPos).m_60713_(Blocks.f_50083_)) {
                        this.m_9236_().m_7471_(checkPos, false);
                    }
                }
            }
        }
    }

    /**
     * Server only; panels are reopened every tick so they cannot be closed while stalled, smoke is
     * emitted every 5 ticks 4 blocks ahead of the origin at 2.5 up, and after 9,600 ticks the
     * trunk drops and the wreck is removed.
     */
    private void tickStall() {
        if (!isStalled()) return;
        if (this.m_9236_().f_46443_) return;

        if (!isDoorLeftOpen()) this.f_19804_.m_135381_(DOOR_LEFT_OPEN, true);
        if (!isDoorRightOpen()) this.f_19804_.m_135381_(DOOR_RIGHT_OPEN, true);
        if (!isRearHatchOpen()) this.f_19804_.m_135381_(REAR_HATCH_OPEN, true);

        if (this.f_19797_ % 5 == 0 && this.m_9236_() instanceof ServerLevel sLevel) {
            float yaw = (float) Math.toRadians(this.m_146908_());
            double ex = this.m_20185_() - Math.sin(yaw) * 4.0;
            double ey = this.m_20186_() + 2.5;
            double ez = this.m_20189_() + Math.cos(yaw) * 4.0;
            sLevel.m_8767_(ParticleTypes.f_123755_, ex, ey, ez, 2, 0.4, 0.5, 0.4, 0.01);
            sLevel.m_8767_(ParticleTypes.f_123778_, ex, ey + 0.5, ez, 1, 0.3, 0.3, 0.3, 0.005);
        }

        stallTimer++;
        if (stallTimer >= STALL_DESPAWN_TIME) {
            this.m_20153_();
            for (int i = 0; i < this.trunkInventory.getSlots(); i++) {
                ItemStack stored = this.trunkInventory.getStackInSlot(i);
                if (!stored.m_41619_()) {
                    this.m_19983_(stored);
                }
            }
            this.m_146870_();
        }
    }

    /**
     * Called by other vehicles during a collision; lowers health floored at 0 and stalls once on
     * reaching 0, with no sound or hurt feedback.
     */
    public void applyVehicleCollisionDamage(float damage) {
        if (this.m_9236_().f_46443_) return;
        float currentHp = this.getVehicleHealth();
        float newHp = Math.max(0.0f, currentHp - damage);
        this.f_19804_.m_135381_(HEALTH, newHp);

        if (newHp <= 0.0f && !isStalled()) {
            triggerStallEvent();
        }
    }

    /**
     * Splits this tick's move into at least 4 sub-steps (speed 1.0 gives 20) and tests every
     * sample point at each one; soft blocks are broken and cost 20% speed each, hard blocks stop
     * the move at the last free sub-step.
     */
    private float clampSpeedForBlockOBB(double dx, double dz, float bodyYaw, float speed) {
        if (Math.abs(speed) < 0.001f) return speed;

        double currentX = this.m_20185_();
        double currentZ = this.m_20189_();

        double rad = bodyYaw;
        double sinY = Math.sin(rad);
        double cosY = Math.cos(rad);

        // Example: speed 0.5 gives max(4, 10) = 10 sub-steps of 0.05 each.
        int steps = Math.max(4, (int)(Math.abs(speed) * 20.0f));
        double dxStep = dx / (double) steps;
        double dzStep = dz / (double) steps;

        double[][][] allPointSets = {
                MobilePowerVehicleEntity.BLOCK_OBB_POINTS,
                MobilePowerVehicleEntity.CORNER_POINTS };

        float speedMultiplier = 1.0f; // Decays with every block broken on the way

        for (int i = 1; i <= steps; i++) {
            double nextX = currentX + dxStep * i;
            double nextZ = currentZ + dzStep * i;

            boolean isColliding = false;

            for (double[][] pointSet : allPointSets) {
                for (double[] cor : pointSet) {
                    // Rotate the local sample point by the body yaw
                    double offX = cor[0] * cosY - cor[1] * sinY;
                    double offZ = cor[0] * sinY + cor[1] * cosY;
                    double worldSampleX = nextX + offX;
                    double worldSampleZ = nextZ + offZ;

                    for (double yOff : BLOCK_OBB_Y_OFFSETS) {
                        // A solid hit counts only when m_46859_ is false for the block above it;
                        // otherwise this point ignores that block.
                        double checkY = this.m_20186_() + yOff;
                        if (isSolidAt(worldSampleX, checkY, worldSampleZ)) {
                            BlockPos targetPos = BlockPos.m_274561_(worldSampleX, checkY, worldSampleZ);
                            if (!this.m_9236_().m_46859_(targetPos.m_7494_())) {
                                BlockState targetState = this.m_9236_().m_8055_(targetPos);
                                // Hardness 0 to 1 counts as soft and is broken with drops, e.g.
                                // two broken blocks leave 0.8 × 0.8 = 0.64 of the speed.
                                float destroySpeed = targetState.m_60800_(this.m_9236_(), targetPos);
                                // Soft blocks (hardness 0..1) are broken, each costing 20% of the speed
                                if (destroySpeed >= 0.0f && destroySpeed <= 1.0f && !this.m_9236_().f_46443_) {
                                    this.m_9236_().m_46961_(targetPos, true);
                                    speedMultiplier *= 0.8f;
                                } else {
                                    // Harder blocks only block points that are not moving away from them
                                    double dot = (dxStep * offX + dzStep * offZ);
                                    if (!(dot < 0.0)) {
                                        isColliding = true;
                                    }
                                }
                            }
                        }
                    }
                    // Break soft blocks at roof height
                    if (isSolidAt(worldSampleX, this.m_20186_() + 3.5, worldSampleZ) && !this.m_9236_().f_46443_) {
                        // At roof height soft blocks are broken too, but hard blocks there never
                        // stop motion.
                        BlockPos head = BlockPos.m_274561_(worldSampleX, this.m_20186_() + 3.5, worldSampleZ);
                        float destroySpeed = this.m_9236_().m_8055_(head).m_60800_(this.m_9236_(), head);
                        if (destroySpeed >= 0.0f && destroySpeed <= 1.0f) {
                            this.m_9236_().m_46961_(head, true);
                            speedMultiplier *= 0.8f;
                        }
                    }
                }
            }

            if (isColliding) {
                // A collision on the first sub-step stops the vehicle and, above 0.1 speed, costs
                // 20 × |speed| health, e.g. 0.5 speed costs 10, with the heavy crash sound above
                // 0.4.
                if (i == 1) {
                    if (Math.abs(speed) > 0.1f && !this.m_9236_().f_46443_) {
                        float absSpeed = Math.abs(speed);
                        float damage = absSpeed * 20.0f;
                        float currentHp = this.getVehicleHealth();
                        float newHp = Math.max(0.0f, currentHp - damage);
                        this.f_19804_.m_135381_(HEALTH, newHp);

                        SoundEvent crashSound = (absSpeed > 0.4f) ? ModSounds.CAR_CRASH_HEAVY.get() : ModSounds.CAR_CRASH_LIGHT.get();
                        this.m_9236_().m_6269_(null, this, crashSound, SoundSource.BLOCKS, 1.0f, 0.9f + this.f_19796_.m_188501_() * 0.2f);

                        if (newHp <= 0.0f && !isStalled()) this.triggerStallEvent();
                    }
                    return 0.0f;
                }
                // Example: 20 sub-steps blocked at step 5 leave speed × 4/20, further scaled by
                // any broken blocks.
                return speed * ((float)(i - 1) / (float)steps) * speedMultiplier; // Move up to the last free step
            }
        }

        return speed * speedMultiplier;
    }

    /**
     * Point-in-shape test: the point is converted to block-local coordinates and checked, with
     * inclusive edges, against each box of the collision shape; an empty shape is never solid.
     */
    private boolean isSolidAt(double x, double y, double z) {
        BlockPos pos = BlockPos.m_274561_(x, y, z);
        BlockState state = this.m_9236_().m_8055_(pos);
        VoxelShape shape = state.m_60812_(this.m_9236_(), pos);
        if (shape.m_83281_()) return false;

        // Relative coordinates (0.0 ~ 1.0) within the block
        double lx = x - (double)pos.m_123341_();
        double ly = y - (double)pos.m_123342_();
        double lz = z - (double)pos.m_123343_();

        for (AABB box : shape.m_83299_()) {
            if (lx >= box.f_82288_ && lx <= box.f_82291_ && ly >= box.f_82289_ && ly <= box.f_82292_ && lz >= box.f_82290_ && lz <= box.f_82293_) {
                return true;
            }
        }
        return false;
    }

    /**
     * Steps this vehicle's OBB along the planned move against OBBs of nearby vehicles of the three
     * types; a hit on the first sub-step stops it, a later hit limits it to the last free
     * fraction.
     */
    private float clampSpeedForVehicle(float speed, float bodyYaw) {
        if (Math.abs(speed) < 0.001f) return speed;

        double sinY = Math.sin(bodyYaw);
        double cosY = Math.cos(bodyYaw);

        int steps = Math.max(4, (int)(Math.abs(speed) * 20.0f));
        double dxStep =  (-speed * sinY) / (double) steps;
        double dzStep =   (speed * cosY) / (double) steps;

        // Search radius grows with speed: |speed| × 3 + 10 blocks around the bounding box.
        AABB searchBox = this.m_20191_().m_82400_(Math.abs(speed) * 3.0f + 10.0f);
        List<Entity> nearby = this.m_9236_().m_6249_(this, searchBox,
                e -> (e instanceof DoctorCarEntity || e instanceof AmbulanceEntity || e instanceof MobilePowerVehicleEntity) && e.m_6084_());

        if (nearby.isEmpty()) return speed;

        AmbulanceOBB[] otherObbs = new AmbulanceOBB[nearby.size()];
        for (int n = 0; n < nearby.size(); n++) {
            Entity e = nearby.get(n);
            if (e instanceof AmbulanceEntity amb) {
                otherObbs[n] = amb.getCollisionOBB();
            } else if (e instanceof DoctorCarEntity dc) {
                otherObbs[n] = dc.getCollisionOBB();
            } else if (e instanceof MobilePowerVehicleEntity elec) {
                otherObbs[n] = elec.getCollisionOBB();
            }
        }

        for (int i = 1; i <= steps; i++) {
            double ddx = dxStep * i;
            double ddz = dzStep * i;

            for (int n = 0; n < nearby.size(); n++) {
                AmbulanceOBB otherObb = otherObbs[n];
                if (otherObb == null) continue;

                if (this.collisionOBB.intersectsShifted(otherObb, ddx, ddz)) {
                    Entity other = nearby.get(n);

                    // On the first sub-step a vehicle whose centre lies behind the direction of
                    // travel is ignored, so a touching pair can still drive apart.
                    if (i <= 1) {
                        double dirOtherX = otherObb.getCenterX() - this.collisionOBB.getCenterX();
                        double dirOtherZ = otherObb.getCenterZ() - this.collisionOBB.getCenterZ();
                        double moveDotOther = (dxStep * dirOtherX + dzStep * dirOtherZ);
                        if (moveDotOther < 0.0) {
                            continue;
                        }
                    }

                    float thisAbsSpeed = Math.abs(speed);

                    // A first-step impact above 0.2 speed deals (own + other speed) × 15 to both
                    // vehicles, e.g. 0.6 and 0.2 give 12 each, with the heavy sound above 0.5
                    // combined.
                    if (i <= 1 && thisAbsSpeed > 0.2f && !this.m_9236_().f_46443_) {
                        float otherAbsSpeed = 0.0f;
                        if (other instanceof DoctorCarEntity dc) {
                            otherAbsSpeed = Math.abs(dc.getSpeed());
                        } else if (other instanceof AmbulanceEntity amb) {
                            otherAbsSpeed = Math.abs(amb.getSpeed());
                        } else if (other instanceof MobilePowerVehicleEntity elec) {
                            otherAbsSpeed = Math.abs(elec.getSpeed());
                        }

                        float relativeSpeed = thisAbsSpeed + otherAbsSpeed;
                        float damage = relativeSpeed * 15.0f;

                        float myHp = this.getVehicleHealth();
                        float newMyHp = Math.max(0.0f, myHp - damage);
                        this.f_19804_.m_135381_(HEALTH, newMyHp);
                        if (newMyHp <= 0.0f && !isStalled()) this.triggerStallEvent();

                        if (other instanceof DoctorCarEntity dc) {
                            dc.applyVehicleCollisionDamage(damage);
                        } else if (other instanceof AmbulanceEntity amb) {
                            amb.applyVehicleCollisionDamage(damage);
                        } else if (other instanceof MobilePowerVehicleEntity elec) {
                            elec.applyVehicleCollisionDamage(damage);
                        }

                        SoundEvent crashSound = (relativeSpeed > 0.5f) ? ModSounds.CAR_CRASH_HEAVY.get() : ModSounds.CAR_CRASH_LIGHT.get();
                        this.m_9236_().m_6269_(null, this, crashSound, SoundSource.BLOCKS, 1.0f, 0.9f + this.f_19796_.m_188501_() * 0.2f);
                    }

                    if (i <= 1) {
                        return 0.0f;
                    }
                    // Example: 10 sub-steps blocked at step 4 leave 3/10 of the speed.
                    float approachRate = (float)(i - 1) / (float) steps;
                    return speed * approachRate;
                }
            }
        }

        return speed;
    }

    /**
     * Adds health capped at MAX_HEALTH; unlike setVehicleHealth it sets no lower bound.
     */
    public void repairVehicle(float amount) {
        float current = this.getVehicleHealth();
        this.f_19804_.m_135381_(HEALTH, Math.min(MAX_HEALTH, current + amount));
    }

    public float   getSpeed()         { return this.f_19804_.m_135370_(SPEED); }
    public float   getSteerAngle()    { return this.f_19804_.m_135370_(STEER_ANGLE); }
    /**
     * Returns the synced accumulated rotation; the partial-tick argument is not used.
     */
    public float   getWheelRotation(float pt) { return this.f_19804_.m_135370_(WHEEL_ROTATION); }
    public boolean isDoorLeftOpen()   { return this.f_19804_.m_135370_(DOOR_LEFT_OPEN); }
    public boolean isDoorRightOpen()  { return this.f_19804_.m_135370_(DOOR_RIGHT_OPEN); }
    public boolean isRearHatchOpen()  { return this.f_19804_.m_135370_(REAR_HATCH_OPEN); }

    public boolean isWiperOn() { return this.f_19804_.m_135370_(WIPER_ON); }
    /**
     * Same water threshold as the physics and wiper checks.
     */
    public boolean isInDeepWater() { return this.m_204036_(FluidTags.f_13131_) > 1.0; }
    public boolean isStalled() { return this.f_19804_.m_135370_(STALLED); }

    public int getVehicleFuel() { return this.f_19804_.m_135370_(VEHICLE_FUEL); }
    public int getMaxVehicleFuel() { return MAX_VEHICLE_FUEL; }

    public float getVehicleHealth() { return this.f_19804_.m_135370_(HEALTH); }
    public float getMaxHealth() { return MAX_HEALTH; }
    /**
     * Clamps to 0..MAX_HEALTH before storing.
     */
    public void setVehicleHealth(float hp) { this.f_19804_.m_135381_(HEALTH, Mth.m_14036_(hp, 0.0f, MAX_HEALTH)); }

    /**
     * Clamps the result to 0..MAX_VEHICLE_FUEL, so a negative amount drains without going below
     * zero.
     */
    public void addVehicleFuel(int mB) {
        int next = Mth.m_14045_(getVehicleFuel() + mB, 0, MAX_VEHICLE_FUEL);
        this.f_19804_.m_135381_(VEHICLE_FUEL, next);
    }
    /**
     * Returns the amount actually stored after clamping, 0 when the tank was already full.
     */
    public int refuel(int mB) {
        int current = getVehicleFuel();
        int next = Mth.m_14045_(current + mB, 0, MAX_VEHICLE_FUEL);
        this.f_19804_.m_135381_(VEHICLE_FUEL, next);
        return next - current;
    }
    /**
     * Fuel is floored at 0; consumption past empty does nothing more.
     */
    public void    consumeVehicleFuel(int consumeMb) {
        int current = getVehicleFuel();
        int next    = Math.max(0, current - consumeMb);
        this.f_19804_.m_135381_(VEHICLE_FUEL, next);
    }

    /**
     * Opening plays its sound immediately; closing starts a 10-tick timer so the sound comes near
     * the end of the animation; side values other than 0 and 1 are ignored.
     */
    public void toggleDoor(int side) {
        if (side == 0) {
            boolean open = isDoorLeftOpen();
            this.f_19804_.m_135381_(DOOR_LEFT_OPEN, !open);
            if (open) doorCloseSoundLeftTimer = 10;
            else this.m_9236_().m_6269_(null, this, ModSounds.CAR_DOOR_OPEN.get(), SoundSource.BLOCKS, 1.0f, 1.0f);
        } else if (side == 1) {
            boolean open = isDoorRightOpen();
            this.f_19804_.m_135381_(DOOR_RIGHT_OPEN, !open);
            if (open) doorCloseSoundRightTimer = 10;
            else this.m_9236_().m_6269_(null, this, ModSounds.CAR_DOOR_OPEN.get(), SoundSource.BLOCKS, 1.0f, 1.0f);
        }
    }

    /**
     * Same open/close pattern as the doors, with the hatch sounds at pitch 0.8.
     */
    public void toggleRearHatch() {
        boolean open = isRearHatchOpen();
        this.f_19804_.m_135381_(REAR_HATCH_OPEN, !open);
        if (open) doorCloseSoundHatchTimer = 10;
        else this.m_9236_().m_6269_(null, this, ModSounds.CAR_DOOR_OPEN.get(), SoundSource.BLOCKS, 1.0f, 0.8f);
    }

    /**
     * Switching on resets the calling side's cycle to start a sweep; the other side starts from
     * its own IDLE state when the synced flag arrives, and switching off leaves parking to
     * tickWiperAnimation.
     */
    public void toggleWiper() {
        boolean next = !isWiperOn();
        this.f_19804_.m_135381_(WIPER_ON, next);
        if (next) {
            wiperState = WiperState.FORWARD;
            wiperTick  = 0;
        }
    }

    /**
     * Partial-tick interpolation between the previous and current angle, in radians.
     */
    public float getDoorLeftAngle(float pt)  { return Mth.m_14179_(pt, doorLeftAnglePrev,  doorLeftAngle);  }
    public float getDoorRightAngle(float pt) { return Mth.m_14179_(pt, doorRightAnglePrev, doorRightAngle); }
    public float getRearHatchAngle(float pt) { return Mth.m_14179_(pt, rearHatchAnglePrev, rearHatchAngle); }
    public float getWiperAngle(float pt)     { return Mth.m_14179_(pt, wiperAnglePrev,     wiperAngle);     }

    /**
     * Returns the live handler, so changes made through it are what gets saved and dropped.
     */
    public ItemStackHandler getTrunkInventory() {
        return trunkInventory;
    }

    @Override protected void m_7355_(BlockPos pos, BlockState state) {}
}
