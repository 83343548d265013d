// Stand-in for Minecraft's Mth (not available here): only what this mod calls.
package net.minecraft.util;

public class Mth {
    public static double m_14008_(double v, double lo, double hi) { return v < lo ? lo : Math.min(v, hi); }
    public static float m_14036_(float v, float lo, float hi) { return v < lo ? lo : Math.min(v, hi); }
    public static int m_14045_(int v, int lo, int hi) { return v < lo ? lo : Math.min(v, hi); }
    /**
     * Exact Math.cos here; the game's Mth reads a precomputed sine table, so results differ
     * slightly.
     */
    public static float m_14089_(float a) { return (float) Math.cos(a); }
    /** Wraps an angle to [-180, 180). */
    public static float m_14177_(float deg) {
        float f = deg % 360.0F;
        if (f >= 180.0F) f -= 360.0F;
        if (f < -180.0F) f += 360.0F;
        return f;
    }
    public static double m_14175_(double deg) {
        double d = deg % 360.0;
        if (d >= 180.0) d -= 360.0;
        if (d < -180.0) d += 360.0;
        return d;
    }
    public static float m_14179_(float t, float a, float b) { return a + t * (b - a); }
}
