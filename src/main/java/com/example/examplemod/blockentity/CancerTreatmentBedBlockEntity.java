/*
 * Drives a bed through a timed cycle: lift, slide out, wait, slide back and lower, while moving a
 * seat entity that carries a player along the path. The server advances state and stateTick in the
 * static tick method, writes three progress values in [0,1] and turns them into seat coordinates
 * in updateSeatPosition; each phase change calls nextAndSync so clients receive the state, tick
 * and progress. Clients count the same ticks and rebuild the progress values in
 * computeProgressFromState rather than receiving them every tick. startSequence must run first to
 * create the seat and set the idle position; startReturn releases the WAITING pause, and
 * stopAndReset ends any run.
 */
package com.example.examplemod.blockentity;

import com.example.examplemod.ModBlockEntities;
import com.example.examplemod.entity.MedicalBedSeatEntity;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * 癌症治疗床方块实体
 * 驱动床的自动运行动画：
 *
 *   IDLE → JACK_UP → SLIDE_BC → SLIDE_C → WAITING → RETURN_C → RETURN_BC → JACK_DOWN → DONE
 *
 * WAITING 阶段悬挂等待，直到外部调用 startReturn()。
 *
 * 同时管理：
 *   - MedicalBedSeatEntity 的生成与销毁
 *   - 客户端渲染数据同步
 */
public class CancerTreatmentBedBlockEntity extends BlockEntity {

    // ===== 动画位移常量 =====
    /** 升降：0.4375 格 */
    public static final float JACK_UP_AMOUNT = 0.4375f;
    /** 滑动B→C：0.9375 格 */
    public static final float SLIDE_BC_AMOUNT = 0.9375f;
    /** 滑动C：0.4375 格 */
    public static final float SLIDE_C_AMOUNT = 0.4375f;

    // ===== 各阶段 tick 数 =====
    public static final int JACK_UP_TICKS = 80;
    /**
     * Phase lengths in ticks: a run outside WAITING takes 80+120+120+120+120+80 = 640 ticks, then
     * DONE adds 20 before the reset. Server handlers and the client both divide stateTick by
     * these, so a change here affects both sides alike.
     */
    public static final int SLIDE_BC_TICKS = 120;
    public static final int SLIDE_C_TICKS = 120;
    public static final int RETURN_C_TICKS = 120;
    public static final int RETURN_BC_TICKS = 120;
    public static final int JACK_DOWN_TICKS = 80;
    public static final int DONE_TICKS = 20; // DONE 停留 20 tick 后自动归零

    // ===== 动画状态枚举 =====
    public enum BedState {
        IDLE,
        JACK_UP,      // 升起 0.4375 格
        SLIDE_BC,     // 滑向入口 0.9375 格
        SLIDE_C,      // 滑向中心 0.4375 格
        WAITING,      // 悬挂等待（维持状态）
        RETURN_C,     // 返回入口 0.4375 格
        RETURN_BC,    // 继续返回 0.9375 格
        JACK_DOWN,    // 床落回地板 0.4375 格
        DONE;         // 完成，等待自动重置

        /**
         * The ordinal is what gets written to NBT and to the update tag, so reordering or
         * inserting constants changes how saved or synced values are read back.
         */
        public int toId() {
            return ordinal();
        }

        public static BedState fromId(int id) {
            BedState[] values = BedState.values();
            // Any id outside the enum falls back to IDLE, which makes tick do nothing rather than
            // throw.
            if (id < 0 || id >= values.length) {
                return IDLE;
            }
            return values[id];
        }
    }

    // ===== 动画状态 =====
    private BedState state = BedState.IDLE;
    /**
     * Ticks spent in the current state. next resets it to 0 and tick increments it before calling
     * a phase handler, so the first handler call after a transition sees 1.
     */
    private int stateTick = 0;

    // 各轴动画进度（由状态机驱动，客户端渲染通过同步字段读取）
    private float jackUpProgress = 0; // [0,1] 床高度
    private float slideBCProgress = 0; // [0,1] 滑向B→C
    private float slideCProgress = 0; // [0,1] 滑向C
    // ===== 关联引用 =====
    @Nullable private MedicalBedSeatEntity seatEntity;
    /**
     * Kept only in memory: this reference, seatEntity and idlePos are not written to NBT, so after
     * a reload seatEntity is null and the first server tick of any moving phase resets the bed
     * through checkSeatGone.
     */
    @Nullable private Player ridingPlayer;

