// Stand-in for Minecraft's AreaEffectCloud (not available here): only what this mod calls.
package net.minecraft.world.entity;

public class AreaEffectCloud extends Entity {
}
