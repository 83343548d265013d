// Stand-in for Minecraft's Items (not available here): only what this mod calls.
package net.minecraft.world.item;

import java.util.LinkedHashMap;
import java.util.Map;

/** The vanilla items the mod names, each a plain Item kept under its vanilla name (the Forge item registry takes them as minecraft:<name>). */
public class Items {
    public static final Map<String, Item> VANILLA = new LinkedHashMap<>();

    public static final Item f_41852_ = register("air", new Item(new Item.Properties()));
    /**
     * In Minecraft, sand and the other entries here that place a block (soils, plants, seeds,
     * nether wart, sponges, TNT, cake) are BlockItems; in this stub each is a plain Item, so using
     * one places nothing.
     */
    public static final Item f_41830_ = register("sand", new Item(new Item.Properties()));
    public static final Item f_41832_ = register("gravel", new Item(new Item.Properties()));
    public static final Item f_42329_ = register("dirt", new Item(new Item.Properties()));
    public static final Item f_220216_ = register("mud", new Item(new Item.Properties()));
    public static final Item f_42461_ = register("clay_ball", new Item(new Item.Properties()));
    public static final Item f_42259_ = register("nether_wart_block", new Item(new Item.Properties()));
    public static final Item f_42588_ = register("nether_wart", new Item(new Item.Properties()));
    public static final Item f_42545_ = register("ender_eye", new Item(new Item.Properties()));
    /**
     * Minecraft's ender pearl stacks to 16 and is thrown on use; here it is a plain Item with no
     * stack size set.
     */
    public static final Item f_42584_ = register("ender_pearl", new Item(new Item.Properties()));
    public static final Item f_42593_ = register("blaze_powder", new Item(new Item.Properties()));
    public static final Item f_42586_ = register("ghast_tear", new Item(new Item.Properties()));
    public static final Item f_42525_ = register("glowstone_dust", new Item(new Item.Properties()));
    public static final Item f_42403_ = register("gunpowder", new Item(new Item.Properties()));
    public static final Item f_42535_ = register("white_dye", new Item(new Item.Properties()));
    public static final Item f_42536_ = register("orange_dye", new Item(new Item.Properties()));
    public static final Item f_42538_ = register("light_blue_dye", new Item(new Item.Properties()));
    public static final Item f_42539_ = register("yellow_dye", new Item(new Item.Properties()));
    public static final Item f_42489_ = register("pink_dye", new Item(new Item.Properties()));
    public static final Item f_42490_ = register("gray_dye", new Item(new Item.Properties()));
    public static final Item f_42491_ = register("light_gray_dye", new Item(new Item.Properties()));
    public static final Item f_42492_ = register("cyan_dye", new Item(new Item.Properties()));
    public static final Item f_42493_ = register("purple_dye", new Item(new Item.Properties()));
    public static final Item f_42494_ = register("blue_dye", new Item(new Item.Properties()));
    public static final Item f_42496_ = register("green_dye", new Item(new Item.Properties()));
    public static final Item f_42497_ = register("red_dye", new Item(new Item.Properties()));
    public static final Item f_42498_ = register("black_dye", new Item(new Item.Properties()));
    public static final Item f_41903_ = register("wet_sponge", new Item(new Item.Properties()));
    public static final Item f_41902_ = register("sponge", new Item(new Item.Properties()));
    public static final Item f_41996_ = register("tnt", new Item(new Item.Properties()));
    /**
     * Stack sizes and the empty-bucket remainder match Minecraft, but these plain Items do not
     * pick up or place fluid on use as Minecraft's buckets do.
     */
    public static final Item f_42446_ = register("bucket", new Item(new Item.Properties().m_41487_(16)));
    public static final Item f_42447_ = register("water_bucket", new Item(new Item.Properties().m_41487_(1).m_41495_(f_42446_)));
    public static final Item f_42448_ = register("lava_bucket", new Item(new Item.Properties().m_41487_(1).m_41495_(f_42446_)));
    public static final Item f_42542_ = register("magma_cream", new Item(new Item.Properties()));
    public static final Item f_42518_ = register("slime_ball", new Item(new Item.Properties()));
    public static final Item f_42484_ = register("flint", new Item(new Item.Properties()));
    public static final Item f_42749_ = register("iron_nugget", new Item(new Item.Properties()));
    public static final Item f_42616_ = register("emerald", new Item(new Item.Properties()));
    public static final Item f_42401_ = register("string", new Item(new Item.Properties()));
    public static final Item f_42413_ = register("coal", new Item(new Item.Properties()));
    public static final Item f_42414_ = register("charcoal", new Item(new Item.Properties()));
    /**
     * Minecraft's splash potion throws a potion entity on use; this plain Item does nothing on
     * use.
     */
    public static final Item f_42736_ = register("splash_potion", new Item(new Item.Properties().m_41487_(1)));
    public static final Item f_42404_ = register("wheat_seeds", new Item(new Item.Properties()));
    public static final Item f_42733_ = register("beetroot_seeds", new Item(new Item.Properties()));
    public static final Item f_42578_ = register("melon_seeds", new Item(new Item.Properties()));
    public static final Item f_42577_ = register("pumpkin_seeds", new Item(new Item.Properties()));
    public static final Item f_271133_ = register("torchflower_seeds", new Item(new Item.Properties()));
    public static final Item f_276594_ = register("pitcher_pod", new Item(new Item.Properties()));
    public static final Item f_42405_ = register("wheat", new Item(new Item.Properties()));
    public static final Item f_42619_ = register("carrot", new Item(new Item.Properties().food(3, 0.6f)));
    public static final Item f_42620_ = register("potato", new Item(new Item.Properties().food(1, 0.3f)));
    public static final Item f_41909_ = register("sugar_cane", new Item(new Item.Properties()));
    public static final Item f_42732_ = register("beetroot", new Item(new Item.Properties().food(1, 0.6f)));
    public static final Item f_41910_ = register("kelp", new Item(new Item.Properties()));
    public static final Item f_42029_ = register("vine", new Item(new Item.Properties()));
    public static final Item f_42094_ = register("lily_pad", new Item(new Item.Properties()));
    public static final Item f_41867_ = register("seagrass", new Item(new Item.Properties()));
    public static final Item f_42210_ = register("tall_grass", new Item(new Item.Properties()));
    public static final Item f_41865_ = register("fern", new Item(new Item.Properties()));
    public static final Item f_42211_ = register("large_fern", new Item(new Item.Properties()));
    public static final Item f_41866_ = register("dead_bush", new Item(new Item.Properties()));
    public static final Item f_41868_ = register("sea_pickle", new Item(new Item.Properties()));
    public static final Item f_41952_ = register("brown_mushroom", new Item(new Item.Properties()));
    public static final Item f_41953_ = register("red_mushroom", new Item(new Item.Properties()));
    public static final Item f_41911_ = register("bamboo", new Item(new Item.Properties()));
    public static final Item f_41982_ = register("cactus", new Item(new Item.Properties()));
    public static final Item f_42575_ = register("melon_slice", new Item(new Item.Properties().food(2, 0.3f)));
    public static final Item f_42780_ = register("sweet_berries", new Item(new Item.Properties().food(2, 0.1f)));
    public static final Item f_151079_ = register("glow_berries", new Item(new Item.Properties().food(2, 0.1f)));
    public static final Item f_42410_ = register("apple", new Item(new Item.Properties().food(4, 0.3f)));
    public static final Item f_42576_ = register("dried_kelp", new Item(new Item.Properties().food(1, 0.3f)));
    public static final Item f_42533_ = register("cocoa_beans", new Item(new Item.Properties()));
    public static final Item f_42730_ = register("chorus_fruit", new Item(new Item.Properties().food(4, 0.3f)));
    public static final Item f_42526_ = register("cod", new Item(new Item.Properties().food(2, 0.1f)));
    public static final Item f_42527_ = register("salmon", new Item(new Item.Properties().food(2, 0.1f)));
    public static final Item f_42528_ = register("tropical_fish", new Item(new Item.Properties().food(1, 0.1f)));
    public static final Item f_42529_ = register("pufferfish", new Item(new Item.Properties().food(1, 0.1f)));
    public static final Item f_42485_ = register("porkchop", new Item(new Item.Properties().food(3, 0.3f)));
    public static final Item f_42579_ = register("beef", new Item(new Item.Properties().food(3, 0.3f)));
    public static final Item f_42581_ = register("chicken", new Item(new Item.Properties().food(2, 0.3f)));
    public static final Item f_42658_ = register("mutton", new Item(new Item.Properties().food(2, 0.3f)));
    public static final Item f_42697_ = register("rabbit", new Item(new Item.Properties().food(3, 0.3f)));
    public static final Item f_42583_ = register("rotten_flesh", new Item(new Item.Properties().food(4, 0.1f)));
    public static final Item f_42406_ = register("bread", new Item(new Item.Properties().food(5, 0.6f)));
    public static final Item f_42502_ = register("cake", new Item(new Item.Properties().m_41487_(1)));
    public static final Item f_42572_ = register("cookie", new Item(new Item.Properties().food(2, 0.1f)));
    public static final Item f_42687_ = register("pumpkin_pie", new Item(new Item.Properties().food(8, 0.3f)));
    // The host's redstone block, which the mod does not name.
    public static final Item REDSTONE_BLOCK = register("redstone_block", new BlockItem(net.minecraft.world.level.block.Blocks.REDSTONE_BLOCK, new Item.Properties()));

    // The host's pickaxe, which the mod does not name: the correct tool for the blocks in #minecraft:mineable/pickaxe.
    public static final Item IRON_PICKAXE = register("iron_pickaxe", new Item(new Item.Properties().m_41487_(1)) {
        @Override
        public boolean isCorrectToolForDrops(net.minecraft.world.level.block.state.BlockState state) {
            // Only the tag is checked here; Minecraft's iron pickaxe also checks its tier, so it
            // is not the correct tool for blocks tagged as needing a diamond tool, such as
            // obsidian.
            return state.m_204336_(net.minecraft.tags.BlockTags.MINEABLE_WITH_PICKAXE);
        }
    });

    private static Item register(String name, Item item) {
        // The item is only recorded in VANILLA, while Minecraft's Items registers each item in the
        // built-in item registry.
        VANILLA.put(name, item);
        return item;
    }
}
