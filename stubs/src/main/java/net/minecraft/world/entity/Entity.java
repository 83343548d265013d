// Stand-in for Minecraft's Entity (not available here): only what this mod calls.
package net.minecraft.world.entity;

public abstract class Entity {
}
