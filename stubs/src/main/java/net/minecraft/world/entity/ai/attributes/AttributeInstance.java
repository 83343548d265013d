// Stand-in for Minecraft's AttributeInstance (not available here): only what this mod calls.
package net.minecraft.world.entity.ai.attributes;

/** One attribute's value on one entity (no modifiers in this stand-in: the value is the base value). */
public class AttributeInstance {
    private final Attribute attribute;
    private double baseValue;

    public AttributeInstance(Attribute attribute, double baseValue) {
        this.attribute = attribute;
        this.baseValue = baseValue;
    }

    public double m_22115_() {
        return baseValue;
    }

    public void m_22100_(double value) {
        this.baseValue = value;
    }
}
