// Stand-in for Minecraft's JigsawBlock (not available here): only what this mod calls.
package net.minecraft.world.level.block;

/**
 * No orientation property here, unlike Minecraft's jigsaw block.
 */
public class JigsawBlock extends Block {
    public JigsawBlock(Properties properties) { super(properties); }
}
