package com.example.examplemod.entity;

import com.example.examplemod.ExampleMod;
import com.example.examplemod.MedicalModConfig;
import com.example.examplemod.ModEntities;
import com.example.examplemod.ModSounds;
import com.example.examplemod.client.screen.ParamedicScreen;
import com.example.examplemod.data.FeverDataUtil;
import com.example.examplemod.item.RepairWrenchItem;
import com.example.examplemod.menu.AmbulanceStorageMenu;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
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
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.items.ItemStackHandler;
import net.minecraftforge.network.NetworkHooks;

/**
 * Local offsets are (forward, side) pairs turned into world positions with yawRad =
 * toRadians(-yaw), s = sin, c = cos: x + forward * s + side * c and z + forward * c - side * s. At
 * yaw 0 forward is +z and positive side is +x; at yaw 90 forward is -x. Methods that use
 * toRadians(yaw) instead negate the sine terms and land on the same mapping.
 */
public class AmbulanceEntity extends Entity {

    /**
     * Length used by the bicycle model in m_8119_: yaw changes by speed * tan(steer) / WHEELBASE
     * radians per update, so at speed 0.5 with a 0.3 rad steer the body turns 0.5 * 0.309 / 3.53 =
     * 0.0438 rad, about 2.5 degrees.
     */
    private static final float WHEELBASE = 3.53125f;
    /**
     * Forward cap on the stored speed, in blocks per update, since speed becomes the motion vector
     * directly; also the divisor for the steering-limit and slip ratios. The fuel code treats
     * speed * 20 * 3.6 as km/h, so 0.95 reads as 68.4.
     */
    private static final float MAX_SPEED = 0.95f;
    /**
     * Reverse cap; reverse builds at half ACCELERATION, 0.01 per update, so from rest it takes 38
     * updates to reach -0.38 if nothing else slows it.
     */
    private static final float MAX_REVERSE_SPEED = 0.38f;
    /**
     * Added per update while forward is held. Because m_8119_ applies GROUND_FRICTION after
     * computing motion, a vehicle held at MAX_SPEED moves 0.95 that update but stores 0.95 * 0.98
     * = 0.931, and the next press lifts it back to 0.95.
     */
    private static final float ACCELERATION = 0.02f;
    /**
     * Removed per update when backward is pressed while still rolling forward, and multiplied by
     * 1.5 (0.06 per update) for the brake input, which acts toward zero in either direction.
     */
    private static final float BRAKE_DECELERATION = 0.04f;
    /**
     * Coasting loss per update toward zero, used when neither forward nor backward is held and
     * whenever the vehicle is out of fuel, stalled or submerged.
     */
    private static final float ENGINE_BRAKE = 0.005f;
    /**
     * Multipliers on the stored speed at the end of each physics step: GROUND_FRICTION when
     * m_20096_ is true, AIR_DRAG otherwise.
     */
    private static final float GROUND_FRICTION = 0.98f;
    private static final float AIR_DRAG = 0.995f;
    /**
     * Full-lock steering angle in radians at rest; m_8119_ shrinks the usable limit by up to 60%
     * at MAX_SPEED, leaving 12 degrees.
     */
    private static final float MAX_STEER_ANGLE = (float) Math.toRadians(30);
    /**
     * Steering moves 1.8 degrees per update toward the held side and springs back 3.5 degrees per
     * update when neither side is held, so full lock takes about 17 updates to reach and about 9
     * to release.
     */
    private static final float STEER_SPEED = (float) Math.toRadians(1.8);
    private static final float STEER_RETURN_SPEED = (float) Math.toRadians(3.5);

    /**
     * Converts distance to wheel spin: WHEEL_ROTATION grows by speed / WHEEL_RADIUS radians per
     * update, so a speed of 0.4375 turns the wheels one radian.
     */
    private static final float WHEEL_RADIUS = 0.4375f;
    /**
     * Axle positions along the body and half the spacing between left and right wheels, in blocks
     * from the entity origin; updateTerrainTilt probes the ground at the four combinations and
     * snapToGround at the two axle centres.
     */
    private static final float FRONT_AXLE_FORWARD = 2.2f;
    private static final float REAR_AXLE_FORWARD = -1.75f;
    private static final float HALF_TRACK_WIDTH = 1.1f;
    private static final float WHEEL_GROUND_OFFSET = 0.0f;
    /**
     * Rate at which bodyPitch and bodyRoll follow their smoothed targets; MAX_TILT caps each raw
     * slope target in degrees before smoothing.
     */
    private static final float TILT_LERP_RATE = 0.3f;
    private static final float MAX_TILT = 35.0f;
    /**
     * While m_20096_ is true the vertical velocity is set to -GRAVITY each update; otherwise
     * GRAVITY is subtracted from the current vertical velocity, so a fall speeds up by 0.06 per
     * update.
     */
    private static final float GRAVITY = 0.06f;

    /**
     * Hull probe points as (side, forward) pairs in blocks: a front row at forward 3.8, flank
     * points from 3.3 to 2.3, a rear row at -3.2 and side columns at ±1.4. clampSpeedForBlockOBB
     * and correctBlockPenetration rotate each by yaw and test it at both BLOCK_OBB_Y_OFFSETS
     * heights.
     */
    private static final double[][] BLOCK_OBB_POINTS = {
        {-1.4, 3.8}, {-0.7, 3.8}, {0.0, 3.8}, {0.7, 3.8}, {1.4, 3.8},
        {-1.4, 3.3}, {1.4, 3.3},
        {-1.4, 2.8}, {1.4, 2.8},
        {-1.4, 2.3}, {1.4, 2.3},
        {-1.3, -3.2}, {-0.7, -3.2}, {0.0, -3.2}, {0.7, -3.2}, {1.3, -3.2},
        {-1.4, -2.0}, {-1.4, -1.0}, {-1.4, 0.0}, {-1.4, 1.0}, {-1.4, 2.0}, {-1.4, 3.0},
        {1.4, -2.0}, {1.4, -1.0}, {1.4, 0.0}, {1.4, 1.0}, {1.4, 2.0}, {1.4, 3.0},
    };
    /**
     * Heights above the entity's y at which probe points are tested. With the vehicle resting at y
     * 64.0, probes sit at 65.1 and 65.8, so a block filling only the layer from 64 to 65 is never
     * seen by them.
     */
    private static final double[] BLOCK_OBB_Y_OFFSETS = { 1.1, 1.8 };

    /**
     * Extreme hull corners; the rear pair sits at side ±1.4 while the rear row of BLOCK_OBB_POINTS
     * stops at ±1.3. correctBlockPenetration tests these before the main set.
     */
    private static final double[][] CORNER_POINTS = {
        {-1.4, 3.8}, {1.4, 3.8}, {-1.4, -3.2}, {1.4, -3.2},
    };

