// Stand-in for Minecraft's AttributeSupplier (not available here): only what this mod calls.
package net.minecraft.world.entity.ai.attributes;

public class AttributeSupplier {
}
