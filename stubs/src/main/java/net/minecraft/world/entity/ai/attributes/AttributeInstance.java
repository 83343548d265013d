// Stand-in for Minecraft's AttributeInstance (not available here): only what this mod calls.
package net.minecraft.world.entity.ai.attributes;

public class AttributeInstance {
}
