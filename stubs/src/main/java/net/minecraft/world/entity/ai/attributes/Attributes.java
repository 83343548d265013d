// Stand-in for Minecraft's Attributes (not available here): only what this mod calls.
package net.minecraft.world.entity.ai.attributes;

public class Attributes {
}
