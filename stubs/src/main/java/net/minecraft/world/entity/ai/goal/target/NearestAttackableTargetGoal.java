// Stand-in for Minecraft's NearestAttackableTargetGoal (not available here): only what this mod calls.
package net.minecraft.world.entity.ai.goal.target;

import java.util.EnumSet;
import javax.annotation.Nullable;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;

/** Picks the nearest living entity of a class within follow range as the mob's target. */
public class NearestAttackableTargetGoal<T extends LivingEntity> extends Goal {
    protected final Mob mob;
    protected final Class<T> targetType;
    /**
     * Kept but never read here, so no line-of-sight check is made, while the game's goal uses it
     * to skip or drop targets the mob cannot see.
     */
    protected final boolean mustSee;
    @Nullable protected LivingEntity target;

    public NearestAttackableTargetGoal(Mob mob, Class<T> targetType, boolean mustSee) {
        this.mob = mob;
        this.targetType = targetType;
        this.mustSee = mustSee;
        m_7021_(EnumSet.of(Flag.TARGET));
    }

    private double followRange() {
        AttributeInstance inst = mob.m_21051_(Attributes.f_22277_);
        return inst == null ? 16.0 : inst.m_22115_();
    }

    private boolean valid(LivingEntity e) {
        return e != mob && e.m_6084_() && !(e instanceof Player p && (p.m_7500_() || p.m_5833_()));
    }

    @Override
    public boolean m_8036_() {
        if (mob.m_217043_().m_188503_(10) != 0) {
            return false;
        }
        double range = followRange();
        target = null;
        double best = range * range;
        for (T e : mob.m_9236_().m_45976_(targetType, mob.m_20191_().m_82377_(range, 4.0, range))) {
            if (valid(e) && mob.m_20280_(e) <= best) {
                best = mob.m_20280_(e);
                target = e;
            }
        }
        return target != null;
    }

    /**
     * Unlike the game's goal, this never gives up a target for staying unseen too long.
     */
    @Override
    public boolean m_8045_() {
        LivingEntity current = mob.getTarget();
        double range = followRange();
        return current != null && valid(current) && mob.m_20280_(current) <= range * range;
    }

    @Override
    public void m_8056_() {
        mob.m_6710_(target);
    }

    @Override
    public void m_8041_() {
        mob.m_6710_(null);
    }
}
