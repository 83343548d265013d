// Stand-in for Minecraft's MobType (not available here): only what this mod calls.
package net.minecraft.world.entity;

public class MobType {
}