    /**
     * Motion state written only in the physics branch of m_8119_ where f_46443_ is false and read
     * on both sides; SPEED is negative when reversing, and STEER_ANGLE is in radians, negative for
     * left input.
     */
    private static final EntityDataAccessor<Float> SPEED =
            SynchedEntityData.m_135353_(AmbulanceEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float> STEER_ANGLE =
            SynchedEntityData.m_135353_(AmbulanceEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float> WHEEL_ROTATION =
            SynchedEntityData.m_135353_(AmbulanceEntity.class, EntityDataSerializers.f_135029_);

    /**
     * Latest driver controls from setInput; m_8119_ clears all five each update when SEAT_0_ID is
     * -1, so a vehicle left without a driver coasts to a stop.
     */
    private boolean inputForward;
    private boolean inputBackward;
    private boolean inputLeft;
    private boolean inputRight;
    private boolean inputBrake;
    /**
     * Slip state from the previous update, so the tire sound plays once when slipping begins
     * rather than on every update it lasts.
     */
    private boolean wasSlipping;

    /**
     * Yaw sampled in m_8119_ before physics; deltaRotation is the difference since the previous
     * sample and is added to each passenger's yaw in m_19956_ so riders turn with the body.
     */
    private float prevVehicleYaw;
    private float deltaRotation;

    /**
     * Body tilt in degrees plus the values from the previous update; getBodyPitch and getBodyRoll
     * pass both with pt to Mth.m_14179_. The wheel height offsets below follow the same pattern.
     */
    private float bodyPitch, bodyRoll;
    private float prevBodyPitch, prevBodyRoll;

    private float wheelYFL, wheelYFR, wheelYRL, wheelYRR;
    private float prevWheelYFL, prevWheelYFR, prevWheelYRL, prevWheelYRR;

    /**
     * First smoothing stage for tilt: raw slope angles move these 35% of the gap per update, and
     * bodyPitch and bodyRoll then move 30% of their own gap toward them, which damps single-block
     * bumps.
     */
    private float smoothedTargetPitch, smoothedTargetRoll;

    /**
     * Updates left before toggleDoor or toggleRearDoor accept another toggle; both set it to 5 and
     * share it, so toggling any door blocks all toggles for 5 updates. openDoor, closeDoor,
     * openRearDoor and closeRearDoor ignore it.
     */
    private int doorCooldown;
    /**
     * Countdowns armed when a door closes; m_8119_ plays CAR_DOOR_CLOSE when a timer falls from 1
     * to 0, 20 updates after the flag flipped, while opening sounds play at once.
     */
    private int doorCloseSoundLeftTimer;
    private int doorCloseSoundRightTimer;
    private int doorCloseSoundRearTimer;

    /**
     * Target received through m_6453_ and the steps left; where f_46443_ is true each update moves
     * 1/lerpSteps of the remaining gap, so with 2 steps an x gap of 10 closes by 5 and then by the
     * last 5.
     */
    private int lerpSteps;
    private double lerpX, lerpY, lerpZ;
    private double lerpYRot;

    /**
     * Maps a rider's UUID to seat index 0 to 3. Only handleRaycastInteraction adds entries and
     * m_20351_ removes them, alongside the synced SEAT_n_ID entity ids; isSeatOccupied and
     * findClosestEmptySeat read this map, while hasDriver, getSeatIndex and m_19956_ read the
     * synced ids.
     */
    private final Map<UUID, Integer> seatAssignments = new HashMap<>();
    /**
     * Per-seat (forward, side, height) offsets from the origin. Index 0 is the seat hasDriver
     * checks; seats 0 and 1 sit on the right and left front (negative side is right, matching the
     * door each dismount opens), and m_19956_ turns riders of seats 2 and 3 by 90 and 180 degrees.
     */
    private static final double[][] SEAT_LOCAL = {
            { 1.2, -0.5625, 0.65 },
            { 1.2, 0.5625, 0.65 },
            { -0.9875, 1.0, 0.8375 },
            { -1.175, -0.6875, 0.75 },
    };

    private static final double[][] DOOR_LOCAL = {
        {-0.5, 1.5},
        {-0.5, -1.5},
    };

    private static final EntityDataAccessor<Boolean> DOOR_LEFT_OPEN =
            SynchedEntityData.m_135353_(AmbulanceEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Boolean> DOOR_RIGHT_OPEN =
            SynchedEntityData.m_135353_(AmbulanceEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Boolean> DOOR_REAR_OPEN =
            SynchedEntityData.m_135353_(AmbulanceEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Boolean> SIREN_ON =
            SynchedEntityData.m_135353_(AmbulanceEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Boolean> SIREN2_ON =
            SynchedEntityData.m_135353_(AmbulanceEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Boolean> SIREN3_ON =
            SynchedEntityData.m_135353_(AmbulanceEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Boolean> BUZZER_ON =
            SynchedEntityData.m_135353_(AmbulanceEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Boolean> LIGHTS_ONLY_ON =
            SynchedEntityData.m_135353_(AmbulanceEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Boolean> STALLED =
            SynchedEntityData.m_135353_(AmbulanceEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Boolean> WIPER_ON =
            SynchedEntityData.m_135353_(AmbulanceEntity.class, EntityDataSerializers.f_135035_);
    /**
     * Fuel level in the units addVehicleFuel takes as mB, from 0 to MAX_VEHICLE_FUEL; it starts at
     * 0 in m_8097_ and is restored from the VehicleFuel key on load.
     */
    private static final EntityDataAccessor<Integer> VEHICLE_FUEL =
            SynchedEntityData.m_135353_(AmbulanceEntity.class, EntityDataSerializers.f_135028_);
    public static final int MAX_VEHICLE_FUEL = 40000;
    /**
     * Health from 0 to MAX_HEALTH; setHealth clamps both ends, while damage paths write it with
     * only a floor at 0 and call destroyVehicle when the result is 0 or less.
     */
    private static final EntityDataAccessor<Float> HEALTH =
            SynchedEntityData.m_135353_(AmbulanceEntity.class, EntityDataSerializers.f_135029_);
    private static final float MAX_HEALTH = 500.0f;

    /**
     * Numeric entity ids of each seat's rider, -1 when empty, synced so both sides can tell who
     * sits where; set together with seatAssignments before mounting and reset in m_20351_.
     */
    private static final EntityDataAccessor<Integer> SEAT_0_ID =
            SynchedEntityData.m_135353_(AmbulanceEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Integer> SEAT_1_ID =
            SynchedEntityData.m_135353_(AmbulanceEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Integer> SEAT_2_ID =
            SynchedEntityData.m_135353_(AmbulanceEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Integer> SEAT_3_ID =
            SynchedEntityData.m_135353_(AmbulanceEntity.class, EntityDataSerializers.f_135028_);

    /**
     * Rendered door angles in radians, eased each update toward 95 degrees or 0 from the synced
     * open flags: each step covers 15% of the gap, so opening from 0 toward 1.658 moves 0.249 in
     * the first update, and the angle snaps to the target once within 0.005. The right door's
     * target is negative.
     */
    private float doorLeftAngle, doorLeftAnglePrev;
    private float doorRightAngle, doorRightAnglePrev;
    private float doorRearAngle, doorRearAnglePrev;
    private static final float DOOR_OPEN_LEFT = (float) Math.toRadians(95);
    private static final float DOOR_OPEN_RIGHT = (float) Math.toRadians(95);
    private static final float DOOR_OPEN_REAR = (float) Math.toRadians(95);
    private static final float DOOR_ANIM_SPEED = 0.15f;
    private static final float DOOR_SNAP_THRESHOLD = 0.005f;

    /**
     * Each stroke moves 0.1309 rad per update, so reaching -π/2 takes about 12 updates; the blade
     * then holds for WIPER_HOLD updates, returns in about 12, and waits WIPER_WAIT updates in IDLE
     * before the next stroke.
     */
    private float wiperAngle, wiperAnglePrev;
    private int wiperTick;
    private static final float WIPER_MAX = (float)(Math.PI / 2);
    private static final float WIPER_SPEED_FWD = 0.1308997f;
    private static final float WIPER_SPEED_RET = 0.1308997f;
    private static final int WIPER_HOLD = 4;
    private static final int WIPER_WAIT = 100;

    /**
     * Driven by m_8119_ from the synced WIPER_ON flag; prevWiperOn detects the off-to-on edge so a
     * stroke starts at once on both sides, not only where toggleWiper ran.
     */
    private enum WiperState { IDLE, FORWARD, HOLD, RETURN }
    private WiperState wiperState = WiperState.IDLE;
    private boolean prevWiperOn = false;

    /**
     * Fractional fuel carried between updates; only its integer part leaves VEHICLE_FUEL, so
     * idling at 0.039 per update removes one unit about every 26 updates.
     */
    private float fuelConsumeAccum = 0.0f;

    /**
     * Set on the first stall so fire is placed once per stall; reviveFromStall clears it.
     */
    private boolean fireEventTriggered = false;

    /**
     * Eleven slots opened through AmbulanceStorageMenu and saved under Storage; its stacks are
     * handed to m_19983_ whenever the vehicle is picked up, runs out its stall timer, or is hit by
     * a creative player.
     */
    private final ItemStackHandler storageInventory = new ItemStackHandler(11);

    public ItemStackHandler getStorageInventory() {
        return storageInventory;
    }

    /**
     * Rear compartment in vehicle-local blocks: forward from -2.8 to 0, side ±1.0, floor and
     * ceiling 0.5 and 3.5 above the entity's y. updateRearCompartment keeps walking players inside
     * these walls and uses PLAYER_HEIGHT to keep a head below the ceiling.
     */
    private static final double COMP_FWD_MIN = -2.8;
    private static final double COMP_FWD_MAX = 0.0;
    private static final double COMP_SIDE = 1.0;
    private static final double COMP_FLOOR = 0.5;
    private static final double COMP_CEIL = 3.5;
    private static final double PLAYER_HALF_W = 0.3;
    private static final double PLAYER_HEIGHT = 1.8;
    /**
     * UUIDs of players found inside the compartment by the last updateRearCompartment; replaced
     * wholesale each update and read by handleRaycastInteraction and by pushNearbyEntities, which
     * leaves these players unpushed.
     */
    private final Set<UUID> playersInCompartment = new HashSet<>();

    /**
     * Helper entities this vehicle spawns; m_8119_ recreates any that is null or fails m_6084_,
     * and every path that ends the vehicle calls m_146870_ on all three before itself.
     */
    private AmbulanceFloorEntity floorEntity;
    private AmbulanceFloorEntity floorEntityRear;

    private AmbulanceFloorEntity bedCollisionEntity;

    /**
     * Oriented box refreshed from this entity each update before pushNearbyEntities uses it; other
     * vehicles read it through getCollisionOBB when sweeping their own movement.
     */
    private final AmbulanceOBB collisionOBB = new AmbulanceOBB(
            1.4, 1.3,
            3.5, 1.3,
            0.3
    );

    public AmbulanceOBB getCollisionOBB() {
        return collisionOBB;
    }

    public AmbulanceEntity(EntityType<?> type, Level level) {
        super((EntityType<? extends AmbulanceEntity>) type, level);
        this.m_274367_(1.0f);
    }

    public AmbulanceEntity(Level level, double x, double y, double z) {
        this(ModEntities.AMBULANCE.get(), level);
        this.m_6034_(x, y, z);
    }

    /**
     * Registers every synced entry with its default: seats -1, full health, fuel 0, and all doors,
     * lights and the stall flag off. SynchedEntityData needs each accessor declared above
     * registered here before it is read or written.
     */
    @Override
    protected void m_8097_() {
        this.f_19804_.m_135372_(SPEED, 0.0f);
        this.f_19804_.m_135372_(STEER_ANGLE, 0.0f);
        this.f_19804_.m_135372_(WHEEL_ROTATION, 0.0f);
        this.f_19804_.m_135372_(DOOR_LEFT_OPEN, false);
        this.f_19804_.m_135372_(DOOR_RIGHT_OPEN, false);
        this.f_19804_.m_135372_(DOOR_REAR_OPEN, false);
        this.f_19804_.m_135372_(SEAT_0_ID, -1);
        this.f_19804_.m_135372_(SEAT_1_ID, -1);
        this.f_19804_.m_135372_(SEAT_2_ID, -1);
        this.f_19804_.m_135372_(SEAT_3_ID, -1);
        this.f_19804_.m_135372_(HEALTH, MAX_HEALTH);
        this.f_19804_.m_135372_(SIREN_ON, false);
        this.f_19804_.m_135372_(SIREN2_ON, false);
        this.f_19804_.m_135372_(SIREN3_ON, false);
        this.f_19804_.m_135372_(BUZZER_ON, false);
        this.f_19804_.m_135372_(LIGHTS_ONLY_ON, false);
        this.f_19804_.m_135372_(WIPER_ON, false);
        this.f_19804_.m_135372_(VEHICLE_FUEL, 0);
        this.f_19804_.m_135372_(STALLED, false);
    }

    public float getSpeed() { return this.f_19804_.m_135370_(SPEED); }
    public float getSteeringAngle() { return this.f_19804_.m_135370_(STEER_ANGLE); }
    public float getWheelRotation() { return this.f_19804_.m_135370_(WHEEL_ROTATION); }
    public float getBodyPitch(float pt) { return Mth.m_14179_(pt, prevBodyPitch, bodyPitch); }
    public float getBodyRoll(float pt) { return Mth.m_14179_(pt, prevBodyRoll, bodyRoll); }
    public float getWheelYFL(float pt) { return Mth.m_14179_(pt, prevWheelYFL, wheelYFL); }
    public float getWheelYFR(float pt) { return Mth.m_14179_(pt, prevWheelYFR, wheelYFR); }
    public float getWheelYRL(float pt) { return Mth.m_14179_(pt, prevWheelYRL, wheelYRL); }
    public float getWheelYRR(float pt) { return Mth.m_14179_(pt, prevWheelYRR, wheelYRR); }

    public boolean isDoorLeftOpen() { return this.f_19804_.m_135370_(DOOR_LEFT_OPEN); }
    public boolean isDoorRightOpen() { return this.f_19804_.m_135370_(DOOR_RIGHT_OPEN); }
    public boolean isDoorRearOpen() { return this.f_19804_.m_135370_(DOOR_REAR_OPEN); }
    public float getDoorLeftAngle(float pt) { return Mth.m_14179_(pt, doorLeftAnglePrev, doorLeftAngle); }
    public float getDoorRightAngle(float pt) { return Mth.m_14179_(pt, doorRightAnglePrev, doorRightAngle); }
    public float getDoorRearAngle(float pt) { return Mth.m_14179_(pt, doorRearAnglePrev, doorRearAngle); }

    public float getHealth() { return this.f_19804_.m_135370_(HEALTH); }
    public float getMaxHealth() { return MAX_HEALTH; }
    /**
     * Clamps to [0, MAX_HEALTH] without calling destroyVehicle, so setting 0 here does not stall
     * the vehicle until a damage path checks health.
     */
    public void setHealth(float hp) { this.f_19804_.m_135381_(HEALTH, Math.max(0, Math.min(hp, MAX_HEALTH))); }

    public boolean isSirenOn() { return this.f_19804_.m_135370_(SIREN_ON); }
    /**
     * The three siren modes and lights-only mode are mutually exclusive: switching any of them on
     * clears the other three, while switching one off touches nothing else. BUZZER_ON is
     * independent of all four.
     */
    public void toggleSiren() {
        this.f_19804_.m_135381_(SIREN_ON, !isSirenOn());
        if (isSirenOn()) {
            this.f_19804_.m_135381_(SIREN2_ON, false);
            this.f_19804_.m_135381_(SIREN3_ON, false);
            this.f_19804_.m_135381_(LIGHTS_ONLY_ON, false);
        }
    }

    public boolean isSiren2On() { return this.f_19804_.m_135370_(SIREN2_ON); }
    public void toggleSiren2() {
        this.f_19804_.m_135381_(SIREN2_ON, !isSiren2On());
        if (isSiren2On()) {
            this.f_19804_.m_135381_(SIREN_ON, false);
            this.f_19804_.m_135381_(SIREN3_ON, false);
            this.f_19804_.m_135381_(LIGHTS_ONLY_ON, false);
        }
    }

    public boolean isSiren3On() { return this.f_19804_.m_135370_(SIREN3_ON); }
    public void toggleSiren3() {
        this.f_19804_.m_135381_(SIREN3_ON, !isSiren3On());
        if (isSiren3On()) {
            this.f_19804_.m_135381_(SIREN_ON, false);
            this.f_19804_.m_135381_(SIREN2_ON, false);
            this.f_19804_.m_135381_(LIGHTS_ONLY_ON, false);
        }
    }

    public boolean isBuzzerOn() { return this.f_19804_.m_135370_(BUZZER_ON); }
    public void setBuzzer(boolean on) { this.f_19804_.m_135381_(BUZZER_ON, on); }

    public boolean isLightsOnlyOn() { return this.f_19804_.m_135370_(LIGHTS_ONLY_ON); }
    public void toggleLightsOnly() {
        this.f_19804_.m_135381_(LIGHTS_ONLY_ON, !isLightsOnlyOn());
        if (isLightsOnlyOn()) {
            this.f_19804_.m_135381_(SIREN_ON, false);
            this.f_19804_.m_135381_(SIREN2_ON, false);
            this.f_19804_.m_135381_(SIREN3_ON, false);
        }
    }

    public boolean isAnySirenOn() { return isSirenOn() || isSiren2On() || isSiren3On(); }
    /**
     * True for any siren mode as well as for lights-only.
     */
    public boolean isAnyLightOn() { return isAnySirenOn() || isLightsOnlyOn(); }

    public int getVehicleFuel() { return this.f_19804_.m_135370_(VEHICLE_FUEL); }
    public int getMaxVehicleFuel() { return MAX_VEHICLE_FUEL; }
    /**
     * Returns the amount actually accepted, limited by the space left: with 39500 stored and 1000
     * offered, 500 is added and returned. A full tank returns 0, and a value of 0 or less leaves
     * the tank unchanged.
     */
    public int addVehicleFuel(int mB) {
        int current = getVehicleFuel();
        int space = MAX_VEHICLE_FUEL - current;
        int added = Math.min(mB, space);
        if (added > 0) {
            this.f_19804_.m_135381_(VEHICLE_FUEL, current + added);
        }
        return added;
    }

    public boolean isWiperOn() { return this.f_19804_.m_135370_(WIPER_ON); }
    /**
     * Turning the wiper on restarts a stroke at once by setting FORWARD; turning it off leaves the
     * state to m_8119_, which swings the blade back to 0 and sets IDLE.
     */
    public void toggleWiper() {
        boolean newState = !isWiperOn();
        this.f_19804_.m_135381_(WIPER_ON, newState);
        if (newState) {
            wiperState = WiperState.FORWARD;
            wiperTick = 0;
        }
    }
    public float getWiperAngle(float pt) { return Mth.m_14179_(pt, wiperAnglePrev, wiperAngle); }

    public boolean isStalled() { return this.f_19804_.m_135370_(STALLED); }

    /**
     * Turns the vehicle into its item: health and fuel go into the item tag as VehicleHP and
     * VehicleFuel, the wrench gets m_41622_ with 1, storage stacks go to m_19983_, the three
     * helpers and then the vehicle get m_146870_, and the item is offered to m_36054_ on the
     * player's inventory and passed to m_36176_ when that returns false.
     */
    private void pickUpVehicle(Player player, ItemStack wrenchStack, InteractionHand hand) {
        ItemStack vehicleItem = new ItemStack(ExampleMod.AMBULANCE_ITEM.get());
        CompoundTag itemTag = vehicleItem.m_41784_();
        itemTag.m_128350_("VehicleHP", getHealth());
        itemTag.m_128405_("VehicleFuel", getVehicleFuel());

        wrenchStack.m_41622_(1, player, (user) -> user.m_21190_(hand));

        this.m_20153_();
        for (int i = 0; i < storageInventory.getSlots(); i++) {
            ItemStack stack = storageInventory.getStackInSlot(i);
            if (!stack.m_41619_()) {
                this.m_19983_(stack);
            }
        }
        if (floorEntity != null) floorEntity.m_146870_();
        if (floorEntityRear != null) floorEntityRear.m_146870_();
        if (bedCollisionEntity != null) bedCollisionEntity.m_146870_();
        this.m_146870_();

        if (!player.m_150109_().m_36054_(vehicleItem)) {
            player.m_36176_(vehicleItem, false);
        }
    }

    /**
     * Updates spent stalled; counted in m_8119_ and saved as StallTimer, and at STALL_DESPAWN_TIME
     * the vehicle releases its storage and ends itself and its helpers.
     */
    private int stallTimer = 0;
    private static final int STALL_DESPAWN_TIME = 9600;

    /**
     * Puts the vehicle into the stalled state: resets the despawn count, calls m_20153_, turns off
     * every siren, light, buzzer and wiper flag, and forces all three doors open without sounds or
     * cooldown. Called from destroyVehicle and from a sneaking wrench click on a badly damaged
     * vehicle.
     */
    private void triggerStallEvent() {
        this.f_19804_.m_135381_(STALLED, true);
        this.stallTimer = 0;

        this.m_20153_();

        this.f_19804_.m_135381_(SIREN_ON, false);
        this.f_19804_.m_135381_(SIREN2_ON, false);
        this.f_19804_.m_135381_(SIREN3_ON, false);
        this.f_19804_.m_135381_(BUZZER_ON, false);
        this.f_19804_.m_135381_(LIGHTS_ONLY_ON, false);
        this.f_19804_.m_135381_(WIPER_ON, false);

        this.f_19804_.m_135381_(DOOR_LEFT_OPEN, true);
        this.f_19804_.m_135381_(DOOR_RIGHT_OPEN, true);
        this.f_19804_.m_135381_(DOOR_REAR_OPEN, true);

        // Sets a few fires around the wreck, only once per stall
        if (!this.fireEventTriggered) {
            this.fireEventTriggered = true;
            for (int i = 0; i < 3; i++) {
                // Each of the three attempts picks x and z offsets from -2 to 2 around the
                // entity's block, so attempts can land on the same spot, and places fire only
                // where m_46859_ holds for that block and the block below passes m_60804_.
                int dx = this.f_19796_.m_188503_(5) - 2;
                int dz = this.f_19796_.m_188503_(5) - 2;
                BlockPos firePos = this.m_20183_().m_7918_(dx, 0, dz);
                if (this.m_9236_().m_46859_(firePos) && this.m_9236_().m_8055_(firePos.m_7495_()).m_60804_(this.m_9236_(), firePos.m_7495_())) {
                    this.m_9236_().m_7731_(firePos, Blocks.f_50083_.m_49966_(), 3);
                }
            }
        }
    }

    /**
     * Does nothing unless stalled. Restores half health (250), halves fuel with integer division
     * (7 becomes 3), closes the doors and clears the fire flag so a later stall places fire again.
     */
    public void reviveFromStall() {
        if (!this.isStalled()) return;
        this.f_19804_.m_135381_(STALLED, false);
        this.stallTimer = 0;
        this.fireEventTriggered = false;
        this.setHealth(this.getMaxHealth() / 2.0f);
        this.f_19804_.m_135381_(VEHICLE_FUEL, this.getVehicleFuel() / 2);
        this.f_19804_.m_135381_(DOOR_LEFT_OPEN, false);
        this.f_19804_.m_135381_(DOOR_RIGHT_OPEN, false);
        this.f_19804_.m_135381_(DOOR_REAR_OPEN, false);

        // Removes fire in a 7 by 7 area from one block below to two above the current block. Stall
        // fire is placed within 2 blocks horizontally at the same height, so this covers all of it
        // as long as the vehicle has not moved since stalling.
        BlockPos center = this.m_20183_();
        for (int dx = -3; dx <= 3; dx++) {
            for (int dz = -3; dz <= 3; dz++) {
                for (int dy = -1; dy <= 2; dy++) {
                    BlockPos p = center.m_7918_(dx, dy, dz);
                    if (this.m_9236_().m_8055_(p).m_60713_(Blocks.f_50083_)) {
                        this.m_9236_().m_7471_(p, false);
                    }
                }
            }
        }
    }

    /**
     * Stores the driver's controls for the next physics step; they are read only in the branch of
     * m_8119_ where f_46443_ is false and are cleared there whenever SEAT_0_ID is -1.
     */
    public void setInput(boolean forward, boolean backward, boolean left, boolean right, boolean brake) {
        this.inputForward = forward;
        this.inputBackward = backward;
        this.inputLeft = left;
        this.inputRight = right;
        this.inputBrake = brake;
    }

    /**
     * Ignores steps, xRot and teleport and always interpolates over two updates toward the
     * received position and yaw; see lerpSteps.
     */
    @Override
    public void m_6453_(double x, double y, double z, float yRot, float xRot, int steps, boolean teleport) {
        this.lerpX = x;
        this.lerpY = y;
        this.lerpZ = z;
        this.lerpYRot = yRot;
        this.lerpSteps = 2;
    }

    /**
     * Main-hand order: a stalled vehicle only opens storage for a sneaking player; a wrench picks
     * up or stalls the vehicle when sneaking, otherwise repairs it; fuel items refill the tank;
     * riders toggle the door beside their seat; anyone else goes through handleRaycastInteraction.
     * Off-hand clicks pass.
     */
    @Override
    public InteractionResult m_6096_(Player player, InteractionHand hand) {
        if (hand != InteractionHand.MAIN_HAND) return InteractionResult.PASS;

        if (isStalled()) {
            if (player.m_6144_() && !this.m_9236_().f_46443_ && player instanceof ServerPlayer sp) {
                NetworkHooks.openScreen(sp, new MenuProvider() {
                    @Override
                    public Component m_5446_() {
                        return Component.m_237115_("gui.medicalmod.ambulance_storage.title");
                    }

                    @Override
                    public AbstractContainerMenu m_7208_(int id, Inventory inv, Player p) {
                        return new AmbulanceStorageMenu(id, inv, storageInventory);
                    }
                });
                return InteractionResult.SUCCESS;
            }
            return InteractionResult.PASS;
        }

        ItemStack heldItem = player.m_21120_(hand);

        if (heldItem.m_41720_() instanceof RepairWrenchItem wrench) {
            if (player.m_6144_()) {
                if (!this.m_9236_().f_46443_) {
                    // Pickup fails at 18% health or less and stalls the vehicle instead: at 90 of
                    // 500 the ratio is exactly 0.18, so it stalls, while at 91 the vehicle is
                    // picked up.
                    float hpRatio = this.getHealth() / MAX_HEALTH;
                    if (hpRatio <= 0.18f) {
                        this.triggerStallEvent();
                        player.m_5661_(Component.m_237115_("message.medicalmod.vehicle.pickup_failed_fire"), true);
                    } else {
                        pickUpVehicle(player, heldItem, hand);
                    }
                }
                return InteractionResult.m_19078_(this.m_9236_().f_46443_);
            }

            // A non-sneaking wrench click falls through to fueling and seating when repairVehicle
            // returns false.
            if (wrench.repairVehicle(heldItem, player, this)) {
                return InteractionResult.m_19078_(this.m_9236_().f_46443_);
            }
        }

        if (!this.m_9236_().f_46443_) {
            Item held = heldItem.m_41720_();
            int fuelAmount = 0;
            ItemStack emptyResult = ItemStack.f_41583_;

            // Each fuel item is worth a fixed amount and leaves an empty container. One item is
            // consumed whenever any fuel fits, even if only part does: 1000 offered to a tank with
            // 200 space adds 200 and still uses the item. A full tank consumes nothing, yet the
            // click still succeeds.
            if (held == ExampleMod.FUEL_BUCKET.get()) {
                fuelAmount = 1000;
                emptyResult = new ItemStack(Items.f_42446_);
            } else if (held == ExampleMod.FUEL_DRUM.get()) {
                fuelAmount = 8000;
                emptyResult = new ItemStack(ExampleMod.DRUM.get());
            } else if (held == ExampleMod.FUEL_DRUM_HALF.get()) {
                fuelAmount = 4000;
                emptyResult = new ItemStack(ExampleMod.DRUM.get());
            }

            if (fuelAmount > 0) {
                int added = this.addVehicleFuel(fuelAmount);
                if (added > 0) {
                    heldItem.m_41774_(1);
                    if (!player.m_150109_().m_36054_(emptyResult)) {
                        player.m_36176_(emptyResult, false);
                    }
                    player.m_5661_(Component.m_237110_("message.medicalmod.fuel.refueled_amount", added), true);
                } else {
                    player.m_5661_(Component.m_237115_("message.medicalmod.fuel.tank_full_gray"), true);
                }
                return InteractionResult.SUCCESS;
            }
        }

        // Riders toggle only the door beside their seat, by aiming at it within 7 blocks or having
        // their eyes inside its click box. Where f_46443_ is true the seat comes from the synced
        // ids, because seatAssignments is filled only by handleRaycastInteraction, which this
        // method calls only where f_46443_ is false. A rider's click succeeds whether or not
        // anything is hit.
        if (player.m_20202_() == this) {
            Vec3 eyePos = player.m_20299_(1.0F);
            Vec3 rayEnd = eyePos.m_82549_(player.m_20154_().m_82490_(7.0D));
            int seat = this.m_9236_().f_46443_ ? getSeatIndex(player) : seatAssignments.getOrDefault(player.m_20148_(), -1);

            // Seat 0 maps to the right door (false) and seat 1 to the left; a seat 3 rider has no
            // door here.
            if (seat == 0) {
                if (!this.m_9236_().f_46443_) {
                    AABB doorBox = getDoorClickBounds(false);
                    if (doorBox.m_82371_(eyePos, rayEnd).isPresent() || doorBox.m_82390_(eyePos)) {
                        this.toggleDoor(false);
                    }
                }
            } else if (seat == 1) {
                if (!this.m_9236_().f_46443_) {
                    AABB doorBox = getDoorClickBounds(true);
                    if (doorBox.m_82371_(eyePos, rayEnd).isPresent() || doorBox.m_82390_(eyePos)) {
                        this.toggleDoor(true);
                    }
                }
            } else if (seat == 2) {
                AABB doorBox = getRearDoorClickBounds();
                if (doorBox.m_82371_(eyePos, rayEnd).isPresent() || doorBox.m_82390_(eyePos)) {
                    if (!this.m_9236_().f_46443_) {
                        this.toggleRearDoor();
                    }
                }
            }
            return InteractionResult.SUCCESS;
        }

        if (!this.m_9236_().f_46443_) {
            if (handleRaycastInteraction(player)) {
                return InteractionResult.SUCCESS;
            }
        }
        return InteractionResult.PASS;
    }

    /**
     * Picks an action from where the player stands relative to the body and what the 7-block look
     * ray hits. localX is the player's side offset, positive meaning left, and localZ the forward
     * offset, so a player more than 0.5 behind the origin counts as behind. Returns true when it
     * acted; a stalled vehicle never acts here.
     */
    public boolean handleRaycastInteraction(Player player) {
        if (isStalled()) return false;
        Vec3 eyePos = player.m_20299_(1.0F);
        Vec3 rayEnd = eyePos.m_82549_(player.m_20154_().m_82490_(7.0D));
        double yawRad = Math.toRadians(-this.m_146908_());
        double s = Math.sin(yawRad);
        double c = Math.cos(yawRad);
        double dx = player.m_20185_() - this.m_20185_();
        double dz = player.m_20189_() - this.m_20189_();
        double localX = dx * c - dz * s;
        double localZ = dx * s + dz * c;
        boolean playerOnLeft = localX > 0;
        boolean playerBehind = localZ < -0.5;
        boolean inCompartment = playersInCompartment.contains(player.m_20148_());

        // A sneaking player inside the compartment opens storage before any seat or door check.
        if (inCompartment && player.m_6144_() && player instanceof ServerPlayer sp) {
            NetworkHooks.openScreen(sp, new MenuProvider() {
                @Override
                public Component m_5446_() {
                    return Component.m_237115_("gui.medicalmod.ambulance_storage.title");
                }

                @Override
                public AbstractContainerMenu m_7208_(int id, Inventory inv, Player p) {
                    return new AmbulanceStorageMenu(id, inv, storageInventory);
                }
            });
            return true;
        }

        // Behind or inside, the rear seats come first, usable only when free and when the rear
        // door is open or the player is already inside; then the rear door itself. A player behind
        // gets nothing else, while one inside but not behind falls through to the side checks.
        if (playerBehind || inCompartment) {
            if (!isSeatOccupied(2) && (inCompartment || this.isDoorRearOpen())) {
                AABB seatBox = getSeatBounds(2);
                boolean seatHit = seatBox.m_82371_(eyePos, rayEnd).isPresent() || seatBox.m_82390_(eyePos);
                if (seatHit) {
                    // The seat is claimed in both the map and the synced id before m_20329_ and
                    // released again if it returns false, so a refused mount leaves the seat free.
                    seatAssignments.put(player.m_20148_(), 2);
                    this.f_19804_.m_135381_(SEAT_2_ID, player.m_19879_());
                    boolean mounted = player.m_20329_(this);
                    if (!mounted) {
                        seatAssignments.remove(player.m_20148_());
                        this.f_19804_.m_135381_(SEAT_2_ID, -1);
                    }
                    return true;
                }
            }
            if (!isSeatOccupied(3) && (inCompartment || this.isDoorRearOpen())) {
                AABB bedBox = getSeatBounds(3);
                boolean bedHit = bedBox.m_82371_(eyePos, rayEnd).isPresent() || bedBox.m_82390_(eyePos);
                if (bedHit) {
                    seatAssignments.put(player.m_20148_(), 3);
                    this.f_19804_.m_135381_(SEAT_3_ID, player.m_19879_());
                    boolean mounted = player.m_20329_(this);
                    if (!mounted) {
                        seatAssignments.remove(player.m_20148_());
                        this.f_19804_.m_135381_(SEAT_3_ID, -1);
                    }
                    return true;
                }
            }
            AABB rearDoor = getRearDoorClickBounds();
            boolean clipHit = rearDoor.m_82371_(eyePos, rayEnd).isPresent();
            boolean containsHit = rearDoor.m_82390_(eyePos);
            if (clipHit || containsHit) {
                toggleRearDoor();
                return true;
            }
            if (playerBehind) return false;
        }

        // A front seat is reachable only with its own door open and the look ray crossing the seat
        // box; eyes inside the box are not enough here, unlike for the rear seats and doors.
        // Otherwise the click toggles that side's door.
        if (playerOnLeft) {
            if (isDoorLeftOpen() && !isSeatOccupied(1)) {
                AABB seatBox = getSeatBounds(1);
                boolean seatHit = seatBox.m_82371_(eyePos, rayEnd).isPresent();
                if (seatHit) {
                    seatAssignments.put(player.m_20148_(), 1);
                    this.f_19804_.m_135381_(SEAT_1_ID, player.m_19879_());
                    boolean mounted = player.m_20329_(this);
                    if (!mounted) {
                        seatAssignments.remove(player.m_20148_());
                        this.f_19804_.m_135381_(SEAT_1_ID, -1);
                    }
                    return true;
                }
            }
            AABB leftDoor = getDoorClickBounds(true);
            boolean leftHit = leftDoor.m_82371_(eyePos, rayEnd).isPresent() || leftDoor.m_82390_(eyePos);
            if (leftHit) {
                toggleDoor(true);
                return true;
            }
        } else {
            if (isDoorRightOpen() && !isSeatOccupied(0)) {
                AABB seatBox = getSeatBounds(0);
                boolean seatHit = seatBox.m_82371_(eyePos, rayEnd).isPresent();
                if (seatHit) {
                    seatAssignments.put(player.m_20148_(), 0);
                    this.f_19804_.m_135381_(SEAT_0_ID, player.m_19879_());
                    boolean mounted = player.m_20329_(this);
                    if (!mounted) {
                        seatAssignments.remove(player.m_20148_());
                        this.f_19804_.m_135381_(SEAT_0_ID, -1);
                    }
                    return true;
                }
            }
            AABB rightDoor = getDoorClickBounds(false);
            boolean rightHit = rightDoor.m_82371_(eyePos, rayEnd).isPresent() || rightDoor.m_82390_(eyePos);
            if (rightHit) {
                toggleDoor(false);
                return true;
            }
        }
        return false;
    }

    /**
     * World-space box around a seat: the local offset is rotated by yaw, padded 0.4 horizontally,
     * and spans 0.5 below to 1.2 above the seat height. For seat 0 at yaw 0 the centre is 0.5625
     * toward -x and 1.2 toward +z, and the box runs from y + 0.15 to y + 1.85.
     */
    private AABB getSeatBounds(int seatIndex) {
        double forward = SEAT_LOCAL[seatIndex][0];
        double side = SEAT_LOCAL[seatIndex][1];
        double yOfs = SEAT_LOCAL[seatIndex][2];
        double yawRad = Math.toRadians(-this.m_146908_());
        double s = Math.sin(yawRad);
        double c = Math.cos(yawRad);
        double wx = this.m_20185_() + forward * s + side * c;
        double wz = this.m_20189_() + forward * c - side * s;
        double wy = this.m_20186_() + yOfs;
        double margin = 0.4;
        return new AABB(wx - margin, wy - 0.5, wz - margin,
                wx + margin, wy + 1.2, wz + margin);
    }

    /**
     * Closed, the box is a slab from forward 0.81 to 1.94 and 0.3 either side of the hinge line at
     * side ±1.22, from 0.1 to 2.5 above the origin. Open, it moves outward and up: for the left
     * door the local rectangle is forward -1.49 to 0.24 and side 0.09 to 2.22, from 1.3 to 4.2
     * high. Its four corners are rotated by yaw and the result encloses them, so at diagonal
     * headings it is wider than the rectangle.
     */
    public AABB getDoorClickBounds(boolean isLeft) {
        double vehYaw = Math.toRadians(-this.m_146908_());
        double vs = Math.sin(vehYaw);
        double vc = Math.cos(vehYaw);
        double hingeFwd = 1.94;
        double hingeSide = isLeft ? 1.22 : -1.22;
        double doorLen = 1.13;
        boolean doorOpen = isLeft ? isDoorLeftOpen() : isDoorRightOpen();
        double outwardSign = isLeft ? 1.0 : -1.0;
        double fwdMin, fwdMax, sideMin, sideMax;
        if (doorOpen) {
            double margin = 0.5;
            double dFwdMin = -doorLen - margin;
            double dFwdMax = margin;
            double dSideMin, dSideMax;
            if (isLeft) { dSideMin = -0.3; dSideMax = doorLen + 0.3; }
            else { dSideMin = -(doorLen + 0.3); dSideMax = 0.3; }
            double rFwdMin = -dSideMax;
            double rFwdMax = -dSideMin;
            double rSideMin = dFwdMin;
            double rSideMax = dFwdMax;
            fwdMin = hingeFwd + rFwdMin - 2.0;
            fwdMax = hingeFwd + rFwdMax - 2.0;
            double sideOffset = isLeft ? +0.5 : -0.5;
            sideMin = hingeSide + rSideMin + sideOffset;
            sideMax = hingeSide + rSideMax + sideOffset;
        } else {
            double thick = 0.3;
            fwdMin = hingeFwd - doorLen;
            fwdMax = hingeFwd;
            if (isLeft) { sideMin = hingeSide - thick; sideMax = hingeSide + thick; }
            else { sideMin = hingeSide - thick; sideMax = hingeSide + thick; }
        }
        double[][] corners = {
            {fwdMin, sideMin}, {fwdMin, sideMax}, {fwdMax, sideMin}, {fwdMax, sideMax}
        };
        double minX = Double.MAX_VALUE, maxX = -Double.MAX_VALUE;
        double minZ = Double.MAX_VALUE, maxZ = -Double.MAX_VALUE;
        for (double[] c : corners) {
            double wx = this.m_20185_() + c[0] * vs + c[1] * vc;
            double wz = this.m_20189_() + c[0] * vc - c[1] * vs;
            minX = Math.min(minX, wx);
            maxX = Math.max(maxX, wx);
            minZ = Math.min(minZ, wz);
            maxZ = Math.max(maxZ, wz);
        }
        double yBottom = doorOpen ? this.m_20186_() + 1.3 : this.m_20186_() + 0.1;
        double yTop = doorOpen ? this.m_20186_() + 4.2 : this.m_20186_() + 2.5;
        return new AABB(minX, yBottom, minZ, maxX, yTop, maxZ);
    }

    /**
     * Flips the door unless doorCooldown is running. Opening plays its sound now; closing only
     * arms the 20-update timer, so the close sound comes after the door has swung shut.
     */
    public void toggleDoor(boolean isLeft) {
        if (doorCooldown > 0) return;
        doorCooldown = 5;
        EntityDataAccessor<Boolean> accessor = isLeft ? DOOR_LEFT_OPEN : DOOR_RIGHT_OPEN;
        boolean open = this.f_19804_.m_135370_(accessor);
        this.f_19804_.m_135381_(accessor, !open);
        if (open) {
            if (isLeft) {
                doorCloseSoundLeftTimer = 20;
            } else {
                doorCloseSoundRightTimer = 20;
            }
        } else {
            this.m_9236_().m_6269_(null, this, ModSounds.CAR_DOOR_OPEN.get(), SoundSource.BLOCKS, 1.0F, 1.0F);
        }
    }

    /**
     * Opens without the cooldown and plays the sound only when the door was closed; m_20351_ uses
     * it so a passenger leaving a front seat always finds that door open.
     */
    public void openDoor(boolean isLeft) {
        EntityDataAccessor<Boolean> accessor = isLeft ? DOOR_LEFT_OPEN : DOOR_RIGHT_OPEN;
        if (!this.f_19804_.m_135370_(accessor)) {
            this.f_19804_.m_135381_(accessor, true);
            this.m_9236_().m_6269_(null, this, ModSounds.CAR_DOOR_OPEN.get(), SoundSource.BLOCKS, 1.0F, 1.0F);
        }
    }

    public void closeDoor(boolean isLeft) {
        EntityDataAccessor<Boolean> accessor = isLeft ? DOOR_LEFT_OPEN : DOOR_RIGHT_OPEN;
        if (this.f_19804_.m_135370_(accessor)) {
            this.f_19804_.m_135381_(accessor, false);
            if (isLeft) doorCloseSoundLeftTimer = 20;
            else doorCloseSoundRightTimer = 20;
        }
    }

    /**
     * Same pattern as toggleDoor for the rear door, sharing the same cooldown.
     */
    public void toggleRearDoor() {
        if (doorCooldown > 0) return;
        doorCooldown = 5;
        boolean open = this.f_19804_.m_135370_(DOOR_REAR_OPEN);
        this.f_19804_.m_135381_(DOOR_REAR_OPEN, !open);
        if (open) {
            doorCloseSoundRearTimer = 20;
        } else {
            this.m_9236_().m_6269_(null, this, ModSounds.CAR_DOOR_OPEN.get(), SoundSource.BLOCKS, 1.0F, 1.0F);
        }
    }

    public void openRearDoor() {
        if (!this.f_19804_.m_135370_(DOOR_REAR_OPEN)) {
            this.f_19804_.m_135381_(DOOR_REAR_OPEN, true);
            this.m_9236_().m_6269_(null, this, ModSounds.CAR_DOOR_OPEN.get(), SoundSource.BLOCKS, 1.0F, 1.0F);
        }
    }

    public void closeRearDoor() {
        if (this.f_19804_.m_135370_(DOOR_REAR_OPEN)) {
            this.f_19804_.m_135381_(DOOR_REAR_OPEN, false);
            doorCloseSoundRearTimer = 20;
        }
    }

    /**
     * Rear door click box, centred 2.5 behind the origin when closed and 3.3 when open, 0.8 deep
     * either way and ±1.8 across, from the origin's y to 4.5 above. It is the box spanned by two
     * opposite rotated corners; at yaw 0 that is x ± 1.8 and z from -3.3 to -1.7 while closed.
     */
    private AABB getRearDoorClickBounds() {
        double yawRad = Math.toRadians(-this.m_146908_());
        double vs = Math.sin(yawRad);
        double vc = Math.cos(yawRad);

        boolean open = isDoorRearOpen();
        double hingeFwd = -2.5;

        if (!open) {
            double cx = this.m_20185_() + hingeFwd * vs;
            double cz = this.m_20189_() + hingeFwd * vc;
            double halfWidth = 1.8;
            double thick = 0.8;

            double x1 = cx + halfWidth * vc + thick * vs;
            double z1 = cz - halfWidth * vs + thick * vc;
            double x2 = cx - halfWidth * vc - thick * vs;
            double z2 = cz + halfWidth * vs - thick * vc;

            return new AABB(Math.min(x1, x2), this.m_20186_() + 0.0, Math.min(z1, z2),
                    Math.max(x1, x2), this.m_20186_() + 4.5, Math.max(z1, z2));
        } else {
            double openFwd = hingeFwd - 0.8;
            double cx = this.m_20185_() + openFwd * vs;
            double cz = this.m_20189_() + openFwd * vc;

            double halfWidth = 1.8;
            double thick = 0.8;

            double x1 = cx + halfWidth * vc + thick * vs;
            double z1 = cz - halfWidth * vs + thick * vc;
            double x2 = cx - halfWidth * vc - thick * vs;
            double z2 = cz + halfWidth * vs - thick * vc;

            return new AABB(Math.min(x1, x2), this.m_20186_() + 0.0, Math.min(z1, z2),
                    Math.max(x1, x2), this.m_20186_() + 4.5, Math.max(z1, z2));
        }
    }

    /**
     * Reads seatAssignments rather than the synced ids, so it reflects only seats claimed through
     * handleRaycastInteraction on this instance.
     */
    private boolean isSeatOccupied(int seatIndex) {
        return seatAssignments.containsValue(seatIndex);
    }

    /**
     * Refuses every passenger while stalled, and otherwise accepts until m_20197_ holds four.
     */
    @Override
    protected boolean m_7310_(Entity passenger) {
        if (isStalled()) return false;
        return m_20197_().size() < 4;
    }

    /**
     * Chooses among seats 0 to 2 only, skipping any index a current passenger holds in
     * seatAssignments, and returns the seat whose rotated position is nearest the player
     * horizontally, since the distance uses the player's own y. A tie keeps the lower index; -1
     * means all three are taken.
     */
    private int findClosestEmptySeat(Player player) {
        double yawRad = Math.toRadians(-this.m_146908_());
        double s = Math.sin(yawRad);
        double c = Math.cos(yawRad);
        boolean[] occupied = new boolean[3];
        for (Entity passenger : m_20197_()) {
            Integer assignedSeat = seatAssignments.get(passenger.m_20148_());
            if (assignedSeat != null && assignedSeat >= 0 && assignedSeat < 3) {
                occupied[assignedSeat] = true;
            }
        }
        int bestSeat = -1;
        double bestDist = Double.MAX_VALUE;
        for (int i = 0; i < 3; i++) {
            if (occupied[i]) continue;
            double forward = SEAT_LOCAL[i][0];
            double side = SEAT_LOCAL[i][1];
            double seatX = this.m_20185_() + forward * s + side * c;
            double seatZ = this.m_20189_() + forward * c - side * s;
            double dist = player.m_20275_(seatX, player.m_20186_(), seatZ);
            if (dist < bestDist) {
                bestDist = dist;
                bestSeat = i;
            }
        }
        return bestSeat;
    }

    @Override
    protected void m_20348_(Entity passenger) {
        super.m_20348_(passenger);
    }

    /**
     * The seat index is read before super and before the map entry is removed, because both the
     * synced id reset and the exit placement below depend on it. Leaving seat 3 also clears the
     * paramedic adrenaline flag through FeverDataUtil when the passenger is a Player.
     */
    @Override
    protected void m_20351_(Entity passenger) {
        int seat = seatAssignments.getOrDefault(passenger.m_20148_(), -1);
        super.m_20351_(passenger);
        seatAssignments.remove(passenger.m_20148_());
        if (seat == 0) {
            this.f_19804_.m_135381_(SEAT_0_ID, -1);
        } else if (seat == 1) {
            this.f_19804_.m_135381_(SEAT_1_ID, -1);
        } else if (seat == 2) {
            this.f_19804_.m_135381_(SEAT_2_ID, -1);
        } else if (seat == 3) {
            this.f_19804_.m_135381_(SEAT_3_ID, -1);
            if (!this.m_9236_().f_46443_ && passenger instanceof Player p) {
                FeverDataUtil.setParamedicAdrenaline(p, false);
            }
        }
        // Place the dismounting passenger beside the matching door
        if (!this.m_9236_().f_46443_ && seat >= 0) {
            // Front-seat riders are moved with m_6021_ 2 blocks out on their own side and 0.94
            // forward, with that door opened; seats 2 and 3 put the rider 2 blocks behind the
            // origin and 1 block up. An entity with no recorded seat stays where super left it.
            double yawRad = Math.toRadians(-this.m_146908_());
            double s = Math.sin(yawRad);
            double c = Math.cos(yawRad);
            if (seat <= 1) {
                boolean isLeft = (seat == 1);
                openDoor(isLeft);
                double fwd = 0.94;
                double side = (seat == 0) ? -2.0 : 2.0;
                double wx = this.m_20185_() + fwd * s + side * c;
                double wz = this.m_20189_() + fwd * c - side * s;
                passenger.m_6021_(wx, this.m_20186_(), wz);
            } else if (seat == 2) {
                double fwd = -2.0;
                double wx = this.m_20185_() + fwd * s;
                double wz = this.m_20189_() + fwd * c;
                passenger.m_6021_(wx, this.m_20186_() + 1.0, wz);
            } else if (seat == 3) {
                 double fwd = -2.0;
                 double wx = this.m_20185_() + fwd * s;
                 double wz = this.m_20189_() + fwd * c;
                 passenger.m_6021_(wx, this.m_20186_() + 1.0, wz);
            }
        }
    }

    /**
     * Reads the synced seat 0 id, so it gives the same answer on both sides; m_8119_ uses it to
     * gate inputs and fuel use.
     */
    public boolean hasDriver() {
        return this.f_19804_.m_135370_(SEAT_0_ID) != -1;
    }

    /**
     * Matches the passenger's numeric entity id against the four synced seat ids and returns -1
     * when none match.
     */
    @Nullable
    public int getSeatIndex(Entity passenger) {
        int pid = passenger.m_19879_();
        if (pid == this.f_19804_.m_135370_(SEAT_0_ID)) return 0;
        if (pid == this.f_19804_.m_135370_(SEAT_1_ID)) return 1;
        if (pid == this.f_19804_.m_135370_(SEAT_2_ID)) return 2;
        if (pid == this.f_19804_.m_135370_(SEAT_3_ID)) return 3;
        return -1;
    }

    /**
     * Returns null when seat 0 is empty or when its id matches no Player among the current
     * passengers.
     */
    public Player getDriver() {
        int driverId = this.f_19804_.m_135370_(SEAT_0_ID);
        if (driverId == -1) return null;
        for (Entity passenger : m_20197_()) {
            if (passenger.m_19879_() == driverId && passenger instanceof Player player) {
                return player;
            }
        }
        return null;
    }

    @Override
    public double m_6048_() { return 1.4; }

    /**
     * Static, so one value is shared by every instance; shouldRiderSit reports false only while it
     * equals 3.
     */
    public static int currentRenderingSeat = -1;

    public boolean shouldRiderSit() {
        return currentRenderingSeat != 3;
    }

    /**
     * An entity whose id matches no seat is placed at seat 3. The local seat offset is first
     * rolled about the forward axis, then pitched about the side axis, lowered 0.27 while stalled,
     * then rotated by yaw with the same mapping as the rest of the class. With no tilt, seat 0 at
     * yaw 0 lands at x - 0.5625, y + 0.65, z + 1.2.
     */
    @Override
    protected void m_19956_(Entity passenger, Entity.MoveFunction callback) {
        if (!this.m_20363_(passenger)) return;
        int pid = passenger.m_19879_();
        int seatIndex;
        if (pid == this.f_19804_.m_135370_(SEAT_0_ID)) seatIndex = 0;
        else if (pid == this.f_19804_.m_135370_(SEAT_1_ID)) seatIndex = 1;
        else if (pid == this.f_19804_.m_135370_(SEAT_2_ID)) seatIndex = 2;
        else if (pid == this.f_19804_.m_135370_(SEAT_3_ID)) seatIndex = 3;
        else seatIndex = 3;
        double forward = SEAT_LOCAL[seatIndex][0];
        double side = SEAT_LOCAL[seatIndex][1];
        double yOffset = SEAT_LOCAL[seatIndex][2];
        // Rotate the seat offset by body roll and pitch, then by vehicle yaw
        double pitchRad = Math.toRadians(getBodyPitch(1.0f));
        double rollRad = Math.toRadians(getBodyRoll(1.0f));
        double pCos = Math.cos(pitchRad);
        double pSin = Math.sin(pitchRad);
        double rCos = Math.cos(rollRad);
        double rSin = Math.sin(rollRad);
        double stallDrop = this.isStalled() ? -0.27 : 0.0;
        double sideR = side * rCos + yOffset * rSin;
        double yR = -side * rSin + yOffset * rCos;
        double yP = yR * pCos + forward * pSin;
        double fwdP = -yR * pSin + forward * pCos;
        double tiltedSide = sideR;
        double tiltedY = yP + stallDrop;
        double tiltedForward = fwdP;
        double yawRad = Math.toRadians(this.m_146908_());
        double yawCos = Math.cos(yawRad);
        double yawSin = Math.sin(yawRad);
        double worldX = -yawSin * tiltedForward + yawCos * tiltedSide;
        double worldZ = yawCos * tiltedForward + yawSin * tiltedSide;
        callback.m_20372_(passenger,
                this.m_20185_() + worldX,
                this.m_20186_() + tiltedY,
                this.m_20189_() + worldZ);

        float seatYawOffset = 0.0f;
        if (seatIndex == 2) {
            seatYawOffset = 90.0f;
        } else if (seatIndex == 3) {
            seatYawOffset = 180.0f;
        }

        // The rider's yaw and head yaw follow the body by deltaRotation, are then clamped relative
        // to the seat's facing, and a living rider's f_20883_ is pinned to the vehicle yaw plus
        // that facing.
        passenger.m_146922_(passenger.m_146908_() + deltaRotation);
        passenger.m_5616_(passenger.m_6080_() + deltaRotation);
        clampPassengerRotation(passenger, seatYawOffset);
        if (passenger instanceof LivingEntity living) {
            living.f_20883_ = this.m_146908_() + seatYawOffset;
        }
    }

    /**
     * Keeps a rider's yaw within 120 degrees of the seat's facing. The same correction is added to
     * f_19859_, which updateRearCompartment treats as the previous yaw: with the body at yaw 0,
     * seat offset 0 and rider yaw 150, the relative 150 clamps to 120 and both values drop by 30.
     */
    private void clampPassengerRotation(Entity passenger, float seatYawOffset) {
        float relYaw = Mth.m_14177_(passenger.m_146908_() - this.m_146908_() - seatYawOffset);
        float clamped = Mth.m_14036_(relYaw, -120.0f, 120.0f);
        passenger.f_19859_ += (clamped - relYaw);
        passenger.m_146922_(passenger.m_146908_() + (clamped - relYaw));
        passenger.m_5616_(passenger.m_146908_());
    }

    /**
     * Applies the same yaw clamp using the facing from getSeatIndex; an entity with no synced seat
     * gets facing 0.
     */
    @Override
    public void m_7340_(Entity passenger) {
        int seatIndex = getSeatIndex(passenger);
        float seatYawOffset = 0.0f;
        if (seatIndex == 2) seatYawOffset = 90.0f;
        else if (seatIndex == 3) seatYawOffset = 180.0f;
        clampPassengerRotation(passenger, seatYawOffset);
    }

    @Override
    public void m_8119_() {
        // Current values become the previous ones before anything changes, so the pt getters work
        // from the last two updates.
        prevBodyPitch = bodyPitch;
        prevBodyRoll = bodyRoll;
        doorLeftAnglePrev = doorLeftAngle;
        doorRightAnglePrev = doorRightAngle;
        doorRearAnglePrev = doorRearAngle;
        wiperAnglePrev = wiperAngle;
        prevWheelYFL = wheelYFL;
        prevWheelYFR = wheelYFR;
        prevWheelYRL = wheelYRL;
        prevWheelYRR = wheelYRR;
        super.m_8119_();

        // Calls m_8127_ on any rider that is a ServerPlayer whose f_8906_ is null; the passenger
        // list is copied because that call changes it during iteration.
        if (!this.m_9236_().f_46443_) {
            for (Entity passenger : new ArrayList<>(this.m_20197_())) {
                if (passenger instanceof ServerPlayer sp) {
                    if (sp.f_8906_ == null) {
                        passenger.m_8127_();
                    }
                }
            }
        }

        // While m_20077_ holds, health drops 5 per update where f_46443_ is false, so full health
        // of 500 lasts 100 updates before destroyVehicle stalls the vehicle.
        if (!this.m_9236_().f_46443_ && this.m_20077_()) {
            float hp = this.getHealth() - 5.0f;
            this.f_19804_.m_135381_(HEALTH, Math.max(hp, 0));
            if (hp <= 0) {
                this.destroyVehicle(true);
            }
        }

        if (this.isStalled() && !this.m_9236_().f_46443_) {
            // While stalled, every third update sends two particle bursts from a point 2.5 ahead
            // of the origin and 1.2 up, and stallTimer counts toward STALL_DESPAWN_TIME; reaching
            // it releases storage and ends the helpers and the vehicle.
            if (this.f_19797_ % 3 == 0) {
                double yawRad = Math.toRadians(-this.m_146908_());
                double engineX = this.m_20185_() + 2.5 * Math.sin(yawRad);
                double engineZ = this.m_20189_() + 2.5 * Math.cos(yawRad);
                double engineY = this.m_20186_() + 1.2;
                ((ServerLevel)this.m_9236_()).m_8767_(
                    ParticleTypes.f_123755_,
                    engineX, engineY, engineZ, 2, 0.3, 0.5, 0.3, 0.01);
                ((ServerLevel)this.m_9236_()).m_8767_(
                    ParticleTypes.f_123778_,
                    engineX, engineY + 0.5, engineZ, 1, 0.2, 0.3, 0.2, 0.005);
            }

            stallTimer++;
            if (stallTimer >= STALL_DESPAWN_TIME) {
                this.m_20153_();
                for (int i = 0; i < storageInventory.getSlots(); i++) {
                    ItemStack stack = storageInventory.getStackInSlot(i);
                    if (!stack.m_41619_()) {
                        this.m_19983_(stack);
                    }
                }
                if (floorEntity != null) floorEntity.m_146870_();
                if (floorEntityRear != null) floorEntityRear.m_146870_();
                if (bedCollisionEntity != null) bedCollisionEntity.m_146870_();
                this.m_146870_();
            }
        }

        // Measured here, before this update's lerp and physics change the yaw, so deltaRotation
        // holds the turn made since this line ran in the previous update.
        deltaRotation = this.m_146908_() - prevVehicleYaw;
        prevVehicleYaw = this.m_146908_();

        if (doorCooldown > 0) doorCooldown--;

        // An off-to-on edge starts a stroke; while on, FORWARD sweeps to -WIPER_MAX, HOLD waits
        // WIPER_HOLD updates, RETURN sweeps back to 0, and IDLE waits WIPER_WAIT updates before
        // the next stroke. While off, the blade keeps returning to 0 and the state resets to IDLE.
        boolean wiperOn = isWiperOn();
        if (wiperOn && !prevWiperOn) {
            wiperState = WiperState.FORWARD;
            wiperTick = 0;
        }
        prevWiperOn = wiperOn;
        if (wiperOn) {
            switch (wiperState) {
                case IDLE:
                    wiperTick++;
                    if (wiperTick >= WIPER_WAIT) {
                        wiperState = WiperState.FORWARD;
                        wiperTick = 0;
                    }
                    break;
                case FORWARD:
                    wiperAngle -= WIPER_SPEED_FWD;
                    if (wiperAngle <= -WIPER_MAX) {
                        wiperAngle = -WIPER_MAX;
                        wiperState = WiperState.HOLD;
                        wiperTick = 0;
                    }
                    break;
                case HOLD:
                    wiperTick++;
                    if (wiperTick >= WIPER_HOLD) {
                        wiperState = WiperState.RETURN;
                    }
                    break;
                case RETURN:
                    wiperAngle += WIPER_SPEED_RET;
                    if (wiperAngle >= 0.0f) {
                        wiperAngle = 0.0f;
                        wiperState = WiperState.IDLE;
                        wiperTick = 0;
                    }
                    break;
            }
        } else {
            if (wiperAngle < 0.0f) {
                wiperAngle += WIPER_SPEED_RET;
                if (wiperAngle >= 0.0f) wiperAngle = 0.0f;
            }
            wiperState = WiperState.IDLE;
            wiperTick = 0;
        }

        // Delayed close sounds play only where f_46443_ is false, on the update a timer reaches 0.
        if (!this.m_9236_().f_46443_) {
            if (doorCloseSoundLeftTimer > 0 && --doorCloseSoundLeftTimer == 0) {
                this.m_9236_().m_6269_(null, this, ModSounds.CAR_DOOR_CLOSE.get(), SoundSource.BLOCKS, 1.0F, 1.0F);
            }
            if (doorCloseSoundRightTimer > 0 && --doorCloseSoundRightTimer == 0) {
                this.m_9236_().m_6269_(null, this, ModSounds.CAR_DOOR_CLOSE.get(), SoundSource.BLOCKS, 1.0F, 1.0F);
            }
            if (doorCloseSoundRearTimer > 0 && --doorCloseSoundRearTimer == 0) {
                this.m_9236_().m_6269_(null, this, ModSounds.CAR_DOOR_CLOSE.get(), SoundSource.BLOCKS, 1.0F, 1.0F);
            }
        }

        // Moving faster than 0.05 in either direction while not stalled closes every open door,
        // each with its delayed close sound; a stalled vehicle keeps its doors open however it
        // moves.
        if (!this.m_9236_().f_46443_ && !this.isStalled() && Math.abs(getSpeed()) > 0.05f) {
            if (this.isDoorLeftOpen()) { this.f_19804_.m_135381_(DOOR_LEFT_OPEN, false); doorCloseSoundLeftTimer = 20; }
            if (this.isDoorRightOpen()) { this.f_19804_.m_135381_(DOOR_RIGHT_OPEN, false); doorCloseSoundRightTimer = 20; }
            if (this.isDoorRearOpen()) { this.f_19804_.m_135381_(DOOR_REAR_OPEN, false); doorCloseSoundRearTimer = 20; }
        }

        // Interpolation toward the m_6453_ target runs only where f_46443_ is true; yaw moves by
        // the Mth.m_14175_ result of the difference divided by the steps left.
        if (this.m_9236_().f_46443_ && lerpSteps > 0) {
            double nx = this.m_20185_() + (lerpX - this.m_20185_()) / lerpSteps;
            double ny = this.m_20186_() + (lerpY - this.m_20186_()) / lerpSteps;
            double nz = this.m_20189_() + (lerpZ - this.m_20189_()) / lerpSteps;
            float newYaw = this.m_146908_() + (float) Mth.m_14175_(lerpYRot - this.m_146908_()) / lerpSteps;
            this.m_6034_(nx, ny, nz);
            this.m_146922_(newYaw);
            lerpSteps--;
        }

        if (!this.m_9236_().f_46443_) {
            if (!hasDriver()) {
                inputForward = inputBackward = inputLeft = inputRight = inputBrake = false;
            }

            float speed = getSpeed();
            float steerAngle = getSteeringAngle();
            float wheelRot = getWheelRotation();

            // Steering range narrows as speed rises
            float speedRatio = Math.abs(speed) / MAX_SPEED;
            // At rest the full 30 degrees is usable; at speed 0.475 the limit is 30 * (1 - 0.6 *
            // 0.5) = 21 degrees, and at MAX_SPEED 12. The clamp after the input step matters
            // because an angle set at low speed must shrink when the limit drops.
            float effectiveMaxSteer = MAX_STEER_ANGLE * (1.0f - 0.6f * speedRatio);

            if (inputLeft) {
                steerAngle = Math.max(steerAngle - STEER_SPEED, -effectiveMaxSteer);
            } else if (inputRight) {
                steerAngle = Math.min(steerAngle + STEER_SPEED, effectiveMaxSteer);
            } else {
                if (steerAngle > 0) {
                    steerAngle = Math.max(0, steerAngle - STEER_RETURN_SPEED);
                } else if (steerAngle < 0) {
                    steerAngle = Math.min(0, steerAngle + STEER_RETURN_SPEED);
                }
            }
            steerAngle = Mth.m_14036_(steerAngle, -effectiveMaxSteer, effectiveMaxSteer);

            // Fuel burns only with a driver and a non-empty tank. Below speed 0.01 the idle rate
            // 0.039 applies; otherwise 0.084 plus speed times 0.98, or times 0.65 at 65 km/h and
            // above by this formula. At speed 0.5 (36 km/h) that is 0.084 + 0.49 = 0.574 per
            // update.
            if (this.hasDriver()) {
                int currentFuel = getVehicleFuel();
                if (currentFuel > 0) {
                    float absSpeed = Math.abs(speed);
                    float consumption;
                    if (absSpeed < 0.01f) {
                        consumption = 0.039f;
                    } else {
                        float speedKmh = absSpeed * 20.0f * 3.6f;
                        if (speedKmh >= 65.0f) {
                            consumption = 0.084f + absSpeed * 0.65f;
                        } else {
                            consumption = 0.084f + absSpeed * 0.98f;
                        }
                    }
                    fuelConsumeAccum += consumption;
                    // Only the whole part leaves the tank: at 0.574 per update nothing is taken
                    // the first update, one unit on the second, and 0.148 carries over.
                    int toConsume = (int) fuelConsumeAccum;
                    fuelConsumeAccum -= toConsume;
                    this.f_19804_.m_135381_(VEHICLE_FUEL, Math.max(0, currentFuel - toConsume));
                }
            }

            // No fuel, a stall or m_20069_ switches off all siren and light modes and the wiper
            // each update and disables throttle below; the buzzer is left alone.
            boolean outOfFuel = getVehicleFuel() <= 0;
            boolean stalled = isStalled();
            boolean submerged = this.m_20069_();

            if ((outOfFuel || stalled || submerged) && !this.m_9236_().f_46443_) {
                if (this.isSirenOn()) this.f_19804_.m_135381_(SIREN_ON, false);
                if (this.isSiren2On()) this.f_19804_.m_135381_(SIREN2_ON, false);
                if (this.isSiren3On()) this.f_19804_.m_135381_(SIREN3_ON, false);
                if (this.isLightsOnlyOn()) this.f_19804_.m_135381_(LIGHTS_ONLY_ON, false);
                if (this.isWiperOn()) this.f_19804_.m_135381_(WIPER_ON, false);
            }

            // Backward first brakes a forward-rolling vehicle by 0.04 per update down to 0 and
            // only below 0.01 starts reversing. With no throttle input, or while disabled, speed
            // coasts toward 0 by ENGINE_BRAKE. The brake input then removes another 0.06 toward 0,
            // even with no fuel.
            if (!outOfFuel && !stalled && !submerged) {
                if (inputForward) {
                    speed = Math.min(speed + ACCELERATION, MAX_SPEED);
                } else if (inputBackward) {
                    if (speed > 0.01f) {
                        speed = Math.max(0, speed - BRAKE_DECELERATION);
                    } else {
                        speed = Math.max(speed - ACCELERATION * 0.5f, -MAX_REVERSE_SPEED);
                    }
                } else {
                    if (speed > 0) speed = Math.max(0, speed - ENGINE_BRAKE);
                    else if (speed < 0) speed = Math.min(0, speed + ENGINE_BRAKE);
                }
            } else {
                if (speed > 0) speed = Math.max(0, speed - ENGINE_BRAKE);
                else if (speed < 0) speed = Math.min(0, speed + ENGINE_BRAKE);
            }

            if (inputBrake) {
                if (speed > 0) speed = Math.max(0, speed - BRAKE_DECELERATION * 1.5f);
                else if (speed < 0) speed = Math.min(0, speed + BRAKE_DECELERATION * 1.5f);
            }

            // Bicycle model: yaw rate from speed, steering angle and wheelbase
            float yawRad = (float) Math.toRadians(this.m_146908_());
            // Yaw changes only above speed 0.001, so steering in place does nothing, and reversing
            // turns the other way because speed is negative. yawRad then holds the new heading for
            // the motion below.
            if (Math.abs(speed) > 0.001f) {
                float angVel = speed * (float) Math.tan(steerAngle) / WHEELBASE;
                float newYaw = this.m_146908_() + (float) Math.toDegrees(angVel);
                this.m_146922_(newYaw);
                yawRad = (float) Math.toRadians(newYaw);
            }

            double targetVx = -speed * Math.sin(yawRad);
            double targetVz = speed * Math.cos(yawRad);

            Vec3 prevDM = this.m_20184_();

            // Hard turns at speed lose grip and keep part of the previous motion
            float absSteer = Math.abs(steerAngle);
            // Slip is the speed fraction times the steer fraction of full lock. At MAX_SPEED the
            // limit is 12 degrees, so full input gives 1.0 * 0.4 = 0.4 slip and 1 - 0.4 * 0.85 =
            // 0.66 grip; above 0.3 slip the tire sound starts once.
            float speedFactor = Math.min(Math.abs(speed) / MAX_SPEED, 1.0f);
            float steerFactor = absSteer / MAX_STEER_ANGLE;
            float slipAmount = speedFactor * steerFactor;
            float gripFactor = 1.0f - slipAmount * 0.85f;

            // The grip blend mixes the heading velocity with last update's motion; these vx and vz
            // set the direction of the block sweep, and the motion itself is rebuilt below from
            // the clamped speed along the heading.
            double vx = targetVx * gripFactor + prevDM.f_82479_ * (1.0f - gripFactor);
            double vz = targetVz * gripFactor + prevDM.f_82481_ * (1.0f - gripFactor);

            boolean isSlipping = slipAmount > 0.3f;
            if (isSlipping && !wasSlipping) {
                this.m_9236_().m_6269_(null, this, ModSounds.TIRE_SLIP.get(),
                        SoundSource.BLOCKS, 0.8f, 0.9f + this.f_19796_.m_188501_() * 0.2f);
            }
            wasSlipping = isSlipping;

            // Blocks are checked first, then other vehicles, each returning a speed no larger in
            // size than it was given, so the tighter of the two limits wins.
            speed = clampSpeedForBlockOBB(vx, vz, yawRad, speed);
            speed = clampSpeedForVehicle(speed, yawRad);

            vx = -speed * Math.sin(yawRad);
            vz = speed * Math.cos(yawRad);

            // Friction scales the stored speed after the motion has been set, so it first affects
            // the next update.
            speed *= this.m_20096_() ? GROUND_FRICTION : AIR_DRAG;

            // While m_204036_ for FluidTags.f_13131_ is above 0, the stored speed loses another 5%
            // per update.
            if (this.m_204036_(FluidTags.f_13131_) > 0) {
                speed *= 0.95f;
            }

            double vy = this.m_20096_() ? -GRAVITY : this.m_20184_().f_82480_ - GRAVITY;
            this.m_20334_(vx, vy, vz);

            // The remainder keeps WHEEL_ROTATION within one turn; a negative speed yields a
            // negative angle.
            wheelRot += speed / WHEEL_RADIUS;
            wheelRot %= (float) (2 * Math.PI);

            this.f_19804_.m_135381_(SPEED, speed);
            this.f_19804_.m_135381_(STEER_ANGLE, steerAngle);
            this.f_19804_.m_135381_(WHEEL_ROTATION, wheelRot);
        }

        // Movement is applied, then the vehicle is dropped onto nearby ground, then pushed out of
        // any block its probes ended inside; the push-out runs last so it works on the final
        // position.
        if (!this.m_9236_().f_46443_) {
            this.m_6478_(MoverType.SELF, this.m_20184_());
            snapToGround();
            correctBlockPenetration();
        }

        // Each helper entity is rebuilt from this vehicle whenever it is missing or fails m_6084_,
        // so an ended helper comes back on the next update while the vehicle lives.
        if (!this.m_9236_().f_46443_ && (floorEntity == null || !floorEntity.m_6084_())) {
            floorEntity = new AmbulanceFloorEntity(
                    ModEntities.AMBULANCE_FLOOR.get(),
                    this.m_9236_(), this,
                    -1.5, 0.0, 0.0
            );
            floorEntity.setInitialPosition();
            this.m_9236_().m_7967_(floorEntity);
        }

        if (!this.m_9236_().f_46443_ && (floorEntityRear == null || !floorEntityRear.m_6084_())) {
            floorEntityRear = new AmbulanceFloorEntity(
                    ModEntities.AMBULANCE_FLOOR.get(),
                    this.m_9236_(), this,
                    -3.5, 0.0, 0.0
            );
            floorEntityRear.setInitialPosition();
            this.m_9236_().m_7967_(floorEntityRear);
        }

        if (!this.m_9236_().f_46443_ && (bedCollisionEntity == null || !bedCollisionEntity.m_6084_())) {
            bedCollisionEntity = new AmbulanceFloorEntity(
                    ModEntities.AMBULANCE_BED_COLLISION.get(),
                    this.m_9236_(), this,
                    -0.8, -0.5, 0.5
            );
            bedCollisionEntity.setInitialPosition();
            this.m_9236_().m_7967_(bedCollisionEntity);
        }

        // The compartment pass runs before the OBB refresh and the push pass, so the push sees
        // this update's playersInCompartment.
        if (!this.m_9236_().f_46443_) {
            updateRearCompartment();
        }

        if (!this.m_9236_().f_46443_) {
            collisionOBB.update(this);
            pushNearbyEntities();
        }

        // Every passenger's f_19789_ is zeroed each update on both sides.
        for (Entity passenger : this.m_20197_()) {
            passenger.f_19789_ = 0.0f;
        }

        // Tilt, wheel heights and door angles run on both sides from the position and the synced
        // flags; nothing below writes synced data.
        updateTerrainTilt();

        float targetLeft = isDoorLeftOpen() ? DOOR_OPEN_LEFT : 0.0f;
        if (Math.abs(targetLeft - doorLeftAngle) < DOOR_SNAP_THRESHOLD) {
            doorLeftAngle = targetLeft;
        } else {
            doorLeftAngle += (targetLeft - doorLeftAngle) * DOOR_ANIM_SPEED;
        }

        float targetRight = isDoorRightOpen() ? -DOOR_OPEN_RIGHT : 0.0f;
        if (Math.abs(targetRight - doorRightAngle) < DOOR_SNAP_THRESHOLD) {
            doorRightAngle = targetRight;
        } else {
            doorRightAngle += (targetRight - doorRightAngle) * DOOR_ANIM_SPEED;
        }

        float targetRear = isDoorRearOpen() ? DOOR_OPEN_REAR : 0.0f;
        if (Math.abs(targetRear - doorRearAngle) < DOOR_SNAP_THRESHOLD) {
            doorRearAngle = targetRear;
        } else {
            doorRearAngle += (targetRear - doorRearAngle) * DOOR_ANIM_SPEED;
        }
    }

    /**
     * Ray-probes the ground at the four wheels. Pitch is the slope between front and rear averages
     * over the 3.95 axle spacing, roll the slope between left and right over 2.2; a front axle one
     * block higher gives atan2(1, 3.95) = 14.2 degrees. Both targets are smoothed in two stages
     * and decay toward level when no probe hits or m_20096_ is false.
     */
    private void updateTerrainTilt() {
        double rad = Math.toRadians(-this.m_146908_());
        double s = Math.sin(rad);
        double c = Math.cos(rad);
        double cx = this.m_20185_();
        double cz = this.m_20189_();
        double gFL = groundY(cx + FRONT_AXLE_FORWARD * s + (-HALF_TRACK_WIDTH) * c,
                             cz + FRONT_AXLE_FORWARD * c - (-HALF_TRACK_WIDTH) * s);
        double gFR = groundY(cx + FRONT_AXLE_FORWARD * s + HALF_TRACK_WIDTH * c,
                             cz + FRONT_AXLE_FORWARD * c - HALF_TRACK_WIDTH * s);
        double gRL = groundY(cx + REAR_AXLE_FORWARD * s + (-HALF_TRACK_WIDTH) * c,
                             cz + REAR_AXLE_FORWARD * c - (-HALF_TRACK_WIDTH) * s);
        double gRR = groundY(cx + REAR_AXLE_FORWARD * s + HALF_TRACK_WIDTH * c,
                             cz + REAR_AXLE_FORWARD * c - HALF_TRACK_WIDTH * s);

        boolean hasGround = gFL != Double.MIN_VALUE || gFR != Double.MIN_VALUE
                         || gRL != Double.MIN_VALUE || gRR != Double.MIN_VALUE;
        if (hasGround && this.m_20096_()) {
            double frontAvg = avgValid(gFL, gFR);
            double rearAvg = avgValid(gRL, gRR);
            float rawPitch = 0.0f;
            if (frontAvg != Double.MIN_VALUE && rearAvg != Double.MIN_VALUE) {
                float hd = (float)(frontAvg - rearAvg);
                float d = FRONT_AXLE_FORWARD - REAR_AXLE_FORWARD;
                rawPitch = Mth.m_14036_((float) Math.toDegrees(Math.atan2(hd, d)), -MAX_TILT, MAX_TILT);
            }
            double leftAvg = avgValid(gFL, gRL);
            double rightAvg = avgValid(gFR, gRR);
            float rawRoll = 0.0f;
            if (leftAvg != Double.MIN_VALUE && rightAvg != Double.MIN_VALUE) {
                float hd = (float)(leftAvg - rightAvg);
                float d = HALF_TRACK_WIDTH * 2.0f;
                rawRoll = Mth.m_14036_((float) Math.toDegrees(Math.atan2(hd, d)), -MAX_TILT, MAX_TILT);
            }
            smoothedTargetPitch += (rawPitch - smoothedTargetPitch) * 0.35f;
            smoothedTargetRoll += (rawRoll - smoothedTargetRoll) * 0.35f;
            bodyPitch += (smoothedTargetPitch - bodyPitch) * TILT_LERP_RATE;
            bodyRoll += (smoothedTargetRoll - bodyRoll) * TILT_LERP_RATE;
        } else {
            smoothedTargetPitch *= 0.9f;
            smoothedTargetRoll *= 0.9f;
            bodyPitch *= 0.95f;
            bodyRoll *= 0.95f;
        }

        // Each wheel's offset is its ground height relative to the origin, limited to between
        // -0.27 and 0.33 and eased 30% per update; a missing probe targets 0, and a stall forces
        // all four targets to 0.27.
        double baseY = this.m_20186_();
        float maxCompress = 0.27f;
        float maxExtendFront = 0.33f;
        float maxExtendRear = 0.33f;
        float sm = 0.3f;

        float tFL = hasGround && gFL != Double.MIN_VALUE
            ? Mth.m_14036_((float)(gFL - baseY - WHEEL_GROUND_OFFSET), -maxCompress, maxExtendFront) : 0.0f;
        float tFR = hasGround && gFR != Double.MIN_VALUE
            ? Mth.m_14036_((float)(gFR - baseY - WHEEL_GROUND_OFFSET), -maxCompress, maxExtendFront) : 0.0f;
        float tRL = hasGround && gRL != Double.MIN_VALUE
            ? Mth.m_14036_((float)(gRL - baseY - WHEEL_GROUND_OFFSET), -maxCompress, maxExtendRear) : 0.0f;

        float tRR = hasGround && gRR != Double.MIN_VALUE
            ? Mth.m_14036_((float)(gRR - baseY - WHEEL_GROUND_OFFSET), -maxCompress, maxExtendRear) : 0.0f;

        if (isStalled()) {
            tFL = tFR = tRL = tRR = 0.27f;
        }

        wheelYFL += (tFL - wheelYFL) * sm;
        wheelYFR += (tFR - wheelYFR) * sm;
        wheelYRL += (tRL - wheelYRL) * sm;
        wheelYRR += (tRR - wheelYRR) * sm;
    }

    /**
     * Averages two probe results while ignoring the Double.MIN_VALUE miss marker; with both
     * missing it returns the marker.
     */
    private static double avgValid(double a, double b) {
        if (a == Double.MIN_VALUE && b == Double.MIN_VALUE) return Double.MIN_VALUE;
        if (a == Double.MIN_VALUE) return b;
        if (b == Double.MIN_VALUE) return a;
        return (a + b) * 0.5;
    }

    // Returns Double.MIN_VALUE when no ground is found within 3 blocks
    private double groundY(double x, double z) {
        Vec3 start = new Vec3(x, this.m_20186_() + 3.0, z);
        Vec3 end = new Vec3(x, this.m_20186_() - 3.0, z);
        BlockHitResult hit = this.m_9236_().m_45547_(new ClipContext(
                start, end,
                ClipContext.Block.COLLIDER,
                ClipContext.Fluid.NONE,
                this));
        return (hit.m_6662_() == HitResult.Type.BLOCK)
                ? hit.m_82450_().f_82480_
                : Double.MIN_VALUE;
    }

    // Carries players standing in the rear compartment along with the vehicle and keeps them inside its walls
    private void updateRearCompartment() {
        // Vehicle movement since the previous update, taken against f_19854_, f_19855_, f_19856_
        // and f_19859_ as the earlier position and yaw.
        double yawRad = Math.toRadians(-this.m_146908_());
        double sin = Math.sin(yawRad);
        double cos = Math.cos(yawRad);
        double dVx = this.m_20185_() - this.f_19854_;
        double dVy = this.m_20186_() - this.f_19855_;
        double dVz = this.m_20189_() - this.f_19856_;
        double dYaw = this.m_146908_() - this.f_19859_;

        Set<UUID> currentInside = new HashSet<>();

        // Riders and players that are not ServerPlayer are skipped. Each candidate is put into
        // vehicle-local forward and side and checked against the compartment first with a 0.3
        // margin, then strictly; only a player passing both counts as inside.
        List<Player> nearby = this.m_9236_().m_45976_(Player.class,
                this.m_20191_().m_82400_(6.0));
        for (Player player : nearby) {
            if (player.m_20202_() != null) continue;
            if (!(player instanceof ServerPlayer sp)) continue;

            double dx = player.m_20185_() - this.m_20185_();
            double dz = player.m_20189_() - this.m_20189_();
            double localFwd = dx * sin + dz * cos;
            double localSide = dx * cos - dz * sin;
            double relY = player.m_20186_() - this.m_20186_();

            boolean alreadyInside = playersInCompartment.contains(player.m_20148_());
            // With the rear door open, or for a player already inside, the compartment reaches 1.5
            // further back, to -4.3, so players can walk in through the open rear and are still
            // counted near the door.
            double effectiveFwdMin = (!isDoorRearOpen() && !alreadyInside) ? COMP_FWD_MIN : COMP_FWD_MIN - 1.5;

            boolean inFwd = localFwd > (effectiveFwdMin - 0.3) && localFwd < (COMP_FWD_MAX + 0.3);
            boolean inSide = localSide > -COMP_SIDE - 0.3 && localSide < COMP_SIDE + 0.3;
            boolean inY = relY > -0.5 && relY < (COMP_CEIL + 0.5);

            if (!inFwd || !inSide || !inY) continue;

            boolean insideFwd = localFwd > effectiveFwdMin && localFwd < COMP_FWD_MAX;
            boolean insideSide = localSide > -COMP_SIDE + 0.0 && localSide < COMP_SIDE - 0.0;
            boolean insideY = relY >= -1.0 && relY <= COMP_CEIL - 0.0;

            if (!insideFwd || !insideSide || !insideY) continue;

            currentInside.add(player.m_20148_());

            {
                double fwdInner = COMP_FWD_MIN;
                double fwdOuter = COMP_FWD_MAX - 0.3;
                double sideInner = COMP_SIDE - 0.3;

                boolean vehicleMoved = Math.abs(dVx) > 0.001 || Math.abs(dVz) > 0.001
                    || Math.abs(dVy) > 0.001 || Math.abs(dYaw) > 0.01;

                // When the vehicle moved or turned, the player is carried along: with a turn, its
                // offset from the old origin is rotated by the yaw change and re-anchored at the
                // new origin; without one, the translation is added directly, so a 0.5 move along
                // x moves the player 0.5 along x.
                if (vehicleMoved) {
                    double newX, newZ;
                    if (Math.abs(dYaw) > 0.001) {
                        double rotRad = Math.toRadians(dYaw);
                        double rs = Math.sin(rotRad);
                        double rc = Math.cos(rotRad);
                        double prevDx = player.m_20185_() - this.f_19854_;
                        double prevDz = player.m_20189_() - this.f_19856_;
                        double newDx = prevDx * rc - prevDz * rs;
                        double newDz = prevDx * rs + prevDz * rc;
                        newX = this.m_20185_() + newDx;
                        newZ = this.m_20189_() + newDz;
                    } else {
                        newX = player.m_20185_() + dVx;
                        newZ = player.m_20189_() + dVz;
                    }
                    double newY = player.m_20186_() + dVy;
                    sp.m_6021_(newX, newY, newZ);
                }

                // A player more than 0.5 below the floor is set onto it at y + 0.5 with vertical
                // motion stopped, m_6853_(true) and f_19789_ zeroed; one whose feet are above y +
                // 1.7 is brought down so a 1.8-tall body stays under the 3.5 ceiling.
                double floorWorld = this.m_20186_() + COMP_FLOOR;
                if (player.m_20186_() < floorWorld - 0.5) {
                    sp.m_6021_(player.m_20185_(), floorWorld, player.m_20189_());
                    player.m_20334_(player.m_20184_().f_82479_, 0,
                            player.m_20184_().f_82481_);
                    sp.m_6853_(true);
                    sp.f_19789_ = 0;
                }

                double ceilWorld = this.m_20186_() + COMP_CEIL - PLAYER_HEIGHT;
                if (player.m_20186_() > ceilWorld) {
                    sp.m_6021_(player.m_20185_(), ceilWorld, player.m_20189_());
                    Vec3 ceilMot = player.m_20184_();
                    if (ceilMot.f_82480_ > 0) {
                        player.m_20334_(ceilMot.f_82479_, 0, ceilMot.f_82481_);
                    }
                }

                // After the moves above, the local position is recomputed and clamped to side ±0.7
                // and forward at most -0.3, and to at least -2.8 only while the rear door is
                // closed, which leaves the back open for stepping out.
                dx = player.m_20185_() - this.m_20185_();
                dz = player.m_20189_() - this.m_20189_();
                localFwd = dx * sin + dz * cos;
                localSide = dx * cos - dz * sin;

                boolean pushed = false;
                if (localSide > sideInner) { localSide = sideInner; pushed = true; }
                if (localSide < -sideInner) { localSide = -sideInner; pushed = true; }
                if (localFwd > fwdOuter) { localFwd = fwdOuter; pushed = true; }
                if (!isDoorRearOpen() && localFwd < fwdInner) { localFwd = fwdInner; pushed = true; }

                if (pushed) {
                    double wx = this.m_20185_() + localFwd * sin + localSide * cos;
                    double wz = this.m_20189_() + localFwd * cos - localSide * sin;
                    sp.m_6021_(wx, player.m_20186_(), wz);
                }
            }
        }
        // Replacing the set drops players no longer inside, so pushNearbyEntities treats them like
        // any other entity from now on.
        playersInCompartment.clear();
        playersInCompartment.addAll(currentInside);
    }

    /**
     * Shoves entities out of this vehicle's OBB. Riders of this vehicle, entities failing m_6084_
     * or with f_19794_ set, compartment players and helper floor entities are skipped, as is any
     * entity for which getPushOut returns null.
     */
    private void pushNearbyEntities() {
        double r = Math.max(collisionOBB.getHalfX(), collisionOBB.getHalfZ()) + 1.0;
        AABB searchBox = new AABB(
                collisionOBB.getCenterX() - r,
                collisionOBB.getCenterY() - collisionOBB.getHalfY(),
                collisionOBB.getCenterZ() - r,
                collisionOBB.getCenterX() + r,
                collisionOBB.getCenterY() + collisionOBB.getHalfY(),
                collisionOBB.getCenterZ() + r
        );

        for (Entity entity : this.m_9236_().m_45933_(this, searchBox)) {
            if (entity.m_20202_() == this) continue;
            if (!entity.m_6084_()) continue;
            if (entity.f_19794_) continue;
            if (entity instanceof Player p && playersInCompartment.contains(p.m_20148_())) continue;
            if (entity instanceof AmbulanceFloorEntity) continue;

            double[] push = collisionOBB.getPushOut(entity);
            if (push == null) continue;

            boolean isVehicle = (entity instanceof DoctorCarEntity) || (entity instanceof AmbulanceEntity);
            // Other vehicles get a velocity nudge capped at 0.15: a push of (0.6, 0, 0.8) has
            // length 1.0 and becomes (0.09, 0, 0.12). Server players are moved with m_6021_ and
            // everything else is repositioned with m_6034_.
            if (isVehicle) {
                double pushLen = Math.sqrt(push[0] * push[0] + push[2] * push[2]);
                if (pushLen > 0.01) {
                    double cap = 0.15;
                    double scale = Math.min(cap / pushLen, 1.0);
                    entity.m_20256_(entity.m_20184_().m_82520_(push[0] * scale, 0, push[2] * scale));
                }
            } else if (entity instanceof ServerPlayer serverPlayer) {
                serverPlayer.m_6021_(
                    entity.m_20185_() + push[0],
                    entity.m_20186_() + push[1],
                    entity.m_20189_() + push[2]);
            } else {
                entity.m_6034_(entity.m_20185_() + push[0], entity.m_20186_() + push[1], entity.m_20189_() + push[2]);
            }

            // Above speed 0.2, touching another vehicle costs both 15 times the summed speeds on
            // every update they overlap: 0.4 plus 0.2 gives 9 each and the heavy sound, since 0.6
            // exceeds 0.5. Otherwise, above 0.1, a living entity takes 20 times this vehicle's
            // speed, 10 at speed 0.5.
            float spd = Math.abs(getSpeed());
            if (spd > 0.2f && (entity instanceof DoctorCarEntity || entity instanceof AmbulanceEntity)) {
                float otherSpd = 0.0f;
                if (entity instanceof DoctorCarEntity dc) otherSpd = Math.abs(dc.getSpeed());
                else if (entity instanceof AmbulanceEntity amb) otherSpd = Math.abs(amb.getSpeed());

                float relativeSpeed = spd + otherSpd;
                float damage = relativeSpeed * 15f;
                
                float myHp = this.getHealth() - damage;
                this.f_19804_.m_135381_(HEALTH, Math.max(myHp, 0));
                if (myHp <= 0) this.destroyVehicle(true);

                if (entity instanceof DoctorCarEntity dc) {
                    dc.applyVehicleCollisionDamage(damage);
                } else if (entity instanceof AmbulanceEntity amb) {
                    amb.applyVehicleCollisionDamage(damage);
                }

                SoundEvent crashSound = relativeSpeed > 0.5f
                    ? ModSounds.CAR_CRASH_HEAVY.get()
                    : ModSounds.CAR_CRASH_LIGHT.get();

                this.m_9236_().m_6269_(null, this, crashSound, SoundSource.BLOCKS, 1.0f, 0.9f + this.f_19796_.m_188501_() * 0.2f);
            } else if (spd > 0.1f && entity instanceof LivingEntity living) {
                float damage = spd * 20.0f;
                living.m_6469_(this.m_269291_().m_269299_(this, null), damage);
            }
        }
    }

    /**
     * Used by other vehicles' collision code; subtracts directly with a floor at 0 and stalls at 0
     * or below.
     */
    public void applyVehicleCollisionDamage(float damage) {
        float hp = this.getHealth() - damage;
        this.f_19804_.m_135381_(HEALTH, Math.max(hp, 0));
        if (hp <= 0) this.destroyVehicle(true);
    }

    /**
     * Returns false for sources m_6673_ rejects or while MedicalModConfig.VEHICLE_INVINCIBLE is
     * set, and true with no change where f_46443_ is true. Two damage tag groups replace the
     * amount with fixed values, 10 and 320, so from full health two hits in the second group reach
     * 0 and stall the vehicle (500 - 320 = 180, then 0).
     */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (this.m_6673_(source)) return false;
        if (this.m_9236_().f_46443_) return true;

        if (MedicalModConfig.VEHICLE_INVINCIBLE.get()) return false;

        if (source.m_269533_(DamageTypeTags.f_268524_)) {
            amount = 10.0f;
        } 

        else if (source.m_269533_(DamageTypeTags.f_268415_)) {
            amount = 320.0f;
        }

        // Creative players remove the vehicle outright
        if (source.m_7639_() instanceof Player player && player.m_7500_()) {
            // Storage stacks go to m_19983_ and the helpers and vehicle to m_146870_, with no
            // stall and no health change.
            this.m_20153_();
            for (int i = 0; i < storageInventory.getSlots(); i++) {
                ItemStack stack = storageInventory.getStackInSlot(i);
                if (!stack.m_41619_()) {
                    this.m_19983_(stack);
                }
            }
            if (floorEntity != null) floorEntity.m_146870_();
            if (floorEntityRear != null) floorEntityRear.m_146870_();
            if (bedCollisionEntity != null) bedCollisionEntity.m_146870_();
            this.m_146870_();
            return true;
        }

        float hp = this.getHealth() - amount;
        this.f_19804_.m_135381_(HEALTH, Math.max(hp, 0));
        this.m_5834_();
        if (hp <= 0) this.destroyVehicle(true);
        return true;
    }

    /**
     * Reaching zero health only stalls; calling it again while stalled does nothing, so the fire
     * and door effects happen once per stall.
     */
    private void destroyVehicle(boolean dropItem) {
        if (!this.isStalled()) {
            triggerStallEvent();
        }
    }

    // Sweeps this vehicle's OBB along the movement and stops it at the first step that touches another vehicle
    private float clampSpeedForVehicle(float speed, float yawRad) {
        // Sweeps this vehicle's OBB in max(4, |speed| * 20) equal steps along the heading (19 at
        // MAX_SPEED) against nearby AmbulanceEntity, DoctorCarEntity and MobilePowerVehicleEntity
        // instances. A hit at step i returns speed * (i - 1) / steps: at speed 0.8 with 16 steps,
        // a hit at step 5 gives 0.2, and a hit at step 1 returns 0.
        if (Math.abs(speed) < 0.001f) return speed;

        double sin = Math.sin(yawRad);
        double cos = Math.cos(yawRad);
        int steps = Math.max(4, (int)(Math.abs(speed) * 20.0f));
        double stepX = -speed * sin / steps;
        double stepZ = speed * cos / steps;

        // The search radius grows with speed, 0.95 * 3 + 8 = 10.85 at MAX_SPEED, so every vehicle
        // the sweep can reach is collected once before stepping.
        AABB searchBox = this.m_20191_().m_82400_(Math.abs(speed) * 3.0f + 8.0f);
        var nearbyList = this.m_9236_().m_6249_(this, searchBox,
            e -> (e instanceof DoctorCarEntity || e instanceof AmbulanceEntity
                  || e instanceof MobilePowerVehicleEntity) && e.m_6084_());
        if (nearbyList.isEmpty()) return speed;

        AmbulanceOBB[] otherObbs = new AmbulanceOBB[nearbyList.size()];
        for (int n = 0; n < nearbyList.size(); n++) {
            var e = nearbyList.get(n);
            if (e instanceof AmbulanceEntity amb) otherObbs[n] = amb.getCollisionOBB();
            else if (e instanceof DoctorCarEntity dc) otherObbs[n] = dc.getCollisionOBB();
            else if (e instanceof MobilePowerVehicleEntity mpv) otherObbs[n] = mpv.getCollisionOBB();
        }

        for (int i = 1; i <= steps; i++) {
            double shiftX = stepX * i;
            double shiftZ = stepZ * i;

            for (int n = 0; n < nearbyList.size(); n++) {
                AmbulanceOBB otherObb = otherObbs[n];
                if (otherObb == null) continue;

                if (collisionOBB.intersectsShifted(otherObb, shiftX, shiftZ)) {
                    var other = nearbyList.get(n);

                    // Already overlapping: allow moving away from the other vehicle
                    if (i <= 1) {
                        // On the first step, an overlap with a vehicle whose centre lies against
                        // the motion (negative dot product) is ignored, so two touching vehicles
                        // can still separate.
                        double toOtherX = otherObb.getCenterX() - collisionOBB.getCenterX();
                        double toOtherZ = otherObb.getCenterZ() - collisionOBB.getCenterZ();
                        double moveDot = stepX * toOtherX + stepZ * toOtherZ;
                        if (moveDot < 0) continue; 
                    }

                    float absSpd = Math.abs(speed);
                    // Crash damage and sound apply only to a first-step hit with this vehicle
                    // faster than 0.2; both vehicles take 15 times the summed speeds.
                    if (i <= 1 && absSpd > 0.2f && !this.m_9236_().f_46443_) {
                        float otherSpd = 0.0f;
                        if (other instanceof DoctorCarEntity dc) otherSpd = Math.abs(dc.getSpeed());
                        else if (other instanceof AmbulanceEntity amb) otherSpd = Math.abs(amb.getSpeed());
                        else if (other instanceof MobilePowerVehicleEntity mpv) otherSpd = Math.abs(mpv.getSpeed());

                        float relativeSpeed = absSpd + otherSpd;
                        float damage = relativeSpeed * 15f;
                        float myHp = this.getHealth() - damage;
                        this.f_19804_.m_135381_(HEALTH, Math.max(myHp, 0));
                        if (myHp <= 0) this.destroyVehicle(true);

                        if (other instanceof DoctorCarEntity dc) {
                            dc.applyVehicleCollisionDamage(damage);
                        } else if (other instanceof AmbulanceEntity amb) {
                            amb.applyVehicleCollisionDamage(damage);
                        } else if (other instanceof MobilePowerVehicleEntity mpv) {
                            mpv.applyVehicleCollisionDamage(damage);
                        }

                        SoundEvent crashSound = relativeSpeed > 0.5f
                            ? ModSounds.CAR_CRASH_HEAVY.get()
                            : ModSounds.CAR_CRASH_LIGHT.get();
                        this.m_9236_().m_6269_(null, this, crashSound, SoundSource.BLOCKS, 1.0f,
                                0.9f + this.f_19796_.m_188501_() * 0.2f);
                    }

                    if (i <= 1) return 0.0f;
                    float ratio = (float) (i - 1) / steps;
                    return speed * ratio;
                }
            }
        }
        return speed;
    }

    /**
     * Only while m_20096_ holds: probes the front axle, rear axle and centre, takes the highest
     * hit, and drops the vehicle onto it when it sits 0.05 to 1.5 above, stopping vertical motion.
     * At y 65.3 over ground at 65.0 the 0.3 gap snaps down; a 2-block gap is left to gravity.
     */
    private void snapToGround() {
        if (!this.m_20096_()) return;
        double rad = Math.toRadians(-this.m_146908_());
        double s = Math.sin(rad);
        double c = Math.cos(rad);
        double gFront = groundY(this.m_20185_() + FRONT_AXLE_FORWARD * s, this.m_20189_() + FRONT_AXLE_FORWARD * c);
        double gRear = groundY(this.m_20185_() + REAR_AXLE_FORWARD * s, this.m_20189_() + REAR_AXLE_FORWARD * c);
        double gCenter = groundY(this.m_20185_(), this.m_20189_());

        double targetY = Double.MIN_VALUE;
        if (gFront != Double.MIN_VALUE) targetY = Math.max(targetY, gFront);
        if (gRear != Double.MIN_VALUE) targetY = Math.max(targetY, gRear);
        if (gCenter != Double.MIN_VALUE) targetY = Math.max(targetY, gCenter);

        if (targetY == Double.MIN_VALUE) return;
        double gap = this.m_20186_() - targetY;
        if (gap > 0.05 && gap < 1.5) {
            this.m_6034_(this.m_20185_(), targetY, this.m_20189_());
            this.m_20334_(this.m_20184_().f_82479_, 0, this.m_20184_().f_82481_);
        }
    }

    @Override
    protected void m_7355_(BlockPos pos, BlockState state) { }
    
    private void openParamedicScreenClient() {
        DistExecutor.unsafeRunWhenOn(
                Dist.CLIENT,
                () -> AmbulanceClientHelper::openParamedicScreen);
    }

    @OnlyIn(Dist.CLIENT)
    private static class AmbulanceClientHelper {
        static void openParamedicScreen() {
            Minecraft.m_91087_().m_91152_(new ParamedicScreen());
        }
    }
    
    // Sweeps the hull probe points along the movement and cuts the speed at the first blocked step; soft blocks are broken
    private float clampSpeedForBlockOBB(double vx, double vz, float yawRad, float speed) {
        // Sweeps every probe point at both heights in max(4, |speed| * 20) steps along the given
        // velocity. A solid hit is ignored when m_46859_ holds for the block above. Blocks whose
        // m_60800_ value is from 0 to 1 are broken with m_46961_ and each break multiplies the
        // result by 0.8, so two breaks leave 0.64. Any other hit blocks the step unless the point
        // lies against the motion, so trailing points never stop the vehicle.
        if (Math.abs(speed) < 0.001f) return speed;

        double curX = this.m_20185_();
        double curZ = this.m_20189_();
        double sin = Math.sin(yawRad);
        double cos = Math.cos(yawRad);
        int steps = Math.max(4, (int)(Math.abs(speed) * 20.0f));
        double stepX = vx / steps;
        double stepZ = vz / steps;

        double[][][] allPointSets = { BLOCK_OBB_POINTS, CORNER_POINTS };

        float destroyReduction = 1.0f;

        for (int i = 1; i <= steps; i++) {
            double checkX = curX + stepX * i;
            double checkZ = curZ + stepZ * i;
            boolean blocked = false;

            for (double[][] pointSet : allPointSets) {
                for (double[] lp : pointSet) {
                    double localX = lp[0];
                    double localZ = lp[1];
                    double offX = localX * cos - localZ * sin;
                    double offZ = localX * sin + localZ * cos;

                    for (double yOff : BLOCK_OBB_Y_OFFSETS) {
                        double wy = this.m_20186_() + yOff;
                        if (isSolidAt(checkX + offX, wy, checkZ + offZ)) {
                            BlockPos bpos = BlockPos.m_274561_(checkX + offX, wy, checkZ + offZ);
                            if (this.m_9236_().m_46859_(bpos.m_7494_())) continue;

                            BlockState bstate = this.m_9236_().m_8055_(bpos);
                            float bh = bstate.m_60800_(this.m_9236_(), bpos);

                            if (bh >= 0.0f && bh <= 1.0f && !this.m_9236_().f_46443_) {
                                this.m_9236_().m_46961_(bpos, true);
                                destroyReduction *= 0.8f;
                            } else {
                                double moveDot = stepX * offX + stepZ * offZ;
                                if (moveDot < 0) continue;
                                blocked = true;
                            }
                        }
                    }
                }
            }

            // A block on the first step returns 0 and, above speed 0.1, costs 20 times the speed
            // in health (speed 0.5 costs 10), with the heavy sound above 0.4. A block on step i
            // keeps (i - 1) / steps of the speed, times the break reduction.
            if (blocked) {
                if (i == 1 && Math.abs(speed) > 0.1f && !this.m_9236_().f_46443_) {
                    float absSpeed = Math.abs(speed);
                    float damage = absSpeed * 20.0f;
                    float hp = this.getHealth() - damage;
                    this.f_19804_.m_135381_(HEALTH, Math.max(hp, 0));

                    SoundEvent crashSound = absSpeed > 0.4f
                        ? ModSounds.CAR_CRASH_HEAVY.get()
                        : ModSounds.CAR_CRASH_LIGHT.get();
                    this.m_9236_().m_6269_(null, this, crashSound, SoundSource.BLOCKS, 1.0f,
                            0.9f + this.f_19796_.m_188501_() * 0.2f);

                    if (hp <= 0) this.destroyVehicle(true);
                }

                if (i == 1) return 0.0f;

                float ratio = (float)(i - 1) / steps;
                return speed * ratio * destroyReduction;
            }
        }
        return speed * destroyReduction;
    }

    /**
     * True when the point lies inside one of the boxes of the block's m_60812_ shape, edges
     * included; an empty shape never counts, and a partial block counts only where its boxes are.
     */
    private boolean isSolidAt(double x, double y, double z) {
        BlockPos pos = BlockPos.m_274561_(x, y, z);
        BlockState state = this.m_9236_().m_8055_(pos);
        VoxelShape shape = state.m_60812_(this.m_9236_(), pos);
        if (shape.m_83281_()) return false;
        double relX = x - pos.m_123341_();
        double relY = y - pos.m_123342_();
        double relZ = z - pos.m_123343_();
        for (AABB box : shape.m_83299_()) {
            if (relX >= box.f_82288_ && relX <= box.f_82291_
                    && relY >= box.f_82289_ && relY <= box.f_82292_
                    && relZ >= box.f_82290_ && relZ <= box.f_82293_) {
                return true;
            }
        }
        return false;
    }

    // Pushes the vehicle out of any block its probe points ended up inside
    private void correctBlockPenetration() {
        // Up to four passes over corners, then all probe points, at both heights. A point inside a
        // box shifts the vehicle on x and z toward the nearer face of that box plus 0.03: a point
        // at x 10.4 in a full block at 10 is 0.63 from the right face and 0.43 from the left, so x
        // shifts by -0.43. That point's other height is skipped, later points see the new
        // position, and passes stop once one pushes nothing.
        double yawRad = Math.toRadians(this.m_146908_());
        double sin = Math.sin(yawRad);
        double cos = Math.cos(yawRad);

        double[][][] pointSets = { CORNER_POINTS, BLOCK_OBB_POINTS };

        for (int iter = 0; iter < 4; iter++) {
            boolean anyPushed = false;

            for (double[][] ps : pointSets) {
                for (double[] lp : ps) {
                    double localX = lp[0];
                    double localZ = lp[1];
                    double offX = localX * cos - localZ * sin;
                    double offZ = localX * sin + localZ * cos;
                    double wx = this.m_20185_() + offX;
                    double wz = this.m_20189_() + offZ;

                    for (double yOff : BLOCK_OBB_Y_OFFSETS) {
                        double wy = this.m_20186_() + yOff;
                        BlockPos pos = BlockPos.m_274561_(wx, wy, wz);
                        BlockState state = this.m_9236_().m_8055_(pos);
                        VoxelShape shape = state.m_60812_(this.m_9236_(), pos);
                        if (shape.m_83281_()) continue;

                        // Above speed 0.15, blocks whose m_60800_ value is from 0 to 1 are broken
                        // instead of pushed against.
                        float spd = Math.abs(getSpeed());
                        if (spd > 0.15f && !this.m_9236_().f_46443_) {
                            float hardness = state.m_60800_(this.m_9236_(), pos);
                            if (hardness >= 0.0f && hardness <= 1.0f) {
                                this.m_9236_().m_46961_(pos, true);
                                continue;
                            }
                        }

                        double relX = wx - pos.m_123341_();
                        double relY = wy - pos.m_123342_();
                        double relZ = wz - pos.m_123343_();
                        for (AABB box : shape.m_83299_()) {
                            if (relX >= box.f_82288_ && relX <= box.f_82291_
                                    && relY >= box.f_82289_ && relY <= box.f_82292_
                                    && relZ >= box.f_82290_ && relZ <= box.f_82293_) {
                                double toRight = pos.m_123341_() + box.f_82291_ - wx + 0.03;
                                double toLeft = wx - (pos.m_123341_() + box.f_82288_) + 0.03;
                                double dx = toRight < toLeft ? toRight : -toLeft;
                                double toFront = pos.m_123343_() + box.f_82293_ - wz + 0.03;
                                double toBack = wz - (pos.m_123343_() + box.f_82290_) + 0.03;
                                double dz = toFront < toBack ? toFront : -toBack;
                                this.m_6034_(this.m_20185_() + dx, this.m_20186_(), this.m_20189_() + dz);
                                anyPushed = true;
                                break;
                            }
                        }
                        if (anyPushed) break;
                    }
                }
            }
            if (!anyPushed) break;
        }
    }

    @Override
    public boolean m_6087_() { return true; }
    @Override
    public float m_6143_() { return 3.0f; }
    @Override
    public boolean m_5829_() { return false; }
    @Override
    public boolean m_6094_() { return false; }

    /**
     * Excludes the helper floor entities from this check and defers to the parent for everything
     * else.
     */
    @Override
    public boolean m_7337_(Entity other) {
        if (other instanceof AmbulanceFloorEntity) return false;
        return super.m_7337_(other);
    }

    /**
     * Each key is optional and leaves the current value when absent. Storage of the same size
     * deserializes directly; a different saved size copies only slots that exist now, so items
     * saved in slot 12 or above are not loaded into the 11-slot inventory.
     */
    @Override protected void m_7378_(CompoundTag tag) {
        if (tag.m_128441_("Health")) this.f_19804_.m_135381_(HEALTH, tag.m_128457_("Health"));
        if (tag.m_128441_("VehicleFuel")) this.f_19804_.m_135381_(VEHICLE_FUEL, tag.m_128451_("VehicleFuel"));
        if (tag.m_128441_("Storage")) {
            CompoundTag storageTag = tag.m_128469_("Storage");
            int savedSize = storageTag.m_128441_("Size") ? storageTag.m_128451_("Size") : 0;
            if (savedSize == storageInventory.getSlots()) {
                storageInventory.deserializeNBT(storageTag);
            } else {
                // Saved inventory has a different size: copy only the slots that still exist
                ListTag items = storageTag.m_128437_("Items", 10);
                for (int i = 0; i < items.size(); i++) {
                    CompoundTag itemTag = items.m_128728_(i);
                    int slot = itemTag.m_128451_("Slot");
                    if (slot >= 0 && slot < storageInventory.getSlots()) {
                        storageInventory.setStackInSlot(slot, ItemStack.m_41712_(itemTag));
                    }
                }
            }
        }
        // The stall flag and its timer are restored together, so a reloaded stalled vehicle
        // resumes its despawn count; seats, doors and lights are not read here.
        if (tag.m_128441_("Stalled")) {
            this.f_19804_.m_135381_(STALLED, tag.m_128471_("Stalled"));
            this.stallTimer = tag.m_128451_("StallTimer");
        }
    }
    /**
     * Writes health, fuel, storage, the stall flag and its timer; everything else keeps its
     * m_8097_ default or field value when an entity is loaded from this tag.
     */
    @Override protected void m_7380_(CompoundTag tag) {
        tag.m_128350_("Health", this.getHealth());
        tag.m_128405_("VehicleFuel", this.getVehicleFuel());
        tag.m_128365_("Storage", storageInventory.serializeNBT());
        tag.m_128379_("Stalled", this.isStalled());
        tag.m_128405_("StallTimer", this.stallTimer);
    }
}
