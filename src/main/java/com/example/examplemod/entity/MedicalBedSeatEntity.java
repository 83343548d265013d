/*
 * Defines an invisible seat entity with no gravity for a medical bed. It keeps the bed's facing
 * and block position in synced entity data so the client sees the server's values. The position
 * constructor records the bed position at spawn, while the facing stays NORTH until setBedFacing
 * is called. Both overrides that take a CompoundTag are empty, so neither value survives in the
 * entity tag. The last override has an empty body, so whatever the base class does for a passenger
 * there is skipped.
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
 * 医疗床座椅
 */
public class MedicalBedSeatEntity extends Entity {
    
    private static final EntityDataAccessor<Direction> BED_FACING = 
        SynchedEntityData.m_135353_(MedicalBedSeatEntity.class, EntityDataSerializers.f_135040_);
    private static final EntityDataAccessor<BlockPos> BED_POS = 
        SynchedEntityData.m_135353_(MedicalBedSeatEntity.class, EntityDataSerializers.f_135038_);

    /**
     * Seats built through this constructor alone keep the origin as their bed position until
     * setBedPos is called.
     */
    public MedicalBedSeatEntity(EntityType<?> entityType, Level level) {
        super(entityType, level);
        this.f_19794_ = true;
        this.m_6842_(true);
        this.m_20242_(true);
    }

    /**
     * The main constructor runs first and defines the synced slots, so setBedPos can write BED_POS
     * safely. getBedPos returns bedPos right after construction.
     */
    public MedicalBedSeatEntity(Level level, BlockPos bedPos, Vec3 spawnPos) {
        this(ModEntities.MEDICAL_BED_SEAT.get(), level);
        this.m_6034_(spawnPos.f_82479_, spawnPos.f_82480_, spawnPos.f_82481_);
        this.setBedPos(bedPos);
    }

    @Override
    protected void m_8097_() {
        // BED_POS defaults to the origin and BED_FACING to NORTH. Callers have no separate "unset"
        // marker, so these defaults are indistinguishable from real values.
        this.f_19804_.m_135372_(BED_FACING, Direction.NORTH);
        this.f_19804_.m_135372_(BED_POS, BlockPos.f_121853_);
    }

    public void setBedFacing(Direction facing) {
        this.f_19804_.m_135381_(BED_FACING, facing);
    }

    public Direction getBedFacing() {
        return this.f_19804_.m_135370_(BED_FACING);
    }

    /**
     * Writing the slot on the server lets tracking clients learn the bed position. Nothing
     * persists it across a save.
     */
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
        return 0.0;
    }

    public boolean shouldRiderSit() {
        return false;
    }

    @Override
    public void m_7340_(Entity passenger) {
    }
}
