/*
 * Lets a doctor villager remember one medicine box near it and, in the morning, walk back and put
 * a new box on that spot once it is empty. m_8036_ counts down a private cooldown, scans once to
 * store the box's position and facing in persistent data, and approves a run only while the stored
 * spot holds air. m_8056_ starts the walk, m_8037_ places the box when close or retries
 * navigation, m_8045_ ends the run once placed, unreachable, out of the morning window or close
 * enough, and m_8041_ stops navigation and clears the target.
 */
package com.example.examplemod.clinic;

import com.example.examplemod.ExampleMod;
import com.example.examplemod.block.MedicineBoxBlock;
import com.example.examplemod.blockentity.MedicineBoxBlockEntity;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/**
 * 医生补货目标。
 * 记住附近药箱的位置；若该位置的药箱消失且位置为空，就走过去重新放一个。
 */
public class DoctorRestockGoal extends Goal {
    private final Villager villager;
    /**
     * Position for the current attempt; null means there is nothing to do, and m_8037_ sets it to
     * null when navigation fails.
     */
    private BlockPos targetPos = null;
    /**
     * Counts down only inside m_8036_, once per call, so every delay here is counted in calls to
     * that method.
     */
    private int cooldown = 0;
    /**
     * Set after placing so m_8045_ ends the run; reset when m_8036_ approves a new attempt.
     */
    private boolean placed = false;

    // 药箱记录存储在村民的 PersistentData 里的 key
    private static final String KEY_BOX_X = "medicalmod_box_x";
    private static final String KEY_BOX_Y = "medicalmod_box_y";
    private static final String KEY_BOX_Z = "medicalmod_box_z";
    /**
     * Stored as the index from m_122416_ and turned back into a Direction with m_122407_ in
     * placeMedicineBox.
     */
    private static final String KEY_BOX_FACING = "medicalmod_box_facing"; // 朝向
    /**
     * Decides whether to scan; nothing in this class clears it, so once a box is found its
     * position stays fixed.
     */
    private static final String KEY_BOX_KNOWN = "medicalmod_box_known";

    public DoctorRestockGoal(Villager villager) {
        this.villager = villager;
        // Only the MOVE flag is claimed, so goals needing other flags can run alongside this one.
        this.m_7021_(EnumSet.of(Flag.MOVE));
    }

    @Override
    public boolean m_8036_() {
        // 冷却中
        if (this.cooldown > 0) {
            this.cooldown--;
            return false;
        }

        Level level = this.villager.m_9236_();
        // Placement only makes sense on the server, so client-side instances never start.
        if (level.m_5776_()) return false;

        // 仅在早上（日时间 ≤ 3000）执行
        long dayTime = level.m_46468_() % 24000L;
        if (dayTime > 3000L) return false;

        // 仅医生职业执行
        if (this.villager.m_7141_().m_35571_() != ExampleMod.DOCTOR_PROFESSION.get()) {
            return false;
        }

        CompoundTag data = this.villager.getPersistentData();

        // 如果还没记录过药箱位置，先扫描一次
        if (!data.m_128471_(KEY_BOX_KNOWN)) {
            // If no box is found the flag stays unset, so the scan repeats after the 200-call
            // delay.
            scanForMedicineBox();
            this.cooldown = 200; // 每10秒重试一次扫描
            return false;
        }

        // 检查记录的位置是否还有药箱
        this.targetPos = new BlockPos(
                data.m_128451_(KEY_BOX_X),
                data.m_128451_(KEY_BOX_Y),
                data.m_128451_(KEY_BOX_Z));

        BlockState state = level.m_8055_(this.targetPos);
        if (state.m_60734_() instanceof MedicineBoxBlock) {
            // 已经有药箱了，不需要放
            this.cooldown = 600; // 30 秒后再检查
            return false;
        }

        // 目标位置没有药箱，需要补放
        if (!state.m_60795_()) {
            // 位置被占了，先不动
            this.cooldown = 600;
            return false;
        }

        // Reaching here means the remembered spot is air; placed is reset so m_8045_ lets this new
        // run continue.
        this.placed = false;
        return true;
    }

    @Override
    public boolean m_8045_() {
        if (this.placed)
            return false;
        if (this.targetPos == null)
            return false;
        if (this.villager.m_9236_().m_46468_() % 24000L > 3000L)
            return false;
        // Continues while the value from m_20275_ to the block centre exceeds 2.0, a tighter limit
        // than the 4.0 at which m_8037_ places the box.
        return this.villager.m_20275_(this.targetPos.m_123341_() + 0.5,
                this.targetPos.m_123342_() + 0.5, this.targetPos.m_123343_() + 0.5) > 2.0D;
    }

