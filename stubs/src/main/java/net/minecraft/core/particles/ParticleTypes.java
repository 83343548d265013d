// Stand-in for Minecraft's ParticleTypes (not available here): only what this mod calls.
package net.minecraft.core.particles;

public class ParticleTypes {
}
