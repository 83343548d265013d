// Stand-in for Minecraft's BedBlock (not available here): only what this mod calls.
package net.minecraft.world.level.block;

/**
 * No facing, part or occupied properties here, unlike Minecraft's bed.
 */
public class BedBlock extends Block {
    public BedBlock(Properties properties) { super(properties); }
}
