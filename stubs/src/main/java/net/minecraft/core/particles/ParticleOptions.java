// Stand-in for Minecraft's ParticleOptions (not available here): only what this mod calls.
package net.minecraft.core.particles;

public interface ParticleOptions {
}
