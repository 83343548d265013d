/*
 * Draws the rat entity through the shared mob renderer. It supplies a RatModel baked from its
 * layer location, a shadow radius of 0.2 and one fixed texture for every rat.
 */
package com.example.examplemod.client.renderer;

import com.example.examplemod.client.model.RatModel;
import com.example.examplemod.entity.RatEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;

/**
 * Handles visual representation of the Rat entity.
 */
public class RatRenderer extends MobRenderer<RatEntity, RatModel<RatEntity>> {

    private static final ResourceLocation TEXTURE = new ResourceLocation("medicalmod", "textures/entity/rat.png");

    public RatRenderer(EntityRendererProvider.Context context) {
        super(context, new RatModel<>(context.m_174023_(RatModel.LAYER_LOCATION)), 0.2f); // 0.2f is shadow radius
    }

    /**
     * Returns the same texture for every rat, whatever the entity's state.
     */
    @Override
    public ResourceLocation m_5478_(RatEntity entity) {
        return TEXTURE;
    }
}
