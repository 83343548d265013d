// Stand-in for Minecraft's Heightmap (not available here): only what this mod calls.
package net.minecraft.world.level.levelgen;

import java.util.function.Predicate;
import net.minecraft.world.level.block.state.BlockState;

public class Heightmap {
    public enum Types {
        WORLD_SURFACE(s -> !s.m_60795_()),
        /**
         * Leaves count here, unlike Minecraft, which excludes them.
         */
        MOTION_BLOCKING_NO_LEAVES(s -> s.m_280296_() || !s.m_60819_().isEmpty());

        private final Predicate<BlockState> opaque;
        Types(Predicate<BlockState> opaque) { this.opaque = opaque; }
        public Predicate<BlockState> isOpaque() { return opaque; }
    }
}