    @Override
    public void m_8056_() {
        if (this.targetPos != null) {
            // Aims at the block's horizontal centre but its bottom edge, at speed 0.5.
            this.villager.m_21573_().m_26519_(
                    this.targetPos.m_123341_() + 0.5, this.targetPos.m_123342_(),
                    this.targetPos.m_123343_() + 0.5, 0.5D);
        }
    }

    @Override
    public void m_8037_() {
        if (this.targetPos == null)
            return;

        double dist = this.villager.m_20275_(
                this.targetPos.m_123341_() + 0.5, this.targetPos.m_123342_() + 0.5,
                this.targetPos.m_123343_() + 0.5);

        // placeMedicineBox rechecks for air itself, and placed and cooldown are set here even if
        // it ends up placing nothing.
        if (dist <= 4.0D) {
            // 已经走到旁边，放置药箱
            placeMedicineBox();
            this.placed = true;
            this.cooldown = 1200; // 60 秒
            return;
        }

        // 导航重试
        if (this.villager.m_21573_().m_26571_()) {
            // A new path is requested only once the current one has finished; if none can be made,
            // targetPos is cleared so m_8045_ ends the run and m_8036_ waits 600 calls.
            if (!this.villager.m_21573_().m_26519_(
                    this.targetPos.m_123341_() + 0.5, this.targetPos.m_123342_(),
                    this.targetPos.m_123343_() + 0.5, 0.5D)) {
                this.cooldown = 600;
                this.targetPos = null;
            }
        }
    }

    @Override
    public void m_8041_() {
        this.villager.m_21573_().m_26573_();
        this.targetPos = null;
    }

    private void scanForMedicineBox() {
        Level level = this.villager.m_9236_();
        BlockPos villagerPos = this.villager.m_20183_();

        // 扫描范围：水平 8 格，垂直 3 格
        for (int dx = -8; dx <= 8; dx++) {
            for (int dy = -3; dy <= 3; dy++) {
                for (int dz = -8; dz <= 8; dz++) {
                    BlockPos pos = villagerPos.m_7918_(dx, dy, dz);
                    BlockState state = level.m_8055_(pos);
                    if (state.m_60734_() instanceof MedicineBoxBlock) {
                        CompoundTag data = this.villager.getPersistentData();
                        data.m_128379_(KEY_BOX_KNOWN, true);
                        data.m_128405_(KEY_BOX_X, pos.m_123341_());
                        data.m_128405_(KEY_BOX_Y, pos.m_123342_());
                        data.m_128405_(KEY_BOX_Z, pos.m_123343_());

                        // 记录朝向
                        if (state.m_61138_(MedicineBoxBlock.FACING)) {
                            data.m_128405_(KEY_BOX_FACING,
                                    state.m_61143_(MedicineBoxBlock.FACING).m_122416_());
                        }
                        return;
                    }
                }
            }
        }
    }

    private void placeMedicineBox() {
        Level level = this.villager.m_9236_();
        if (level.m_5776_()) return;
        if (this.targetPos == null) return;

        // 再次确认位置是空的
        BlockState currentState = level.m_8055_(this.targetPos);
        // Rechecked because the spot may have been filled while the doctor walked over.
        if (!currentState.m_60795_()) return;

        CompoundTag data = this.villager.getPersistentData();
        int facingIdx = data.m_128451_(KEY_BOX_FACING);
        Direction facing = Direction.m_122407_(facingIdx);

        // 放置药箱
        BlockState newState = ExampleMod.FIRST_AID.get().m_49966_()
                .m_61124_(MedicineBoxBlock.FACING, facing);
        // Flag 3 both updates neighbours and sends the change to clients.
        level.m_7731_(this.targetPos, newState, 3);

        // 初始化方块实体
        if (level.m_7702_(this.targetPos) instanceof MedicineBoxBlockEntity be) {
            CompoundTag beTag = be.m_187482_();
            beTag.m_128379_("ClinicBlock", true);
            beTag.m_128405_("UsesRemaining", 20);
            be.m_142466_(beTag);
            be.m_6596_();
            level.m_7260_(this.targetPos, newState, newState, 3);
        }
    }
}
