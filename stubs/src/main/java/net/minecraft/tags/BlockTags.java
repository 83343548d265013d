// Stand-in for Minecraft's BlockTags (not available here): only what this mod calls.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;

public class BlockTags {
    /**
     * These paths are the field names, not the game's tag ids, so a tag here has members only from
     * a tag file of that name or from bind.
     */
    public static final TagKey<Block> f_13030_ = create("f_13030_");
    public static final TagKey<Block> f_13031_ = create("f_13031_");
    public static final TagKey<Block> f_13032_ = create("f_13032_");
    public static final TagKey<Block> f_13035_ = create("f_13035_");
    public static final TagKey<Block> f_13036_ = create("f_13036_");
    public static final TagKey<Block> f_13038_ = create("f_13038_");
    public static final TagKey<Block> f_13039_ = create("f_13039_");
    public static final TagKey<Block> f_13041_ = create("f_13041_");
    public static final TagKey<Block> f_13055_ = create("f_13055_");
    public static final TagKey<Block> f_13066_ = create("f_13066_");
    public static final TagKey<Block> f_13067_ = create("f_13067_");
    public static final TagKey<Block> f_13068_ = create("f_13068_");
    public static final TagKey<Block> f_13089_ = create("f_13089_");
    public static final TagKey<Block> f_13090_ = create("f_13090_");
    public static final TagKey<Block> f_13103_ = create("f_13103_");
    public static final TagKey<Block> f_215838_ = create("f_215838_");
    // The host's: the blocks a pickaxe is the correct tool for (the mod names none of the mineable tags).
    public static final TagKey<Block> MINEABLE_WITH_PICKAXE = create("mineable/pickaxe");

    private static TagKey<Block> create(String path) { return TagKey.m_203882_(Registries.BLOCK, new ResourceLocation("minecraft", path)); }
}
