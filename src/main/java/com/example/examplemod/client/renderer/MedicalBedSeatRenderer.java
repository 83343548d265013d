/*
 * Entity renderer for the medical bed seat that draws no shadow and supplies only a texture
 * location to the base EntityRenderer.
 */
package com.example.examplemod.client.renderer;

import com.example.examplemod.entity.MedicalBedSeatEntity;

import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

public class MedicalBedSeatRenderer extends EntityRenderer<MedicalBedSeatEntity> {

    public MedicalBedSeatRenderer(EntityRendererProvider.Context context) {
        super(context);
        // A zero shadow radius stops the base renderer from casting a shadow under the seat.
        this.f_114477_ = 0f;
    }

    @Override
    public ResourceLocation m_5478_(MedicalBedSeatEntity entity) {
        // Built afresh on each call from the minecraft namespace.
        return new ResourceLocation("minecraft", "textures/block/stone.png");
    }
}
