/*
 * Counts down the uses left in a box block. consumeUse lowers usesRemaining by one, marks the
 * entity for saving and syncs it, and refuses once the count reaches zero. Capacity is 100
 * normally or 20 when clinicBlock is set, and clinicBlock is only ever set from tags.
 */
package com.example.examplemod.blockentity;

import com.example.examplemod.ModBlockEntities;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/**
 * 药箱方块实体
 * 记录药箱剩余使用次数
 */
public class MedicineBoxBlockEntity extends BlockEntity {

    public static final int MAX_USES = 100;
    public static final int CLINIC_MAX_USES = 20;

    /**
     * A box loaded with ClinicBlock but no UsesRemaining starts at 20 instead.
     */
    private int usesRemaining = MAX_USES;
    private boolean clinicBlock = false;

    public MedicineBoxBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.MEDICINE_BOX_BE.get(), pos, state);
    }

    // === Getters ===

    public int getUsesRemaining() {
        return usesRemaining;
    }

    public int getMaxUses() {
        // Depends only on the flag, so it can be lower than usesRemaining when the default of 100
        // was never replaced.
        return clinicBlock ? CLINIC_MAX_USES : MAX_USES;
    }

    public boolean isClinicBlock() {
        return clinicBlock;
    }

    // === 核心逻辑 ===

    /**
     * 消耗一次使用次数
     * @return true 如果消耗成功，false 如果已空
     */
    public boolean consumeUse() {
        // With 1 use left, one call succeeds and leaves 0, and the next returns false; the count
        // never goes below zero.
        if (usesRemaining <= 0) {
            return false;
        }
        usesRemaining--;
        // Saving and syncing on each use keeps clients' remaining count current.
        m_6596_();
        syncToClient();
        return true;
    }

    /**
     * 检查是否还有使用次数
     */
    public boolean hasUsesRemaining() {
        return usesRemaining > 0;
    }

    // === 网络同步 ===

    private void syncToClient() {
        if (f_58857_ != null) {
            f_58857_.m_7260_(f_58858_, m_58900_(), m_58900_(), 3);
        }
    }

    // === NBT 持久化 ===

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        tag.m_128405_("UsesRemaining", usesRemaining);
        if (clinicBlock) {
            tag.m_128379_("ClinicBlock", true);
        }
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        // Read first because the fallback below depends on it.
        clinicBlock = tag.m_128471_("ClinicBlock");
        if (tag.m_128441_("UsesRemaining")) {
            usesRemaining = tag.m_128451_("UsesRemaining");
        } else {
            // A missing count means a full box for its kind: 20 for clinic, 100 otherwise.
            usesRemaining = clinicBlock ? CLINIC_MAX_USES : MAX_USES;
        }
    }

    // === 客户端同步 ===

    @Override
    public CompoundTag m_5995_() {
        CompoundTag tag = new CompoundTag();
        tag.m_128405_("UsesRemaining", usesRemaining);
        // Unlike the save, always written, so clients can work out getMaxUses.
        tag.m_128379_("ClinicBlock", clinicBlock);
        return tag;
    }

    @Override
    public void handleUpdateTag(CompoundTag tag) {
        // Overwrites both fields directly without calling the parent handler.
        usesRemaining = tag.m_128451_("UsesRemaining");
        clinicBlock = tag.m_128471_("ClinicBlock");
    }

    @Nullable
    public ClientboundBlockEntityDataPacket getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }

    @Override
    public void onDataPacket(Connection net, ClientboundBlockEntityDataPacket pkt) {
        // A packet with no tag leaves the client state unchanged.
        if (pkt.m_131708_() != null) {
            handleUpdateTag(pkt.m_131708_());
        }
    }

    @Nullable
    @Override
    public Packet m_58483_() {
        return getUpdatePacket();
    }
}
