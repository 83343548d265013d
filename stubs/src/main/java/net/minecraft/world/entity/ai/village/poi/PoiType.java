// Stand-in for Minecraft's PoiType (not available here): only what this mod calls.
package net.minecraft.world.entity.ai.village.poi;

import java.util.Set;
import net.minecraft.world.level.block.state.BlockState;

/** A kind of point of interest: the block states that are one, and how many villagers may claim each. */
public class PoiType {
    private final Set<BlockState> states;
    private final int maxTickets;

    public PoiType(Set<BlockState> states, int maxTickets, int validRange) {
        this.states = states;
        // validRange is dropped, unlike Minecraft's.
        this.maxTickets = maxTickets;
    }

    public boolean is(BlockState state) {
        return states.contains(state);
    }

    public int maxTickets() {
        return maxTickets;
    }
}