    // 滑动方向与初始位置（启动时记录，用于实体坐标偏移计算）
    private Direction bedFacing = Direction.NORTH;
    /**
     * Seat position at zero progress; every seat coordinate is this value plus offsets computed
     * from the progress values.
     */
    private Vec3 idlePos = Vec3.f_82478_;
    // ===================================================================
    //  构造
    // ===================================================================

    public CancerTreatmentBedBlockEntity(BlockPos pos, BlockState blockState) {
        super(ModBlockEntities.CTD_BED_BE.get(), pos, blockState);
    }

    // ===================================================================
    //  公开 Getter
    // ===================================================================

    /** 是否处于空闲待机状态 */
    public boolean isIdle() {
        return state == BedState.IDLE;
    }

    /** 是否在悬挂等待 */
    public boolean isWaiting() {
        return state == BedState.WAITING;
    }

    /** 获取当前床动画状态（服务端与客户端均可读取） */
    public BedState getBedState() {
        return state;
    }

    /** 获取当前状态已运行 tick 数 */
    public int getStateTick() {
        return stateTick;
    }

    public float getJackUpProgress() {
        return jackUpProgress;
    }

    public float getSlideBCProgress() {
        return slideBCProgress;
    }

    public float getSlideCProgress() {
        return slideCProgress;
    }

    /**
     * 外部触发返回。
     * 仅在 WAITING 状态下生效。
     */
    public void startReturn() {
        // Calls in any other state are ignored; the switch goes through next, which resets
        // stateTick and marks the block entity changed.
        if (state == BedState.WAITING) {
            next(BedState.RETURN_C);
        }
    }

    // ===================================================================
    //  启动 / 重置
    // ===================================================================
    /** 床上是否有患者（骑乘中 + 实体存活） */
    public boolean hasPatient() {
        // True only while both references are set, the seat is not removed, and the player's
        // current vehicle is exactly this seat; after JACK_DOWN clears ridingPlayer it stays false
        // for the rest of the run.
        return ridingPlayer != null
                && seatEntity != null
                && !seatEntity.m_213877_()
                && ridingPlayer.m_20202_() == seatEntity;
    }

    /** 获取骑乘中的玩家 */
    @Nullable
    public Player getRidingPlayer() {
        return ridingPlayer;
    }

    /**
     * 骑乘触发时调用：
     *   - 生成 MedicalBedSeatEntity
     *   - 玩家骑乘上去
     *   - 开始完整动画序列（JACK_UP 起）
     */
    public void startSequence(Player player, Direction facing) {
        // Only the server spawns the seat; on a client the call returns without changing anything.
        if (!(this.f_58857_ instanceof ServerLevel serverLevel)) return;

        // The stored facing is reused by updateSeatPosition and by tick to find the power block,
        // so it must be set before the first tick.
        this.bedFacing = facing;

        // 床入口方向（slide 方向）
        Direction slideDir = facing.m_122424_();

        // 实体站立位置：床中心偏向入口侧 0.3125 格
        double cx = this.f_58858_.m_123341_() + 0.5 + slideDir.m_122429_() * 0.3125;
        // Example: facing NORTH gives slideDir SOUTH (x step 0, z step +1), so a bed at (10, 64,
        // 20) starts the seat at (10.5, 64.3875, 20.8125).
        double cz = this.f_58858_.m_123343_() + 0.5 + slideDir.m_122431_() * 0.3125;
        double cy = this.f_58858_.m_123342_() + 0.2 + 0.1875; // 床顶面高度 + 半身高

        this.idlePos = new Vec3(cx, cy, cz);

        // 生成并初始化座位实体
        this.seatEntity = new MedicalBedSeatEntity(serverLevel, this.f_58858_, this.idlePos);
        // The seat receives the slide direction, which is the opposite of the facing passed in.
        this.seatEntity.setBedFacing(facing.m_122424_());
        this.seatEntity.setBedPos(this.f_58858_);
        // The seat is added to the level before the player mounts it; the true argument on the
        // next line forces the mount.
        serverLevel.m_7967_(this.seatEntity);

        // 玩家骑乘
        player.m_7998_(this.seatEntity, true);
        // f_19794_ is cleared again only where the player is dismounted: in stopAndReset, or at
        // the start of JACK_DOWN.
        this.ridingPlayer = player;
        // 骑乘期间关闭玩家的碰撞
        this.ridingPlayer.f_19794_ = true;

        // 进入起始状态，立即同步客户端
        nextAndSync(BedState.JACK_UP);
    }

