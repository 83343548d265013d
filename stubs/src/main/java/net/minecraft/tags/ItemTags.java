// Stand-in for Minecraft's ItemTags (not available here): only what this mod calls.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

public class ItemTags {
    /**
     * Paths repeat field names here.
     */
    public static final TagKey<Item> f_13143_ = create("f_13143_");
    public static final TagKey<Item> f_13149_ = create("f_13149_");
    public static final TagKey<Item> f_13180_ = create("f_13180_");

    private static TagKey<Item> create(String path) { return TagKey.m_203882_(Registries.ITEM, new ResourceLocation("minecraft", path)); }
}
