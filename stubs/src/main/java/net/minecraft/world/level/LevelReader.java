// Stand-in for Minecraft's LevelReader (not available here): only what this mod calls.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.levelgen.Heightmap;

public interface LevelReader extends BlockGetter {
    /**
     * Fixed here; Minecraft reads these from the dimension type.
     */
    default int m_141937_() { return -64; }
    default int m_151558_() { return 320; }
    default boolean m_46859_(BlockPos pos) { return m_8055_(pos).m_60795_(); }
    boolean m_7232_(int chunkX, int chunkZ);
    default boolean m_46749_(BlockPos pos) { return m_7232_(pos.m_123341_() >> 4, pos.m_123343_() >> 4); }
    int m_6924_(Heightmap.Types type, int x, int z);
    Holder<Biome> m_204166_(BlockPos pos);
    boolean m_5776_();
    RegistryAccess m_9598_();
}
