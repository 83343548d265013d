// Stand-in for Minecraft's FluidState (not available here): only what this mod calls.
package net.minecraft.world.level.material;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.BlockGetter;

public class FluidState {
    private final Fluid fluid;

    FluidState(Fluid fluid) { this.fluid = fluid; }

    public Fluid m_76152_() { return fluid; }
    public boolean isEmpty() { return fluid == Fluids.EMPTY; }
    /** A source (still, full) state rather than a flowing one; the empty fluid is neither. */
    public boolean m_76170_() { return !isEmpty() && fluid.m_7444_(this); }
    public boolean is(TagKey<Fluid> tag) { return tag.m_203886_(fluid); }
    /** Height of the fluid surface within its block (a still fluid fills 8/9 of it). */
    public float getHeight(BlockGetter level, BlockPos pos) { return isEmpty() ? 0.0F : 8.0F / 9.0F; }
}
