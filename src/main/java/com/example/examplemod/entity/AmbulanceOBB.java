/*
 * Models a box rotated about Y that follows an entity. update copies the entity's position and yaw
 * into a center and a sine/cosine pair, and every query then works in the box's local frame.
 * getPushOut finds the smallest local-axis move that separates another entity's box,
 * intersectsShifted tests two boxes with separating axes after a trial XZ shift, and rayIntersects
 * clips a segment with slabs. update must run before any query, because the center and sin/cos
 * start at zero.
 */
package com.example.examplemod.entity;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * 救急車専用の Y 軸回転 OBB (Oriented Bounding Box)。
 * 地面に平行な 2D OBB (XZ平面) + Y軸方向のAABBで構成される。
 * 分離軸定理 (SAT) とレイ vs OBB (スラブ法) を提供する。
 *
 * yaw 規約: 救急車の yaw はローカル +Z 軸をワールド方向へ回転させる。
 *   forward = (sin(-yaw), cos(-yaw))
 *   right   = (-cos(-yaw), sin(-yaw))
 */
public class AmbulanceOBB {
    /**
     * Half extents in the box's own axes: halfX across, halfY vertical and halfZ along the forward
     * axis.
     */
    private final double halfX;
    private final double halfY;
    private final double halfZ;
    /**
     * offsetY lifts the center above the entity origin and offsetZ moves it along the forward
     * axis; there is no sideways offset.
     */
    private final double offsetY;
    private final double offsetZ;

    /**
     * Mutable state that only update writes and that the queries read, including through another
     * box in intersectsShifted.
     */
    private double cx, cy, cz;
    private double sinYaw, cosYaw;

    public AmbulanceOBB(double halfX, double halfY, double halfZ, double offsetY, double offsetZ) {
        this.halfX = halfX;
        this.halfY = halfY;
        this.halfZ = halfZ;
        this.offsetY = offsetY;
        this.offsetZ = offsetZ;
    }

    /** エンティティの位置・yaw からOBB状態を更新する */
    public void update(Entity entity) {
        double yawRad = Math.toRadians(-entity.m_146908_());
        sinYaw = Math.sin(yawRad);
        cosYaw = Math.cos(yawRad);
        // ローカル +Z_OBB = ワールド forward = (sinYaw, 0, cosYaw)
        cx = entity.m_20185_() + offsetZ * sinYaw;
        cy = entity.m_20186_() + offsetY;
        cz = entity.m_20189_() + offsetZ * cosYaw;
    }

    /**
     * エンティティのAABBがOBBと重なる場合、車体から押し出すための
     * ワールド更新量 [dx, dy, dz] を返す。重なっていなければ null。
     *
     * 重なりが最小のOBBローカル軸に沿って押し出す。
     */
    public double[] getPushOut(Entity entity) {
        AABB box = entity.m_20191_();
        double ex = (box.f_82288_ + box.f_82291_) * 0.5;
        double ey = (box.f_82289_ + box.f_82292_) * 0.5;
        double ez = (box.f_82290_ + box.f_82293_) * 0.5;
        double dx = ex - cx;
        double dz = ez - cz;
        // localZ is the dot product of the world offset with the forward vector, and localX is its
        // dot product with (cosYaw, -sinYaw).
        double localX = dx * cosYaw - dz * sinYaw;
        double localY = ey - cy;
        double localZ = dx * sinYaw + dz * cosYaw;

        // The entity's half-widths come from its world-aligned AABB and are used unchanged along
        // the box's rotated axes.
        double entityHalfX = (box.f_82291_ - box.f_82288_) * 0.5;
        double entityHalfY = (box.f_82292_ - box.f_82289_) * 0.5;
        double entityHalfZ = (box.f_82293_ - box.f_82290_) * 0.5;
        double overlapX = halfX + entityHalfX - Math.abs(localX);
        double overlapY = halfY + entityHalfY - Math.abs(localY);
        double overlapZ = halfZ + entityHalfZ - Math.abs(localZ);

        // Faces that only touch, with an overlap of exactly 0, count as no contact.
        if (overlapX <= 0 || overlapY <= 0 || overlapZ <= 0) return null;

        double pushX = 0;
        double pushY = 0;
        double pushZ = 0;
        // MARGIN moves the entity 0.03 past the exact overlap so that it ends just outside instead
        // of still touching.
        final double MARGIN = 0.03;
        // Ties go to X, then to Y. Example: halfX 1 and an entity half-width of 0.3 centered at
        // localX 1.2 give overlapX 0.1; if that is smallest, the push is 0.13 along local +X,
        // which is (0.13, 0, 0) at yaw 0.
        if (overlapX <= overlapY && overlapX <= overlapZ) {
            // A center exactly on the plane, with localX at 0, is pushed toward local -X.
            double sign = localX > 0 ? 1.0 : -1.0;
            double pushLocal = sign * (overlapX + MARGIN);
            pushX = pushLocal * cosYaw;
            pushZ = -pushLocal * sinYaw;
        } else if (overlapY <= overlapX && overlapY <= overlapZ) {
            pushY = (localY > 0 ? 1 : -1) * (overlapY + MARGIN);
        } else {
            double sign = localZ > 0 ? 1.0 : -1.0;
            double pushLocal = sign * (overlapZ + MARGIN);
            pushX = pushLocal * sinYaw;
            pushZ = pushLocal * cosYaw;
        }
        return new double[] {pushX, pushY, pushZ};
    }

    public double getCenterX() { return cx; }
    public double getCenterY() { return cy; }
    public double getCenterZ() { return cz; }

