/*
 * Defines an invisible seat entity with no gravity that a player rides to use the MRI. It holds a
 * bed facing and a bed block position in synced entity data, so server and client share the same
 * values. Both slots get defaults when the data is defined, and callers change them only through
 * the setters. Both overrides that take a CompoundTag are empty, so neither value is written to or
 * read from the entity tag, and after a reload both return their defaults. The remaining overrides
 * return fixed values.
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
 * 检查室座椅 - 让玩家可以骑在上面使用 MRI
 */
public class MRISeatEntity extends Entity {
    
    /**
     * Accessor keys are registered once for the class. Each key is usable only after the
     * define-data override below gives it a default.
     */
    private static final EntityDataAccessor<Direction> BED_FACING = 
        SynchedEntityData.m_135353_(MRISeatEntity.class, EntityDataSerializers.f_135040_);
    private static final EntityDataAccessor<BlockPos> BED_POS = 
        SynchedEntityData.m_135353_(MRISeatEntity.class, EntityDataSerializers.f_135038_);

    public MRISeatEntity(EntityType<?> entityType, Level level) {
        super(entityType, level);
        this.f_19794_ = true;
        this.m_6842_(true); // 隐形
        this.m_20242_(true); // 无重力
    }

    /**
     * Resolves the registered seat type through the main constructor, then places the seat at
     * spawnPos. The bed slots keep their defaults until the setters run.
     */
    public MRISeatEntity(Level level, BlockPos mriPos, Vec3 spawnPos) {
        this(ModEntities.MRI_SEAT.get(), level);
        this.m_6034_(spawnPos.f_82479_, spawnPos.f_82480_, spawnPos.f_82481_);
    }

    @Override
    protected void m_8097_() {
        // Every accessor must get a default here before any getter or setter touches it. A new
        // synced key needs its own line added here, or reading it fails.
        this.f_19804_.m_135372_(BED_FACING, Direction.NORTH);
        this.f_19804_.m_135372_(BED_POS, BlockPos.f_121853_);
    }

    /**
     * Values set on the server reach tracking clients through synced data. The getters return
     * whatever was last synced, or NORTH and the origin if nothing was set.
     */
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
    protected void m_7378_(CompoundTag tag) {}

    @Override
    protected void m_7380_(CompoundTag tag) {}

    @Override
    public boolean m_6094_() {
        return false; // 不可推动
    }

    @Override
    public boolean m_6087_() {
        return false; // 不可选中
    }

    @Override
    public boolean m_142391_() {
        return false;
    }

    // 乘客高度偏移为 0
    @Override
    public double m_6048_() {
        return 0.0;
    }

    // 乘客不使用坐姿
    public boolean shouldRiderSit() {
        return false;
    }
}
