// Stand-in for Minecraft's EntityDimensions (not available here): only what this mod calls.
package net.minecraft.world.entity;

public class EntityDimensions {
}
