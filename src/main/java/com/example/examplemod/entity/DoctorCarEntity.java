/*
 * Simulates a drivable four-seat vehicle entity. Movement physics runs only where f_46443_ is
 * false (the code's server side); the other side eases toward received positions, and both sides
 * animate the doors, hatch, wiper and suspension from synced flags. Each m_8119_ call saves the
 * previous animation values, runs timers and damage, turns the setInput flags into speed, steering
 * and yaw, clamps that speed against blocks and nearby vehicles in sub-steps, moves and snaps to
 * the ground, then pushes entities out of the AmbulanceOBB and updates tilt. Seats are tracked in
 * two places: the server-only seatAssignments map (player UUID to seat index) and the synced
 * SEAT_n_ID entity ids that m_19956_ reads. Health falling to zero never removes the entity; it
 * only switches it into the stalled state, which removes it after STALL_DESPAWN_TIME calls unless
 * reviveFromStall runs first.
 */
package com.example.examplemod.entity;

import com.example.examplemod.ExampleMod;
import com.example.examplemod.ModEntities;
import com.example.examplemod.ModSounds;
import com.example.examplemod.menu.DoctorCarStorageMenu;

import java.util.ArrayList;
import java.util.HashMap;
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
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;

/**
 * ドクターカーエンティティ
 */
public class DoctorCarEntity extends Entity {

    // ── 物理パラメータ ──────────────────────────
    /** ホイールベース（前車軸～後車軸の距離, ブロック単位） */
    private static final float WHEELBASE = 3.625f;
    /** 最大前進速度 (ブロック/tick) */
    private static final float MAX_SPEED = 1.1f;
    /** 最大後退速度 (ブロック/tick) */
    private static final float MAX_REVERSE_SPEED = 0.4f;
    /** スロットル加速度 */
    private static final float ACCELERATION = 0.03f;
    /** ブレーキ減速度 */
    private static final float BRAKE_DECELERATION = 0.06f;
    /** エンジンブレーキ（アクセルオフ時減速度） */
    private static final float ENGINE_BRAKE = 0.01f;
    /** 地面との摩擦係数 */
    private static final float GROUND_FRICTION = 0.98f;
    /** 空中摩擦係数 */
    private static final float AIR_DRAG = 0.995f;
    /** 最大ステア角 (rad) – 約35度 */
    private static final float MAX_STEER_ANGLE = (float) Math.toRadians(35.0);
    /** ステア入力速度 (rad/tick) – ハンドルを切る速さ */
    private static final float STEER_SPEED = (float) Math.toRadians(3.5);
    /** ステア戻り速度 (rad/tick) – ハンドルを戻す速さ */
    private static final float STEER_RETURN_SPEED = (float) Math.toRadians(6.0);
    /** 摩擦係数（車軸への後退力） */
    private static final float FRICTION = 0.02f;
    /** 車輪半径 (ブロック) */
    private static final float WHEEL_RADIUS = 0.4375f;
    /**
     * Applied to vertical velocity on every physics step. On the ground it stays at -0.06 to keep
     * the body pressed down; in the air it is subtracted from the previous vertical velocity, so
     * the fall speed grows by 0.06 per call.
     */
    private static final float GRAVITY = 0.06f;
    // Door and hatch animation
    private static final float DOOR_OPEN_ANGLE   = (float) Math.toRadians(95.0);
    /**
     * Open targets are in radians. At 8 degrees per call a front or rear door needs 12 calls to
     * travel its 95 degrees; at 5 degrees per call the hatch needs 22 calls to travel 110 degrees.
     */
    private static final float HATCH_OPEN_ANGLE  = (float) Math.toRadians(110.0);
    /**
     * Largest angle change allowed per call. The animate methods step by the smaller of this and
     * the remaining gap, so no door overshoots its target.
     */
    private static final float DOOR_ANIM_SPEED   = (float) Math.toRadians(8.0);
    private static final float HATCH_ANIM_SPEED  = (float) Math.toRadians(5.0);
    /**
     * Radian gap below which a door or hatch angle is set straight to its target instead of
     * stepping toward it.
     */
    private static final float DOOR_SNAP_THRESHOLD = 0.005f;

    // ── 車体寸法（ray casting用） ──────────────
    /** 前車軸の forward 距離（重心から） */
    private static final float FRONT_AXLE_FORWARD = 1.6875f;
    /** 後車軸の forward 距離（重心から） */
    private static final float REAR_AXLE_FORWARD = -1.9375f;
    /** 前車輪の側方オフセット（半トレッド幅） */
    private static final float HALF_TRACK_WIDTH_FRONT = 1.0625f;
    /** 後車輪の側方オフセット（半トレッド幅） */
    private static final float HALF_TRACK_WIDTH_REAR = 1.25f;
    /** 車輪の地面からのオーバーハング量 */
    private static final float WHEEL_GROUND_OFFSET = 0.0f;
    /** ピッチ・ロール平滑化率 (0-1, 高いほど速く追従) */
    private static final float TILT_LERP_RATE = 0.3f;
    /** 最大チルト角 (度) */
    private static final float MAX_TILT = 35f;

    // ── 衝突負荷OBB地形チェック点（ローカル座標: 横, 前後） ──
    /** 車体2層(Y=+1.1,+1.6)でのブロックOBB判定用ローカル座標点のオフセット */
    private static final double[][] BLOCK_OBB_POINTS = {
        {-1.1, 2.9}, {-0.55, 2.9}, {0.0, 2.9}, {0.55, 2.9}, {1.1, 2.9}, // 前端
        {-1.1, 2.3}, { 1.1, 2.3},   // 前部左右
        {-1.1, 1.5}, { 1.1, 1.5},   // 運転席後方左右
        {-1.1, -3.4}, {-0.55, -3.4}, {0.0, -3.4}, {0.55, -3.4}, {1.1, -3.4}, // 後端
        {-1.1, -2.0}, {-1.1, -1.0}, {-1.1, 0.0}, {-1.1, 1.0}, {-1.1, 2.0}, // 左側面
        { 1.1, -2.0}, { 1.1, -1.0}, { 1.1, 0.0}, { 1.1, 1.0}, { 1.1, 2.0}  // 右側面
    };
    /** 車体下層(Y=+1.1)と上層(Y=+1.6)の2つだけでOBBを構成 */
    private static final double[] BLOCK_OBB_Y_OFFSETS = {1.1, 1.6};
    /** 4隅の角点のみ */
    private static final double[][] CORNER_POINTS = {
        {-1.1, 2.9}, {1.1, 2.9}, {-1.1, -3.4}, {1.1, -3.4}
    };

