// Stand-in for Minecraft's WaterAvoidingRandomFlyingGoal (not available here): only what this mod calls.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import net.minecraft.world.entity.PathfinderMob;

/** Now and then flies to a random spot within 10 blocks across and 4 up or down. */
public class WaterAvoidingRandomFlyingGoal extends Goal {
    private final PathfinderMob mob;
    private final double speed;

    public WaterAvoidingRandomFlyingGoal(PathfinderMob mob, double speed) {
        this.mob = mob;
        this.speed = speed;
        m_7021_(EnumSet.of(Flag.MOVE));
    }

    @Override
    public boolean m_8036_() {
        // One chance in 60 per tick; Minecraft's default is 120.
        return mob.m_217043_().m_188503_(60) == 0;
    }

    @Override
    public boolean m_8045_() {
        return !mob.m_21573_().m_26571_();
    }

    @Override
    public void m_8056_() {
        var r = mob.m_217043_();
        mob.m_21573_().m_26519_(mob.m_20185_() + r.m_188503_(21) - 10, mob.m_20186_() + r.m_188503_(9) - 4, mob.m_20189_() + r.m_188503_(21) - 10, speed);
    }

    @Override
    public void m_8041_() {
        mob.m_21573_().m_26573_();
    }
}
