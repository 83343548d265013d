// Stand-in for Minecraft's MobEffect (not available here): only what this mod calls.
package net.minecraft.world.effect;

import net.minecraft.world.entity.LivingEntity;

public class MobEffect {
    private final MobEffectCategory category;
    private final int color;

    public MobEffect(MobEffectCategory category, int color) {
        this.category = category;
        this.color = color;
    }

    /** Whether the effect acts on this tick of its remaining duration. */
    public boolean m_6584_(int duration, int amplifier) {
        // Never; Minecraft's hunger acts every tick.
        return false;
    }

    /** What the effect does on a tick where m_6584_ said yes. */
    public void applyEffectTick(LivingEntity entity, int amplifier) {
    }
}
