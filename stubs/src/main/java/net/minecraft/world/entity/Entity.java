// Stand-in for Minecraft's Entity (not available here): only what this mod calls.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.FluidTags;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityMountEvent;

public abstract class Entity {
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();

    /** Places a rider: called by the vehicle's positionRider with the rider and its new position. */
    @FunctionalInterface
    public interface MoveFunction {
        void m_20372_(Entity entity, double x, double y, double z);
    }

    public enum RemovalReason {
        KILLED, DISCARDED
    }

    private final EntityType<?> type;
    private Level level;
    private int id = ENTITY_COUNTER.incrementAndGet();
    protected UUID uuid;
    protected final SynchedEntityData f_19804_;
    protected final RandomSource f_19796_ = RandomSource.m_216327_();
    public int f_19797_;
    public float f_19789_;
    public boolean f_19794_;
    public double f_19854_;
    public double f_19855_;
    public double f_19856_;
    public float f_19859_;
    public float f_19860_;
    public boolean f_19864_;
    private double x;
    private double y;
    private double z;
    private float yRot;
    private float xRot;
    private Vec3 deltaMovement = Vec3.f_82478_;
    private AABB bb;
    private EntityDimensions dimensions;
    private boolean onGround;
    public boolean horizontalCollision;
    private float maxUpStep;
    private boolean noGravity;
    private boolean invisible;
    private boolean silent;
    protected boolean shiftKeyDown;
    private int airSupply;
    @Nullable private RemovalReason removalReason;
    private final List<Entity> passengers = new ArrayList<>();
    @Nullable private Entity vehicle;
    @Nullable private CompoundTag persistentData;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        this.uuid = UUID.randomUUID();
        this.dimensions = type.getDimensions();
        this.airSupply = m_6062_();
        this.f_19804_ = new SynchedEntityData(this);
        m_8097_();
        m_6034_(0.0, 0.0, 0.0);
    }

    // ---- identity, level -------------------------------------------------------------------

    public EntityType<?> m_6095_() {
        return type;
    }

    public Level m_9236_() {
        return level;
    }

    public int m_19879_() {
        return id;
    }

    public UUID m_20148_() {
        return uuid;
    }

    /** Sets the id: a client's copy of an entity takes the server's id. */
    public void m_20234_(int id) {
        this.id = id;
    }

    public void m_20084_(UUID uuid) {
        this.uuid = uuid;
    }

    public SynchedEntityData m_20088_() {
        return f_19804_;
    }

    public String getStringUUID() {
        return uuid.toString();
    }

    public RandomSource m_217043_() {
        return f_19796_;
    }

    public DamageSources m_269291_() {
        // Builds a new DamageSources on each call, where Minecraft hands out the level's shared
        // instance.
        return new DamageSources(level.m_9598_());
    }

    public Component m_7755_() {
        return type.getDescription();
    }

    public Component m_5446_() {
        return m_7755_();
    }

    public String m_6302_() {
        return getStringUUID();
    }

    /** Forge's per-entity data, saved with the entity ("ForgeData"). */
    public CompoundTag getPersistentData() {
        if (persistentData == null) {
            persistentData = new CompoundTag();
        }
        return persistentData;
    }

    public SoundSource m_5720_() {
        return SoundSource.NEUTRAL;
    }

    // ---- synched data and save -------------------------------------------------------------

    protected abstract void m_8097_();

    protected abstract void m_7378_(CompoundTag tag);

    protected abstract void m_7380_(CompoundTag tag);

    /** Writes the entity's state (without its type id) into {@code tag} and returns it. */
    public CompoundTag m_20240_(CompoundTag tag) {
        // Uses separate X, Y, Z, MotionX and rotation keys, whereas Minecraft writes Pos, Motion
        // and Rotation as lists, so tags written here do not match Minecraft's layout.
        tag.m_128347_("X", x);
        tag.m_128347_("Y", y);
        tag.m_128347_("Z", z);
        tag.m_128347_("MotionX", deltaMovement.f_82479_);
        tag.m_128347_("MotionY", deltaMovement.f_82480_);
        tag.m_128347_("MotionZ", deltaMovement.f_82481_);
        tag.m_128350_("YRot", yRot);
        tag.m_128350_("XRot", xRot);
        tag.m_128350_("FallDistance", f_19789_);
        tag.m_128405_("Air", airSupply);
        tag.m_128379_("OnGround", onGround);
        tag.m_128379_("NoGravity", noGravity);
        tag.m_128362_("UUID", uuid);
        if (persistentData != null) {
            tag.m_128365_("ForgeData", persistentData.m_6426_());
        }
        m_7380_(tag);
        return tag;
    }

    // ---- position, rotation, motion --------------------------------------------------------

    public double m_20185_() {
        return x;
    }

    public double m_20186_() {
        return y;
    }

    public double m_20189_() {
        return z;
    }

    public Vec3 m_20182_() {
        return new Vec3(x, y, z);
    }

    public BlockPos m_20183_() {
        return BlockPos.m_274561_(x, y, z);
    }

    public void m_6034_(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.bb = dimensions.makeBoundingBox(x, y, z);
    }

    /** Places the entity and sets its rotation, also as the previous-tick values. */
    public void m_7678_(double x, double y, double z, float yRot, float xRot) {
        m_6034_(x, y, z);
        this.f_19854_ = x;
        this.f_19855_ = y;
        this.f_19856_ = z;
        m_146922_(yRot);
        m_146926_(xRot);
        this.f_19859_ = yRot;
        this.f_19860_ = xRot;
    }

    public void m_6021_(double x, double y, double z) {
        m_7678_(x, y, z, yRot, xRot);
    }

    public float m_146908_() {
        return yRot;
    }

    public void m_146922_(float yRot) {
        this.yRot = yRot;
    }

    public float m_146909_() {
        return xRot;
    }

    public void m_146926_(float xRot) {
        this.xRot = xRot;
    }

    public float m_6080_() {
        return 0.0F;
    }

    public void m_5616_(float yHeadRot) {
    }

    public void m_5618_(float yBodyRot) {
    }

    public Vec3 m_20184_() {
        return deltaMovement;
    }

    public void m_20256_(Vec3 motion) {
        this.deltaMovement = motion;
    }

    public void m_20334_(double x, double y, double z) {
        m_20256_(new Vec3(x, y, z));
    }

    /**
     * Unlike Minecraft, does not mark the entity as having received an impulse.
     */
    public void push(double x, double y, double z) {
        m_20256_(deltaMovement.m_82520_(x, y, z));
    }

    public boolean m_20096_() {
        return onGround;
    }

    public void m_6853_(boolean onGround) {
        this.onGround = onGround;
    }

    public void m_274367_(float maxUpStep) {
        this.maxUpStep = maxUpStep;
    }

    public boolean isNoGravity() {
        return noGravity;
    }

    public void m_20242_(boolean noGravity) {
        this.noGravity = noGravity;
    }

    public void m_6842_(boolean invisible) {
        this.invisible = invisible;
    }

    public void m_20225_(boolean silent) {
        this.silent = silent;
    }

    public boolean m_5833_() {
        return false;
    }

    public boolean m_6144_() {
        return shiftKeyDown;
    }

    public void setShiftKeyDown(boolean shiftKeyDown) {
        this.shiftKeyDown = shiftKeyDown;
    }

    /** Used by vehicles for client-side smoothing; the server just places the entity. */
    public void m_6453_(double x, double y, double z, float yRot, float xRot, int steps, boolean teleport) {
        m_6034_(x, y, z);
        m_146922_(yRot);
        m_146926_(xRot);
    }

    // ---- size, eyes, look ------------------------------------------------------------------

    public AABB m_20191_() {
        return bb;
    }

    public float getBbWidth() {
        return dimensions.width;
    }

    public float getBbHeight() {
        return dimensions.f_20378_;
    }

    protected float m_6431_(Pose pose, EntityDimensions dimensions) {
        return dimensions.f_20378_ * 0.85F;
    }

    public float m_20192_() {
        return m_6431_(Pose.STANDING, dimensions);
    }

    public double getEyeY() {
        return y + m_20192_();
    }

    public Vec3 m_146892_() {
        return new Vec3(x, getEyeY(), z);
    }

    public Vec3 m_20299_(float partialTick) {
        return m_146892_();
    }

    /** Unit vector of where the entity looks (yaw 0 = +Z, positive pitch looks down). */
    public Vec3 m_20154_() {
        double pitch = Math.toRadians(xRot);
        double yaw = Math.toRadians(-yRot);
        double cosPitch = Math.cos(pitch);
        return new Vec3(Math.sin(yaw) * cosPitch, -Math.sin(pitch), Math.cos(yaw) * cosPitch);
    }

    public float m_20270_(Entity other) {
        return (float) Math.sqrt(m_20280_(other));
    }

    public double m_20280_(Entity other) {
        return m_20275_(other.x, other.y, other.z);
    }

    public double m_20238_(Vec3 pos) {
        return m_20275_(pos.f_82479_, pos.f_82480_, pos.f_82481_);
    }

    public double m_20275_(double x, double y, double z) {
        double dx = this.x - x;
        double dy = this.y - y;
        double dz = this.z - z;
        return dx * dx + dy * dy + dz * dz;
    }

    public float m_6143_() {
        return 0.0F;
    }

    public boolean m_6087_() {
        return false;
    }

    public boolean m_6094_() {
        return false;
    }

    public boolean m_5829_() {
        return false;
    }

    public boolean m_7337_(Entity other) {
        return other.m_5829_() && !isPassengerOfSameVehicle(other);
    }

    /** Whether the two share a vehicle chain. */
    public boolean isPassengerOfSameVehicle(Entity other) {
        return getRootVehicle() == other.getRootVehicle();
    }

    public void m_7334_(Entity other) {
        if (isPassengerOfSameVehicle(other) || other.f_19794_ || f_19794_) {
            return;
        }
        double dx = other.x - x;
        double dz = other.z - z;
        double max = Math.max(Math.abs(dx), Math.abs(dz));
        if (max >= 0.01) {
            double dist = Math.sqrt(max);
            dx = dx / dist * Math.min(1.0, 1.0 / dist) * 0.05;
            dz = dz / dist * Math.min(1.0, 1.0 / dist) * 0.05;
            if (!isVehicle() && m_6094_()) {
                push(-dx, 0.0, -dz);
            }
            if (!other.isVehicle() && other.m_6094_()) {
                other.push(dx, 0.0, dz);
            }
        }
    }

    /** Only the check this mod overrides; by default an entity can be hit by projectiles. */
    public boolean m_142391_() {
        return true;
    }

    // ---- moving with collision -------------------------------------------------------------

    /** Moves by {@code motion}, stopped by block collision boxes, stepping up to maxUpStep blocks. */
    public void m_6478_(MoverType type, Vec3 motion) {
        if (f_19794_) {
            m_6034_(x + motion.f_82479_, y + motion.f_82480_, z + motion.f_82481_);
            return;
        }
        double dx = motion.f_82479_, dy = motion.f_82480_, dz = motion.f_82481_;
        List<AABB> obstacles = blockBoxes(new AABB(
                bb.f_82288_ + Math.min(dx, 0.0) - 1.0, bb.f_82289_ + Math.min(dy, 0.0) - 1.0, bb.f_82290_ + Math.min(dz, 0.0) - 1.0,
                bb.f_82291_ + Math.max(dx, 0.0) + 1.0, bb.f_82292_ + Math.max(dy, 0.0) + maxUpStep + 1.0, bb.f_82293_ + Math.max(dz, 0.0) + 1.0));
        Vec3 done = collide(bb, motion, obstacles);
        boolean collidedX = done.f_82479_ != motion.f_82479_;
        boolean collidedZ = done.f_82481_ != motion.f_82481_;
        boolean landing = motion.f_82480_ < 0.0 && done.f_82480_ != motion.f_82480_;
        boolean stepped = false;
        if (maxUpStep > 0.0F && (collidedX || collidedZ) && (onGround || landing)) {
            Vec3 up = collide(bb, new Vec3(0.0, maxUpStep, 0.0), obstacles);
            AABB raised = bb.move(0.0, up.f_82480_, 0.0);
            Vec3 across = collide(raised, new Vec3(motion.f_82479_, 0.0, motion.f_82481_), obstacles);
            AABB moved = raised.move(across.f_82479_, 0.0, across.f_82481_);
            Vec3 down = collide(moved, new Vec3(0.0, -up.f_82480_ + Math.min(motion.f_82480_, 0.0), 0.0), obstacles);
            Vec3 viaStep = new Vec3(across.f_82479_, up.f_82480_ + down.f_82480_, across.f_82481_);
            if (viaStep.m_165925_() > done.m_165925_()) {
                done = viaStep;
                collidedX = done.f_82479_ != motion.f_82479_;
                collidedZ = done.f_82481_ != motion.f_82481_;
                stepped = true;
            }
        }
        m_6034_(x + done.f_82479_, y + done.f_82480_, z + done.f_82481_);
        horizontalCollision = collidedX || collidedZ;
        boolean verticalCollision = done.f_82480_ != motion.f_82480_;
        onGround = verticalCollision && motion.f_82480_ < 0.0 || stepped;
        BlockPos below = BlockPos.m_274561_(x, y - 0.2, z);
        m_7840_(done.f_82480_, onGround, level.m_8055_(below), below);
        Vec3 v = deltaMovement;
        // Minecraft also scales the kept motion by the block's speed factor; this stub does not.
        m_20334_(collidedX ? 0.0 : v.f_82479_, verticalCollision ? 0.0 : v.f_82480_, collidedZ ? 0.0 : v.f_82481_);
        // Calls the step hook on every grounded move, whereas Minecraft spaces step sounds by
        // distance walked.
        if (onGround && !f_19794_) {
            m_7355_(below, level.m_8055_(below));
        }
    }

    private List<AABB> blockBoxes(AABB area) {
        List<AABB> boxes = new ArrayList<>();
        int x0 = (int) Math.floor(area.f_82288_), x1 = (int) Math.floor(area.f_82291_);
        int y0 = (int) Math.floor(area.f_82289_), y1 = (int) Math.floor(area.f_82292_);
        int z0 = (int) Math.floor(area.f_82290_), z1 = (int) Math.floor(area.f_82293_);
        for (int bx = x0; bx <= x1; bx++) {
            for (int by = y0; by <= y1; by++) {
                for (int bz = z0; bz <= z1; bz++) {
                    BlockPos pos = new BlockPos(bx, by, bz);
                    BlockState state = level.m_8055_(pos);
                    for (AABB box : state.m_60812_(level, pos).m_83299_()) {
                        boxes.add(box.move(bx, by, bz));
                    }
                }
            }
        }
        return boxes;
    }

    /** Clips the motion axis by axis (Y, then X, then Z) against the boxes. */
    private static Vec3 collide(AABB box, Vec3 motion, List<AABB> obstacles) {
        double dy = motion.f_82480_;
        for (AABB o : obstacles) {
            dy = clipY(o, box, dy);
        }
        box = box.move(0.0, dy, 0.0);
        // Always clips X before Z; Minecraft clips Z first when the Z motion is the larger.
        double dx = motion.f_82479_;
        for (AABB o : obstacles) {
            dx = clipX(o, box, dx);
        }
        box = box.move(dx, 0.0, 0.0);
        double dz = motion.f_82481_;
        for (AABB o : obstacles) {
            dz = clipZ(o, box, dz);
        }
        return new Vec3(dx, dy, dz);
    }

    private static final double EPS = 1.0E-7;

    private static double clipY(AABB o, AABB b, double d) {
        if (o.f_82291_ <= b.f_82288_ + EPS || o.f_82288_ >= b.f_82291_ - EPS || o.f_82293_ <= b.f_82290_ + EPS || o.f_82290_ >= b.f_82293_ - EPS) {
            return d;
        }
        if (d > 0.0 && o.f_82289_ >= b.f_82292_ - EPS) {
            return Math.min(d, o.f_82289_ - b.f_82292_);
        }
        if (d < 0.0 && o.f_82292_ <= b.f_82289_ + EPS) {
            return Math.max(d, o.f_82292_ - b.f_82289_);
        }
        return d;
    }

    private static double clipX(AABB o, AABB b, double d) {
        if (o.f_82292_ <= b.f_82289_ + EPS || o.f_82289_ >= b.f_82292_ - EPS || o.f_82293_ <= b.f_82290_ + EPS || o.f_82290_ >= b.f_82293_ - EPS) {
            return d;
        }
        if (d > 0.0 && o.f_82288_ >= b.f_82291_ - EPS) {
            return Math.min(d, o.f_82288_ - b.f_82291_);
        }
        if (d < 0.0 && o.f_82291_ <= b.f_82288_ + EPS) {
            return Math.max(d, o.f_82291_ - b.f_82288_);
        }
        return d;
    }

    private static double clipZ(AABB o, AABB b, double d) {
        if (o.f_82292_ <= b.f_82289_ + EPS || o.f_82289_ >= b.f_82292_ - EPS || o.f_82291_ <= b.f_82288_ + EPS || o.f_82288_ >= b.f_82291_ - EPS) {
            return d;
        }
        if (d > 0.0 && o.f_82290_ >= b.f_82293_ - EPS) {
            return Math.min(d, o.f_82290_ - b.f_82293_);
        }
        if (d < 0.0 && o.f_82293_ <= b.f_82290_ + EPS) {
            return Math.max(d, o.f_82293_ - b.f_82290_);
        }
        return d;
    }

    /** Fall bookkeeping after a move: landing deals fall damage (m_142535_), falling adds distance. */
    protected void m_7840_(double dy, boolean onGround, BlockState state, BlockPos pos) {
        if (onGround) {
            if (f_19789_ > 0.0F) {
                // Uses the generic damage source; Minecraft lands through the block's fallOn,
                // which uses the fall source and lets blocks change the damage.
                m_142535_(f_19789_, 1.0F, m_269291_().m_269264_());
            }
            f_19789_ = 0.0F;
        } else if (dy < 0.0) {
            f_19789_ -= (float) dy;
        }
    }

    public boolean m_142535_(float fallDistance, float multiplier, DamageSource source) {
        return false;
    }

    /**
     * Plays nothing here, where Minecraft plays the stepped block's sound.
     */
    protected void m_7355_(BlockPos pos, BlockState state) {
    }

    // ---- fluids and air --------------------------------------------------------------------

    /** Highest level of the given fluid above the bottom of the box, 0 when not in it. */
    public double m_204036_(TagKey<Fluid> fluid) {
        AABB box = bb.m_82400_(-0.001);
        double best = 0.0;
        for (int bx = (int) Math.floor(box.f_82288_); bx <= (int) Math.floor(box.f_82291_); bx++) {
            for (int by = (int) Math.floor(box.f_82289_); by <= (int) Math.floor(box.f_82292_); by++) {
                for (int bz = (int) Math.floor(box.f_82290_); bz <= (int) Math.floor(box.f_82293_); bz++) {
                    BlockPos pos = new BlockPos(bx, by, bz);
                    FluidState fs = level.m_6425_(pos);
                    if (fs.is(fluid)) {
                        double top = by + fs.getHeight(level, pos);
                        if (top >= box.f_82289_) {
                            best = Math.max(best, top - box.f_82289_);
                        }
                    }
                }
            }
        }
        return best;
    }

    public boolean m_20069_() {
        return m_204036_(FluidTags.f_13131_) > 0.0;
    }

    public boolean m_20077_() {
        return m_204036_(FluidTags.f_13132_) > 0.0;
    }

    /** Eyes inside water. */
    public boolean m_20072_() {
        // Checks live at the eye height, whereas Minecraft caches this once per tick from a point
        // slightly below the eyes.
        BlockPos pos = BlockPos.m_274561_(x, getEyeY(), z);
        FluidState fs = level.m_6425_(pos);
        return fs.is(FluidTags.f_13131_) && getEyeY() < pos.m_123342_() + fs.getHeight(level, pos);
    }

    public int m_20146_() {
        return airSupply;
    }

    public void m_20301_(int air) {
        this.airSupply = air;
    }

    public int m_6062_() {
        return 300;
    }

    // ---- life ------------------------------------------------------------------------------

    public void m_8119_() {
        // None of Minecraft's base tick work, such as fire, portals or fluid updates, happens
        // here.
        f_19854_ = x;
        f_19855_ = y;
        f_19856_ = z;
        f_19859_ = yRot;
        f_19860_ = xRot;
        f_19797_++;
        // Minecraft does this in rideTick around the rider's tick, placing it afterwards; here a
        // subclass that calls super first runs its own logic after being placed.
        if (vehicle != null) {
            // A rider does not move by itself: its vehicle (ticked before it) places it.
            deltaMovement = Vec3.f_82478_;
            vehicle.positionRider(this);
        }
    }

    public boolean m_6084_() {
        return !m_213877_();
    }

    public boolean m_213877_() {
        return removalReason != null;
    }

    public void m_142687_(RemovalReason reason) {
        if (removalReason == null) {
            removalReason = reason;
        }
        m_20153_();
        m_8127_();
    }

    public void m_146870_() {
        m_142687_(RemovalReason.DISCARDED);
    }

    public boolean m_6469_(DamageSource source, float amount) {
        if (m_6673_(source)) {
            return false;
        }
        m_5834_();
        return false;
    }

    public boolean m_6673_(DamageSource source) {
        // Only a removed entity counts as invulnerable; Minecraft also protects an entity flagged
        // invulnerable from most sources.
        return m_213877_();
    }

    public void m_5834_() {
        f_19864_ = true;
    }

    public InteractionResult m_6096_(Player player, InteractionHand hand) {
        return InteractionResult.PASS;
    }

    public void m_6123_(Player player) {
    }

    @Nullable
    public ItemStack m_142340_() {
        return null;
    }

    @Nullable
    public ItemEntity m_19983_(ItemStack stack) {
        if (stack.m_41619_() || level.f_46443_) {
            return null;
        }
        // Sets no pickup delay and skips Forge's drop capture, unlike Minecraft, which sets the
        // default delay before adding the item.
        ItemEntity item = new ItemEntity(level, x, y, z, stack);
        level.m_7967_(item);
        return item;
    }

    public Packet<ClientGamePacketListener> m_5654_() {
        // Returns null, where Minecraft gives the packet that spawns the entity on clients.
        return null;
    }

    // ---- riding ----------------------------------------------------------------------------

    public boolean m_20329_(Entity vehicle) {
        return m_7998_(vehicle, false);
    }

    /** Mounts {@code vehicle}; unless forced, the vehicle must accept the rider (m_7310_). */
    public boolean m_7998_(Entity vehicle, boolean force) {
        if (vehicle == this.vehicle || vehicle == this) {
            return false;
        }
        for (Entity v = vehicle.vehicle; v != null; v = v.vehicle) {
            if (v == this) {
                return false;
            }
        }
        // Skips the rider's own canRide check, which in Minecraft refuses a sneaking entity or one
        // still in its boarding cooldown.
        if (!force && !vehicle.m_7310_(this)) {
            return false;
        }
        if (MinecraftForge.EVENT_BUS.post(new EntityMountEvent(this, vehicle, level, true))) {
            return false;
        }
        if (m_20159_()) {
            m_8127_();
        }
        this.vehicle = vehicle;
        vehicle.m_20348_(this);
        vehicle.positionRider(this);
        return true;
    }

    public void m_8127_() {
        if (vehicle == null) {
            return;
        }
        Entity old = vehicle;
        if (MinecraftForge.EVENT_BUS.post(new EntityMountEvent(this, old, level, false))) {
            return;
        }
        this.vehicle = null;
        old.m_20351_(this);
    }

    protected void m_20348_(Entity passenger) {
        passengers.add(passenger);
    }

    protected void m_20351_(Entity passenger) {
        passengers.remove(passenger);
    }

    protected boolean m_7310_(Entity passenger) {
        return passengers.isEmpty();
    }

    public void m_20153_() {
        for (Entity p : new ArrayList<>(passengers)) {
            p.m_8127_();
        }
    }

    public List<Entity> m_20197_() {
        return List.copyOf(passengers);
    }

    public boolean m_20363_(Entity entity) {
        return passengers.contains(entity);
    }

    public boolean m_20159_() {
        return vehicle != null;
    }

    public boolean isVehicle() {
        return !passengers.isEmpty();
    }

    @Nullable
    public Entity m_20202_() {
        return vehicle;
    }

    public Entity getRootVehicle() {
        Entity e = this;
        while (e.vehicle != null) {
            e = e.vehicle;
        }
        return e;
    }

    /** Height above the vehicle's feet where riders sit. */
    public double m_6048_() {
        return dimensions.f_20378_ * 0.75;
    }

    /** The rider's own offset under its seat point. */
    public double getMyRidingOffset() {
        return 0.0;
    }

    public void positionRider(Entity passenger) {
        m_19956_(passenger, Entity::m_6034_);
    }

    protected void m_19956_(Entity passenger, MoveFunction callback) {
        if (m_20363_(passenger)) {
            callback.m_20372_(passenger, x, y + m_6048_() + passenger.getMyRidingOffset(), z);
        }
    }

    public void m_7340_(Entity passenger) {
    }

    /** Where a rider is put when it gets off. */
    public Vec3 m_7688_(LivingEntity passenger) {
        return new Vec3(x, bb.f_82292_, z);
    }

    /** Forge: whether the rider is drawn sitting. */
    public boolean shouldRiderSit() {
        return true;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + id + " @ " + x + ", " + y + ", " + z + "]";
    }
}
