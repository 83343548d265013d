/*
 * Defines a helmet-slot armour item whose material is one shared anonymous ArmorMaterial,
 * MASK_MATERIAL. Its overrides return fixed values: 64 and 0 for the two type-based queries, 10, a
 * sound event, a repair ingredient of one item, the name medicalmod:mask, and 0.0 for both float
 * values.
 */
package com.example.examplemod;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.ItemLike;

public class MaskItem extends ArmorItem {
    /**
     * Every override ignores its ArmorItem.Type argument, so any piece type would get the same
     * values.
     */
    static final ArmorMaterial MASK_MATERIAL = new ArmorMaterial() {
        @Override public int m_266425_(ArmorItem.Type type) { return 64; }
        @Override public int m_7366_(ArmorItem.Type type) { return 0; }
        @Override public int m_6646_() { return 10; }
        @Override public SoundEvent m_7344_() { return SoundEvents.f_11678_; }
        @Override public Ingredient m_6230_() { return Ingredient.m_43929_(new ItemLike[]{Items.f_42401_}); }
        @Override public String m_6082_() { return "medicalmod:mask"; }
        @Override public float m_6651_() { return 0.0f; }
        @Override public float m_6649_() { return 0.0f; }
    };

    public MaskItem(Item.Properties props) {
        super(MASK_MATERIAL, ArmorItem.Type.HELMET, props);
    }
}
