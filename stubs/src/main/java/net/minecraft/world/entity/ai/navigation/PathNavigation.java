// Stand-in for Minecraft's PathNavigation (not available here): only what this mod calls.
package net.minecraft.world.entity.ai.navigation;

import javax.annotation.Nullable;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/** Straight-line navigation: each tick the mob heads for the target, jumping onto what blocks it. */
public class PathNavigation {
    protected final Mob mob;
    protected final Level level;
    @Nullable protected Vec3 target;
    @Nullable protected Entity targetEntity;
    protected double speedModifier;

    public PathNavigation(Mob mob, Level level) {
        this.mob = mob;
        this.level = level;
    }

    /**
     * Always true here and no path is searched for, while the game's navigation returns false when
     * it can build no path.
     */
    public boolean m_26519_(double x, double y, double z, double speed) {
        this.target = new Vec3(x, y, z);
        this.targetEntity = null;
        this.speedModifier = speed;
        return true;
    }

    public boolean m_5624_(Entity entity, double speed) {
        this.targetEntity = entity;
        this.target = entity.m_20182_();
        this.speedModifier = speed;
        return true;
    }

    public void m_26573_() {
        target = null;
        targetEntity = null;
    }

    public boolean m_26571_() {
        return target == null;
    }

    public void tick() {
        if (targetEntity != null) {
            if (!targetEntity.m_6084_()) {
                m_26573_();
                return;
            }
            target = targetEntity.m_20182_();
        }
        if (target == null) {
            return;
        }
        Vec3 to = target.m_82546_(mob.m_20182_());
        if (reached(to)) {
            m_26573_();
            return;
        }
        steer(to);
    }

    protected boolean reached(Vec3 to) {
        return to.m_165925_() < 0.5 * 0.5 + mob.getBbWidth() * mob.getBbWidth() / 4.0 && Math.abs(to.f_82480_) < 1.5;
    }

    protected void steer(Vec3 to) {
        double speed = mob.getAttributeValue(Attributes.f_22279_) * speedModifier * 0.25;
        double len = Math.sqrt(to.m_165925_());
        Vec3 v = mob.m_20184_();
        double vy = v.f_82480_;
        // 0.42 is the game's base jump speed, but here it is written straight into the velocity
        // rather than going through the move and jump controls.
        if (mob.horizontalCollision && mob.m_20096_()) {
            vy = 0.42;
        }
        mob.m_20334_(to.f_82479_ / len * speed, vy, to.f_82481_ / len * speed);
        float yaw = (float) Math.toDegrees(Math.atan2(to.f_82481_, to.f_82479_)) - 90.0F;
        mob.m_146922_(yaw);
        mob.m_5618_(yaw);
        mob.m_5616_(yaw);
    }
}
