/*
 * Gives the seat entity a renderer that draws no model of its own and leaves all drawing to the
 * base entity renderer.
 */
package com.example.examplemod.client.renderer;

import com.example.examplemod.entity.XraySeatEntity;

import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

public class XraySeatRenderer extends EntityRenderer<XraySeatEntity> {

    public XraySeatRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    /**
     * Returns a fixed stone texture from the base game on every call, building a new location
     * object each time.
     */
    @Override
    public ResourceLocation m_5478_(XraySeatEntity entity) {
        // Can return something generic, since no model is drawn
        return new ResourceLocation("minecraft", "textures/block/stone.png");
    }
}
