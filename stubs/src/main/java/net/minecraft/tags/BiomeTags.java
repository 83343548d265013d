// Stand-in for Minecraft's BiomeTags (not available here): only what this mod calls.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.biome.Biome;

public class BiomeTags {
    public static final TagKey<Biome> f_207610_ = create("is_jungle");

    private static TagKey<Biome> create(String path) { return TagKey.m_203882_(Registries.BIOME, new ResourceLocation("minecraft", path)); }
}
