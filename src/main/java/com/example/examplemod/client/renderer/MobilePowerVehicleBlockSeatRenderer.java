/*
 * Entity renderer for the mobile power vehicle's block seat that casts no shadow and gives the
 * base EntityRenderer only a texture location.
 */
package com.example.examplemod.client.renderer;

import com.example.examplemod.entity.MobilePowerVehicleBlockSeatEntity;

import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

public class MobilePowerVehicleBlockSeatRenderer extends EntityRenderer<MobilePowerVehicleBlockSeatEntity> {

    public MobilePowerVehicleBlockSeatRenderer(EntityRendererProvider.Context context) {
        super(context);
        // A zero shadow radius stops the base renderer from drawing a shadow under the seat.
        this.f_114477_ = 0f;
    }

    @Override
    public ResourceLocation m_5478_(MobilePowerVehicleBlockSeatEntity entity) {
        // The vanilla stone texture, built afresh on each call.
        return new net.minecraft.resources.ResourceLocation("minecraft", "textures/block/stone.png");
    }
}
