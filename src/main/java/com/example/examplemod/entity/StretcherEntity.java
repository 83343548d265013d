/*
 * Implements a stretcher entity that a sneaking player can grab and drag, and that one other
 * entity can lie on. Sneak-right-clicks toggle the grab. The server-only `grabber` field and the
 * synced grabber UUID are always set and cleared together through `releaseGrab` and the grab
 * branch of the interaction. Each server tick first drops a grab that is gone, dead or too far
 * away. It then picks dragging or free-fall velocity, moves, and applies ground friction. Clients
 * only ease toward the positions the server sends, using the two-step lerp fields.
 */
package com.example.examplemod.entity;

import com.example.examplemod.ExampleMod;
import com.example.examplemod.ModEntities;

import java.util.Optional;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/**
 * 担架实体 - 潜行右键可拖拽担架，普通右键可躺上担架。
 */
public class StretcherEntity extends Entity {
    /**
     * Synced to clients, so they can tell whether the stretcher is being dragged (used by
     * `m_6094_`) even though the `grabber` reference exists only on the server.
     */
    private static final EntityDataAccessor<Optional<UUID>> GRABBER_UUID =
            SynchedEntityData.m_135353_(StretcherEntity.class, EntityDataSerializers.f_135041_);
    /**
     * Synced horizontal facing, updated from the yaw while dragging and read when choosing where a
     * rider dismounts.
     */
    private static final EntityDataAccessor<Direction> FACING =
            SynchedEntityData.m_135353_(StretcherEntity.class, EntityDataSerializers.f_135040_);

    /**
     * Live reference to the dragging player. It is set only by the server-side interaction and is
     * never saved, so after a reload `tick` finds the UUID without a player and releases the grab.
     */
    @Nullable
    private Player grabber;

    /** 拖拽时担架与玩家之间的距离 */
    private static final double GRAB_DISTANCE = 1.8;
    /**
     * Target pose from the latest server position update, consumed by `tickLerp` over `lerpSteps`
     * client ticks.
     */
    private double lerpX;
    private double lerpY;
    private double lerpZ;
    private double lerpYRot;
    private int lerpSteps;

    /** 乘客相对担架的 Y 偏移 */
    private static final double RIDE_Y_OFFSET = 0.23750000000000004;
    /** 乘客相对担架沿朝向的水平偏移（格单位） */
    private static final double RIDE_Z_OFFSET = 0.4375;

    /**
     * Max step height 1.0 lets the dragged stretcher climb a full block instead of snagging on it.
     */
    public StretcherEntity(EntityType<?> entityType, Level level) {
        super(entityType, level);
        this.m_274367_(1.0F);
    }

    public StretcherEntity(Level level, double x, double y, double z) {
        this(ModEntities.STRETCHER.get(), level);
        this.m_6034_(x, y, z);
    }

    @Override
    protected void m_8097_() {
        this.f_19804_.m_135372_(GRABBER_UUID, Optional.empty());
        this.f_19804_.m_135372_(FACING, Direction.NORTH);
    }

    public void setStretcherFacing(Direction dir) {
        this.f_19804_.m_135381_(FACING, dir);
    }

    public Direction getStretcherFacing() {
        return this.f_19804_.m_135370_(FACING);
    }

    @Nullable
    public UUID getGrabberUUID() {
        return this.f_19804_.m_135370_(GRABBER_UUID).orElse(null);
    }

    public boolean isGrabbed() {
        return this.f_19804_.m_135370_(GRABBER_UUID).isPresent();
    }

    private void setGrabberUUID(@Nullable UUID uuid) {
        this.f_19804_.m_135381_(GRABBER_UUID, Optional.ofNullable(uuid));
    }

    @Override
    public void m_6453_(double x, double y, double z, float yRot, float xRot, int steps, boolean teleport) {
        this.lerpX = x;
        this.lerpY = y;
        this.lerpZ = z;
        this.lerpYRot = (double) yRot;
        this.lerpSteps = 2;
    }

    /**
     * Each step covers 1/lerpSteps of the remaining gap: from x=0 toward x=4, the first tick moves
     * to 2 and the second to 4. Yaw uses the wrapped difference, so 350 to 10 turns +20 rather
     * than -340.
     */
    private void tickLerp() {
        if (this.lerpSteps > 0) {
            double nx = this.m_20185_() + (this.lerpX - this.m_20185_()) / this.lerpSteps;
            double ny = this.m_20186_() + (this.lerpY - this.m_20186_()) / this.lerpSteps;
            double nz = this.m_20189_() + (this.lerpZ - this.m_20189_()) / this.lerpSteps;
            float newYaw = this.m_146908_() + (float) Mth.m_14175_(this.lerpYRot - this.m_146908_()) / this.lerpSteps;
            this.m_6034_(nx, ny, nz);
            this.m_146922_(newYaw);
            --this.lerpSteps;
        }
    }

