// Stand-in for Minecraft's DustParticleOptions (not available here): only what this mod calls.
package net.minecraft.core.particles;

public class DustParticleOptions {
}