    // ── SynchedEntityData ──────────────────────
    private static final EntityDataAccessor<Float> SPEED =
            SynchedEntityData.m_135353_(DoctorCarEntity.class, EntityDataSerializers.f_135029_);
    /**
     * Front wheel angle in radians. inputRight makes it larger and inputLeft smaller. The physics
     * step writes it back each call after clamping it to the speed-dependent limit.
     */
    private static final EntityDataAccessor<Float> STEER_ANGLE =
            SynchedEntityData.m_135353_(DoctorCarEntity.class, EntityDataSerializers.f_135029_);
    /**
     * Accumulated wheel spin in radians. It grows by speed / WHEEL_RADIUS per call and is reduced
     * with % 2π; with Java's % a negative value stays negative, so reversing gives values in (-2π,
     * 0].
     */
    private static final EntityDataAccessor<Float> WHEEL_ROTATION =
            SynchedEntityData.m_135353_(DoctorCarEntity.class, EntityDataSerializers.f_135029_);
    /**
     * The open/closed door and hatch flags are written on the server only. Each side turns them
     * into angles locally in animateDoor, animateRearDoor and animateRearHatch.
     */
    private static final EntityDataAccessor<Boolean> DOOR_FL_OPEN =
            SynchedEntityData.m_135353_(DoctorCarEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Boolean> DOOR_FR_OPEN =
            SynchedEntityData.m_135353_(DoctorCarEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Boolean> DOOR_RL_OPEN =
            SynchedEntityData.m_135353_(DoctorCarEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Boolean> DOOR_RR_OPEN =
            SynchedEntityData.m_135353_(DoctorCarEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Boolean> REAR_HATCH_OPEN =
            SynchedEntityData.m_135353_(DoctorCarEntity.class, EntityDataSerializers.f_135035_);
    /** サイレン ON/OFF */
    private static final EntityDataAccessor<Boolean> SIREN_ON =
            SynchedEntityData.m_135353_(DoctorCarEntity.class, EntityDataSerializers.f_135035_);
    /** サブサイレン ON/OFF */
    private static final EntityDataAccessor<Boolean> SIREN2_ON =
            SynchedEntityData.m_135353_(DoctorCarEntity.class, EntityDataSerializers.f_135035_);
    /** アナンシエーター */
    private static final EntityDataAccessor<Boolean> SIREN3_ON =
            SynchedEntityData.m_135353_(DoctorCarEntity.class, EntityDataSerializers.f_135035_);
    /** ブザー */
    private static final EntityDataAccessor<Boolean> BUZZER_ON =
            SynchedEntityData.m_135353_(DoctorCarEntity.class, EntityDataSerializers.f_135035_);
    /** 灯火のみON（サイレンなし） */
    private static final EntityDataAccessor<Boolean> LIGHTS_ONLY_ON =
            SynchedEntityData.m_135353_(DoctorCarEntity.class, EntityDataSerializers.f_135035_);

    /** 車両が故障し、完全停止しているかどうか (体力0などで動けなくなった状態) */
    private static final EntityDataAccessor<Boolean> STALLED =
            SynchedEntityData.m_135353_(DoctorCarEntity.class, EntityDataSerializers.f_135035_);

    // ── ワイパー ──────────────────────────
    /** ワイパー動作ON/OFF */
    private static final EntityDataAccessor<Boolean> WIPER_ON =
            SynchedEntityData.m_135353_(DoctorCarEntity.class, EntityDataSerializers.f_135035_);
    /** ワイパーブレード角度 (0=待機位置, negative=振り払い方向) */
    private float wiperAngle = 0.0f;
    /**
     * Holds the wiper angle from the previous call, so getWiperAngle can blend it with the current
     * angle using the partial-tick value.
     */
    private float wiperAnglePrev = 0.0f;
    /** ワイパー状態のtickカウンタ */
    private int wiperTick = 0;
    /** ワイパー振り切り角 (90度) */
    private static final float WIPER_MAX = (float) Math.PI / 2f;
    /** ワイパー加減速: 前方向の速度 (振り切り角に約0.6秒で到達) */
    private static final float WIPER_SPEED_FWD = WIPER_MAX / 12f;
    /** ワイパー加減速: 後方（復帰）の速度 */
    private static final float WIPER_SPEED_RET = WIPER_MAX / 12f;
    /** 振り切り位置での保持時間 (4tick = 約0.2秒) */
    private static final int WIPER_HOLD = 4;
    /**
     * Number of IDLE calls between sweeps. RETURN leaves wiperTick at 1, so 99 more increments
     * reach 100 and start the next FORWARD sweep.
     */
    private static final int WIPER_WAIT = 100;

    /** 車内燃料量 */
    private static final EntityDataAccessor<Integer> VEHICLE_FUEL =
            SynchedEntityData.m_135353_(DoctorCarEntity.class, EntityDataSerializers.f_135028_);
    /** 車両最大燃料 (30バケツ相当: 1バケツ1000fuel × 30 = 30000) */
    public static final int MAX_VEHICLE_FUEL = 30000;

    /** 車体耐久値 (0 〜 MAX_HEALTH) */
    private static final EntityDataAccessor<Float> HEALTH =
            SynchedEntityData.m_135353_(DoctorCarEntity.class, EntityDataSerializers.f_135029_);
    /**
     * With 400 maximum, the pickup check in m_6096_ refuses pickup at 72 HP or below (ratio 0.18).
     * A repair-wrench use adds 50 HP.
     */
    private static final float MAX_HEALTH = 400.0f;
    /** 運転席(0)/助手席(1)/後部右(2)/後部左(3)のプレイヤーEntityID */
    private static final EntityDataAccessor<Integer> SEAT_0_ID =
            SynchedEntityData.m_135353_(DoctorCarEntity.class, EntityDataSerializers.f_135028_);
    /**
     * Each SEAT_n_ID holds the rider's entity id, or -1 for an empty seat. hasDriver, getDriver,
     * getSeatIndex and m_19956_ all depend on -1 meaning empty.
     */
    private static final EntityDataAccessor<Integer> SEAT_1_ID =
            SynchedEntityData.m_135353_(DoctorCarEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Integer> SEAT_2_ID =
            SynchedEntityData.m_135353_(DoctorCarEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Integer> SEAT_3_ID =
            SynchedEntityData.m_135353_(DoctorCarEntity.class, EntityDataSerializers.f_135028_);

    /** 停止後の放置時間計測用タイマー */
    private int stallTimer = 0;
    /** 放置消滅時間（8分: 480秒 * 20 tick = 9600 tick） */
    private static final int STALL_DESPAWN_TIME = 9600;

    // ── クライアント側補間用 ──────────────────
    private float bodyPitch, bodyRoll, prevBodyPitch, prevBodyRoll;
    /**
     * Vertical wheel offsets produced by updateTerrainTilt. Each is eased toward a target clamped
     * to [-0.25, 0.30] blocks, or held at 0.25 while stalled.
     */
    private float wheelYFL, wheelYFR, wheelYRL, wheelYRR;
    private float prevWheelYFL, prevWheelYFR, prevWheelYRL, prevWheelYRR;
    /**
     * Yaw seen on the previous call. m_8119_ subtracts it from the current yaw to get
     * deltaRotation.
     */
    private float prevVehicleYaw;
    /**
     * Per-call yaw change in degrees. m_19956_ adds it to each rider's yaw so riders turn with the
     * body.
     */
    private float deltaRotation;
    /**
     * First smoothing stage for tilt. Raw pitch and roll move 35% of the way here each call;
     * bodyPitch and bodyRoll then follow these at TILT_LERP_RATE.
     */
    private float smoothedTargetPitch, smoothedTargetRoll;

    // ── ドアアニメーション ──────────────────────
    private float doorFLAngle, doorFLAnglePrev;
    /**
     * Each door angle is paired with the value from the previous call for render interpolation.
     * Right-side doors go to negative angles and left-side doors to positive ones.
     */
    private float doorFRAngle, doorFRAnglePrev;
    private float doorRLAngle, doorRLAnglePrev;
    private float doorRRAngle, doorRRAnglePrev;
    /**
     * Hatch angle in radians. getRearHatchClickBounds also reads it, so the click box follows the
     * panel as it swings.
     */
    private float rearHatchAngle, rearHatchAnglePrev;

    // ── 燃料消費 ──────────────────────────
    /** 燃料消費の端数蓄積用 */
    private float fuelConsumeAccum = 0.0f;

    // ── 故障イベント状態 ──────────────────────
    /** 発火イベントが既に発生したかどうか */
    private boolean fireEventTriggered = false;

    /** 車両衝突用OBB */
    private final AmbulanceOBB collisionOBB = new AmbulanceOBB(1.125, 1.0, 3.2, 1.0, -0.25);

    /**
     * Exposed so the sub-step vehicle check in clampSpeedForVehicle, run by another vehicle, can
     * test against this car's box. The box is refreshed once per call by collisionOBB.update in
     * m_8119_.
     */
    public AmbulanceOBB getCollisionOBB() {
        return collisionOBB;
    }

    /** トランク用インベントリ (22 slots) */
    private final net.minecraftforge.items.ItemStackHandler trunkInventory =
            new net.minecraftforge.items.ItemStackHandler(22);
    /**
     * Trunk storage with 22 slots. It is saved under TrunkStorage and dropped whenever the vehicle
     * is picked up, broken by the m_7500_ player path or despawns. Slot 0 and slots 1–6 feed the
     * synced trunk display values.
     */
    public net.minecraftforge.items.ItemStackHandler getTrunkInventory() { return trunkInventory; }

    /**
     * Registry constructor. The value passed to m_274367_ lets the body climb one-block steps
     * during m_6478_ movement.
     */
    public DoctorCarEntity(EntityType<?> type, Level level) {
        super(type, level);
        this.m_274367_(1.0f); // 車体全体として大きめのステップ高を設定
    }

    /**
     * Convenience constructor that builds the entity from the DOCTOR_CAR registry type and then
     * places it at the given coordinates.
     */
    public DoctorCarEntity(Level level, double x, double y, double z) {
        this((EntityType<?>) ModEntities.DOCTOR_CAR.get(), level);
        this.m_6034_(x, y, z);
    }

    /**
     * Registers the default value of every synced field: zero motion, all doors closed, every seat
     * -1 (empty), full health, all sirens, lights and wiper off, zero fuel and not stalled. Any
     * new accessor must be registered here before it can be read or written.
     */
    @Override
    protected void m_8097_() {
        this.f_19804_.m_135372_(SPEED, 0.0f);
        this.f_19804_.m_135372_(STEER_ANGLE, 0.0f);
        this.f_19804_.m_135372_(WHEEL_ROTATION, 0.0f);
        this.f_19804_.m_135372_(DOOR_FL_OPEN, false);
        this.f_19804_.m_135372_(DOOR_FR_OPEN, false);
        this.f_19804_.m_135372_(DOOR_RL_OPEN, false);
        this.f_19804_.m_135372_(DOOR_RR_OPEN, false);
        this.f_19804_.m_135372_(REAR_HATCH_OPEN, false);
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

        // These two accessors are declared further down, but as static fields they are initialised
        // when the class loads, before any instance exists, so registering them here is valid.
        this.f_19804_.m_135372_(HAS_PORTABLE_DEVICE, false);
        this.f_19804_.m_135372_(MEDICAL_FILL_LEVEL, 0);
    }

    // ── データアクセサ ──────────────────────────
    public float getSpeed() { return this.f_19804_.m_135370_(SPEED); }
    public float getSteeringAngle() { return this.f_19804_.m_135370_(STEER_ANGLE); }
    public float getWheelRotation() { return this.f_19804_.m_135370_(WHEEL_ROTATION); }
    /**
     * The pt argument blends the previous stored value with the current one through Mth.m_14179_.
     * For example, pt 0.5 with pitch moving from 2° to 4° gives 3°.
     */
    public float getBodyPitch(float pt) { return Mth.m_14179_(pt, prevBodyPitch, bodyPitch); }
    public float getBodyRoll(float pt) { return Mth.m_14179_(pt, prevBodyRoll, bodyRoll); }
    public float getWheelYFL(float pt) { return Mth.m_14179_(pt, prevWheelYFL, wheelYFL); }
    public float getWheelYFR(float pt) { return Mth.m_14179_(pt, prevWheelYFR, wheelYFR); }
    public float getWheelYRL(float pt) { return Mth.m_14179_(pt, prevWheelYRL, wheelYRL); }
    public float getWheelYRR(float pt) { return Mth.m_14179_(pt, prevWheelYRR, wheelYRR); }
    public boolean isDoorFLOpen() { return this.f_19804_.m_135370_(DOOR_FL_OPEN); }
    public boolean isDoorFROpen() { return this.f_19804_.m_135370_(DOOR_FR_OPEN); }
    public boolean isDoorRLOpen() { return this.f_19804_.m_135370_(DOOR_RL_OPEN); }
    public boolean isDoorRROpen() { return this.f_19804_.m_135370_(DOOR_RR_OPEN); }
    public boolean isRearHatchOpen() { return this.f_19804_.m_135370_(REAR_HATCH_OPEN); }
    public float getDoorFLAngle(float pt) { return Mth.m_14179_(pt, doorFLAnglePrev, doorFLAngle); }
    public float getDoorFRAngle(float pt) { return Mth.m_14179_(pt, doorFRAnglePrev, doorFRAngle); }
    public float getDoorRLAngle(float pt) { return Mth.m_14179_(pt, doorRLAnglePrev, doorRLAngle); }
    public float getDoorRRAngle(float pt) { return Mth.m_14179_(pt, doorRRAnglePrev, doorRRAngle); }
    public float getRearHatchAngle(float pt) { return Mth.m_14179_(pt, rearHatchAnglePrev, rearHatchAngle); }

    // ── ドア角度の別名ゲッター ──────────────
    /** 左前ドア開閉角度 */
    public float getDoorLeftAngle(float pt) { return getDoorFLAngle(pt); }
    /** 右前ドア開閉角度 */
    public float getDoorRightAngle(float pt) { return getDoorFRAngle(pt); }
    /** 後部左ドア開閉角度 */
    public float getDoorRearLeftAngle(float pt) { return getDoorRLAngle(pt); }
    /**
     * Getter for the synced health value, which stays within 0 to MAX_HEALTH because every writer
     * clamps it.
     */
    public float getVehicleHealth() { return this.f_19804_.m_135370_(HEALTH); }
    public float getMaxHealth() { return MAX_HEALTH; }
    /**
     * Clamps to [0, 400] before writing, so setHealth(-10) stores 0 and setHealth(900) stores 400.
     */
    public void setHealth(float hp) { this.f_19804_.m_135381_(HEALTH, Math.max(0f, Math.min(hp, MAX_HEALTH))); }
    public boolean isSirenOn() { return this.f_19804_.m_135370_(SIREN_ON); }
    /**
     * SIREN_ON, SIREN2_ON, SIREN3_ON and LIGHTS_ONLY_ON form a mutually exclusive group. Switching
     * one on forces the other three off, while switching one off leaves the others untouched.
     */
    public void toggleSiren() {
        this.f_19804_.m_135381_(SIREN_ON, !isSirenOn());
        if (isSirenOn()) {
            // 他モードを強制OFF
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
    /**
     * The buzzer sits outside the exclusive siren group, so it can sound alongside any siren mode;
     * only triggerStallEvent clears it automatically.
     */
    public boolean isBuzzerOn() { return this.f_19804_.m_135370_(BUZZER_ON); }
    public void setBuzzer(boolean on) { this.f_19804_.m_135381_(BUZZER_ON, on); }
    public boolean isLightsOnlyOn() { return this.f_19804_.m_135370_(LIGHTS_ONLY_ON); }
    /**
     * Same exclusion rule as the sirens: turning lights-only on clears all three siren flags, so
     * isAnyLightOn stays true but isAnySirenOn becomes false.
     */
    public void toggleLightsOnly() {
        this.f_19804_.m_135381_(LIGHTS_ONLY_ON, !isLightsOnlyOn());
        if (isLightsOnlyOn()) {
            this.f_19804_.m_135381_(SIREN_ON, false);
            this.f_19804_.m_135381_(SIREN2_ON, false);
            this.f_19804_.m_135381_(SIREN3_ON, false);
        }
    }
    public boolean isWiperOn() { return this.f_19804_.m_135370_(WIPER_ON); }
    /**
     * Switching on starts a sweep at once by going straight to FORWARD with the counter reset.
     * Switching off only clears the flag; tickWiper then eases the blade back and resets the state
     * to IDLE.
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

    /** ワイパーの状態機械 */
    private enum WiperState { IDLE, FORWARD, HOLD, RETURN }
    /**
     * The wiper state machine is not synced. Each side runs tickWiper from the synced WIPER_ON
     * flag, so the two sides can differ by a few calls in phase.
     */
    private WiperState wiperState = WiperState.IDLE;
    /**
     * The buzzer and lights-only mode are not counted here; isAnyLightOn adds lights-only on top
     * of this.
     */
    public boolean isAnySirenOn() { return isSirenOn() || isSiren2On() || isSiren3On(); }
    public boolean isAnyLightOn() { return isAnySirenOn() || isLightsOnlyOn(); }

    public int getVehicleFuel() { return this.f_19804_.m_135370_(VEHICLE_FUEL); }
    public int getMaxVehicleFuel() { return MAX_VEHICLE_FUEL; }
    /**
     * Returns how much was actually accepted, capped by the free space. At 29500 fuel, adding 8000
     * stores 500 and returns 500; a full tank returns 0 and writes nothing.
     */
    public int addVehicleFuel(int amount) {
        int current = getVehicleFuel();
        int space = MAX_VEHICLE_FUEL - current;
        int added = Math.min(amount, space);
        if (added > 0) {
            this.f_19804_.m_135381_(VEHICLE_FUEL, current + added);
        }
        return added;
    }
    /** 車両を修復する */
    public void repairVehicle(float amount) {
        // Adds with an upper clamp at MAX_HEALTH only.
        float hp = this.f_19804_.m_135370_(HEALTH);
        this.f_19804_.m_135381_(HEALTH, Math.min(hp + amount, MAX_HEALTH));
    }

    /**
     * Read by m_6096_, handleRaycastInteraction, m_7310_ and the physics step. While true, the car
     * can't be boarded, driven or picked up.
     */
    public boolean isStalled() { return this.f_19804_.m_135370_(STALLED); }

    // ─── Data Accessors for Trunk Display/Status ──────────────────────────
    private static final EntityDataAccessor<Boolean> HAS_PORTABLE_DEVICE =
            SynchedEntityData.m_135353_(DoctorCarEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Integer> MEDICAL_FILL_LEVEL =
            SynchedEntityData.m_135353_(DoctorCarEntity.class, EntityDataSerializers.f_135028_);
    /**
     * Synced summaries of the trunk for display, refreshed every 20 calls on the server by
     * updateTrunkDisplayData.
     */
    public boolean hasPortableDevice() { return this.f_19804_.m_135370_(HAS_PORTABLE_DEVICE); }
    public int getMedicalFillLevel() { return this.f_19804_.m_135370_(MEDICAL_FILL_LEVEL); }

    /**
     * Writes only when a value has changed, to avoid needless sync traffic. HAS_PORTABLE_DEVICE
     * reflects whether slot 0 holds anything; MEDICAL_FILL_LEVEL counts the non-empty slots among
     * 1 to 6, giving 0 to 6.
     */
    private void updateTrunkDisplayData() {
        boolean hasPD = !trunkInventory.getStackInSlot(0).m_41619_();
        if (hasPD != this.f_19804_.m_135370_(HAS_PORTABLE_DEVICE)) {
            this.f_19804_.m_135381_(HAS_PORTABLE_DEVICE, hasPD);
        }
        int count = 0;
        // Counts slots, not items, so six stacks of any size give 6 and a stack of 64 in one slot
        // gives 1.
        for (int i = 1; i <= 6; i++) {
            if (!trunkInventory.getStackInSlot(i).m_41619_()) count++;
        }
        if (count != this.f_19804_.m_135370_(MEDICAL_FILL_LEVEL)) {
            this.f_19804_.m_135381_(MEDICAL_FILL_LEVEL, count);
        }
    }

    // ─── Vehicle Storage & Pickup ──────────────────────────
    private void dropTrunkItems() {
        // Server-side only. Each non-empty slot is spawned as a copy through m_19983_ and then
        // cleared, so the items exist once, in the world.
        if (this.m_9236_().f_46443_) return;
        for (int i = 0; i < trunkInventory.getSlots(); i++) {
            net.minecraft.world.item.ItemStack stack = trunkInventory.getStackInSlot(i);
            if (!stack.m_41619_()) {
                // The stack is copied before the slot is emptied, so the spawned item does not
                // share the instance being cleared from the handler.
                this.m_19983_(stack.m_41777_());
                trunkInventory.setStackInSlot(i, net.minecraft.world.item.ItemStack.f_41583_);
            }
        }
    }

    /**
     * Converts the vehicle into its item and keeps health and fuel in the item's tag as VehicleHP
     * and VehicleFuel. Trunk contents, stall state and door state are not carried over.
     */
    private void pickUpVehicle(Player player, net.minecraft.world.item.ItemStack wrenchStack, InteractionHand hand) {
        net.minecraft.world.item.ItemStack vehicleItem = new net.minecraft.world.item.ItemStack(com.example.examplemod.ExampleMod.DOCTOR_CAR_ITEM.get());
        net.minecraft.nbt.CompoundTag tag = vehicleItem.m_41784_();
        tag.m_128350_("VehicleHP", getVehicleHealth());
        tag.m_128405_("VehicleFuel", getVehicleFuel());
        
        // レンチの耐久を1消費し、トランク内のアイテムを落とす
        wrenchStack.m_41622_(1, player, p -> p.m_21190_(hand));
        // The trunk is emptied into the world before removal, because the item tag stores no
        // inventory and the contents would otherwise be lost.
        dropTrunkItems();

        // Riders are detached first, then the entity is removed.
        this.m_20153_();
        this.m_146870_();
        // If the player's inventory refuses the item, it is dropped at the player instead.
        if (!player.m_150109_().m_36054_(vehicleItem)) {
            player.m_36176_(vehicleItem, false);
        }
    }

    /**
     * Puts the car in its stalled state: the despawn timer restarts, riders are ejected, every
     * siren, light and the wiper are switched off, and all four doors and the hatch are opened.
     * Opening the hatch is what allows trunk access while stalled.
     */
    private void triggerStallEvent() {
        this.f_19804_.m_135381_(STALLED, true);
        this.stallTimer = 0; // 放置タイマーをリセット
        // Ejects riders, in line with m_7310_, which refuses new riders while stalled.
        this.m_20153_();

        this.f_19804_.m_135381_(SIREN_ON, false);
        this.f_19804_.m_135381_(SIREN2_ON, false);
        this.f_19804_.m_135381_(SIREN3_ON, false);
        this.f_19804_.m_135381_(BUZZER_ON, false);
        this.f_19804_.m_135381_(LIGHTS_ONLY_ON, false);
        this.f_19804_.m_135381_(WIPER_ON, false);

        this.f_19804_.m_135381_(DOOR_FL_OPEN, true);
        this.f_19804_.m_135381_(DOOR_FR_OPEN, true);
        this.f_19804_.m_135381_(DOOR_RL_OPEN, true);
        this.f_19804_.m_135381_(DOOR_RR_OPEN, true);
        this.f_19804_.m_135381_(REAR_HATCH_OPEN, true);

        // 周囲に火を設置する（一度のみ）
        if (!fireEventTriggered) {
            // The flag ensures only the first stall places blocks. reviveFromStall clears it, and
            // it is not saved, so a reloaded stalled car starts with it false.
            fireEventTriggered = true;
            for (int i = 0; i < 3; i++) {
                // m_188503_(5) gives 0–4, so dx and dz range over -2..2. Up to three tries are
                // made around the car's block position, and two tries may pick the same spot.
                int dx = f_19796_.m_188503_(5) - 2;
                int dz = f_19796_.m_188503_(5) - 2;
                BlockPos strickPos = this.m_20183_().m_7918_(dx, 0, dz);
                // A block is placed only where the target position passes m_46859_ and the block
                // below satisfies the m_60804_ state check. Tries that fail simply place nothing.
                if (this.m_9236_().m_46859_(strickPos) && this.m_9236_().m_8055_(strickPos.m_7495_()).m_60804_(this.m_9236_(), strickPos.m_7495_())) {
                    this.m_9236_().m_7731_(strickPos, Blocks.f_50083_.m_49966_(), 3);
                }
            }
        }
    }

    /** 故障状態から復帰させる */
    public void reviveFromStall() {
        // Does nothing unless stalled. Otherwise it restores half health (200), halves the fuel,
        // closes every door and the hatch, and removes placed blocks nearby.
        if (!isStalled()) return;
        this.f_19804_.m_135381_(STALLED, false);
        this.stallTimer = 0;
        this.fireEventTriggered = false;
        
        // 体力を50%にし、燃料を半減させる
        this.setHealth(this.getMaxHealth() / 2f);
        // Integer division rounds down, so 7 fuel becomes 3 and 1 becomes 0.
        this.f_19804_.m_135381_(VEHICLE_FUEL, this.getVehicleFuel() / 2);
        
        this.f_19804_.m_135381_(DOOR_FL_OPEN, false);
        this.f_19804_.m_135381_(DOOR_FR_OPEN, false);
        this.f_19804_.m_135381_(DOOR_RL_OPEN, false);
        this.f_19804_.m_135381_(DOOR_RR_OPEN, false);
        this.f_19804_.m_135381_(REAR_HATCH_OPEN, false);
        
        // 設置された火を消す
        BlockPos center = this.m_20183_();
        // Scans a 7×7×4 box (dx and dz from -3 to 3, dy from -1 to 2) around the current block
        // position. Blocks placed at stall time lie within ±2, but any matching block in this box
        // is removed, and one that ends up outside it, for example after the car is pushed, is
        // left in place.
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

    // ── 操作入力 ──
    private boolean inputForward, inputBackward, inputLeft, inputRight, inputBrake;
    /** 前フレームで滑っていたか（スクリーチ音用） */
    private boolean wasSlipping;
    /**
     * Stores raw key flags. They are plain fields, not synced; the physics step reads them only
     * where f_46443_ is false, and it clears them whenever hasDriver() is false.
     */
    public void setInput(boolean fwd, boolean bwd, boolean left, boolean right, boolean brake) {
        this.inputForward = fwd; this.inputBackward = bwd;
        this.inputLeft = left; this.inputRight = right; this.inputBrake = brake;
    }

    // ── クライアント補間 ──────────────────────
    private int lerpSteps;
    /**
     * Target position and yaw received through m_6453_. The non-physics side moves toward them
     * over lerpSteps calls.
     */
    private double lerpX, lerpY, lerpZ;
    private double lerpYRot;

    /**
     * The steps argument is ignored and a fixed count of 2 is used. Going from x=0 to a target of
     * 10 moves to 5 on the first call (10/2) and to 10 on the second (5/1).
     */
    @Override
    public void m_6453_(double x, double y, double z, float yRot, float xRot, int steps, boolean teleport) {
        this.lerpX = x; this.lerpY = y; this.lerpZ = z;
        this.lerpYRot = yRot;
        this.lerpSteps = 2;
    }

    // ── インタラクション ─────────────────────

    /**
     * ハンドインタラクションハンドラ。
     */
    @Override
    public InteractionResult m_6096_(Player player, InteractionHand hand) {
        // Only the main hand is handled. The order is: the stalled trunk branch, repair wrench,
        // fuel items, seated door toggle, then ray-based seat, door and hatch hits. The first
        // branch that applies returns.
        if (hand != InteractionHand.MAIN_HAND) return InteractionResult.PASS;
        
        // While stalled, only the trunk is reachable, and only when the hatch is open
        // (triggerStallEvent opens it). Every other click passes.
        if (this.isStalled()) {
            // 故障後はドアが開き、後部ハッチのトランクのみ開けられる
            if (!this.m_9236_().f_46443_ && isRearHatchOpen()) {
                if (handleTrunkInteraction(player)) {
                    return InteractionResult.SUCCESS;
                }
            }
            return InteractionResult.PASS;
        }

        net.minecraft.world.item.ItemStack heldItem = player.m_21120_(hand);
        
        // 1. 修理レンチまたは燃料系アイテムの処理
        if (heldItem.m_41720_() instanceof com.example.examplemod.item.RepairWrenchItem) {
            // With the wrench and m_6144_ true, the car is picked up; otherwise the wrench repairs
            // it. Both act on the server only and return m_19078_ of the side flag.
            if (player.m_6144_()) {
                if (!this.m_9236_().f_46443_) {
                    float hpRatio = getVehicleHealth() / MAX_HEALTH;
                    // At 72 HP or below the pickup fails and the car stalls instead. At 73 HP or
                    // above it becomes an item.
                    if (hpRatio <= 0.18f) {
                        triggerStallEvent();
                        player.m_5661_(Component.m_237115_("message.medicalmod.vehicle.pickup_failed_fire"), true);
                    } else {
                        pickUpVehicle(player, heldItem, hand);
                    }
                }
                return InteractionResult.m_19078_(this.m_9236_().f_46443_);
            } else {
                if (!this.m_9236_().f_46443_) {
                    float hp = getVehicleHealth();
                    float max = getMaxHealth();
                    if (hp >= max) {
                        player.m_5661_(Component.m_237115_("message.medicalmod.repair_wrench.undamaged"), true);
                    } else {
                        // Each repair adds 50 HP capped at the maximum and costs one point of
                        // wrench durability. From 380 the result is 400, and the 20-point
                        // remainder is lost.
                        float newHp = Math.min(hp + 50f, max);
                        setHealth(newHp);
                        heldItem.m_41622_(1, player, p -> p.m_21190_(hand));
                        player.m_5661_(Component.m_237110_("message.medicalmod.repair_wrench.repaired", (int)newHp, (int)max), true);
                    }
                }
                return InteractionResult.m_19078_(this.m_9236_().f_46443_);
            }
        }

        // Fuel items are checked only on the server; elsewhere the click falls through to the
        // later branches.
        if (!this.m_9236_().f_46443_) {
            int fuelAmount = 0;
            net.minecraft.world.item.ItemStack emptyResult = net.minecraft.world.item.ItemStack.f_41583_;
            net.minecraft.world.item.Item held = heldItem.m_41720_();
            // A bucket gives 1000, a full drum 8000 and a half drum 4000. Each returns its
            // matching empty container.
            if (held == com.example.examplemod.ExampleMod.FUEL_BUCKET.get()) {
                fuelAmount = 1000;
                emptyResult = new net.minecraft.world.item.ItemStack(net.minecraft.world.item.Items.f_42446_);
            } else if (held == com.example.examplemod.ExampleMod.FUEL_DRUM.get()) {
                fuelAmount = 8000;
                emptyResult = new net.minecraft.world.item.ItemStack(com.example.examplemod.ExampleMod.DRUM.get());
            } else if (held == com.example.examplemod.ExampleMod.FUEL_DRUM_HALF.get()) {
                fuelAmount = 4000;
                emptyResult = new net.minecraft.world.item.ItemStack(com.example.examplemod.ExampleMod.DRUM.get());
            }
            if (fuelAmount > 0) {
                // One item is used up whenever anything is accepted, even when only part fits. A
                // full drum into a tank at 29500 adds 500, and the whole drum is replaced by an
                // empty one.
                int added = addVehicleFuel(fuelAmount);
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

        // 2. ドアの開閉処理 (既に車に乗っているプレイヤーの場合)
        if (player.m_20202_() == this) {
            // A player already riding this car toggles the door for their own seat. Seat 0 maps to
            // index 0, which getDoorAccessor resolves to DOOR_FR_OPEN. The lookup uses
            // seatAssignments, which only the server fills.
            if (!this.m_9236_().f_46443_) {
                int seat = seatAssignments.getOrDefault(player.m_20148_(), -1);
                if (seat == 0) {
                    toggleDoor(0); // FR (運転席ドア)
                } else if (seat == 1) {
                    toggleDoor(1); // FL (助手席ドア)
                } else if (seat == 2) {
                    toggleDoor(2); // RR (後部右ドア)
                } else if (seat == 3) {
                    toggleDoor(3); // RL (後部左ドア)
                }
            }
            return InteractionResult.SUCCESS;
        }

        // 3. 乗車・空乗車・ドア操作 (外部から車両をクリックした場合)
        if (!this.m_9236_().f_46443_) {
            // The ray test runs only on the server; on the other side execution reaches the
            // CONSUME return.
            if (handleRaycastInteraction(player)) {
                return InteractionResult.SUCCESS;
            }
        }

        // Reached when nothing matched, or on the non-server side. CONSUME still claims the
        // interaction, so it does not pass on to other handlers.
        return InteractionResult.CONSUME;
    }


    // ── OBBレイキャスト操作検知 ─────────────────
    
    /**
     * 車両右クリック時のレイキャスト検知処理。
     * 視線に対する判定ボックス(AABB)のレイトレースを行い、乗車またはドア操作を判定する。
     * @return 操作可能な要素が存在しトレースに該当した場合 true
     */
    public boolean handleRaycastInteraction(Player player) {
        // Turns the player's look ray into an action. The player's position relative to the car
        // picks a zone (behind, left or right); within the zone, seats are tried before doors.
        // Returns true as soon as something is toggled, mounted or opened.
        if (isStalled()) return false;
        
        Vec3 eyePos = player.m_20299_(1.0f);
        Vec3 lookVec = player.m_20154_();
        // The ray runs 7 blocks from the eye position.
        Vec3 rayEnd = eyePos.m_82549_(lookVec.m_82490_(7.0));
        
        // プレイヤーの車両ローカル座標での位置を算出
        double yawRad = Math.toRadians(-this.m_146908_());
        double s = Math.sin(yawRad);
        double c = Math.cos(yawRad);
        
        double dx = player.m_20185_() - this.m_20185_();
        double dz = player.m_20189_() - this.m_20189_();
        
        // Inverse of the rotation used by getSeatBounds, giving side and forward offsets in
        // vehicle space. A player 3 blocks along the car's forward axis and 1 to its right gets
        // localZ 3 and localX -1.
        double localX = dx * c - dz * s; // 左右 (左側が正, Right is negative)
        double localZ = dx * s + dz * c; // 前後 (前方が正, Rear is negative)
        
        boolean playerOnLeft = localX > 0;
        // Behind means more than 2 blocks back along the car's axis. That zone handles only the
        // hatch, the rear seats and the trunk; side doors are never tried there.
        boolean playerBehind = (localZ < -2.0);
        
        // 最優先：視線がリアハッチパネルに向いているか
        if (playerBehind) {
            AABB hatchBox = getRearHatchClickBounds();
            // A hit counts if the ray crosses the box or the eye is already inside it (m_82390_).
            // This lets a player standing close against the panel still toggle it.
            boolean hatchHit = hatchBox.m_82371_(eyePos, rayEnd).isPresent() || hatchBox.m_82390_(eyePos);
            if (hatchHit) {
                toggleRearHatch();
                return true;
            }
            
            // ハッチが開いている場合は、荷台スペース、後部座席をクリック可能にする
            if (isRearHatchOpen()) {
                // 後部座席 (右:2, 左:3)
                if (isDoorRROpen() && !isSeatOccupied(2)) {
                    // The rear seats are offered from behind only when the hatch is open and that
                    // seat's side door is also open and free.
                    AABB seatBox = getSeatBounds(2);
                    if (seatBox.m_82371_(eyePos, rayEnd).isPresent() || seatBox.m_82390_(eyePos)) {
                        assignAndMount(player, 2);
                        return true;
                    }
                }
                if (isDoorRLOpen() && !isSeatOccupied(3)) {
                    AABB seatBox = getSeatBounds(3);
                    if (seatBox.m_82371_(eyePos, rayEnd).isPresent() || seatBox.m_82390_(eyePos)) {
                        assignAndMount(player, 3);
                        return true;
                    }
                }
                // 荷台を開く
                if (handleTrunkInteraction(player)) {
                    // Trunk clicks from behind work only with the hatch open, because this check
                    // is inside the isRearHatchOpen branch.
                    return true;
                }
            }
            return false;
        }
        
        // プレイヤーが左側にいる場合：助手席(1) -> 後部左(3) -> 前面扉左(1) -> 後面扉左(3)
        if (playerOnLeft) {
            // 助手席 (1)
            if (isDoorFLOpen() && !isSeatOccupied(1)) {
                // Unlike doors, seat boxes are tested only against the ray crossing, with no
                // eye-inside fallback.
                AABB seatBox = getSeatBounds(1);
                if (seatBox.m_82371_(eyePos, rayEnd).isPresent()) {
                    assignAndMount(player, 1);
                    return true;
                }
            }
            // 後部左座席 (3)
            if (isDoorRLOpen() && !isSeatOccupied(3)) {
                AABB seatBox = getSeatBounds(3);
                if (seatBox.m_82371_(eyePos, rayEnd).isPresent()) {
                    assignAndMount(player, 3);
                    return true;
                }
            }
            // 助手席ドア (1)
            AABB flDoor = getDoorClickBounds(1);
            // Door boxes are tested after the seats, so when an open door and its seat overlap the
            // ray, mounting wins.
            if (flDoor.m_82371_(eyePos, rayEnd).isPresent() || flDoor.m_82390_(eyePos)) {
                toggleDoor(1);
                return true;
            }
            // 後部左ドア (3)
            AABB rlDoor = getDoorClickBounds(3);
            if (rlDoor.m_82371_(eyePos, rayEnd).isPresent() || rlDoor.m_82390_(eyePos)) {
                toggleDoor(3);
                return true;
            }
        } else {
            // プレイヤーが右側にいる場合：運転席(0) -> 後部右(2) -> 前面扉右(0) -> 後面扉右(2)
            // 運転席 (0)
            if (isDoorFROpen() && !isSeatOccupied(0)) {
                AABB seatBox = getSeatBounds(0);
                if (seatBox.m_82371_(eyePos, rayEnd).isPresent()) {
                    assignAndMount(player, 0);
                    return true;
                }
            }
            // 後部右座席 (2)
            if (isDoorRROpen() && !isSeatOccupied(2)) {
                AABB seatBox = getSeatBounds(2);
                if (seatBox.m_82371_(eyePos, rayEnd).isPresent()) {
                    assignAndMount(player, 2);
                    return true;
                }
            }
            // 運転席ドア (0)
            AABB frDoor = getDoorClickBounds(0);
            if (frDoor.m_82371_(eyePos, rayEnd).isPresent() || frDoor.m_82390_(eyePos)) {
                toggleDoor(0);
                return true;
            }
            // 後部右ドア (2)
            AABB rrDoor = getDoorClickBounds(2);
            if (rrDoor.m_82371_(eyePos, rayEnd).isPresent() || rrDoor.m_82390_(eyePos)) {
                toggleDoor(2);
                return true;
            }
        }
        
        // Returned when no box was hit, so m_6096_ can return CONSUME.
        return false;
    }

    /** 乗車登録と startRiding による着座の同期処理 */
    private void assignAndMount(Player player, int seatIdx) {
        // The seat is recorded in the map and in the synced id before mounting, so the m_19956_
        // lookup finds this player's index. If m_20329_ returns false, both records are rolled
        // back.
        seatAssignments.put(player.m_20148_(), seatIdx);
        net.minecraft.network.syncher.EntityDataAccessor<Integer> accessor = getSeatAccessor(seatIdx);
        this.f_19804_.m_135381_(accessor, player.m_19879_()); // Sync visual position
        // m_20329_ can be refused, for example by m_7310_ when the car is stalled or four riders
        // are already aboard.
        boolean mounted = player.m_20329_(this); // Vanilla ride check
        if (!mounted) {
            // Vanilla側でマウントできなかった場合はクリーンアップ
            seatAssignments.remove(player.m_20148_());
            this.f_19804_.m_135381_(accessor, -1);
        }
    }

    private net.minecraft.network.syncher.EntityDataAccessor<Integer> getSeatAccessor(int seatIdx) {
        // Indices other than 0..3 resolve to SEAT_0_ID, so callers must pass 0..3 or they would
        // read or write the driver's slot.
        return switch (seatIdx) {
            case 0 -> SEAT_0_ID;
            case 1 -> SEAT_1_ID;
            case 2 -> SEAT_2_ID;
            case 3 -> SEAT_3_ID;
            default -> SEAT_0_ID;
        };
    }

    /** ローカル座標からワールド空間のシート当たり判定(AABB)を動的に取得 */
    private AABB getSeatBounds(int seatIdx) {
        // Builds a 1.0×0.8×1.0 block box around a seat from SEAT_LOCAL (forward, side, height).
        // The box spans 0.3 below to 0.5 above the seat height.
        double sForward = SEAT_LOCAL[seatIdx][0];
        double sSide = SEAT_LOCAL[seatIdx][1];
        double sYOffset = SEAT_LOCAL[seatIdx][2];
        
        double yawRad = Math.toRadians(-this.m_146908_());
        double s = Math.sin(yawRad);
        double c = Math.cos(yawRad);
        
        // Local-to-world rotation with s and c taken from the negated yaw. At yaw 0 (s=0, c=1),
        // seat 0 at forward -0.05, side -0.56 lands at x-0.56, z-0.05.
        double worldX = this.m_20185_() + (sForward * s + sSide * c);
        double worldZ = this.m_20189_() + (sForward * c - sSide * s);
        double worldY = this.m_20186_() + sYOffset;
        
        // Half-width of the seat box on both horizontal axes.
        double expand = 0.5;
        return new AABB(worldX - expand, worldY - 0.3, worldZ - expand, worldX + expand, worldY + 0.5, worldZ + expand);
    }

    /**
     * 個別のドアのAABBヒットボックスを動的算出（包含的バウンディングボックス）。
     */
    public AABB getDoorClickBounds(int doorIdx) {
        // Returns an axis-aligned box that encloses a door's local rectangle, grown when the door
        // is open. Because the corners are rotated and then enclosed, the box is larger at
        // diagonal yaws than at 0 or 90 degrees.
        double yawRad = Math.toRadians(-this.m_146908_());
        double s = Math.sin(yawRad);
        double c = Math.cos(yawRad);
        
        // 右側は sideMult=-1.1, 左側は sideMult=1.1 (運転席ドア付近)
        // 0: FR, 1: FL, 2: RR, 3: RL
        double hingeFw = 0.7;
        double hingeSi = 1.1;
        boolean isLeftSide = false;
        boolean isOpen = false;
        
        // Index 0 and 2 are on the negative-side (right) half, 1 and 3 on the positive side. Front
        // doors hinge 0.7 forward, rear doors -1.3. Any other index returns an empty box at the
        // world origin.
        switch(doorIdx) {
            case 0: hingeFw = 0.7; hingeSi = -1.1; isLeftSide = false; isOpen = isDoorFROpen(); break; // FR 前面右ドア
            case 1: hingeFw = 0.7; hingeSi = 1.10; isLeftSide = true;  isOpen = isDoorFLOpen(); break; // FL 前面左ドア
            case 2: hingeFw = -1.3; hingeSi = -1.1; isLeftSide = false; isOpen = isDoorRROpen(); break; // RR 後面右ドア
            case 3: hingeFw = -1.3; hingeSi = 1.10; isLeftSide = true;  isOpen = isDoorRLOpen(); break; // RL 後面左ドア
            default: return new AABB(0,0,0,0,0,0);
        }

        boolean isFront = (doorIdx == 0 || doorIdx == 1);
        // Door lengths along the body: 0.7 for front and 1.2 for rear doors.
        double maxDoorLen = isFront ? 0.7 : 1.2; 
        
        double minF = 0, maxF = 0, minS = 0, maxS = 0;
        
        // An open front-left door gives forward -0.3 to 1.0 and side 0.7 to 2.4. The box extends
        // 1.3 blocks outward from the hinge, so clicks slightly away from the body still hit.
        if (isOpen) {
            // 開いているドアを包含する矩形: 前後に余白を追加
            double extraFwForBase = isFront ? 0.3 : 0.6;
            minF = hingeFw - maxDoorLen - extraFwForBase;
            maxF = hingeFw + extraFwForBase;
            
            double extendedLen = maxDoorLen + 0.6; // 本体から少し離れても引っかかるように外側へ広げる
            if (isLeftSide) {
                minS = hingeSi - 0.4;
                maxS = hingeSi + extendedLen;
            } else {
                minS = hingeSi - extendedLen;
                maxS = hingeSi + 0.4; 
            }
        } else {
            // 閉じているドアの矩形: 前後余白を許容
            double width = 0.6;
            // A closed front door spans forward -0.2 to 0.9 and side hinge ±0.6. For the right
            // side that is -1.7 to -0.5.
            double extraFw = isFront ? 0.2 : 0.4;
            minF = hingeFw - maxDoorLen - extraFw;
            maxF = hingeFw + extraFw;
            minS = hingeSi - width;
            maxS = hingeSi + width;
        }
        
        // 前後左右の 4隅を算出し、ワールド座標系で AABB
        double[][] corners = {
            {minF, minS},
            {minF, maxS},
            {maxF, minS},
            {maxF, maxS}
        };

        // Sentinel start values so that the first corner sets all four bounds.
        double minX = Double.MAX_VALUE;
        double maxX = -Double.MAX_VALUE;
        double minZ = Double.MAX_VALUE;
        double maxZ = -Double.MAX_VALUE;

        for (double[] corner : corners) {
            double wx = this.m_20185_() + (corner[0] * s + corner[1] * c);
            double wz = this.m_20189_() + (corner[0] * c - corner[1] * s);
            minX = Math.min(minX, wx);
            maxX = Math.max(maxX, wx);
            minZ = Math.min(minZ, wz);
            maxZ = Math.max(maxZ, wz);
        }

        // Both states start 0.5 above the base. Open doors reach 3.0 up and closed ones only 1.3.
        double minY = isOpen ? this.m_20186_() + 0.5 : this.m_20186_() + 0.5;
        double maxY = isOpen ? this.m_20186_() + 3.0 : this.m_20186_() + 1.3;

        return new AABB(minX, minY, minZ, maxX, maxY, maxZ);
    }

    /** 全クライアントで即座に即時反映するドア操作 */
    public void toggleDoor(int doorIdx) {
        // Shares one cooldown with toggleRearHatch. A second toggle of any door or the hatch
        // within 5 calls is ignored.
        if (doorCooldown > 0) return;
        doorCooldown = 5; // 連打防止 cooldown
        // Door indices go through getDoorAccessor, so index 0 is the FR flag and index 1 the FL
        // flag.
        net.minecraft.network.syncher.EntityDataAccessor<Boolean> accessor = getDoorAccessor(doorIdx);
        boolean isOpen = this.f_19804_.m_135370_(accessor);
        this.f_19804_.m_135381_(accessor, !isOpen);
        
        // サウンド処理
        if (isOpen) {
            // 閉じる時
            switch (doorIdx) {
                // The closing sound is delayed: the timer counts down 20 calls in m_8119_ before
                // the sound plays. The opening sound plays at once.
                case 0: doorCloseSoundFRTimer = 20; break;
                case 1: doorCloseSoundFLTimer = 20; break;
                case 2: doorCloseSoundRRTimer = 20; break;
                case 3: doorCloseSoundRLTimer = 20; break;
            }
        } else {
            // 開く時
            this.m_9236_().m_6269_(null, this, ModSounds.CAR_DOOR_OPEN.get(), net.minecraft.sounds.SoundSource.BLOCKS, 1.0f, 1.0f);
        }
    }

    /**
     * ドアを開く（開扉音付き）。
     */
    public void openDoor(int doorIdx) {
        // Used by m_20351_ when a rider leaves. It skips the cooldown, and plays the open sound
        // only if the door was actually closed.
        net.minecraft.network.syncher.EntityDataAccessor<Boolean> accessor = getDoorAccessor(doorIdx);
        boolean isOpen = this.f_19804_.m_135370_(accessor);
        if (!isOpen) {
            this.f_19804_.m_135381_(accessor, true);
            this.m_9236_().m_6269_(null, this, ModSounds.CAR_DOOR_OPEN.get(), net.minecraft.sounds.SoundSource.BLOCKS, 1.0f, 1.0f);
        }
    }

    /**
     * ドアを閉じる（閉扉音は遅延再生）。
     */
    public void closeDoor(int doorIdx) {
        // Counterpart of openDoor without cooldown. It starts the delayed close sound only when
        // the door was open.
        net.minecraft.network.syncher.EntityDataAccessor<Boolean> accessor = getDoorAccessor(doorIdx);
        boolean isOpen = this.f_19804_.m_135370_(accessor);
        if (isOpen) {
            this.f_19804_.m_135381_(accessor, false);
            switch (doorIdx) {
                case 0: doorCloseSoundFRTimer = 20; break;
                case 1: doorCloseSoundFLTimer = 20; break;
                case 2: doorCloseSoundRRTimer = 20; break;
                case 3: doorCloseSoundRLTimer = 20; break;
            }
        }
    }

    /** ドアIDから対応するEntityDataAccessorを取得するヘルパー */
    private net.minecraft.network.syncher.EntityDataAccessor<Boolean> getDoorAccessor(int doorIdx) {
        // Maps a door index to its synced flag: 0 FR, 1 FL, 2 RR, 3 RL. Any other value falls back
        // to FR.
        return switch (doorIdx) {
            case 0 -> DOOR_FR_OPEN;
            case 1 -> DOOR_FL_OPEN;
            case 2 -> DOOR_RR_OPEN;
            case 3 -> DOOR_RL_OPEN;
            default -> DOOR_FR_OPEN;
        };
    }

    /**
     * 後部ハッチの開閉トグル処理
     */
    public void toggleRearHatch() {
        // Uses the same 5-call cooldown as the doors. Opening plays the door sound at pitch 0.8;
        // closing schedules the delayed hatch sound.
        if (doorCooldown > 0) return;
        doorCooldown = 5;
        boolean isOpen = this.f_19804_.m_135370_(REAR_HATCH_OPEN);
        this.f_19804_.m_135381_(REAR_HATCH_OPEN, !isOpen);

        if (isOpen) {
            doorCloseSoundHatchTimer = 20;
        } else {
            this.m_9236_().m_6269_(null, this, ModSounds.CAR_DOOR_OPEN.get(), net.minecraft.sounds.SoundSource.BLOCKS, 1.0f, 0.8f);
        }
    }

    private AABB getRearHatchClickBounds() {
        // Builds the hatch click box from the current panel angle. The panel swings from a hinge
        // 2.8 blocks behind center and 2.0 blocks up, with a length of 1.6.
        double yawRad = Math.toRadians(-this.m_146908_());
        double s = Math.sin(yawRad);
        double c = Math.cos(yawRad);
        
        double hingeFw = -2.8;
        double hingeY = 2.0;
        double panelLen = 1.6;
        double width = 1.0; // 両側に1.0ずつ広げる
        
        // Uses the locally animated angle, not the synced flag. The box therefore follows the
        // panel as it moves, and on the server it reflects the server's own animation.
        double angle = rearHatchAngle;
        // Closed (angle 0), the tip sits at forward -2.8 and height 0.4. At 110° it is at about
        // forward -1.30 and height 2.55, so the open box spans far higher and further forward.
        double tipFw = hingeFw + panelLen * Math.sin(angle);
        double tipY = hingeY - panelLen * Math.cos(angle);
        
        // Each bound gets 0.2 of padding. Sideways, the box spans ±1.0 across the car.
        double minF = Math.min(hingeFw, tipFw) - 0.2;
        double maxF = Math.max(hingeFw, tipFw) + 0.2;
        double minY = Math.min(hingeY, tipY) - 0.2;
        double maxY = Math.max(hingeY, tipY) + 0.2;
        
        // 後方パネルの左右幅を広くしてクリックしやすくする
        return buildFwdSideAABB(minF, maxF, -width, width, minY, maxY, s, c);
    }
    
    /**
     * Opens the storage menu when the look ray or the eye hits the cargo box. The extra-data
     * writer sends this entity's id so the receiving side can find the car.
     */
    private boolean handleTrunkInteraction(Player player) {
        Vec3 eyePos = player.m_20299_(1.0f);
        Vec3 rayEnd = eyePos.m_82549_(player.m_20154_().m_82490_(7.0));
        AABB cargoBox = getTrunkCargoArea();
        
        if (cargoBox.m_82371_(eyePos, rayEnd).isPresent() || cargoBox.m_82390_(eyePos)) {
            // The screen opens only for ServerPlayer instances, but true is returned for any hit,
            // so the click still counts as handled.
            if (player instanceof ServerPlayer sp) {
                NetworkHooks.openScreen(sp, new MenuProvider() {
                    @Override
                    public Component m_5446_() {
                        return Component.m_237115_("gui.medicalmod.doctor_car_storage.title");
                    }
                    @Override
                    public AbstractContainerMenu m_7208_(int windowId, Inventory playerInv, Player p) {
                        return new DoctorCarStorageMenu(windowId, playerInv, trunkInventory);
                    }
                }, (buf) -> {
                    // The id is written into the buffer passed to NetworkHooks.openScreen for the
                    // menu to read on the other side.
                    buf.writeInt(this.m_19879_());
                });
            }
            return true;
        }
        return false;
    }

    /**
     * Fixed cargo area 2–3 blocks behind center, ±0.8 wide and 0.3–1.5 high. It doesn't depend on
     * the hatch angle.
     */
    private AABB getTrunkCargoArea() {
        double yawRad = Math.toRadians(-this.m_146908_());
        double s = Math.sin(yawRad);
        double c = Math.cos(yawRad);
        // パネルの少し後ろの空間をヒットboxにする
        return buildFwdSideAABB(-3.0, -2.0, -0.8, 0.8, 0.3, 1.5, s, c);
    }
    
    /** 指定したローカルの前後・左右のバウンドからワールド座標のAABBを算出するヘルパー */
    private AABB buildFwdSideAABB(double minF, double maxF, double minS, double maxS, double minY, double maxY, double s, double c) {
        // Same corner rotation and enclosing box as getDoorClickBounds. Shared by the hatch and
        // cargo boxes; minY and maxY are offsets from the car's base height.
        double[][] corners = {
            {minF, minS},
            {minF, maxS},
            {maxF, minS},
            {maxF, maxS}
        };
        double minX = Double.MAX_VALUE, maxX = -Double.MAX_VALUE;
        double minZ = Double.MAX_VALUE, maxZ = -Double.MAX_VALUE;
        for (double[] corner : corners) {
            double wx = this.m_20185_() + (corner[0] * s + corner[1] * c);
            double wz = this.m_20189_() + (corner[0] * c - corner[1] * s);
            minX = Math.min(minX, wx); maxX = Math.max(maxX, wx);
            minZ = Math.min(minZ, wz); maxZ = Math.max(maxZ, wz);
        }
        // Heights are added to the vehicle's Y here, so callers pass local offsets.
        return new AABB(minX, this.m_20186_() + minY, minZ, maxX, this.m_20186_() + maxY, maxZ);
    }

    /** 座席が他者に占有されているか判定する */
    private boolean isSeatOccupied(int seatIdx) {
        // Linear scan of the map's values. It reads the server-only map, so on the other side
        // every seat looks free.
        return seatAssignments.containsValue(seatIdx);
    }


    // ── 乗車制限処理 ──────────────────────────

    /** 故障時または定員(4名)到達時の乗車拒否 */
    @Override
    protected boolean m_7310_(Entity passenger) {
        // Boarding is refused while stalled and once four riders are aboard.
        if (this.isStalled()) return false;
        // Counts riders of any kind, so a non-player rider also takes one of the four places.
        return this.m_20197_().size() < 4; // Seat 0, 1, 2, 3 の 4名まで許可
    }

    /** 乗車時の状態変化通知 */
    @Override
    protected void m_20348_(Entity passenger) {
        // Adds nothing beyond the parent call; seat bookkeeping for boarding happens in
        // assignAndMount.
        super.m_20348_(passenger);
    }

    /** 降車時の座席解除・ドア同期・降車位置の設定 */
    @Override
    protected void m_20351_(Entity passenger) {
        // The seat index must be read before the map entry is removed below; otherwise the door
        // and exit position could not be chosen.
        int seatIdx = seatAssignments.getOrDefault(passenger.m_20148_(), -1);
        super.m_20351_(passenger);
        
        // Frees the map entry and the synced id. getSeatIndex and isSeatOccupied then report the
        // seat as empty.
        seatAssignments.remove(passenger.m_20148_());
        if (seatIdx >= 0 && seatIdx <= 3) {
            this.f_19804_.m_135381_(getSeatAccessor(seatIdx), -1);
        }

        // シフトクリック退車・他プレイヤーのdismount時も、座席に応じたドアを開けます
        if (!this.m_9236_().f_46443_ && seatIdx >= 0) {
            // Exit handling runs on the server only and for riders that had a seat. It opens that
            // seat's door without cooldown and places the rider beside it.
            double yawRad = Math.toRadians(-this.m_146908_());
            double s = Math.sin(yawRad);
            double c = Math.cos(yawRad);
            
            // Defaults for an unknown seat: 2 blocks behind center. The switch covers 0..3, and
            // the guard above only ensures the index is 0 or more.
            double targetForward = -2.0; // デフォルトは後方
            double targetSide = 0.0;     // デフォルトは中央
            
            switch (seatIdx) {
                case 0: // Driver (FR)
                    this.openDoor(0);
                    targetForward = 0.8;
                    targetSide = -1.8; // Right side
                    break;
                case 1: // Passenger (FL)
                    this.openDoor(1);
                    targetForward = 0.8;
                    targetSide = 1.8; // Left side
                    break;
                case 2: // Rear Right (RR)
                    this.openDoor(2);
                    targetForward = -1.0;
                    targetSide = -1.8; // Right side
                    break;
                case 3: // Rear Left (RL)
                    this.openDoor(3);
                    targetForward = -1.0;
                    targetSide = 1.8; // Left side
                    break;
            }
            
            // Uses the same rotation as getSeatBounds. At yaw 0, the driver exits at side -1.8 and
            // forward 0.8, i.e. x-1.8, z+0.8, at the car's base height.
            double targetX = this.m_20185_() + (targetForward * s + targetSide * c);
            double targetZ = this.m_20189_() + (targetForward * c - targetSide * s);
            passenger.m_6021_(targetX, this.m_20186_(), targetZ);
        }
    }

    /** 運転席にプレイヤーが存在するか */
    public boolean hasDriver() {
        // Reads the synced id, so it works on both sides. It only checks that the slot is not -1,
        // not that the entity still exists.
        return this.f_19804_.m_135370_(SEAT_0_ID) != -1;
    }

    /** 対象プレイヤーの座席インデックスを取得（見つからない場合は -1） */
    public int getSeatIndex(Entity entity) {
        // Matches the entity id against the four synced slots in order, returning -1 when none
        // matches.
        int id = entity.m_19879_();
        if (id == this.f_19804_.m_135370_(SEAT_0_ID)) return 0;
        if (id == this.f_19804_.m_135370_(SEAT_1_ID)) return 1;
        if (id == this.f_19804_.m_135370_(SEAT_2_ID)) return 2;
        if (id == this.f_19804_.m_135370_(SEAT_3_ID)) return 3;
        return -1;
    }

    /** 運転席に乗車しているプレイヤーを返す（未乗車は null） */
    @Nullable
    public Player getDriver() {
        // Resolves the synced driver id to an actual rider. It returns null if the slot is -1 or
        // no current rider of type Player has that id.
        int driverId = this.f_19804_.m_135370_(SEAT_0_ID);
        if (driverId == -1) {
            return null;
        }
        // Searches only among current riders, so a stale id left in SEAT_0_ID gives null here even
        // though hasDriver returns true.
        for (Entity passenger : this.m_20197_()) {
            if (passenger.m_19879_() == driverId && passenger instanceof Player player) {
                return player;
            }
        }
        return null;
    }

    /** 座席の高さオフセット（車体の中央ではなく上部から見せる） */
    @Override
    public double m_6048_() { return 1.2; }
    @Override
    public boolean shouldRiderSit() { return true; }

    // ── 搭乗者ジオメトリ同期 ──────────────────────
    /** プレイヤーUUIDごとの座席インデックス */
    private final Map<UUID, Integer> seatAssignments = new HashMap<>();

    /**
     * 座席ローカル座標オフセット (Forward / Side / Y):
     * 運転席(0), 助手席(1), 後部右(2), 後部左(3)
     */
    private static final double[][] SEAT_LOCAL = {
            { -0.05, -0.56, 0.35 }, // Seat 0: 運転席
            { -0.05,  0.56, 0.35 }, // Seat 1: 助手席
            { -1.35, -0.56, 0.35 }, // Seat 2: 後部右
            { -1.35,  0.56, 0.35 }, // Seat 3: 後部左
    };

    /**
     * 車体の全搭乗者をローカル座標系基準で配置替えする。
     * 車体のピッチ・ロールとヨーを同期させ、曲がり角でも姿勢が崩れないようにします。
     */
    @Override
    protected void m_19956_(Entity passenger, Entity.MoveFunction callback) {
        // Places each rider at its seat offset, rotated by the body's roll, pitch and yaw, and
        // turns the rider with the car. Entities that aren't riders of this car are ignored.
        if (!this.m_20363_(passenger)) return;
        
        int id = passenger.m_19879_();
        // A rider found in no slot defaults to seat 0 and is placed at the driver position.
        int seatIdx = 0;
        if (id == this.f_19804_.m_135370_(SEAT_0_ID)) seatIdx = 0;
        else if (id == this.f_19804_.m_135370_(SEAT_1_ID)) seatIdx = 1;
        else if (id == this.f_19804_.m_135370_(SEAT_2_ID)) seatIdx = 2;
        else if (id == this.f_19804_.m_135370_(SEAT_3_ID)) seatIdx = 3;
        
        // SEAT_LOCAL columns are forward, side and height, in that order.
        double lf = SEAT_LOCAL[seatIdx][0];
        double ls = SEAT_LOCAL[seatIdx][1];
        double lyRaw = SEAT_LOCAL[seatIdx][2];

        // ── 3D姿勢回転（ピッチ・ロール）の算出 ──
        double pitchRad = Math.toRadians(getBodyPitch(1.0f));
        double rollRad = Math.toRadians(getBodyRoll(1.0f));
        // Tilt comes from getBodyPitch and getBodyRoll at 1.0, i.e. the current, non-interpolated
        // values.
        double cosP = Math.cos(pitchRad);
        double sinP = Math.sin(pitchRad);
        double cosR = Math.cos(rollRad);
        double sinR = Math.sin(rollRad);

        // ロール回転 (前後軸周り): 横オフセットとYオフセット
        double lsR = ls * cosR + lyRaw * sinR;
        // Roll turns the side and height offsets about the forward axis. At 10° roll, seat 0 (side
        // -0.56, height 0.35) moves to side about -0.49 and height about 0.44.
        double lyR = -ls * sinR + lyRaw * cosR;
        
        // ピッチ回転 (左右軸周り): Yオフセットと前後オフセット（故障時は沈める）
        double ly = lyR * cosP + lf * sinP + (this.isStalled() ? -0.25 : 0.0);
        // Pitch then turns height and forward. A stalled car lowers every seat by a further 0.25
        // blocks.
        double lxPitchShift = -lyR * sinP + lf * cosP;

        // ロール・ピッチ補正後の横・上下・前後位置
        double localX = lsR;
        double localY = ly;
        double localZ = lxPitchShift;
        
        // ヨー回転でワールド座標に変換
        double yawRad = Math.toRadians(this.m_146908_());
        // Yaw uses the positive angle here, with matching signs in the next two lines. The result
        // lands where getSeatBounds' negated-angle form puts the same offset.
        double c = Math.cos(yawRad);
        double s = Math.sin(yawRad);
        
        // At yaw 0, wx is the side offset and wz the forward offset, so local forward maps to +Z.
        double wx = localX * c - localZ * s;
        double wz = localX * s + localZ * c;

        // Position is set through the supplied move callback, relative to the car's position.
        callback.m_20372_(passenger, this.m_20185_() + wx, this.m_20186_() + localY, this.m_20189_() + wz);
        
        // 本体ヨー変化量と同期
        passenger.m_146922_(passenger.m_146908_() + this.deltaRotation); // deltaRotation は m_8119_ で既に計算済み
        // Adding deltaRotation keeps a rider's view fixed relative to the car: a 3° turn of the
        // car turns the rider by 3°. The clamp then stops the rider from twisting past 120° either
        // way.
        passenger.m_5616_(passenger.m_6080_() + this.deltaRotation);
        clampPassengerRotation(passenger);
        if (passenger instanceof LivingEntity living) {
            // The rider's body yaw field is set to the vehicle's yaw, so the body always faces
            // forward while the head turns freely within the clamp.
            living.f_20883_ = this.m_146908_();
        }
    } // end m_19956_

    /** 車体に対し相対的に 120 度以上正面からねじれないようプレイヤーの Yaw を拘束する */
    private void clampPassengerRotation(Entity passenger) {
        // Limits a rider's yaw to ±120° relative to the car. A rider at 150° relative gets a
        // correction of -30°, applied to f_19859_ and to the yaw, so both values move by the same
        // amount.
        float relativeYaw = Mth.m_14177_(passenger.m_146908_() - this.m_146908_());
        // -120° ～ +120° に制限
        float clampedYaw = Mth.m_14036_(relativeYaw, -120.0f, 120.0f);
        
        // The same correction is added to f_19859_ as to the current yaw, keeping the gap between
        // the two unchanged.
        passenger.f_19859_ += clampedYaw - relativeYaw;
        passenger.m_146922_(passenger.m_146908_() + clampedYaw - relativeYaw);
        passenger.m_5616_(passenger.m_146908_());
    }

    /**
     * Runs the same ±120° clamp from this entry point as well.
     */
    @Override
    public void m_7340_(Entity passenger) { clampPassengerRotation(passenger); }
    /**
     * Calls left before another door or hatch toggle is accepted. Set to 5 by each toggle and
     * counted down once per m_8119_.
     */
    private int doorCooldown;

    // ── ワールドティック ──────────────────────

    @Override
    public void m_8119_() {
        // 前値記録（補間用）
        this.prevBodyPitch = this.bodyPitch;
        // Previous values are captured before any update in this call, so the interpolating
        // getters blend last call's pose with this call's pose.
        this.prevBodyRoll = this.bodyRoll;
        this.doorFLAnglePrev = this.doorFLAngle;
        this.doorFRAnglePrev = this.doorFRAngle;
        this.doorRLAnglePrev = this.doorRLAngle;
        this.doorRRAnglePrev = this.doorRRAngle;
        this.rearHatchAnglePrev = this.rearHatchAngle;
        this.wiperAnglePrev = this.wiperAngle;
        // Wheel offsets are saved here too, before updateTerrainTilt changes them at the end of
        // the call.
        this.prevWheelYFL = wheelYFL; this.prevWheelYFR = wheelYFR;
        this.prevWheelYRL = wheelYRL; this.prevWheelYRR = wheelYRR;

        // ── 基底tick ──────────────────────────────
        super.m_8119_();

        // ── 定期的なデータ同期（トランク表示用） ──
        if (!this.m_9236_().f_46443_ && this.f_19797_ % 20 == 0) {
            // f_19797_ % 20 limits the trunk display refresh to every 20th call.
            updateTrunkDisplayData();
        }

        // ── 切断済みプレイヤーの降車 ──
        if (!this.m_9236_().f_46443_) {
            // Iterates a copy because m_8127_ can change the rider list during the loop.
            for (Entity passenger : new ArrayList<>(this.m_20197_())) {
                if (passenger instanceof ServerPlayer sp) {
                    // f_8906_ (connection) が null の場合は Server側 のインスタンスが古いため降ろす
                    if (sp.f_8906_ == null) {
                        // Riders whose f_8906_ is null are made to leave through m_8127_, which
                        // runs the exit handling in m_20351_.
                        passenger.m_8127_(); // 降車処理をキックする
                    }
                }
            }
        }

        // ── 溶岩ダメージ ──
        if (!this.m_9236_().f_46443_ && this.m_20077_()) {
            // Takes 5 health per call while m_20077_ holds, so a full 400 lasts 80 calls before
            // destroyVehicle stalls the car.
            float hp = this.f_19804_.m_135370_(HEALTH) - 5.0f; // 毎tick 5ダメージ
            this.f_19804_.m_135381_(HEALTH, Math.max(hp, 0f));
            // The check uses the unclamped value, so any drop to zero or below triggers
            // destroyVehicle, even when the stored value is clamped to 0.
            if (hp <= 0f) {
                this.destroyVehicle(true);
            }
        }

        // Stalled effects: particles every 3rd call and a countdown to removal. Both run on the
        // server only.
        if (this.isStalled()) {
            if (!this.m_9236_().f_46443_) {
                // 黒煙パーティクルの演出
                if (this.f_19797_ % 3 == 0) {
                    // Particles appear 2.5 blocks along the car's forward axis and 1 block up.
                    // This is the same negated-yaw rotation as the seat boxes with side 0.
                    double yawRad = Math.toRadians(-this.m_146908_());
                    double ox = 2.5 * Math.sin(yawRad);
                    double oz = 2.5 * Math.cos(yawRad);
                    double oy = 1.0;
                    ((ServerLevel) this.m_9236_()).m_8767_(ParticleTypes.f_123755_, this.m_20185_() + ox, this.m_20186_() + oy, this.m_20189_() + oz, 2, 0.3, 0.5, 0.3, 0.01);
                    ((ServerLevel) this.m_9236_()).m_8767_(ParticleTypes.f_123778_, this.m_20185_() + ox, this.m_20186_() + oy + 0.5, this.m_20189_() + oz, 1, 0.2, 0.3, 0.2, 0.005);
                }
                // 8分の時間経過で消滅
                stallTimer++;
                // After 9600 calls the trunk is dropped, riders are detached and the entity is
                // removed. The counter is saved as StallTimer, so reloading does not restart it.
                if (stallTimer >= STALL_DESPAWN_TIME) {
                    // トランクの中身を落としてから消滅
                    dropTrunkItems();
                    this.m_20153_(); // passenger のリンクを解除
                    this.m_146870_(); // エンティティを削除
                }
            }
        }

        // Computed on both sides, every call, so m_19956_ can turn riders even where only
        // interpolation moves the car.
        this.deltaRotation = this.m_146908_() - this.prevVehicleYaw;
        this.prevVehicleYaw = this.m_146908_();
        // Door toggle cooldown is counted down on both sides.
        if (this.doorCooldown > 0) this.doorCooldown--;

        if (!this.m_9236_().f_46443_) {
            // Each delayed close sound plays on the call where its timer reaches exactly 0, 20
            // calls after the door was closed.
            if (this.doorCloseSoundFLTimer > 0) { if (--this.doorCloseSoundFLTimer == 0) this.m_9236_().m_6269_(null, this, ModSounds.CAR_DOOR_CLOSE.get(), net.minecraft.sounds.SoundSource.BLOCKS, 1.0f, 1.0f); }
            if (this.doorCloseSoundFRTimer > 0) { if (--this.doorCloseSoundFRTimer == 0) this.m_9236_().m_6269_(null, this, ModSounds.CAR_DOOR_CLOSE.get(), net.minecraft.sounds.SoundSource.BLOCKS, 1.0f, 1.0f); }
            if (this.doorCloseSoundRLTimer > 0) { if (--this.doorCloseSoundRLTimer == 0) this.m_9236_().m_6269_(null, this, ModSounds.CAR_DOOR_CLOSE.get(), net.minecraft.sounds.SoundSource.BLOCKS, 1.0f, 1.0f); }
            if (this.doorCloseSoundRRTimer > 0) { if (--this.doorCloseSoundRRTimer == 0) this.m_9236_().m_6269_(null, this, ModSounds.CAR_DOOR_CLOSE.get(), net.minecraft.sounds.SoundSource.BLOCKS, 1.0f, 1.0f); }
            if (this.doorCloseSoundHatchTimer > 0) { if (--this.doorCloseSoundHatchTimer == 0) this.m_9236_().m_6269_(null, this, ModSounds.CAR_DOOR_CLOSE.get(), net.minecraft.sounds.SoundSource.BLOCKS, 1.0f, 0.8f); }
        }
        
        // Any door or hatch left open closes automatically once the car moves faster than 0.05
        // blocks per call and isn't stalled. Each closing schedules its delayed sound.
        if (!this.m_9236_().f_46443_ && !this.isStalled() && Math.abs(this.getSpeed()) > 0.05f) {
            if (isDoorFLOpen()) { this.f_19804_.m_135381_(DOOR_FL_OPEN, false); doorCloseSoundFLTimer = 20; }
            if (isDoorFROpen()) { this.f_19804_.m_135381_(DOOR_FR_OPEN, false); doorCloseSoundFRTimer = 20; }
            if (isDoorRLOpen()) { this.f_19804_.m_135381_(DOOR_RL_OPEN, false); doorCloseSoundRLTimer = 20; }
            if (isDoorRROpen()) { this.f_19804_.m_135381_(DOOR_RR_OPEN, false); doorCloseSoundRRTimer = 20; }
            if (isRearHatchOpen()) { this.f_19804_.m_135381_(REAR_HATCH_OPEN, false); doorCloseSoundHatchTimer = 20; }
        }

        // クライアント補間
        if (this.m_9236_().f_46443_) {
            // Runs only where f_46443_ is true, moving the position and wrapped yaw a 1/lerpSteps
            // fraction of the remaining distance toward the values from m_6453_.
            if (this.lerpSteps > 0) {
                // Dividing the remaining gap by the remaining steps guarantees that the target is
                // reached exactly on the last step.
                double nx = this.m_20185_() + (this.lerpX - this.m_20185_()) / this.lerpSteps;
                double ny = this.m_20186_() + (this.lerpY - this.m_20186_()) / this.lerpSteps;
                double nz = this.m_20189_() + (this.lerpZ - this.m_20189_()) / this.lerpSteps;
                float nyaw = this.m_146908_() + (float) Mth.m_14175_(this.lerpYRot - this.m_146908_()) / this.lerpSteps;
                this.m_6034_(nx, ny, nz);
                this.m_146922_(nyaw);
                this.lerpSteps--;
            }
        }

        // サーバー物理処理
        if (!this.m_9236_().f_46443_) {
            // ── 運転席が居ない場合は入力をリセット ────────────────────
            if (!this.hasDriver()) {
                // With no driver, every stored input is cleared, so a car left without a driver
                // coasts down under engine braking.
                this.inputForward = false;
                this.inputBackward = false;
                this.inputLeft = false;
                this.inputRight = false;
                this.inputBrake = false;
            }
            // ── ステアリングの入力補間 ────────────────────
            float speed = getSpeed();
            float steerAngle = getSteeringAngle();
            float wheelRot = getWheelRotation();
            // speedRatio drives the steering limit on the next line: effectiveMaxSteer = 35° × (1
            // − 0.6 × ratio). That gives 35° at rest, 24.5° at 0.55 blocks/call and 14° at full
            // 1.1.
            float speedRatio = Math.abs(speed) / MAX_SPEED;

            // 速度を上げるほど最大ステア角を制限する
            float effectiveMaxSteer = MAX_STEER_ANGLE * (1.0f - 0.60f * speedRatio);

            // ステア入力の適用
            if (this.inputLeft) {
                // Steering moves 3.5° per call toward the limit. From centre, full lock at rest
                // takes 10 calls.
                steerAngle = Math.max(steerAngle - STEER_SPEED, -effectiveMaxSteer);
            } else if (this.inputRight) {
                steerAngle = Math.min(steerAngle + STEER_SPEED, effectiveMaxSteer);
            } else {
                // With no steering input the wheel returns 6° per call and stops exactly at 0
                // instead of crossing it.
                if (steerAngle > 0.0f) {
                    steerAngle = Math.max(0.0f, steerAngle - STEER_RETURN_SPEED);
                } else if (steerAngle < 0.0f) {
                    steerAngle = Math.min(0.0f, steerAngle + STEER_RETURN_SPEED);
                }
            }
            // The clamp runs again so that a lock taken at low speed is pulled in when speed
            // rises.
            steerAngle = Mth.m_14036_(steerAngle, -effectiveMaxSteer, effectiveMaxSteer);

            // 燃料消費処理 (速度に基づく消費)
            if (this.hasDriver()) {
                // Fuel burns only while a driver is present, and only if some remains, so a car
                // without a driver uses nothing.
                int currentFuel = this.getVehicleFuel();
                if (currentFuel > 0) {
                    float absSpeed = Math.abs(speed);
                    float consumption;
                    if (absSpeed < 0.01f) {
                        // 停車時のアイドリング消費
                        consumption = 0.035f;
                    } else {
                        // Converts blocks per call to km/h using 20 calls per second and 3.6. The
                        // 65 km/h threshold is about 0.903 blocks/call. At 0.5 the rate is 0.075 +
                        // 0.425 = 0.5, and at 1.1 (79.2 km/h) it is 0.075 + 0.605 = 0.68.
                        float speedKmh = absSpeed * 20f * 3.6f;
                        if (speedKmh >= 65.0f) {
                            // 高速域
                            consumption = 0.075f + (absSpeed * 0.55f);
                        } else {
                            // 平時走行
                            consumption = 0.075f + (absSpeed * 0.85f);
                        }
                    }
                    // Fractions carry over between calls. Idling at 0.035 per call removes 1 fuel
                    // roughly every 29 calls.
                    this.fuelConsumeAccum += consumption;
                    // The integer part is taken off the stored fuel and the remainder below 1
                    // stays in the accumulator.
                    int toConsume = (int) this.fuelConsumeAccum;
                    this.fuelConsumeAccum -= toConsume;
                    this.f_19804_.m_135381_(VEHICLE_FUEL, Math.max(0, currentFuel - toConsume));
                }
            }

            // 燃料枯渇・故障・水没で自動停止フラグ (全ライト一斉消灯)
            boolean outOfFuel = this.getVehicleFuel() <= 0;
            // Any of the three conditions (out of fuel, stalled, or m_20069_) turns off the
            // sirens, lights and wiper, and allows only coasting below.
            boolean stalledFlag = this.isStalled();
            boolean submerged = this.m_20069_();
            // The inner side check repeats the outer one; this block only ever runs on the server.
            if (outOfFuel || stalledFlag || submerged) {
                if (!this.m_9236_().f_46443_) {
                    if (isSirenOn()) this.f_19804_.m_135381_(SIREN_ON, false);
                    if (isSiren2On()) this.f_19804_.m_135381_(SIREN2_ON, false);
                    if (isSiren3On()) this.f_19804_.m_135381_(SIREN3_ON, false);
                    if (isLightsOnlyOn()) this.f_19804_.m_135381_(LIGHTS_ONLY_ON, false);
                    if (isWiperOn()) this.f_19804_.m_135381_(WIPER_ON, false);
                }
            }

            // スロットル/ブレーキによる加減速
            if (outOfFuel || stalledFlag || submerged) {
                // 燃料枯渇や故障・水没時はエンジンブレーキでのみ減速
                if (speed > 0.0f) {
                    // Coasting loses 0.01 per call toward zero from either direction and never
                    // crosses zero.
                    speed = Math.max(0.0f, speed - ENGINE_BRAKE);
                } else if (speed < 0.0f) {
                    speed = Math.min(0.0f, speed + ENGINE_BRAKE);
                }
            } else {
                // Throttle adds 0.03 up to 1.1. Ground friction later multiplies by 0.98, so the
                // stored top speed settles at 1.078.
                if (this.inputForward) {
                    speed = Math.min(speed + ACCELERATION, MAX_SPEED);
                } else if (this.inputBackward) {
                    // Backward input brakes at 0.06 per call while moving forward faster than
                    // 0.01. After that it reverses at 0.015 per call, down to -0.4.
                    if (speed > 0.01f) {
                        speed = Math.max(0.0f, speed - BRAKE_DECELERATION);
                    } else {
                        // Reverse acceleration is half of ACCELERATION.
                        speed = Math.max(speed - ACCELERATION * 0.5f, -MAX_REVERSE_SPEED);
                    }
                } else {
                    if (speed > 0.0f) {
                        speed = Math.max(0.0f, speed - ENGINE_BRAKE);
                    } else if (speed < 0.0f) {
                        speed = Math.min(0.0f, speed + ENGINE_BRAKE);
                    }
                }
            }

            // The brake input stacks on the throttle result, removing a further 0.09 per call
            // toward zero.
            if (this.inputBrake) {
                if (speed > 0.0f) speed = Math.max(0.0f, speed - BRAKE_DECELERATION * 1.5f);
                else if (speed < 0.0f) speed = Math.min(0.0f, speed + BRAKE_DECELERATION * 1.5f);
            }

            // ── ヨー計算（自転車モデル） ──
            float yawRad = (float) Math.toRadians(this.m_146908_());
            // Yaw changes only while moving. A stopped car with the wheel turned does not rotate.
            if (Math.abs(speed) > 0.001f) {
                // 操舵角とホイールベースによるヨーレート算出
                float yawRate = speed * (float) Math.tan(steerAngle) / WHEELBASE;
                // Bicycle model: yaw rate = speed × tan(steer) / 3.625 radians. At 0.5 speed and
                // 20° steering this is about 0.050 rad, i.e. 2.88° per call.
                this.m_146922_(this.m_146908_() + (float) Math.toDegrees(yawRate));
                yawRad = (float) Math.toRadians(this.m_146908_());
            }

            // ── グリップモデルとドリフト・滑りの擬似実装 ──
            // 目標のローカル前方速度（スライドがないと仮定した場合の速度）
            double targetVx = -speed * Math.sin(yawRad);
            // Heading unit vector (-sin yaw, cos yaw), so at yaw 0 forward motion is +Z.
            double targetVz = speed * Math.cos(yawRad);

            // 慣性による速度の維持（グリップ係数の算出）
            Vec3 prevDM = this.m_20184_();
            // The steering factor is measured against the full 35° even though the limit shrinks
            // with speed.
            float absSteer = Math.abs(steerAngle);
            float speedFactor = Math.min(Math.abs(speed) / MAX_SPEED, 1.0f);
            float steerFactor = absSteer / MAX_STEER_ANGLE;
            // Because steering is capped at 35° × (1 − 0.6 × speedFactor), this product peaks at
            // about 0.42, near speedFactor 0.83. Grip therefore stays at roughly 0.65 or above.
            float slipAmount = speedFactor * steerFactor; // 0.0 ~ 1.0

            // グリップ力の算出：高速域かつ舵角が大きいときに低下（グリップ係数: 0.15~1.0）
            float gripFactor = 1.0f - (slipAmount * 0.85f);

            // Blends the ideal heading velocity with last call's motion according to grip. This
            // blended vector is used only for the block probe in clampSpeedForBlockOBB.
            double vx = targetVx * gripFactor + prevDM.f_82479_ * (1.0f - gripFactor);
            double vz = targetVz * gripFactor + prevDM.f_82481_ * (1.0f - gripFactor);

            // スクリーチ（タイヤ摩擦音）のトリガー処理
            boolean isSlipping = slipAmount > 0.30f;
            // The tyre sound plays once per slide: only on the call where slip first exceeds 0.30.
            // At 0.825 speed with 19° steering, slip is about 0.41.
            if (isSlipping && !wasSlipping) {
                // 滑り始めのタイミングでスクリーチ音をサーバーから発音
                this.m_9236_().m_6269_(null, this, ModSounds.TIRE_SLIP.get(), net.minecraft.sounds.SoundSource.BLOCKS, 0.8f, 0.9f + f_19796_.m_188501_() * 0.2f);
            }
            // Stored so the sound does not repeat while the slide continues.
            wasSlipping = isSlipping;

            // ── 次ティックの移動衝突判定による速度クランプ ──
            // これにより接触対象エンティティやブロックによる壁擦り・飛び出しを事前に防ぐ
            speed = clampSpeedForBlockOBB(vx, vz, yawRad, speed);
            // Blocks are checked first, then vehicles. Each check can only reduce the speed's
            // magnitude, so the order decides which one applies crash damage when both hit on the
            // first sub-step.
            speed = clampSpeedForVehicle(speed, yawRad);

            // クランプされた速度から最終的な速度を再計算
            vx = -speed * Math.sin(yawRad);
            // Final velocity is rebuilt from the clamped speed along the heading, so the grip
            // blend above does not carry into the motion set below.
            vz = speed * Math.cos(yawRad);

            // ── 摩擦係数の適用（クランプ後の速度減衰） ──
            speed *= m_20096_() ? GROUND_FRICTION : AIR_DRAG;

            // 水中は速度がさらに減衰する
            if (this.m_204036_(FluidTags.f_13131_) > 0.0) {
                // While m_204036_ for that fluid tag is positive, an extra 0.95 factor applies on
                // top of friction.
                speed *= 0.95f;
            }

            // 重力処理
            double vy;
            // On the ground, vertical velocity is reset to -GRAVITY each call instead of building
            // up.
            if (m_20096_()) { vy = -GRAVITY; }
            else { vy = m_20184_().f_82480_ - GRAVITY; }

            // Horizontal motion comes from the clamped speed, vertical from gravity. m_6478_ then
            // moves the car by this vector.
            this.m_20334_(vx, vy, vz);

            // One call at 1.1 speed adds 1.1 / 0.4375 ≈ 2.51 radians of wheel spin.
            wheelRot += speed / WHEEL_RADIUS;
            // Wraps the spin to stay below 2π in magnitude.
            wheelRot %= (float)(2 * Math.PI);

            // Speed is stored after friction, so the next call starts from the reduced value.
            f_19804_.m_135381_(SPEED, speed);
            f_19804_.m_135381_(STEER_ANGLE, steerAngle);
            f_19804_.m_135381_(WHEEL_ROTATION, wheelRot);
        }

        // ── 移動 ──────────────────────────────
        if (!m_9236_().f_46443_) {
            // 通常の移動処理
            this.m_6478_(MoverType.SELF, this.m_20184_());
            // 地面スナップ: 接地時、地面との小さな隙間を詰める
            snapToGround();
            // After the move, the car is snapped down onto nearby ground and then pushed out of
            // any block that its probe points overlap.
            correctBlockPenetration();
        }

        // ── 衝突OBB更新 (サーバーのみ) ──
        if (!m_9236_().f_46443_) {
            // The box is updated after movement, so the entity push and other vehicles' sub-step
            // checks use the new position.
            collisionOBB.update(this);
            // Entity push and contact damage run after the box update.
            pushNearbyEntities();
        }
        
        // 搭乗者の落下ダメージ打ち消し
        for (Entity p : this.m_20197_()) p.f_19789_ = 0.0f;

        // ── 地形傾斜の算出 ────────────────────────────────
        updateTerrainTilt();
        
        // ドアアニメーション
        animateDoor(this.isDoorFLOpen(), true);    // 左前ドア
        // Door animation runs on both sides from the synced flags.
        animateDoor(this.isDoorFROpen(), false);   // 右前ドア
        animateRearDoor(this.isDoorRLOpen(), true);   // 左後ドア
        animateRearDoor(this.isDoorRROpen(), false);  // 右後ドア
        // The hatch angle animates on both sides too; the server's value is what its hatch click
        // box uses.
        animateRearHatch();

        // ワイパーアニメーション（待受け状態機械）
        tickWiper();
    }

    /**
     * ワイパーの状態機械。
     * アイドル→左振り切り→左保持→待機位置復帰→インターバル→再度振る
     */
    private void tickWiper() {
        // Sweep cycle: FORWARD goes from 0 to -90° in about 12 calls, HOLD waits 4, RETURN comes
        // back in about 12, and IDLE waits 99 before the next sweep. A full cycle is roughly 127
        // calls.
        if (this.isWiperOn()) {
            switch (this.wiperState) {
                case IDLE -> {
                    // ON直後に即FORWARDへ
                    if (wiperTick == 0 && wiperAngle == 0f) {
                        // Fresh from off (counter 0, blade at rest), IDLE switches straight to
                        // FORWARD. After a completed sweep, the counter is 1 and the full wait
                        // applies.
                        wiperState = WiperState.FORWARD;
                    } else {
                        // Counts up from 1 after RETURN, so the 100 threshold is reached after 99
                        // calls.
                        wiperTick++;
                        // 待機インターバル後にFORWARD
                        if (wiperTick >= WIPER_WAIT) {
                            wiperState = WiperState.FORWARD;
                            wiperTick = 0;
                        }
                    }
                }
                case FORWARD -> {
                    // Each step is 7.5°. On the step that reaches or passes -90° the angle is
                    // pinned there and HOLD begins.
                    wiperAngle -= WIPER_SPEED_FWD;
                    if (wiperAngle <= -WIPER_MAX) {
                        wiperAngle = -WIPER_MAX;
                        wiperState = WiperState.HOLD;
                        wiperTick = 0;
                    }
                }
                case HOLD -> {
                    // HOLD runs for 4 calls; FORWARD reset the counter to 0 when it ended.
                    wiperTick++;
                    if (wiperTick >= WIPER_HOLD) {
                        wiperState = WiperState.RETURN;
                    }
                }
                case RETURN -> {
                    // Blade returns 7.5° per call and is pinned at 0.
                    wiperAngle += WIPER_SPEED_RET;
                    if (wiperAngle >= 0f) {
                        wiperAngle = 0f;
                        wiperState = WiperState.IDLE;
                        // Starting IDLE at 1 rather than 0 skips the instant-restart branch and
                        // forces the full wait.
                        wiperTick = 1;
                    }
                }
            }
            // 振り始め（約15度以内）の間だけ作動音を再生 (サーバー側のみ)
            if (wiperState == WiperState.FORWARD && wiperAngle > -0.2617994f) {
                // The sound plays while FORWARD is within 15° of rest, i.e. on the first few calls
                // of each sweep. It is played from the server only.
                if (!this.m_9236_().f_46443_) {
                    this.m_9236_().m_6269_(null, this, ModSounds.WIPER.get(), net.minecraft.sounds.SoundSource.BLOCKS, 0.5f, 1.0f);
                }
            }
        } else {
            // OFFになったら待受け位置に滑らかに戻す
            if (wiperAngle < 0f) {
                // Once switched off, the blade returns at return speed and is pinned at 0 instead
                // of overshooting.
                wiperAngle += WIPER_SPEED_RET;
                if (wiperAngle >= 0f) wiperAngle = 0f;
            }
            // State and counter are reset on every call while off, so switching on again starts
            // from a known state.
            wiperState = WiperState.IDLE;
            wiperTick = 0;
        }
    }

    /**
     * Delayed close-sound timers. Each is set to 20 when a door or the hatch closes and counts
     * down on the server, and the sound plays on the call that reaches 0.
     */
    private int doorCloseSoundFLTimer, doorCloseSoundFRTimer, doorCloseSoundRLTimer, doorCloseSoundRRTimer;
    private int doorCloseSoundHatchTimer;

    /**
     * The isLeft flag chooses which angle field is animated, not which flag is read; the caller
     * passes the flag. Left goes to +95°, right to -95°.
     */
    private void animateDoor(boolean open, boolean isLeft) {
        if (isLeft) {
            float targetAngle = open ? DOOR_OPEN_ANGLE : 0f;
            // 開閉角度がごく微小な差の場合は即座に確定させる
            if (Math.abs(targetAngle - doorFLAngle) < DOOR_SNAP_THRESHOLD) {
                doorFLAngle = targetAngle;
            } else {
                // The step is the gap's sign times the smaller of the gap and 8°. A door 5° from
                // its target covers the rest in one call.
                float diff = targetAngle - doorFLAngle;
                // Limiting the step to the remaining gap keeps the angle from overshooting and
                // swinging back.
                doorFLAngle += Math.signum(diff) * Math.min(Math.abs(diff), DOOR_ANIM_SPEED);
            }
        } else {
            // 右ドアは外側に開く（角度はマイナス方向）
            float targetAngle = open ? -DOOR_OPEN_ANGLE : 0f;
            // Right doors use the same snap and step rule toward -95°.
            if (Math.abs(targetAngle - doorFRAngle) < DOOR_SNAP_THRESHOLD) {
                doorFRAngle = targetAngle;
            } else {
                float diff = targetAngle - doorFRAngle;
                doorFRAngle += Math.signum(diff) * Math.min(Math.abs(diff), DOOR_ANIM_SPEED);
            }
        }
    }

    /**
     * Same rules as animateDoor, applied to the rear door angle fields.
     */
    private void animateRearDoor(boolean open, boolean isLeft) {
        if (isLeft) {
            float targetAngle = open ? DOOR_OPEN_ANGLE : 0f;
            if (Math.abs(targetAngle - doorRLAngle) < DOOR_SNAP_THRESHOLD) {
                doorRLAngle = targetAngle;
            } else {
                float diff = targetAngle - doorRLAngle;
                doorRLAngle += Math.signum(diff) * Math.min(Math.abs(diff), DOOR_ANIM_SPEED);
            }
        } else {
            float targetAngle = open ? -DOOR_OPEN_ANGLE : 0f;
            if (Math.abs(targetAngle - doorRRAngle) < DOOR_SNAP_THRESHOLD) {
                doorRRAngle = targetAngle;
            } else {
                float diff = targetAngle - doorRRAngle;
                doorRRAngle += Math.signum(diff) * Math.min(Math.abs(diff), DOOR_ANIM_SPEED);
            }
        }
    }

    /**
     * The hatch steps 5° per call toward 110° or 0, with the same snap threshold as the doors.
     */
    private void animateRearHatch() {
        float targetAngle = isRearHatchOpen() ? HATCH_OPEN_ANGLE : 0f;
        if (Math.abs(targetAngle - rearHatchAngle) < DOOR_SNAP_THRESHOLD) {
            rearHatchAngle = targetAngle;
        } else {
            float diff = targetAngle - rearHatchAngle;
            rearHatchAngle += Math.signum(diff) * Math.min(Math.abs(diff), HATCH_ANIM_SPEED);
        }
    }

    /**
     * Probes the ground under the four wheel positions to derive pitch, roll and per-wheel
     * offsets. Runs on both sides, so each side computes its own tilt.
     */
    private void updateTerrainTilt() {
        double yawRad = Math.toRadians(-this.m_146908_());
        double s = Math.sin(yawRad), c = Math.cos(yawRad);
        double ox = this.m_20185_(), oz = this.m_20189_();

        // The probe points use the same negated-yaw rotation as the seat boxes. The front pair
        // sits 1.6875 forward at ±1.0625, the rear pair at -1.9375 at ±1.25.
        double hFL = groundY(ox + FRONT_AXLE_FORWARD * s + (-HALF_TRACK_WIDTH_FRONT) * c,
                oz + FRONT_AXLE_FORWARD * c - (-HALF_TRACK_WIDTH_FRONT) * s);
        double hFR = groundY(ox + FRONT_AXLE_FORWARD * s + HALF_TRACK_WIDTH_FRONT * c,
                oz + FRONT_AXLE_FORWARD * c - HALF_TRACK_WIDTH_FRONT * s);
        double hRL = groundY(ox + REAR_AXLE_FORWARD * s + (-HALF_TRACK_WIDTH_REAR) * c,
                oz + REAR_AXLE_FORWARD * c - (-HALF_TRACK_WIDTH_REAR) * s);
        double hRR = groundY(ox + REAR_AXLE_FORWARD * s + HALF_TRACK_WIDTH_REAR * c,
                oz + REAR_AXLE_FORWARD * c - HALF_TRACK_WIDTH_REAR * s);

        // Double.MIN_VALUE is the smallest positive double, used here only as a sentinel compared
        // by equality for a ray that hit nothing.
        boolean allMiss = hFL == Double.MIN_VALUE && hFR == Double.MIN_VALUE
                && hRL == Double.MIN_VALUE && hRR == Double.MIN_VALUE;

        // Tilt is updated only with at least one hit and m_20096_ true; otherwise the else branch
        // decays it toward level.
        if (!allMiss && m_20096_()) {
            double fAvg = avgValid(hFL, hFR);
            double rAvg = avgValid(hRL, hRR);
            float rawPitch = 0f;
            if (fAvg != Double.MIN_VALUE && rAvg != Double.MIN_VALUE) {
                // Pitch is atan2 of the front–rear average height difference over the 3.625
                // wheelbase. Front ground 0.5 higher gives about 7.85°, clamped to ±35°.
                float hd = (float)(fAvg - rAvg), d = WHEELBASE;
                rawPitch = Mth.m_14036_((float) Math.toDegrees(Math.atan2(hd, d)), -MAX_TILT, MAX_TILT);
            }
            double lAvg = avgValid(hFL, hRL);
            double rRAvg = avgValid(hFR, hRR);
            float rawRoll = 0f;
            if (lAvg != Double.MIN_VALUE && rRAvg != Double.MIN_VALUE) {
                // Roll divides the left–right difference by 2.3125, the sum of the front and rear
                // half tracks.
                float hd = (float)(lAvg - rRAvg), d = HALF_TRACK_WIDTH_FRONT + HALF_TRACK_WIDTH_REAR;
                rawRoll = Mth.m_14036_((float) Math.toDegrees(Math.atan2(hd, d)), -MAX_TILT, MAX_TILT);
            }
            // Two-stage easing: the target moves 35% toward the raw angle, then the body moves 30%
            // toward the target. A step change reaches about 10.5% of its size after one call.
            smoothedTargetPitch += (rawPitch - smoothedTargetPitch) * 0.35f;
            smoothedTargetRoll += (rawRoll - smoothedTargetRoll) * 0.35f;
            bodyPitch += (smoothedTargetPitch - bodyPitch) * TILT_LERP_RATE;
            bodyRoll += (smoothedTargetRoll - bodyRoll) * TILT_LERP_RATE;
        } else {
            // In the air or with no hits, the target shrinks by 10% per call and the body by 5%
            // per call, so the car levels out gradually.
            smoothedTargetPitch *= 0.9f; smoothedTargetRoll *= 0.9f;
            bodyPitch *= 0.95f; bodyRoll *= 0.95f;
        }

        double vehicleY = this.m_20186_();
        // Wheel offsets may move from 0.25 below to 0.30 above the body base. Each call they move
        // 30% of the way to their target.
        float maxComp = 0.25f;
        float mExtF = 0.30f;  // 前輪の最大伸び
        float mExtR = 0.30f;  // 後輪の最大伸び
        float sm = 0.30f;  // 補間率 (up/down を滑らかに)
        float tFL, tFR, tRL, tRR;

        // A stalled car holds every wheel at the 0.25 value, ignoring the ground.
        if (this.isStalled()) {
            // 故障時は四輪とも固定位置を保持
            tFL = maxComp; tFR = maxComp; tRL = maxComp; tRR = maxComp;
        } else {
            // The target is the ground height minus the body height. Ground 0.4 above the base is
            // clamped to 0.30, and a missed probe targets 0.
            tFL = hFL != Double.MIN_VALUE ? Mth.m_14036_((float)(hFL - vehicleY - WHEEL_GROUND_OFFSET), -maxComp, mExtF) : 0f;
            tFR = hFR != Double.MIN_VALUE ? Mth.m_14036_((float)(hFR - vehicleY - WHEEL_GROUND_OFFSET), -maxComp, mExtF) : 0f;
            tRL = hRL != Double.MIN_VALUE ? Mth.m_14036_((float)(hRL - vehicleY - WHEEL_GROUND_OFFSET), -maxComp, mExtR) : 0f;
            tRR = hRR != Double.MIN_VALUE ? Mth.m_14036_((float)(hRR - vehicleY - WHEEL_GROUND_OFFSET), -maxComp, mExtR) : 0f;
        }

        // Eased per wheel, so a wheel dropping over an edge moves down gradually rather than
        // jumping.
        wheelYFL += (tFL - wheelYFL) * sm; wheelYFR += (tFR - wheelYFR) * sm;
        wheelYRL += (tRL - wheelYRL) * sm; wheelYRR += (tRR - wheelYRR) * sm;
    }

    /**
     * Averages the valid heights. With one valid value that value is returned, and with none the
     * sentinel.
     */
    private static double avgValid(double a, double b) {
        if (a == Double.MIN_VALUE && b == Double.MIN_VALUE) return Double.MIN_VALUE;
        if (a == Double.MIN_VALUE) return b; if (b == Double.MIN_VALUE) return a;
        return (a + b) * 0.5;
    }

    // ── 地面検出（クリップレイ確認） ──

    private double groundY(double wx, double wz) {
        // Casts straight down from 3 blocks above to 3 blocks below the body height, against
        // collision shapes only with fluids ignored, and excluding this entity.
        Vec3 start = new Vec3(wx, this.m_20186_() + 3.0, wz);
        Vec3 end = new Vec3(wx, this.m_20186_() - 3.0, wz);
        net.minecraft.world.level.ClipContext clip = new net.minecraft.world.level.ClipContext(start, end,
                net.minecraft.world.level.ClipContext.Block.COLLIDER,
                net.minecraft.world.level.ClipContext.Fluid.NONE, this);
        HitResult hit = this.m_9236_().m_45547_(clip);
        if (hit.m_6662_() == HitResult.Type.BLOCK) {
            // Returns the exact Y of the hit point, which can be part-way into a block for slabs
            // and other partial shapes.
            return ((net.minecraft.world.phys.BlockHitResult) hit).m_82450_().f_82480_;
        }
        // The sentinel tells callers that no block was found within the 6-block span.
        return Double.MIN_VALUE;
    }

    /**
     * 車体OBBの範囲内に入ったエンティティ(プレイヤー・MOBなど)を物理的に押し出す。
     * 同時に、MOBには 20×速度、他車両には 15×相対速度 の接触ダメージを与える。
     */
    private void pushNearbyEntities() {
        // Gathers candidates in a box one block wider than the larger horizontal half-extent of
        // the OBB. For each overlap the OBB reports, it pushes the entity out and applies contact
        // damage.
        double maxDist = Math.max(collisionOBB.getHalfX(), collisionOBB.getHalfZ()) + 1.0;
        AABB searchBox = new AABB(
            collisionOBB.getCenterX() - maxDist, collisionOBB.getCenterY() - collisionOBB.getHalfY(), collisionOBB.getCenterZ() - maxDist,
            collisionOBB.getCenterX() + maxDist, collisionOBB.getCenterY() + collisionOBB.getHalfY(), collisionOBB.getCenterZ() + maxDist
        );

        // m_45933_ is given this entity as the one to leave out of its search results.
        for (Entity entity : this.m_9236_().m_45933_(this, searchBox)) {
            // Own riders are skipped; pushing them would fight the seat placement in m_19956_.
            if (entity.m_20202_() == this) continue;
            // 生存していない・当たり判定のないエンティティや床パーツは除外
            if (!entity.m_6084_() || entity.f_19794_) continue;
            if (entity instanceof com.example.examplemod.entity.AmbulanceFloorEntity) continue;
            
            // getPushOut returns null when there is no overlap, so only overlapping entities are
            // handled.
            double[] pushOut = collisionOBB.getPushOut(entity);
            if (pushOut != null) {
                // Other cars of these two types receive velocity instead of being moved directly.
                boolean isOtherDoctor = entity instanceof DoctorCarEntity || entity instanceof AmbulanceEntity;
                
                // 他車両の場合は押し出しベクトルの長さを制限し、速度として加える
                if (isOtherDoctor) {
                    // The push is scaled so that its horizontal length is at most 0.15. A 0.6
                    // overlap gives scale 0.25, and overlaps up to 0.15 are applied in full.
                    double vLen = Math.sqrt(pushOut[0] * pushOut[0] + pushOut[2] * pushOut[2]);
                    if (vLen > 0.01) {
                        double intrusionFactor = 0.15;
                        // Pushes of length 0.01 or less are ignored entirely, so barely touching
                        // vehicles get no velocity added.
                        double scale = Math.min(intrusionFactor / vLen, 1.0);
                        
                        // 直接瞬間移動（m_6021_）させず、速度に加える（m_20256_）ことでスタックを逃がす
                        entity.m_20256_(entity.m_20184_().m_82520_(pushOut[0] * scale, 0, pushOut[2] * scale));
                    }
                } else {
                    // Players are moved with m_6021_; other entities are moved with m_6034_.
                    if (entity instanceof net.minecraft.server.level.ServerPlayer serverPlayer) {
                        // プレイヤーはテレポートで位置をクライアントへ同期
                        serverPlayer.m_6021_(entity.m_20185_() + pushOut[0], entity.m_20186_() + pushOut[1], entity.m_20189_() + pushOut[2]);
                    } else {
                        entity.m_6034_(entity.m_20185_() + pushOut[0], entity.m_20186_() + pushOut[1], entity.m_20189_() + pushOut[2]);
                    }
                }
                // ── エンティティ接触ダメージ ──
                float spd = Math.abs(this.getSpeed());
                // Vehicle contact damage requires this car to be faster than 0.2. Both cars take
                // combined speed × 15: at 0.6 and 0.2 that is 12 each.
                if (spd > 0.2f && (entity instanceof DoctorCarEntity || entity instanceof AmbulanceEntity)) {
                    float myEntSpeed = Math.abs(this.getSpeed());
                    float otherEntSpeed = 0f;
                    if (entity instanceof DoctorCarEntity aep) otherEntSpeed = Math.abs(aep.getSpeed());
                    else if (entity instanceof AmbulanceEntity apc) otherEntSpeed = Math.abs(apc.getSpeed());
                    float combined = myEntSpeed + otherEntSpeed;

                    // Both sides of the crash take the same dEnt, this car first and then the
                    // other.
                    float dEnt = combined * (20.0f * 0.75f); // 相対速度に応じた接触ダメージ
                    
                    // 自分の耐久値も減らす
                    float myHp = this.f_19804_.m_135370_(HEALTH) - dEnt;
                    // Stored health is clamped to 0, and destroyVehicle decides on the unclamped
                    // result.
                    this.f_19804_.m_135381_(HEALTH, Math.max(myHp, 0f));
                    if (myHp <= 0f) {
                        destroyVehicle(true);
                    }

                    if (entity instanceof DoctorCarEntity aep) {
                        aep.applyVehicleCollisionDamage(dEnt);
                    } else if (entity instanceof AmbulanceEntity apc) {
                        apc.applyVehicleCollisionDamage(dEnt);
                    }
                    
                    // Combined speed above 0.5 selects the heavy crash sound. The pitch varies
                    // randomly between 0.9 and 1.1.
                    net.minecraft.sounds.SoundEvent cSound = combined > 0.5f ? ModSounds.CAR_CRASH_HEAVY.get() : ModSounds.CAR_CRASH_LIGHT.get();
                    this.m_9236_().m_6269_(null, this, cSound, net.minecraft.sounds.SoundSource.BLOCKS, 1.0f, 0.9f + f_19796_.m_188501_() * 0.2f);
                } else if (spd > 0.1f && entity instanceof net.minecraft.world.entity.LivingEntity le) {
                    float damage = spd * 20.0f * 1.0f;
                    le.m_6469_(this.m_269291_().m_269299_(this, null), damage);
                }
            }
        }
    }
    
    /** 他車が衝突してきた際の共通ダメージ処理 */
    public void applyVehicleCollisionDamage(float damage) {
        // Called by other vehicles on impact. It clamps stored health at 0 and stalls the car when
        // the raw result reaches zero.
        float hp = this.f_19804_.m_135370_(HEALTH) - damage;
        this.f_19804_.m_135381_(HEALTH, Math.max(hp, 0f));
        if (hp <= 0f) {
            destroyVehicle(true);
        }
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // Sources that m_6673_ accepts are ignored. The non-server side reports success without
        // changing anything, and the config invincibility flag blocks all damage.
        if (this.m_6673_(source)) return false;
        if (this.m_9236_().f_46443_) return true;
        
        // When VEHICLE_INVINCIBLE is set, false is returned before any tag mapping or the m_7500_
        // check, so even that player cannot remove the car by attacking it.
        if (com.example.examplemod.MedicalModConfig.VEHICLE_INVINCIBLE.get()) return false;
        
        // ── ダメージ種別ごとの固定ダメージ ──
        if (source.m_269533_(net.minecraft.tags.DamageTypeTags.f_268524_)) {
            // Two damage tags replace the incoming amount with fixed values: 10 and 320. Every
            // other source subtracts its own amount.
            amount = 10f;
        } else if (source.m_269533_(net.minecraft.tags.DamageTypeTags.f_268415_)) {
            amount = 320f;
        }
        // その他の攻撃は amount をそのまま引く

        if (source.m_7639_() instanceof Player player && player.m_7500_()) {
            // An attacker whose m_7500_ is true removes the car at once. The trunk is dropped but
            // no vehicle item is given and health is ignored.
            dropTrunkItems();
            this.m_20153_();
            this.m_146870_();
            return true;
        }
        float hp = this.f_19804_.m_135370_(HEALTH) - amount;
        this.f_19804_.m_135381_(HEALTH, Math.max(hp, 0f));
        // m_5834_ runs on every damaging hit, before the zero-health check.
        this.m_5834_();
        
        if (hp <= 0f) {
            destroyVehicle(true);
        }
        
        return true;
    }
    
    private void destroyVehicle(boolean dropItem) {
        // Health at zero only ever causes a stall. An already stalled car is left unchanged, and
        // the dropItem argument has no effect on the result.
        if (!this.isStalled()) {
            // 未故障なら故障イベントを発生させる
            this.triggerStallEvent();
        }
    }

    // ── 車体判定OBB・地形障害物衝突管理 ──

    private float clampSpeedForVehicle(float speed, float yawRad) {
        // Walks the next move in sub-steps against the collision boxes of nearby vehicles. It
        // returns the speed scaled to the last sub-step before contact, or 0 on first-step
        // contact.
        if (Math.abs(speed) < 0.001f) return speed;
        
        double sinY = Math.sin(yawRad);
        double cosY = Math.cos(yawRad);
        // The step count grows with speed: 0.1 gives 4 steps, 1.1 gives 22 steps.
        int subSteps = Math.max(4, (int) (Math.abs(speed) * 20.0f));
        double dxPerSub = (-speed * sinY) / subSteps;
        double dzPerSub = (speed * cosY) / subSteps;

        // The search box is grown by |speed| × 3 + 8 blocks to catch vehicles that could meet
        // along the path.
        AABB inflatedBox = this.m_20191_().m_82400_(Math.abs(speed) * 3.0f + 8.0f);
        java.util.List<Entity> targets = this.m_9236_().m_6249_(this, inflatedBox, e -> 
            (e instanceof DoctorCarEntity || e instanceof AmbulanceEntity || e instanceof MobilePowerVehicleEntity) && 
            e.m_6084_()
        );
        
        // No vehicles nearby means no change.
        if (targets.isEmpty()) return speed;

        // ── 各対象のOBBを事前に取得しておく ──
        AmbulanceOBB[] cachedObbs = new AmbulanceOBB[targets.size()];
        // Boxes are fetched once per call instead of once per sub-step. Types outside the three
        // handled stay null and are skipped.
        for (int i = 0; i < targets.size(); i++) {
            Entity t = targets.get(i);
            if (t instanceof AmbulanceEntity apc) cachedObbs[i] = apc.getCollisionOBB();
            else if (t instanceof DoctorCarEntity aep) cachedObbs[i] = aep.getCollisionOBB();
            else if (t instanceof MobilePowerVehicleEntity mpv) cachedObbs[i] = mpv.getCollisionOBB();
        }

        // Sub-step i tests this car's box shifted by i/subSteps of the full move.
        for (int i = 1; i <= subSteps; i++) {
            double stepDx = dxPerSub * i;
            double stepDz = dzPerSub * i;
            
            for (int t = 0; t < targets.size(); t++) {
                AmbulanceOBB otherObb = cachedObbs[t];
                // intersectsShifted tests this car's current box moved by the accumulated offset
                // against the other box.
                if (otherObb != null && collisionOBB.intersectsShifted(otherObb, stepDx, stepDz)) {
                    Entity target = targets.get(t);
                    
                    // 貼りつき対策：最初のサブステップ(i<=1)で接触しており、かつターゲットが前方にいない場合は無視
                    if (i <= 1) {
                        // On the first sub-step, a vehicle whose center lies behind the motion
                        // direction is ignored. This lets two touching cars drive apart instead of
                        // sticking.
                        double dx = otherObb.getCenterX() - collisionOBB.getCenterX();
                        double dz = otherObb.getCenterZ() - collisionOBB.getCenterZ();
                        double dot = stepDx * dx + stepDz * dz;
                        // continue moves on to the next vehicle within the same sub-step rather
                        // than stopping the scan.
                        if (dot < 0) continue; 
                    }
                    
                    // 激突処理
                    float spd = Math.abs(speed);
                    // Crash damage and sound apply only to first-sub-step contacts faster than
                    // 0.2. A later-step contact only reduces speed.
                    if (i <= 1 && spd > 0.2f && !this.m_9236_().f_46443_) {
                        float otherSpd = 0f;
                        if (target instanceof DoctorCarEntity aep) otherSpd = Math.abs(aep.getSpeed());
                        else if (target instanceof AmbulanceEntity apc) otherSpd = Math.abs(apc.getSpeed());
                        else if (target instanceof MobilePowerVehicleEntity mpv) otherSpd = Math.abs(mpv.getSpeed());
                        float combined = spd + otherSpd;

                        // Same formula as the push contact: combined speed × 15, applied to both
                        // vehicles.
                        float dEnt = combined * (20.0f * 0.75f); // 相対速度に応じた接触ダメージ
                        float myHp = this.f_19804_.m_135370_(HEALTH) - dEnt;
                        this.f_19804_.m_135381_(HEALTH, Math.max(myHp, 0f));
                        if (myHp <= 0f) destroyVehicle(true);
                        
                        if (target instanceof DoctorCarEntity aep) aep.applyVehicleCollisionDamage(dEnt);
                        else if (target instanceof AmbulanceEntity apc) apc.applyVehicleCollisionDamage(dEnt);
                        else if (target instanceof MobilePowerVehicleEntity mpv) mpv.applyVehicleCollisionDamage(dEnt);
                        
                        net.minecraft.sounds.SoundEvent cSound = combined > 0.5f ? ModSounds.CAR_CRASH_HEAVY.get() : ModSounds.CAR_CRASH_LIGHT.get();
                        this.m_9236_().m_6269_(null, this, cSound, net.minecraft.sounds.SoundSource.BLOCKS, 1.0f, 0.9f + f_19796_.m_188501_() * 0.2f);
                    }
                    
                    // First-step contact stops the car for this call.
                    if (i <= 1) return 0.0f;
                    
                    // Later contact keeps the distance covered before it. With speed 1.0 and 20
                    // steps, contact at step 5 returns 1.0 × 4/20 = 0.2.
                    float ratio = (float)(i - 1) / subSteps;
                    return speed * ratio;
                }
            }
        }
        // No contact in any sub-step leaves the speed unchanged.
        return speed;
    }

    private void snapToGround() {
        // Runs only while m_20096_ holds, so a car in the air falls normally.
        if (!this.m_20096_()) return;

        double yawRad = Math.toRadians(-this.m_146908_());
        double s = Math.sin(yawRad);
        double c = Math.cos(yawRad);
        
        // Samples the ground under the front axle, rear axle and center on the car's centerline.
        double hFront = groundY(this.m_20185_() + FRONT_AXLE_FORWARD * s, this.m_20189_() + FRONT_AXLE_FORWARD * c);
        double hRear = groundY(this.m_20185_() + REAR_AXLE_FORWARD * s, this.m_20189_() + REAR_AXLE_FORWARD * c);
        double hCenter = groundY(this.m_20185_(), this.m_20189_());
        
        // Double.MIN_VALUE は「地面なし」を表すため、有効な高さだけで最大値を取る
        double targetY = Double.MIN_VALUE;
        // Takes the highest of the valid probes, so the car rests on whichever point is highest.
        if (hFront != Double.MIN_VALUE) targetY = hFront;
        if (hRear != Double.MIN_VALUE) targetY = targetY == Double.MIN_VALUE ? hRear : Math.max(targetY, hRear);
        if (hCenter != Double.MIN_VALUE) targetY = targetY == Double.MIN_VALUE ? hCenter : Math.max(targetY, hCenter);

        // With no ground under any probe, the car stays where it is.
        if (targetY == Double.MIN_VALUE) return;
        
        // A gap between 0.05 and 1.5 is closed at once. Hovering 0.3 above ground snaps down; 2
        // blocks above is left to gravity.
        double gap = this.m_20186_() - targetY;
        // 高い位置にいる場合はスナップさせない（一定以上の落差は落下に任せる）
        if (gap > 0.05 && gap < 1.5) {
            // Only Y changes; X and Z stay, and the vertical velocity is zeroed while horizontal
            // motion is kept.
            this.m_6034_(this.m_20185_(), targetY, this.m_20189_());
            this.m_20334_(this.m_20184_().f_82479_, 0.0, this.m_20184_().f_82481_);
        }
    }

    /** 足音を鳴らさない */
    protected void m_7355_(net.minecraft.core.BlockPos pos, net.minecraft.world.level.block.state.BlockState state) {
        // 何もしない
    }

    /** 前方方向の接触ブロックを精確に求めて、速度のクランプを返す */
    private float clampSpeedForBlockOBB(double vx, double vz, float yawRad, float currentSpeed) {
        // Checks 28 body probe points at two heights, in sub-steps along the blended velocity.
        // Soft blocks are broken on the way and hard ones stop the car.
        if (Math.abs(currentSpeed) < 0.001f) return currentSpeed;
        double curX = this.m_20185_();
        double curZ = this.m_20189_();
        
        double sinY = Math.sin(yawRad);
        double cosY = Math.cos(yawRad);
        
        // Same step count as clampSpeedForVehicle: 4 at low speed, |speed| × 20 when faster.
        int subSteps = Math.max(4, (int) (Math.abs(currentSpeed) * 20.0f));
        double dxPerSub = vx / subSteps;
        double dzPerSub = vz / subSteps;
        
        // 複合の検索ポイントの集合
        double[][][] POINT_SETS = { BLOCK_OBB_POINTS, CORNER_POINTS };

        // Each block broken multiplies the result by 0.8. Two broken blocks leave 0.64 of the
        // speed, and the factor persists across sub-steps.
        float frictionReduction = 1.0f;

        // Each sub-step probes from the car's center moved by i steps of the blended velocity.
        for (int i = 1; i <= subSteps; i++) {
            double nextCx = curX + dxPerSub * i;
            double nextCz = curZ + dzPerSub * i;

            boolean collided = false;

            for (double[][] points : POINT_SETS) {
                for (double[] pt : points) {
                    double localF = pt[0];
                    double localS = pt[1];

                    // pt[0] is the lateral offset and pt[1] the longitudinal one, following the
                    // table's layout. This rotation gives the same world offsets as the seat
                    // transform.
                    double worldDx = localF * cosY - localS * sinY;
                    double worldDz = localF * sinY + localS * cosY;

                    for (double yOff : BLOCK_OBB_Y_OFFSETS) {
                        // Heights 1.1 and 1.6 above the base keep the probes above step-height
                        // terrain, so low bumps are left to m_6478_ stepping.
                        double checkY = this.m_20186_() + yOff;
                        double checkX = nextCx + worldDx;
                        double checkZ = nextCz + worldDz;
                        
                        // A hit is counted only when the probe point lies inside the block's
                        // actual collision shape, not merely inside its block cell.
                        if (isSolidAt(checkX, checkY, checkZ)) {
                            net.minecraft.core.BlockPos bPos = net.minecraft.core.BlockPos.m_274561_(checkX, checkY, checkZ);
                            // 上が空いているブロックは衝突扱いしない
                            if (!m_9236_().m_46859_(bPos.m_7494_())) {
                                // Blocks for which m_46859_ is true above them are skipped, as the
                                // code's comment says open-topped blocks are not obstacles.
                                net.minecraft.world.level.block.state.BlockState state = m_9236_().m_8055_(bPos);
                                // m_60800_ gives the block's hardness. Values from 0 to 1 are
                                // broken; negative values fall through to the collision branch.
                                float hardness = state.m_60800_(m_9236_(), bPos);
                                // 硬さ 0～1 のブロックは破壊して進む（減速あり）
                                if (hardness >= 0.0f && hardness <= 1.0f && !m_9236_().f_46443_) {
                                    // Breaking drops items and happens once per probe contact in
                                    // the sub-step loop. Many soft blocks can be cleared in one
                                    // call.
                                    m_9236_().m_46961_(bPos, true); // ドロップ付きで破壊
                                    // After a block is broken, that probe doesn't mark a
                                    // collision, so the car keeps moving at reduced speed.
                                    frictionReduction *= 0.80f; // 20%の減速抵抗
                                } else {
                                    // 進行方向と逆側の点は無視
                                    double dot = dxPerSub * worldDx + dzPerSub * worldDz;
                                    // A probe whose offset points against the step direction is
                                    // ignored, so a block touching the rear does not stop forward
                                    // motion.
                                    if (!(dot < 0)) {
                                        collided = true;
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // The first sub-step with any collision decides the result; later sub-steps are not
            // checked.
            if (collided) {
                // 最初のサブステップで衝突した場合
                if (i == 1) {
                    // 激突ダメージ
                    if (Math.abs(currentSpeed) > 0.1f && !m_9236_().f_46443_) {
                        // Block crash damage applies only on the first sub-step, above 0.1 speed
                        // and on the server.
                        float absSpeed = Math.abs(currentSpeed);
                        // Block impact costs speed × 20: 12 HP at 0.6, with the heavy sound above
                        // 0.4.
                        float dBlock = absSpeed * (20.0f * 1.0f);
                        float hp = this.f_19804_.m_135370_(HEALTH) - dBlock;
                        this.f_19804_.m_135381_(HEALTH, Math.max(hp, 0f));
                        
                        net.minecraft.sounds.SoundEvent cSound = absSpeed > 0.4f ? ModSounds.CAR_CRASH_HEAVY.get() : ModSounds.CAR_CRASH_LIGHT.get();
                        this.m_9236_().m_6269_(null, this, cSound, net.minecraft.sounds.SoundSource.BLOCKS, 1.0f, 0.9f + f_19796_.m_188501_() * 0.2f);
                        if (hp <= 0f) {
                            destroyVehicle(true);
                        }
                    }
                }
                
                // First-step contact stops the car.
                if (i == 1) {
                    return 0.0f;
                } else {
                    // Later contact keeps the distance covered before it, times the break factor.
                    // At 1.0 speed, 20 steps, contact at step 11 after one break gives 0.5 × 0.8 =
                    // 0.4.
                    return (currentSpeed * (i - 1) / subSteps) * frictionReduction;
                }
            }
        }

        // With no hard contact, only the break factor applies.
        return currentSpeed * frictionReduction;
    }

    /** 指定の絶対座標が固体ブロック内であるかを精密に判定する。
     * @return 固体ブロック内、またはシェイプが非空で衝突にあたる場合に true
     */
    private boolean isSolidAt(double x, double y, double z) {
        // Point-in-shape test: finds the block cell at the point and checks the point against each
        // box of its collision shape.
        net.minecraft.core.BlockPos pos = net.minecraft.core.BlockPos.m_274561_(x, y, z);
        net.minecraft.world.level.block.state.BlockState state = m_9236_().m_8055_(pos);
        net.minecraft.world.phys.shapes.VoxelShape shape = state.m_60812_(m_9236_(), pos);

        // Blocks with an empty collision shape are never solid here.
        if (shape.m_83281_()) return false;

        // ブロック内ローカル座標算出
        double xIn = x - pos.m_123341_();
        // Offsets inside the block cell, from 0 to 1 on each axis, matching the shape boxes' local
        // coordinates.
        double yIn = y - pos.m_123342_();
        double zIn = z - pos.m_123343_();

        // VoxelShapeの各AABB（境界ボックス）と当たり判定
        for (net.minecraft.world.phys.AABB box : shape.m_83299_()) {
            // Bounds are inclusive, so a point exactly on a face, such as the top of a full block
            // at 1.0, counts as inside.
            if (xIn >= box.f_82288_ && xIn <= box.f_82291_ &&
                yIn >= box.f_82289_ && yIn <= box.f_82292_ &&
                zIn >= box.f_82290_ && zIn <= box.f_82293_) {
                return true;
            }
        }
        return false;
    }

    /** 各種ポイントが固体ブロックにめり込んだ際、最小移動距離で排斥処理を行うセーフティネット */
    private void correctBlockPenetration() {
        // After moving, nudges the car out of any block that a probe point sits in. Up to four
        // passes run, each moving the car along both X and Z for the first overlap found.
        double yawRad = Math.toRadians(this.m_146908_());
        double sinY = Math.sin(yawRad);
        double cosY = Math.cos(yawRad);

        // The corners are checked first here, and they are also part of BLOCK_OBB_POINTS, so each
        // corner is tested twice per pass.
        double[][][] POINT_SETS = { CORNER_POINTS, BLOCK_OBB_POINTS };
        
        // 複数ブロック接触に対応するため、最大4回まで繰り返す
        for (int retry = 0; retry < 4; retry++) {
            // Set when a push happens. It ends the current pass early; a pass with no push ends
            // the whole retry loop.
            boolean pushedAny = false;
            for (double[][] points : POINT_SETS) {
                for (double[] pt : points) {
                    double localF = pt[0], localS = pt[1];
                    double worldDx = localF * cosY - localS * sinY;
                    double worldDz = localF * sinY + localS * cosY;

                    for (double yOff : BLOCK_OBB_Y_OFFSETS) {
                        // Probe heights are the same 1.1 and 1.6 used by the speed clamp.
                        double checkY = this.m_20186_() + yOff;
                        double checkX = this.m_20185_() + worldDx;
                        double checkZ = this.m_20189_() + worldDz;

                        net.minecraft.core.BlockPos pos = net.minecraft.core.BlockPos.m_274561_(checkX, checkY, checkZ);
                        net.minecraft.world.level.block.state.BlockState state = m_9236_().m_8055_(pos);
                        net.minecraft.world.phys.shapes.VoxelShape shape = state.m_60812_(m_9236_(), pos);

                        // Blocks with an empty collision shape are skipped before any hardness or
                        // overlap check.
                        if (shape.m_83281_()) continue;

                        // 一定速度以上で走行中なら、硬さ 0～1 のブロックは即座に破壊
                        float absSpeed = Math.abs(this.getSpeed());
                        // Faster than 0.15, blocks with hardness 0–1 under a probe are broken with
                        // drops instead of pushing the car. At lower speed they push like any
                        // other block.
                        if (absSpeed > (0.15f) && !m_9236_().f_46443_) {
                            float blockHardness = state.m_60800_(m_9236_(), pos);
                            // Hardness is checked on the probed block before its shape overlap is
                            // tested, so a soft block in the same cell is broken even if the probe
                            // point misses its shape.
                            if (blockHardness >= 0.0f && blockHardness <= 1.0f) {
                                m_9236_().m_46961_(pos, true);
                                continue;
                            }
                        }

                        // Local offsets within the cell for the overlap test against each shape
                        // box.
                        double xIn = checkX - pos.m_123341_();
                        double yIn = checkY - pos.m_123342_();
                        double zIn = checkZ - pos.m_123343_();

                        for (net.minecraft.world.phys.AABB box : shape.m_83299_()) {
                            if (xIn >= box.f_82288_ && xIn <= box.f_82291_ &&
                                yIn >= box.f_82289_ && yIn <= box.f_82292_ &&
                                zIn >= box.f_82290_ && zIn <= box.f_82293_) {
                                // めり込んだ！最短経路で押し出す
                                // 少し強めに押し出す（0.03の微小付与）
                                double dX = (pos.m_123341_() + box.f_82291_ - checkX < checkX - (pos.m_123341_() + box.f_82288_)) ? 
                                             (pos.m_123341_() + box.f_82291_ - checkX + 0.03) : 
                                             -(checkX - (pos.m_123341_() + box.f_82288_) + 0.03);
                                             
                                // Each axis moves toward the nearer face plus 0.03. A point 0.2
                                // from the max X face and 0.8 from the min face moves +0.23. Both
                                // X and Z are moved every time, even when only one axis needs it.
                                double dZ = (pos.m_123343_() + box.f_82293_ - checkZ < checkZ - (pos.m_123343_() + box.f_82290_)) ? 
                                             (pos.m_123343_() + box.f_82293_ - checkZ + 0.03) : 
                                             -(checkZ - (pos.m_123343_() + box.f_82290_) + 0.03);

                                // X軸・Z軸の両方を補正
                                this.m_6034_(this.m_20185_() + dX, this.m_20186_(), this.m_20189_() + dZ);
                                // One push per pass. The breaks below leave the loops so the next
                                // pass re-probes from the new position.
                                pushedAny = true;
                                break;
                            }
                        }
                        // Leaves the height loop; the outer loops check the same flag.
                        if (pushedAny) break;
                    }
                }
            }
            // The loop stops early once a pass makes no push. Otherwise it ends after four passes,
            // possibly still overlapping.
            if (!pushedAny) break;
        }
    }

    // ── Entity 必須設定 ───────────────────────

    @Override public boolean m_6087_() { return true; }         // isPickable
    /**
     * Widens the pick area by 2 blocks, making the large body easier to target for m_6096_.
     */
    @Override public float m_6143_() { return 2.0f; }          // getPickRadius
    @Override public boolean m_5829_() { return false; }        // canBeCollidedWith
    @Override public boolean m_6094_() { return false; }        // isPushable

    /**
     * Returns a plain vehicle item with no health or fuel tag, unlike the tagged item
     * pickUpVehicle produces.
     */
    @Override
    public ItemStack m_142340_() {
        return new ItemStack(ExampleMod.DOCTOR_CAR_ITEM.get());
    }

    @Override
    protected void m_7380_(CompoundTag tag) { 
        // Saves health, fuel, stall flag, stall timer and trunk contents. Door, siren, light,
        // wiper and motion state are not saved and come back at their registered defaults.
        tag.m_128350_("Health", this.f_19804_.m_135370_(HEALTH));
        tag.m_128405_("VehicleFuel", this.getVehicleFuel());
        tag.m_128379_("Stalled", this.isStalled());
        tag.m_128405_("StallTimer", this.stallTimer);
        tag.m_128365_("TrunkStorage", trunkInventory.serializeNBT());
    }

    @Override
    protected void m_7378_(CompoundTag tag) { 
        // Each key is read only if present, so older saves missing a key keep the default
        // registered in m_8097_.
        if (tag.m_128441_("Health")) this.f_19804_.m_135381_(HEALTH, tag.m_128457_("Health"));
        if (tag.m_128441_("VehicleFuel")) this.f_19804_.m_135381_(VEHICLE_FUEL, tag.m_128451_("VehicleFuel"));
        if (tag.m_128441_("Stalled")) {
            this.f_19804_.m_135381_(STALLED, tag.m_128471_("Stalled"));
            // The stall timer is restored only along with the stall flag. A missing Stalled key
            // leaves the timer at 0.
            this.stallTimer = tag.m_128451_("StallTimer");
        }
        // The trunk is restored only when its tag exists; otherwise the 22 empty slots remain.
        if (tag.m_128441_("TrunkStorage")) trunkInventory.deserializeNBT(tag.m_128469_("TrunkStorage"));
    }
}
