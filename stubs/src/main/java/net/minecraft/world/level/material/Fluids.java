// Stand-in for Minecraft's Fluids (not available here): only what this mod calls.
package net.minecraft.world.level.material;

public class Fluids {
    public static final Fluid EMPTY = new Fluid() { @Override public boolean m_7444_(FluidState s) { return false; } };
    public static final FlowingFluid f_76193_ = new Water(true);
    public static final FlowingFluid f_76192_ = new Water(false);

    /**
     * Water here keeps the empty bucket item it inherits, whereas Minecraft's water gives the
     * water bucket.
     */
    private static final class Water extends FlowingFluid {
        private final boolean source;
        Water(boolean source) { this.source = source; }
        @Override public Fluid m_5615_() { return f_76193_; }
        @Override public Fluid m_5613_() { return f_76192_; }
        @Override public boolean m_7444_(FluidState s) { return source; }
    }
}
