/*
 * Defines a head-worn armor piece with one fixed texture and a custom client model. isWearingMask
 * checks for it by looking only at the head slot, and initializeClient supplies MaskArmorModel in
 * place of the standard armor model.
 */
package com.example.examplemod.item;

import com.example.examplemod.client.model.MaskArmorModel;

import java.util.function.Consumer;

import javax.annotation.Nullable;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

/**
 * 마스크 방어구 아이템.
 *
 * <p>책임: 착용 상태 확인 {@link #isWearingMask(Player)},
 * 커스텀 모델 제공 ({@link MaskArmorModel}), 텍스처 경로 반환.
 */
public class MaskItem extends ArmorItem {

    public MaskItem(ArmorMaterial material, ArmorItem.Type type, Item.Properties properties) {
        super(material, type, properties);
    }

    /** 플레이어가 마스크를 착용 중인지 확인합니다. */
    public static boolean isWearingMask(Player player) {
        ItemStack helmet = player.m_6844_(EquipmentSlot.HEAD);
        // Matches MaskItem and any subclass; an empty head slot holds no mask item, so this
        // returns false.
        return helmet.m_41720_() instanceof MaskItem;
    }

    @Override
    @Nullable
    public String getArmorTexture(ItemStack stack, Entity entity, EquipmentSlot slot, String type) {
        // The same texture is returned for every stack, slot and layer type.
        return new ResourceLocation("medicalmod", "textures/models/armor/mask.png").toString();
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(new IClientItemExtensions() {
            @Override
            public HumanoidModel<?> getHumanoidArmorModel(LivingEntity entity, ItemStack itemStack, EquipmentSlot slot, HumanoidModel<?> original) {
                // Every entity and slot gets the one shared instance from getInstance, and the
                // original model passed in is not used.
                return MaskArmorModel.getInstance();
            }
        });
    }
}
