// Stand-in for Minecraft's BlockRenderDispatcher (not available here): only what this mod calls.
package net.minecraft.client.renderer.block;

public class BlockRenderDispatcher {
    private final BlockModelShaper blockModelShaper = new BlockModelShaper();
    private final ModelBlockRenderer modelRenderer = new ModelBlockRenderer();

    public BlockModelShaper m_110907_() {
        return blockModelShaper;
    }

    public ModelBlockRenderer m_110937_() {
        return modelRenderer;
    }
}