    /**
     * 停止：解除骑乘、移除座位实体并清空动画状态。
     */
    public void stopAndReset() {
        // The player is dismounted only if still riding this seat, so a player who has already
        // left is not pulled off another vehicle; the reference is dropped either way.
        if (this.ridingPlayer != null) {
            if (this.seatEntity != null && this.ridingPlayer.m_20202_() == this.seatEntity) {
                this.ridingPlayer.f_19794_ = false;
                this.ridingPlayer.m_8127_();
            }
            this.ridingPlayer = null;
        }

        // After the seat is discarded and nulled, later checkSeatGone and hasPatient calls see no
        // seat.
        if (this.seatEntity != null) {
            this.seatEntity.m_146870_();
            this.seatEntity = null;
        }

        this.state = BedState.IDLE;
        this.stateTick = 0;
        this.jackUpProgress = 0;
        this.slideBCProgress = 0;
        this.slideCProgress = 0;
        // Marks the data dirty for saving; sync then pushes the IDLE state to clients so they stop
        // animating.
        m_6596_();
        sync();
    }

    // ===================================================================
    //  Ticker 入口
    // ===================================================================

    public static void tick(Level level, BlockPos pos, BlockState state, CancerTreatmentBedBlockEntity be) {
        // IDLE does nothing on either side. Activity begins only when a state change is made on
        // the server or arrives on the client.
        if (be.state == BedState.IDLE) return;

        // The client never runs phase handlers or power checks. It counts ticks locally from the
        // stateTick it last received, and each phase-change sync restarts that count from the
        // server value.
        if (level.f_46443_) {
            // 客户端：推进 stateTick
            be.stateTick++;
            // 客户端从 stateTick + 目标状态 反推进度
            be.computeProgressFromState();
            return;
        }

        // 电力断电：从电源核心验证真正的电能状态
        if (be.state != BedState.DONE) {
            // Except during DONE, the power block is looked up three blocks opposite the facing
            // and one up: facing NORTH with the bed at (10, 64, 20) checks (10, 65, 23). If no
            // block entity of that type is there, the run continues without a power check.
            Direction pillarDir = be.bedFacing.m_122424_();
            BlockPos mainPos = pos.m_5484_(pillarDir, 3).m_6630_(1);
            if (level.m_7702_(mainPos) instanceof com.example.examplemod.blockentity.CancerTreatmentBlockEntity ctBE) {
                // On loss of power the run ends, and the block update with flag 3 lets clients see
                // IDLE.
                if (!ctBE.hasPower()) {
                    be.stopAndReset();
                    be.state = BedState.IDLE;
                    be.stateTick = 0;
                    be.m_6596_();
                    level.m_7260_(pos, state, state, 3);
                    return;
                }
            }
        }
        // The tick is counted only after the power check passes, so a reset run gains no extra
        // tick.
        be.stateTick++;

        // WAITING and DONE have no seat check; the other six phases end the run through
        // checkSeatGone if the seat is gone.
        switch (be.state) {
            case JACK_UP -> be.tickJackUp();
            case SLIDE_BC -> be.tickSlideBC();
            case SLIDE_C -> be.tickSlideC();
            case WAITING -> be.tickWaiting();
            case RETURN_C -> be.tickReturnC();
            case RETURN_BC -> be.tickReturnBC();
            case JACK_DOWN -> be.tickJackDown();
            case DONE -> be.tickDone();
        }
    }

