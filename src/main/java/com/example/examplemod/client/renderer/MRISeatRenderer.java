/*
 * Entity renderer for the MRI seat that keeps the base EntityRenderer behaviour and only supplies
 * a texture location.
 */
package com.example.examplemod.client.renderer;

import com.example.examplemod.entity.MRISeatEntity;

import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

public class MRISeatRenderer extends EntityRenderer<MRISeatEntity> {

    public MRISeatRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public ResourceLocation m_5478_(MRISeatEntity entity) {
        // The vanilla stone texture in the minecraft namespace; a new ResourceLocation is built on
        // each call.
        return new ResourceLocation("minecraft", "textures/block/stone.png");
    }
}
