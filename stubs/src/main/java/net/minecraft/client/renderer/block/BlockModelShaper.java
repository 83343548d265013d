// Stand-in for Minecraft's BlockModelShaper (not available here): only what this mod calls.
package net.minecraft.client.renderer.block;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.world.level.block.state.BlockState;

/** Gives the baked model of each block state (one per state; none holds geometry here). */
public class BlockModelShaper {
    private final Map<BlockState, BakedModel> models = new HashMap<>();

    public BakedModel m_110893_(BlockState state) {
        return models.computeIfAbsent(state, s -> new BakedModel() { });
    }
}
