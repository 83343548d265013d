// Stand-in for Minecraft's EnchantmentTableBlock (not available here): only what this mod calls.
package net.minecraft.world.level.block;

/**
 * A plain block here; Minecraft's enchanting table has a block entity.
 */
public class EnchantmentTableBlock extends Block {
    public EnchantmentTableBlock(Properties properties) { super(properties); }
}