    /**
     * 客户端从 state + stateTick 反推进度，无需额外 sync 字段。
     */
    private void computeProgressFromState() {
        // Mirrors the values each server phase handler writes, so both sides derive the same
        // height and slide from the same state and tick; any change to a tickX method must be
        // matched here.
        switch (this.state) {
            case JACK_UP -> {
                this.jackUpProgress = progress(JACK_UP_TICKS);
                this.slideBCProgress = 0;
                this.slideCProgress = 0;
            }
            case SLIDE_BC -> {
                this.jackUpProgress = 1.0f;
                this.slideBCProgress = progress(SLIDE_BC_TICKS);
                this.slideCProgress = 0;
            }
            case SLIDE_C -> {
                this.jackUpProgress = 1.0f;
                this.slideBCProgress = 1.0f;
                this.slideCProgress = progress(SLIDE_C_TICKS);
            }
            case WAITING -> {
                this.jackUpProgress = 1.0f;
                this.slideBCProgress = 1.0f;
                this.slideCProgress = 1.0f;
            }
            case RETURN_C -> {
                this.jackUpProgress = 1.0f;
                this.slideBCProgress = 1.0f;
                // Return phases run progress backwards: RETURN_C at stateTick 30 of 120 gives
                // slideCProgress 1 - 0.25 = 0.75.
                this.slideCProgress = 1.0f - progress(RETURN_C_TICKS);
            }
            case RETURN_BC -> {
                this.jackUpProgress = 1.0f;
                this.slideBCProgress = 1.0f - progress(RETURN_BC_TICKS);
                this.slideCProgress = 0;
            }
            case JACK_DOWN -> {
                this.jackUpProgress = 1.0f - progress(JACK_DOWN_TICKS);
                this.slideBCProgress = 0;
                this.slideCProgress = 0;
            }
            // IDLE and DONE both show the bed lowered and retracted.
            default -> {
                this.jackUpProgress = 0;
                this.slideBCProgress = 0;
                this.slideCProgress = 0;
            }
        }
    }

    // ===================================================================
    //  各阶段逻辑
    // ===================================================================

    /** JACK_UP：床从地板升起 0.4375 格 (80 tick) */
    private void tickJackUp() {
        // If the seat is gone the run has already been reset here, so no progress is written and
        // no state is advanced.
        if (checkSeatGone()) return;
        this.jackUpProgress = progress(JACK_UP_TICKS);
        updateSeatPosition();
        // The transition fires when stateTick reaches the phase length, where progress is clamped
        // to 1, so the next phase starts from the exact end position.
        if (this.stateTick >= JACK_UP_TICKS) {
            nextAndSync(BedState.SLIDE_BC);
        }
    }

    /** SLIDE_BC：床滑向入口 0.9375 格 (120 tick) */
    private void tickSlideBC() {
        if (checkSeatGone()) return;
        this.jackUpProgress = 1.0f; // 保持升起
        this.slideBCProgress = progress(SLIDE_BC_TICKS);
        updateSeatPosition();
        if (this.stateTick >= SLIDE_BC_TICKS) {
            nextAndSync(BedState.SLIDE_C);
        }
    }

    /** SLIDE_C：床从入口滑向中心 0.4375 格 (120 tick) */
    private void tickSlideC() {
        if (checkSeatGone()) return;
        this.jackUpProgress = 1.0f;
        this.slideBCProgress = 1.0f;
        this.slideCProgress = progress(SLIDE_C_TICKS);
        updateSeatPosition();
        if (this.stateTick >= SLIDE_C_TICKS) {
            nextAndSync(BedState.WAITING);
        }
    }

    /** WAITING：床悬挂在中心，不做任何位移。进度值保持满值（即 tickSlideC 的最终值）。 */
    private void tickWaiting() {
        // 各进度固定为 1，不做任何位移（动画停顿等待）
        this.jackUpProgress = 1.0f;
        // No checkSeatGone and no time limit apply here: stateTick keeps growing until startReturn
        // is called.
        this.slideBCProgress = 1.0f;
        this.slideCProgress = 1.0f;
    }

    /** RETURN_C：从中心滑回入口 0.4375 格 (120 tick) */
    private void tickReturnC() {
        if (checkSeatGone()) return;
        this.jackUpProgress = 1.0f;
        this.slideBCProgress = 1.0f;
        this.slideCProgress = 1.0f - progress(RETURN_C_TICKS);
        updateSeatPosition();
        if (this.stateTick >= RETURN_C_TICKS) {
            nextAndSync(BedState.RETURN_BC);
        }
    }