    @Override
    public InteractionResult m_6096_(Player player, InteractionHand hand) {
        // Only the main hand is handled, so one click is not processed twice.
        if (hand != InteractionHand.MAIN_HAND) return InteractionResult.PASS;
        if (!this.m_9236_().f_46443_) {
            if (player.m_6144_()) {
                // The rider cannot grab the stretcher they are lying on.
                if (this.m_20363_(player)) return InteractionResult.SUCCESS;
                // The same player sneak-clicking again lets go. Any other sneaking player takes
                // the grab over from the current holder.
                if (this.grabber != null && this.grabber == player) {
                    releaseGrab();
                } else {
                    this.grabber = player;
                    setGrabberUUID(player.m_20148_());
                }
                return InteractionResult.SUCCESS;
            } else {
                if (this.m_20363_(player)) return InteractionResult.SUCCESS;
                // The dragging player cannot also lie on the stretcher.
                if (this.grabber != null && this.grabber == player) return InteractionResult.SUCCESS;
                // Mounts only when empty, matching the single-passenger rule in `m_7310_`.
                if (this.m_20197_().isEmpty()) {
                    player.m_20329_(this);
                    return InteractionResult.SUCCESS;
                }
                return InteractionResult.SUCCESS;
            }
        }
        // Clients report success without changing state; the server decides the outcome.
        return InteractionResult.SUCCESS;
    }

    /**
     * Clears both the reference and the synced UUID so that server and client agree that nothing
     * is holding the stretcher.
     */
    private void releaseGrab() {
        this.grabber = null;
        setGrabberUUID(null);
    }

    @Override
    public double m_6048_() {
        return RIDE_Y_OFFSET;
    }

    @Override
    public boolean shouldRiderSit() {
        return false;
    }

    /** 仅允许一名乘客 */
    @Override
    protected boolean m_7310_(Entity passenger) {
        return this.m_20197_().isEmpty();
    }

    /** 限制乘客视角的转动范围 */
    @Override
    public void m_7340_(Entity passenger) {
        this.clampPassengerRotation(passenger);
    }

    /**
     * The body faces the stretcher, and the head may turn at most 120 degrees either way. For
     * example, with the stretcher at 0 and the passenger at 150, delta is 150 and clamped is 120.
     * Both the current and previous yaw shift by -30, so interpolation does not snap.
     */
    private void clampPassengerRotation(Entity passenger) {
        passenger.m_5618_(this.m_146908_());
        float delta = Mth.m_14177_(passenger.m_146908_() - this.m_146908_());
        float clamped = Mth.m_14036_(delta, -120.0F, 120.0F);
        passenger.f_19859_ += clamped - delta;
        passenger.m_146922_(passenger.m_146908_() + clamped - delta);
        passenger.m_5616_(passenger.m_146908_());
    }

    /** 将乘客放在担架上方，并沿担架朝向偏移 RIDE_Z_OFFSET */
    @Override
    protected void m_19956_(Entity passenger, Entity.MoveFunction callback) {
        // Positions only real passengers. The offset follows the stretcher's yaw: at yaw 0 it is
        // (0, 0.4375) in x/z, and at yaw 90 it is about (-0.4375, 0).
        if (!this.m_20363_(passenger)) return;
        float yaw = this.m_146908_();
        double rad = Math.toRadians(-yaw);
        double dx = RIDE_Z_OFFSET * Math.sin(rad);
        double dz = RIDE_Z_OFFSET * Math.cos(rad);
        callback.m_20372_(passenger, this.m_20185_() + dx, this.m_20186_() + RIDE_Y_OFFSET, this.m_20189_() + dz);
        // Forces the rider's yaw, head and body to the stretcher's yaw on every repositioning.
        passenger.m_146922_(yaw);
        passenger.m_5616_(yaw);
        if (passenger instanceof LivingEntity livingPassenger) {
            livingPassenger.f_20883_ = yaw;
        }
    }

