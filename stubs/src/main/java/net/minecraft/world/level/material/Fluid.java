// Stand-in for Minecraft's Fluid (not available here): only what this mod calls.
package net.minecraft.world.level.material;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

public abstract class Fluid {
    private FluidState defaultState;

    /** This fluid's own (full) state. */
    public FluidState defaultFluidState() {
        if (defaultState == null) defaultState = new FluidState(this);
        return defaultState;
    }
    /** Whether a state of this fluid is a source; flowing variants override. */
    public boolean m_7444_(FluidState state) { return true; }
    /** The bucket item holding this fluid (none by default). */
    public Item m_6859_() { return Items.f_41852_; }
}
