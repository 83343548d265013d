package com.example.examplemod.client.renderer;

import com.example.examplemod.client.model.MobilePowerVehicleModel;
import com.example.examplemod.entity.MobilePowerVehicleEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

/**
 * Draws the moving vehicle entity with the same model and texture as the block form.
 */
public class MobilePowerVehicleRenderer extends EntityRenderer<MobilePowerVehicleEntity> {

    private static final ResourceLocation TEXTURE =
            new ResourceLocation("medicalmod", "textures/entity/mobile_power_vehicle.png");

    private final MobilePowerVehicleModel model;

    public MobilePowerVehicleRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.model = new MobilePowerVehicleModel(context.m_174023_(MobilePowerVehicleModel.LAYER_LOCATION));
        this.f_114477_ = 0f; // No shadow
    }

    @Override
    public void m_7392_(MobilePowerVehicleEntity entity, float entityYaw, float partialTick,
                      PoseStack ps, MultiBufferSource buffers, int packedLight) {

        ps.m_85836_(); // m_85836_ = pushPose

        // Stall: lower the body by half a block
        double stallDrop = entity.isStalled() ? -0.5 : 0.0;

        float renderYOffset = entity.getRenderYOffset(partialTick);
        ps.m_85837_(0.0, renderYOffset + stallDrop, 0.0); // m_85837_ = translate
// Flip the model's X and Y axes
ps.m_85841_(-1.0f, -1.0f, 1.0f); // m_85841_ = scale
// Face the entity's yaw, turned by 180°
ps.m_252781_(Axis.f_252436_.m_252977_(entityYaw + 180f)); // m_252781_ = mulPose (quaternion), f_252436_ = YP, m_252977_ = rotationDegrees

        // Apply body pitch & roll
        float pitch = entity.getBodyPitch(partialTick);
        float roll = entity.getBodyRoll(partialTick);
        // Skipped when the body is level, which avoids two useless rotations.
        if (pitch != 0.0F || roll != 0.0F) {
            // Rotate around a pivot at the render Y offset
            float pivotY = renderYOffset;
            ps.m_252880_(0.0F, pivotY, 0.0F); // m_252880_ = translate to pivot
            // Pitch is negated because the X axis was flipped earlier, so positive pitch still
            // tilts in the intended direction.
            ps.m_252781_(Axis.f_252529_.m_252977_(-pitch)); // m_252781_ = mulPose, f_252529_ = XP
            ps.m_252781_(Axis.f_252403_.m_252977_(roll)); // m_252781_ = mulPose, f_252403_ = ZP
            ps.m_252880_(0.0F, -pivotY, 0.0F); // m_252880_ = translate to reset pivot
        }

        
        // Adding partialTick to the tick count gives the model a continuous age for smooth
        // animation.
        model.m_6973_(entity, 0f, 0f, entity.f_19797_ + partialTick, 0f, 0f); // m_6973_ = setupAnim

        boolean stalled = entity.isStalled();
        // A stalled vehicle is drawn at 30% brightness on each colour channel; alpha is unchanged.
        float tint = stalled ? 0.3f : 1f;

        VertexConsumer consumer = buffers.m_6299_(RenderType.m_110458_(TEXTURE)); // m_6299_ = getBuffer, m_110458_ = entityCutoutNoCull
        model.m_7695_(ps, consumer, packedLight, OverlayTexture.f_118083_, // m_7695_ = renderToBuffer, f_118083_ = NO_OVERLAY
                      tint, tint, tint, 1.0f);

        ps.m_85849_(); // m_85849_ = popPose
        // The base render call runs after the pop, so name tags and similar extras use the
        // untransformed pose.
        super.m_7392_(entity, entityYaw, partialTick, ps, buffers, packedLight);
    }

    @Override
    public ResourceLocation m_5478_(MobilePowerVehicleEntity entity) {
        return TEXTURE;
    }

    @Override
    public boolean m_5523_(MobilePowerVehicleEntity entity, Frustum frustum,
                         double camX, double camY, double camZ) {
        // Returning true skips the frustum check, so the large model is never culled while part of
        // it is still on screen.
        return true; // Always render, no frustum culling
    }
}
