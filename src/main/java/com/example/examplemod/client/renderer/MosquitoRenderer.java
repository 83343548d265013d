/*
 * Entity renderer for mosquitoes that adds nothing to the base EntityRenderer beyond a zero shadow
 * radius and a texture location.
 */
package com.example.examplemod.client.renderer;

import com.example.examplemod.entity.MosquitoEntity;

import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

public class MosquitoRenderer extends EntityRenderer<MosquitoEntity> {

    public MosquitoRenderer(EntityRendererProvider.Context context) {
        super(context);
        // A zero shadow radius means no shadow is drawn beneath the mosquito.
        this.f_114477_ = 0f;
    }

    /**
     * The path has no namespace, so ResourceLocation falls back to the default minecraft
     * namespace.
     */
    @Override
    public ResourceLocation m_5478_(MosquitoEntity entity) {
        // Plain white texture; this renderer draws no geometry of its own
        return new ResourceLocation("textures/misc/white.png");
    }
}
