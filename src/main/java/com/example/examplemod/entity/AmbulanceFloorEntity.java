/*
 * Keeps a helper entity at a fixed offset from a parent AmbulanceEntity, recomputing its world
 * position and yaw from the parent on every server tick. The offset is given along the parent's
 * forward axis, side axis and height, and setInitialPosition can apply it once before ticking
 * starts. Nothing is saved to NBT, so an instance made by the two-argument constructor has no
 * parent and removes itself on its first server tick.
 */
package com.example.examplemod.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.NetworkHooks;

/**
 * 救急車に追従する床面当たり判定用エンティティ。
 * 親の救急車からの相対オフセット (前後・左右・高さ) の位置に置かれる。
 */
public class AmbulanceFloorEntity extends Entity {

    private AmbulanceEntity parent;
    private double offsetFwd;
    private double offsetSide;
    private double offsetY;

    public AmbulanceFloorEntity(EntityType<?> type, Level level) {
        super(type, level);
        // f_19794_ is set for every instance, including those built by the six-argument
        // constructor, because that constructor delegates here.
        this.f_19794_ = true;
    }

    public AmbulanceFloorEntity(EntityType<?> type, Level level,
            AmbulanceEntity parent, double offsetFwd, double offsetSide, double offsetY) {
        this(type, level);
        this.parent = parent;
        this.offsetFwd = offsetFwd;
        this.offsetSide = offsetSide;
        this.offsetY = offsetY;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (m_9236_().f_46443_) return;

        // The entity discards itself once the parent is null or the parent's m_6084_() is false,
        // so it never outlives the ambulance.
        if (parent == null || !parent.m_6084_()) {
            m_146870_();
            return;
        }
        followParent();
    }

    private void followParent() {
        // Example: at parent yaw 0, sin is 0 and cos is 1, which gives x + offsetSide and z +
        // offsetFwd. At yaw 90, sin is -1 and cos is 0, which gives x - offsetFwd and z +
        // offsetSide.
        double yawRad = Math.toRadians(-parent.m_146908_());
        double sin = Math.sin(yawRad);
        double cos = Math.cos(yawRad);
        double wx = parent.m_20185_() + offsetFwd * sin + offsetSide * cos;
        double wz = parent.m_20189_() + offsetFwd * cos - offsetSide * sin;
        double wy = parent.m_20186_() + offsetY;
        this.m_6034_(wx, wy, wz);
        this.m_146922_(parent.m_146908_());
    }

    /** 親救急車の位置に合わせて初期位置を設定する。 */
    public void setInitialPosition() {
        if (parent != null) {
            followParent();
        }
    }

    @Override
    public boolean m_5829_() { return m_6084_(); }

    @Override
    public boolean m_6094_() { return false; }

    @Override
    public boolean m_6087_() { return true; }

    @Override
    public void m_7334_(Entity other) {}

    @Override
    protected void m_8097_() {}

    /**
     * Both NBT methods are empty, so the parent and the offsets are lost when the entity is saved.
     */
    @Override
    protected void m_7378_(CompoundTag tag) {}

    @Override
    protected void m_7380_(CompoundTag tag) {}

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        // Uses Forge's spawning packet so the client can create this entity type.
        return NetworkHooks.getEntitySpawningPacket(this);
    }
}
