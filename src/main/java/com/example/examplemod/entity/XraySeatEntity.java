/*
 * Provides an invisible, gravity-free, no-physics entity that exists only to be ridden, placing
 * its rider exactly at its own position. It carries a synced facing and block position for a bed,
 * set by callers after spawning. Neither value is written to or read from save data, so after a
 * reload they return to their defaults of NORTH and the zero position.
 */
package com.example.examplemod.entity;

import com.example.examplemod.ModEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * X 光座位实体 - 无物理、隐形、无重力，不可推动也不可选中，
 * 仅作乘坐占位
 */
public class XraySeatEntity extends Entity {

    private static final EntityDataAccessor<Direction> BED_FACING =
            SynchedEntityData.m_135353_(XraySeatEntity.class, EntityDataSerializers.f_135040_);
    private static final EntityDataAccessor<BlockPos> BED_POS =
            SynchedEntityData.m_135353_(XraySeatEntity.class, EntityDataSerializers.f_135038_);

    public XraySeatEntity(EntityType<?> entityType, Level level) {
        super(entityType, level);
        // Turns off collision physics, visibility and gravity, so the seat stays exactly where it
        // is placed.
        this.f_19794_ = true;
        this.m_6842_(true);
        this.m_20242_(true);
    }

    public XraySeatEntity(Level level, BlockPos xrayPos, Vec3 spawnPos) {
        this(ModEntities.XRAY_SEAT.get(), level);
        // Only `spawnPos` sets the position; the bed facing and position must be set separately
        // through their setters.
        this.m_6034_(spawnPos.f_82479_, spawnPos.f_82480_, spawnPos.f_82481_);
    }

    @Override
    protected void m_8097_() {
        this.f_19804_.m_135372_(BED_FACING, Direction.NORTH);
        // The default zero position stands until `setBedPos` is called.
        this.f_19804_.m_135372_(BED_POS, BlockPos.f_121853_);
    }

    public void setBedFacing(Direction facing) {
        this.f_19804_.m_135381_(BED_FACING, facing);
    }

    public Direction getBedFacing() {
        return this.f_19804_.m_135370_(BED_FACING);
    }

    public void setBedPos(BlockPos pos) {
        this.f_19804_.m_135381_(BED_POS, pos);
    }

    public BlockPos getBedPos() {
        return this.f_19804_.m_135370_(BED_POS);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
    }

    @Override
    public boolean m_6094_() {
        return false;
    }

    @Override
    public boolean m_6087_() {
        return false;
    }

    @Override
    public boolean m_142391_() {
        return false;
    }

    @Override
    public double m_6048_() {
        // Zero offset puts the rider at the seat's own height.
        return 0.0;
    }

    @Override
    public boolean shouldRiderSit() {
        return false;
    }
}
