// Stand-in for Minecraft's Attributes (not available here): only what this mod calls.
package net.minecraft.world.entity.ai.attributes;

public class Attributes {
    public static final Attribute f_22276_ = new Attribute("generic.max_health", 20.0);
    public static final Attribute f_22277_ = new Attribute("generic.follow_range", 32.0);
    public static final Attribute f_22279_ = new Attribute("generic.movement_speed", 0.7);
    public static final Attribute f_22280_ = new Attribute("generic.flying_speed", 0.4);
    public static final Attribute f_22281_ = new Attribute("generic.attack_damage", 2.0);
}
