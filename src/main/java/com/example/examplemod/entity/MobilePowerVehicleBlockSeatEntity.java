/*
 * Defines an invisible seat entity with no gravity, spawned at a given position and yaw. A flag
 * given at construction marks it as the driver or the passenger seat. Its rider is moved straight
 * onto the seat's own coordinates with no offset. On the server, each tick after the base tick the
 * seat removes itself once it has no passengers, so it must get a rider before its first server
 * tick. It has no synced data and writes nothing to its tag.
 */
package com.example.examplemod.entity;

import com.example.examplemod.ModEntities;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * 移动电源车方块的座椅实体（驾驶座/副驾座）。
 * 不可选中，只用于给玩家骑乘。
 */
public class MobilePowerVehicleBlockSeatEntity extends Entity {

    /**
     * Neither synced nor saved, so a copy built through the first constructor, on the client or
     * after a reload, reads false.
     */
    private boolean isDriver = false;

    public MobilePowerVehicleBlockSeatEntity(EntityType<?> entityType, Level level) {
        super(entityType, level);
        this.f_19794_ = true;
        this.m_6842_(true);
        this.m_20242_(true);
    }

    /**
     * @param isDriver true=驾驶座, false=副驾座
     */
    public MobilePowerVehicleBlockSeatEntity(Level level, Vec3 pos, float yRot, boolean isDriver) {
        this(ModEntities.MPV_BLOCK_SEAT.get(), level);
        this.m_6034_(pos.f_82479_, pos.f_82480_, pos.f_82481_);
        this.m_146922_(yRot);
        this.isDriver = isDriver;
    }

    public boolean isDriverSeat() {
        return isDriver;
    }

    @Override
    protected void m_8097_() {}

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

    // 乘客直接放到座椅实体的位置，不加偏移
    @Override
    protected void m_19956_(Entity passenger, Entity.MoveFunction moveFunction) {
        // Entities not riding this seat are left where they are. A rider is set to the seat's
        // exact x, y and z each time this runs.
        if (this.m_20363_(passenger)) {
            moveFunction.m_20372_(passenger, this.m_20185_(), this.m_20186_(), this.m_20189_());
        }
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // 没有乘客时自动消失
        if (!this.m_9236_().f_46443_ && this.m_20197_().isEmpty()) {
            this.m_146870_();
        }
    }
}
