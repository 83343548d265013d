/*
 * Supplies the renderer for the floor entity: the constructor sets one inherited field to zero,
 * and the texture lookup always reports the vanilla stone block texture, with no drawing code of
 * its own.
 */
package com.example.examplemod.client.renderer;

import com.example.examplemod.entity.AmbulanceFloorEntity;

import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

public class AmbulanceFloorRenderer extends EntityRenderer<AmbulanceFloorEntity> {

    public AmbulanceFloorRenderer(EntityRendererProvider.Context ctx) {
        super(ctx);
        this.f_114477_ = 0.0F;
    }

    @Override
    public ResourceLocation m_5478_(AmbulanceFloorEntity entity) {
        return new ResourceLocation("minecraft", "textures/block/stone.png");
    }
}