    /** RETURN_BC：床从入口继续滑回原点 0.9375 格 (120 tick) */
    private void tickReturnBC() {
        if (checkSeatGone()) return;
        this.jackUpProgress = 1.0f;
        this.slideCProgress = 0;
        // slideCProgress is held at 0, so the offset comes only from the BC slide as it falls from
        // 0.9375 blocks to 0.
        this.slideBCProgress = 1.0f - progress(RETURN_BC_TICKS);
        updateSeatPosition();
        if (this.stateTick >= RETURN_BC_TICKS) {
            nextAndSync(BedState.JACK_DOWN);
        }
    }

    /** JACK_DOWN：床落回地板 0.4375 格 (80 tick) */
    private void tickJackDown() {
        if (checkSeatGone()) return;
        this.slideBCProgress = 0;
        this.slideCProgress = 0;
        this.jackUpProgress = 1.0f - progress(JACK_DOWN_TICKS);

        // 首 tick 即解除骑乘
        if (this.stateTick == 1 && this.ridingPlayer != null) {
            // On the first JACK_DOWN tick the player is dismounted and f_19794_ restored; the
            // empty seat keeps lowering until DONE, and stopAndReset later skips the player step
            // because ridingPlayer is null.
            this.ridingPlayer.f_19794_ = false;
            this.ridingPlayer.m_8127_();
            this.ridingPlayer = null;
        }

        updateSeatPosition();
        if (this.stateTick >= JACK_DOWN_TICKS) {
            nextAndSync(BedState.DONE);
        }
    }

    /** DONE：短暂停留后自动重置 */
    private void tickDone() {
        // DONE keeps the lowered seat for 20 ticks, then removes it through stopAndReset, which
        // also returns the state to IDLE.
        if (this.stateTick >= DONE_TICKS) {
            stopAndReset();
        }
    }

    // ===================================================================
    //  座位实体位置更新
    // ===================================================================

    /**
     * 根据当前动画进度，实时更新座位实体坐标。
     */
    private void updateSeatPosition() {
        if (this.seatEntity == null) return;

        // Example at WAITING, where all progress is 1: dy = 0.4375 and slide = 0.9375 + 0.4375 =
        // 1.375 blocks along the slide direction, so facing NORTH moves the seat from z 20.8125 to
        // 22.1875.
        double dy = this.jackUpProgress * JACK_UP_AMOUNT;
        double slideZ = this.slideBCProgress * SLIDE_BC_AMOUNT + this.slideCProgress * SLIDE_C_AMOUNT;

        Direction slideDir = this.bedFacing.m_122424_();
        double dx = slideDir.m_122429_() * slideZ;
        double dz = slideDir.m_122431_() * slideZ;

        // Keeps the seat's current yaw and pitch; only the position changes.
        this.seatEntity.m_7678_(
            this.idlePos.f_82479_ + dx,
            this.idlePos.f_82480_ + dy,
            this.idlePos.f_82481_ + dz,
            this.seatEntity.m_146908_(),
            this.seatEntity.m_146909_());
    }

    // ===================================================================
    //  辅助方法
    // ===================================================================

    /**
     * 安全检查：骑乘实体意外消失 → 停止并重置到 IDLE。
     * 返回 true 表示已触发重置。
     */
    private boolean checkSeatGone() {
        // Also returns true when seatEntity is null, which is the case after a reload because the
        // reference is not saved.
        if (this.seatEntity == null || this.seatEntity.m_213877_()) {
            stopAndReset();
            return true;
        }
        return false;
    }

    /** 计算当前状态的动画进度 [0,1] */
    private float progress(int total) {
        // Clamped to 1 so a stateTick past the phase length cannot overshoot: stateTick 40 with
        // total 80 gives 0.5. Every caller passes a positive constant, so there is no division by
        // zero.
        return Math.min((float) this.stateTick / total, 1.0f);
    }

    /** 切换到新状态，进度归零 */
    private void next(BedState newState) {
        // Progress fields are not cleared here; the next handler or computeProgressFromState
        // overwrites them from the new state.
        this.stateTick = 0;
        this.state = newState;
        m_6596_();
    }

