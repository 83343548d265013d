// Stand-in for Minecraft's FlyingPathNavigation (not available here): only what this mod calls.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/** Flies straight at the target in three dimensions. */
public class FlyingPathNavigation extends PathNavigation {
    /**
     * These three flags are stored but never read here, while in the game they shape which nodes
     * the flying path search may use.
     */
    private boolean canOpenDoors;
    private boolean canFloat;
    private boolean canPassDoors;

    public FlyingPathNavigation(Mob mob, Level level) {
        super(mob, level);
    }

    public void m_26440_(boolean canOpenDoors) {
        this.canOpenDoors = canOpenDoors;
    }

    public void m_7008_(boolean canFloat) {
        this.canFloat = canFloat;
    }

    public void m_26443_(boolean canPassDoors) {
        this.canPassDoors = canPassDoors;
    }

    @Override
    protected boolean reached(Vec3 to) {
        return to.m_82556_() < 0.5 * 0.5;
    }

    @Override
    protected void steer(Vec3 to) {
        AttributeInstance flying = mob.m_21051_(Attributes.f_22280_);
        double base = flying != null ? flying.m_22115_() : mob.getAttributeValue(Attributes.f_22279_);
        double speed = base * speedModifier;
        Vec3 v = to.m_82541_().m_82490_(speed);
        mob.m_20256_(v);
        float yaw = (float) Math.toDegrees(Math.atan2(to.f_82481_, to.f_82479_)) - 90.0F;
        mob.m_146922_(yaw);
        mob.m_5618_(yaw);
    }
}
