// Stand-in for Minecraft's DustParticleOptions (not available here): only what this mod calls.
package net.minecraft.core.particles;

import org.joml.Vector3f;

/** Coloured dust; particles are not shown here, so colour and scale are not kept. */
public class DustParticleOptions implements ParticleOptions {
    public DustParticleOptions(Vector3f color, float scale) { }
}
