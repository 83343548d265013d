// Stand-in for Minecraft's PoweredBlock (not available here): the redstone block, a signal source the host's player can place.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/** Gives the full redstone signal (15) on every side. */
public class PoweredBlock extends Block implements Level.SignalSource {
    public PoweredBlock(Properties properties) { super(properties); }
    @Override public int signal(BlockState state, Level level, BlockPos pos, Direction towards) { return 15; }
}
