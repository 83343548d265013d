// Stand-in for Minecraft's MobEffects (not available here): only what this mod calls.
package net.minecraft.world.effect;

import net.minecraft.world.entity.LivingEntity;

public class MobEffects {
    /**
     * These carry no attribute modifiers and, without an override, never act on a tick, whereas in
     * Minecraft speed, slowness, strength and weakness change attributes and hunger drains food
     * each tick.
     */
    public static final MobEffect f_19596_ = new MobEffect(MobEffectCategory.BENEFICIAL, 0x7CAFC6); // speed
    public static final MobEffect f_19597_ = new MobEffect(MobEffectCategory.HARMFUL, 0x5A6C81);   // slowness
    public static final MobEffect f_19599_ = new MobEffect(MobEffectCategory.HARMFUL, 0x4A4217);   // mining fatigue
    public static final MobEffect f_19600_ = new MobEffect(MobEffectCategory.BENEFICIAL, 0x932423); // strength
    public static final MobEffect f_19601_ = new MobEffect(MobEffectCategory.BENEFICIAL, 0xF82423); // instant health
    public static final MobEffect f_19603_ = new MobEffect(MobEffectCategory.BENEFICIAL, 0x22FF4C); // jump boost
    public static final MobEffect f_19604_ = new MobEffect(MobEffectCategory.HARMFUL, 0x551D4A);   // nausea
    public static final MobEffect f_19605_ = new MobEffect(MobEffectCategory.BENEFICIAL, 0xCD5CAB) { // regeneration: heals 1 every (50 >> amplifier) ticks
        @Override public boolean m_6584_(int duration, int amplifier) { int interval = 50 >> amplifier; return interval <= 0 || duration % interval == 0; }
        // Heals on every action tick, where Minecraft heals only while health is below its
        // maximum.
        @Override public void applyEffectTick(LivingEntity entity, int amplifier) { entity.m_5634_(1.0F); }
    };
    public static final MobEffect f_19610_ = new MobEffect(MobEffectCategory.HARMFUL, 0x1F1F23);   // blindness
    public static final MobEffect f_19612_ = new MobEffect(MobEffectCategory.HARMFUL, 0x587653);   // hunger
    public static final MobEffect f_19613_ = new MobEffect(MobEffectCategory.HARMFUL, 0x484D48);   // weakness
    public static final MobEffect f_19614_ = new MobEffect(MobEffectCategory.HARMFUL, 0x4E9331) {  // poison
        @Override
        public boolean m_6584_(int duration, int amplifier) {
            int interval = 25 >> amplifier;
            return interval <= 0 || duration % interval == 0;
        }

        @Override
        public void applyEffectTick(LivingEntity entity, int amplifier) {
            if (entity.m_21223_() > 1.0F) {
                entity.m_6469_(entity.m_269291_().m_269425_(), 1.0F);
            }
        }
    };
    public static final MobEffect f_216964_ = new MobEffect(MobEffectCategory.HARMFUL, 0x1D1633); // darkness

    /** The vanilla effects by registry name, for the launcher to register as minecraft:<name>. */
    public static final java.util.Map<String, MobEffect> VANILLA = java.util.Map.ofEntries(
            java.util.Map.entry("speed", f_19596_), java.util.Map.entry("slowness", f_19597_),
            java.util.Map.entry("mining_fatigue", f_19599_), java.util.Map.entry("strength", f_19600_),
            java.util.Map.entry("instant_health", f_19601_), java.util.Map.entry("jump_boost", f_19603_),
            java.util.Map.entry("nausea", f_19604_), java.util.Map.entry("regeneration", f_19605_),
            java.util.Map.entry("blindness", f_19610_), java.util.Map.entry("hunger", f_19612_),
            java.util.Map.entry("weakness", f_19613_), java.util.Map.entry("poison", f_19614_),
            java.util.Map.entry("darkness", f_216964_));
}
