// Stand-in for Minecraft's NeutralMob (not available here): only what this mod calls.
package net.minecraft.world.entity;

public interface NeutralMob {
}
