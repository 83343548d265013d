// Stand-in for Minecraft's BlockPlaceContext (not available here): only what this mod calls.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;

/** Placing a block: goes into the clicked block when that can be replaced, else next to it on the clicked face. */
public class BlockPlaceContext extends UseOnContext {
    private final BlockPos placePos;

    public BlockPlaceContext(UseOnContext context) {
        super(context.m_43725_(), context.m_43723_(), context.getHand(), context.m_43722_(), context.hit);
        BlockPos clicked = context.m_8083_();
        // Ignores the held item, unlike vanilla, which asks canBeReplaced with this context.
        placePos = m_43725_().m_8055_(clicked).m_247087_() ? clicked : clicked.m_121945_(context.getClickedFace());
    }

    @Override
    public BlockPos m_8083_() { return placePos; }
}
