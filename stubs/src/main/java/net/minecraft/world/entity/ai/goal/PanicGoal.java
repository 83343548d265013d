// Stand-in for Minecraft's PanicGoal (not available here): only what this mod calls.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import net.minecraft.world.entity.PathfinderMob;

/** Runs to a random spot within 5 blocks for a while after being hurt by a mob. */
public class PanicGoal extends Goal {
    private final PathfinderMob mob;
    private final double speed;

    public PanicGoal(PathfinderMob mob, double speed) {
        this.mob = mob;
        this.speed = speed;
        m_7021_(EnumSet.of(Flag.MOVE));
    }

    @Override
    public boolean m_8036_() {
        // Minecraft also panics while burning or freezing.
        return mob.m_21188_() != null && mob.f_19797_ - mob.getLastHurtByMobTimestamp() < 100;
    }

    @Override
    public boolean m_8045_() {
        return !mob.m_21573_().m_26571_();
    }

    @Override
    public void m_8056_() {
        var r = mob.m_217043_();
        mob.m_21573_().m_26519_(mob.m_20185_() + r.m_188503_(11) - 5, mob.m_20186_(), mob.m_20189_() + r.m_188503_(11) - 5, speed);
    }
}