    /** 切换到新状态并立即同步客户端 */
    private void nextAndSync(BedState newState) {
        // The sync goes out after the state change, so the packet carries the new state with
        // stateTick 0.
        next(newState);
        sync();
    }

    // ===================================================================
    //  渲染边界框
    // ===================================================================

    public AABB getRenderBoundingBox() {
        // 覆盖床的整个活动范围：水平方向 -2 ~ +3，竖直方向 -1 ~ +3
        return new AABB(
            this.f_58858_.m_123341_() - 2, this.f_58858_.m_123342_() - 1, this.f_58858_.m_123343_() - 2,
            this.f_58858_.m_123341_() + 3, this.f_58858_.m_123342_() + 3, this.f_58858_.m_123343_() + 3);
    }

    // ===================================================================
    //  NBT 序列化
    // ===================================================================

    @Override
    protected void m_183515_(CompoundTag tag) {
        // The saved keys match those in the update tag, so both are read back with the same field
        // mapping.
        super.m_183515_(tag);
        tag.m_128405_("bedState", this.state.toId());
        tag.m_128405_("stateTick", this.stateTick);
        tag.m_128350_("jackUpProgress", this.jackUpProgress);
        tag.m_128350_("slideBCProgress", this.slideBCProgress);
        tag.m_128350_("slideCProgress", this.slideCProgress);
        tag.m_128405_("bedFacing", this.bedFacing.m_122416_());
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        // The state is read through fromId, so an unknown number loads as IDLE.
        this.state = BedState.fromId(tag.m_128451_("bedState"));
        this.stateTick = tag.m_128451_("stateTick");
        this.jackUpProgress = tag.m_128457_("jackUpProgress");
        this.slideBCProgress = tag.m_128457_("slideBCProgress");
        this.slideCProgress = tag.m_128457_("slideCProgress");
        this.bedFacing = Direction.m_122407_(tag.m_128451_("bedFacing"));
    }

    // ===================================================================
    //  客户端同步
    // ===================================================================

    @Override
    public CompoundTag m_5995_() {
        // 专门为客户端区块加载时构建的
        CompoundTag tag = new CompoundTag();
        // Built fresh without calling super, so the tag carries only these six values.
        tag.m_128405_("bedState", this.state.toId());
        tag.m_128405_("stateTick", this.stateTick);
        tag.m_128350_("jackUpProgress", this.jackUpProgress);
        tag.m_128350_("slideBCProgress", this.slideBCProgress);
        tag.m_128350_("slideCProgress", this.slideCProgress);
        tag.m_128405_("bedFacing", this.bedFacing.m_122416_());
        return tag;
    }

    @Override
    public void handleUpdateTag(CompoundTag tag) {
        // Applies all six values directly; the client then keeps counting stateTick from the
        // received value.
        this.state = BedState.fromId(tag.m_128451_("bedState"));
        this.stateTick = tag.m_128451_("stateTick");
        this.jackUpProgress = tag.m_128457_("jackUpProgress");
        this.slideBCProgress = tag.m_128457_("slideBCProgress");
        this.slideCProgress = tag.m_128457_("slideCProgress");
        this.bedFacing = Direction.m_122407_(tag.m_128451_("bedFacing"));
    }

    @Nullable
    public ClientboundBlockEntityDataPacket getUpdatePacket() {
        // The packet is built from this block entity's update tag, so it carries the same six
        // values.
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }

    @Override
    public void onDataPacket(Connection net, ClientboundBlockEntityDataPacket pkt) {
        // A packet without a tag leaves the client state unchanged.
        if (pkt.m_131708_() != null) {
            this.handleUpdateTag(pkt.m_131708_());
        }
    }

    /** 服务端主动同步到所有客户端 */
    private void sync() {
        if (f_58857_ instanceof ServerLevel serverLevel) {
            // A block update with the unchanged state and flag 3 makes the server send the update
            // packet to watching clients; on a client this method does nothing.
            serverLevel.m_7260_(this.f_58858_, this.m_58900_(), this.m_58900_(), 3);
        }
    }

    @Nullable
    @Override
    public Packet m_58483_() {
        // Delegates so both update-packet methods return the same packet.
        return getUpdatePacket();
    }
}