    public double getHalfX() { return halfX; }
    public double getHalfY() { return halfY; }
    public double getHalfZ() { return halfZ; }

    /**
     * このOBBを (dx, dz) だけずらした位置に置いたとき、別のOBBと重なるか。
     * まず垂直方向の重なりを判定し、
     * XZ平面で分離軸定理 (SAT) を4軸で判定する。
     */
    public boolean intersectsShifted(AmbulanceOBB other, double dx, double dz) {
        // The shift moves only a local copy of the center, and the stored state is left unchanged.
        double aCx = this.cx + dx;
        double aCy = this.cy;
        double aCz = this.cz + dz;

        // Vertical separation is checked with plain intervals because both boxes rotate only about
        // Y.
        if (Math.abs(aCy - other.cy) > this.halfY + other.halfY) return false;

        double cdx = other.cx - aCx;
        double cdz = other.cz - aCz;
        // For two rectangles in a plane, their four edge normals are the only axes needed, and any
        // axis that separates them returns false.
        if (!testAxis(this.cosYaw, -this.sinYaw, cdx, cdz, this, other)) return false;
        if (!testAxis(this.sinYaw, this.cosYaw, cdx, cdz, this, other)) return false;
        if (!testAxis(other.cosYaw, -other.sinYaw, cdx, cdz, this, other)) return false;
        if (!testAxis(other.sinYaw, other.cosYaw, cdx, cdz, this, other)) return false;

        return true;
    }

    private static boolean testAxis(double ax, double az, double cdx, double cdz,
            AmbulanceOBB a, AmbulanceOBB b) {
        // The axes are unit vectors, so no normalisation is needed. Example: with both boxes at
        // yaw 0 on axis (1,0), ra and rb reduce to the halfX values; with 1.5 each and centers 2.9
        // apart, 2.9 <= 3.0, so they overlap on that axis.
        double dist = Math.abs(cdx * ax + cdz * az);
        double ra = a.halfX * Math.abs(a.cosYaw * ax - a.sinYaw * az)
                  + a.halfZ * Math.abs(a.sinYaw * ax + a.cosYaw * az);
        double rb = b.halfX * Math.abs(b.cosYaw * ax - b.sinYaw * az)
                  + b.halfZ * Math.abs(b.sinYaw * ax + b.cosYaw * az);
        // Equality counts as overlap here, unlike the strict test in getPushOut.
        return dist <= ra + rb;
    }

    /**
     * 線分 start→end がOBBと交差するか判定する。
     * OBBローカル座標に変換し、各軸をスラブ法で処理する。
     */
    public boolean rayIntersects(Vec3 start, Vec3 end) {
        double dx0 = start.f_82479_ - cx;
        double dy0 = start.f_82480_ - cy;
        double dz0 = start.f_82481_ - cz;
        double dx1 = end.f_82479_ - cx;
        double dy1 = end.f_82480_ - cy;
        double dz1 = end.f_82481_ - cz;

        // Both endpoints are rotated into the box frame the same way as in getPushOut; Y needs no
        // rotation.
        double s0x = dx0 * cosYaw - dz0 * sinYaw;
        double s0z = dx0 * sinYaw + dz0 * cosYaw;
        double e1x = dx1 * cosYaw - dz1 * sinYaw;
        double e1z = dx1 * sinYaw + dz1 * cosYaw;

        double dx = e1x - s0x;
        double dy = dy1 - dy0;
        double dz = e1z - s0z;

        // t runs from 0 at start to 1 at end, and tNear and tFar narrow to the range of t inside
        // all three slabs.
        double tNear = Double.NEGATIVE_INFINITY;
        double tFar = Double.POSITIVE_INFINITY;

        // A near-zero direction on an axis means the segment runs parallel to that slab, so it
        // hits only if the start already lies within it.
        if (Math.abs(dx) < 1.0e-9) {
            if (s0x < -halfX || s0x > halfX) return false;
        } else {
            // Example: halfX 1, s0x -3 and e1x 3 give dx 6, t1 = 1/3 and t2 = 2/3.
            double t1 = (-halfX - s0x) / dx;
            double t2 = (halfX - s0x) / dx;
            if (t1 > t2) { double tmp = t1; t1 = t2; t2 = tmp; }
            if (t1 > tNear) tNear = t1;
            if (t2 < tFar) tFar = t2;
            if (tNear > tFar) return false;
        }

        if (Math.abs(dy) < 1.0e-9) {
            if (dy0 < -halfY || dy0 > halfY) return false;
        } else {
            double t1 = (-halfY - dy0) / dy;
            double t2 = (halfY - dy0) / dy;
            if (t1 > t2) { double tmp = t1; t1 = t2; t2 = tmp; }
            if (t1 > tNear) tNear = t1;
            if (t2 < tFar) tFar = t2;
            if (tNear > tFar) return false;
        }

        if (Math.abs(dz) < 1.0e-9) {
            if (s0z < -halfZ || s0z > halfZ) return false;
        } else {
            double t1 = (-halfZ - s0z) / dz;
            double t2 = (halfZ - s0z) / dz;
            if (t1 > t2) { double tmp = t1; t1 = t2; t2 = tmp; }
            if (t1 > tNear) tNear = t1;
            if (t2 < tFar) tFar = t2;
            if (tNear > tFar) return false;
        }

        // The segment hits when the inside range overlaps [0,1], which also covers a start point
        // already inside the box.
        return tNear <= 1.0 && tFar >= 0.0;
    }
}