    @Override
    public Vec3 m_7688_(LivingEntity passenger) {
        // Dismount point is one block to the clockwise side of the facing at the stretcher's own
        // height; facing NORTH gives EAST, which is x+1.
        double offsetX = 1.0 * this.getStretcherFacing().m_122427_().m_122429_();
        double offsetZ = 1.0 * this.getStretcherFacing().m_122427_().m_122431_();
        return new Vec3(this.m_20185_() + offsetX, this.m_20186_(), this.m_20189_() + offsetZ);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // Clients only interpolate; all physics and grab handling run on the server.
        if (this.m_9236_().f_46443_) {
            this.tickLerp();
            return;
        }
        if (this.isGrabbed()) {
            // Drops the grab if the player reference is missing (e.g. after a reload), removed,
            // dead, or more than 6 blocks away.
            if (this.grabber == null || this.grabber.m_213877_() || !this.grabber.m_6084_()
                    || this.grabber.m_20270_(this) > 6.0) {
                releaseGrab();
            }
        }
        if (this.grabber != null) {
            this.tickGrabMovement();
        } else {
            this.tickFreeMovement();
        }
        this.m_6478_(MoverType.SELF, this.m_20184_());
        // Grounded stretchers lose half their horizontal speed each tick and have vertical speed
        // zeroed after the move.
        if (this.m_20096_()) {
            Vec3 motion = this.m_20184_();
            this.m_20334_(motion.f_82479_ * 0.5, 0, motion.f_82481_ * 0.5);
        }
        for (Entity passenger : this.m_20197_()) {
            // Clears the rider's fall distance each tick, so a drop while lying on the stretcher
            // does no fall damage.
            passenger.f_19789_ = 0.0F;
        }
    }

    /**
     * The target point is 1.8 blocks from the player opposite to the yaw's facing direction. At
     * yaw 0 the target is (px, pz - 1.8), which is behind a player facing +z. Velocity closes 60%
     * of the gap per tick (a 1-block gap gives 0.6), with a 0.04 downward bias that keeps it
     * pressed to the ground.
     */
    private void tickGrabMovement() {
        float yaw = this.grabber.m_146908_();
        double yawRad = Math.toRadians(yaw);
        double targetX = this.grabber.m_20185_() + Math.sin(yawRad) * GRAB_DISTANCE;
        double targetZ = this.grabber.m_20189_() - Math.cos(yawRad) * GRAB_DISTANCE;
        double targetY = this.grabber.m_20186_();
        double dx = targetX - this.m_20185_();
        double dz = targetZ - this.m_20189_();
        double dy = targetY - this.m_20186_();
        this.m_20334_(dx * 0.6, dy * 0.6 - 0.04, dz * 0.6);
        float targetYaw = yaw;
        float currentYaw = this.m_146908_();
        // Wrapped delta turns the short way, and the yaw covers half the remaining angle per tick.
        float deltaYaw = Mth.m_14177_(targetYaw - currentYaw);
        this.m_146922_(currentYaw + deltaYaw * 0.5f);
        this.setStretcherFacing(Direction.m_122364_(this.m_146908_()));
    }

    private void tickFreeMovement() {
        Vec3 motion = this.m_20184_();
        // Applies 0.08 gravity only when airborne, and damps horizontal speed by 10% per tick.
        double gravityY = this.m_20096_() ? 0 : motion.f_82480_ - 0.08;
        this.m_20334_(motion.f_82479_ * 0.9, gravityY, motion.f_82481_ * 0.9);
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // Any non-ignored damage breaks the stretcher outright: it ejects the rider, releases the
        // grab, and removes the entity. An item is dropped only when a non-creative player caused
        // the damage.
        if (this.m_6673_(source)) return false;
        // Clients report the hit as handled and leave the removal to the server.
        if (this.m_9236_().f_46443_) return true;
        this.m_20153_();
        this.releaseGrab();
        if (source.m_7639_() instanceof Player player && !player.m_7500_()) {
            this.m_19983_(new ItemStack(ExampleMod.STRETCHER_ITEM.get()));
        }
        this.m_146870_();
        return true;
    }

    @Override
    public boolean m_6087_() {
        return true;
    }

    @Override
    public float m_6143_() {
        return 1.0F;
    }

    @Override
    protected void m_7355_(BlockPos pos, BlockState state) {
        // 不播放脚步声
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        // Only the facing is restored; grab state and riders are not saved here.
        if (tag.m_128441_("Facing")) {
            this.setStretcherFacing(Direction.m_122407_(tag.m_128451_("Facing")));
        }
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128405_("Facing", this.getStretcherFacing().m_122416_());
    }

    @Override
    public boolean m_5829_() {
        return true;
    }

    @Override
    public boolean m_6094_() {
        // Cannot be pushed while grabbed. The synced UUID makes this hold on clients too.
        return !this.isGrabbed();
    }
}
