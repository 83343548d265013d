// Stand-in for Minecraft's RandomSource (not available here): only what this mod calls.
package net.minecraft.util;

import java.util.Random;

public interface RandomSource {
    static RandomSource m_216327_() { return new Simple(new Random()); }
    static RandomSource m_216335_(long seed) { return new Simple(new Random(seed)); }

    int m_188503_(int bound);
    boolean m_188499_();
    double m_188500_();
    float m_188501_();
    double m_188583_();

    final class Simple implements RandomSource {
        private final Random r;
        Simple(Random r) { this.r = r; }
        @Override public int m_188503_(int bound) { return r.nextInt(bound); }
        @Override public boolean m_188499_() { return r.nextBoolean(); }
        @Override public double m_188500_() { return r.nextDouble(); }
        @Override public float m_188501_() { return r.nextFloat(); }
        @Override public double m_188583_() { return r.nextGaussian(); }
    }
}
