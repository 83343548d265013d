/*
 * Draws the stretcher entity with a StretcherModel baked from its layer location and one fixed
 * texture, then hands over to the base entity renderer. The pose is raised by 1.5, mirrored on X
 * and Y and turned by the entity yaw. All of this happens inside a save and restore pair that
 * closes before the super call, so the base renderer gets the stack back untransformed.
 */
package com.example.examplemod.client.renderer;

import com.example.examplemod.client.model.StretcherModel;
import com.example.examplemod.entity.StretcherEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class StretcherRenderer extends EntityRenderer<StretcherEntity> {

    private static final ResourceLocation TEXTURE = new ResourceLocation("medicalmod", "textures/entity/stretcher.png");
    private final StretcherModel model;

    public StretcherRenderer(EntityRendererProvider.Context ctx) {
        super(ctx);
        this.f_114477_ = 0.5f; // Shadow size
        this.model = new StretcherModel(ctx.m_174023_(StretcherModel.LAYER_LOCATION));
    }

    @Override
    public void m_7392_(StretcherEntity entity, float entityYaw, float partialTicks, PoseStack ps, MultiBufferSource buffer, int packedLight) {
        ps.m_85836_();
        
        // Lift and flip into model coordinates
        ps.m_85837_(0.0, 1.5, 0.0);
        ps.m_85841_(-1, -1, 1);
        
        // Apply rotation
        ps.m_252781_(Axis.f_252436_.m_252977_(entityYaw));
        
        VertexConsumer consumer = buffer.m_6299_(RenderType.m_110458_(TEXTURE));
        // The model is drawn with the caller's light, a fixed overlay constant and all four colour
        // factors at 1.
        model.m_7695_(ps, consumer, packedLight, OverlayTexture.f_118083_, 1f, 1f, 1f, 1f);
        
        ps.m_85849_();
        // Called after the restore, so anything the base renderer adds is placed in the entity's
        // plain frame rather than the flipped one.
        super.m_7392_(entity, entityYaw, partialTicks, ps, buffer, packedLight);
    }

    @Override
    public ResourceLocation m_5478_(StretcherEntity entity) {
        return TEXTURE;
    }
}
