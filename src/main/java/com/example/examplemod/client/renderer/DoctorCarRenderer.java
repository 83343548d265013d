/*
 * Draws the car entity's model in one textured pass, then redraws its lamp parts one by one so
 * each can have its own colour and light. The pose stack is lifted, flipped, turned by yaw and
 * tilted by the entity's interpolated pitch and roll. Each lamp group then pushes, reapplies the
 * root bone transform (plus the roof bar for the roof lamps), draws and pops. When the car is
 * stalled, colours drop to 0.3 and lamps use world light; otherwise active lamps use full
 * brightness, and the roof and front lamps flash in a phase taken from the tick count.
 */
package com.example.examplemod.client.renderer;

import com.example.examplemod.client.model.DoctorCarModel;
import com.example.examplemod.entity.DoctorCarEntity;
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
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class DoctorCarRenderer extends EntityRenderer<DoctorCarEntity> {

    private static final ResourceLocation TEXTURE =
            new ResourceLocation("medicalmod", "textures/entity/doctor_car.png");

    private final DoctorCarModel model;

    public DoctorCarRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.f_114477_ = 1.0F;
        this.model = new DoctorCarModel(context.m_174023_(DoctorCarModel.LAYER_LOCATION));
    }

    @Override
    public void m_7392_(DoctorCarEntity entity, float entityYaw, float partialTick, PoseStack poseStack,
                       MultiBufferSource buffer, int packedLight) {
        poseStack.m_85836_();

        // Lift the model so the wheels rest on the ground; sink it slightly when stalled.
        double stallDrop = entity.isStalled() ? -0.25D : 0.0D;
        // The lift comes before the flip, so it is in world units: 1.5 blocks normally and 1.25
        // when stalled.
        poseStack.m_85837_(0.0D, 1.5D + stallDrop, 0.0D);

        // Mirror to fix texture orientation
        poseStack.m_85841_(-1.0F, -1.0F, 1.0F);
        // Rotate by entity yaw
        poseStack.m_252781_(Axis.f_252436_.m_252977_(entityYaw + 180.0F));

        // Body tilt — chassis pitches/rolls around a pivot at 1.5 block height
        float pitch = entity.getBodyPitch(partialTick);
        float roll  = entity.getBodyRoll(partialTick);
        // This is skipped when both angles are exactly zero; otherwise pitch is applied negated on
        // X and roll on Z, about a point 1.5 units along the flipped stack's Y.
        if (pitch != 0.0F || roll != 0.0F) {
            float pivotY = 1.5F;
            poseStack.m_252880_(0.0F, pivotY, 0.0F);
            poseStack.m_252781_(Axis.f_252529_.m_252977_(-pitch));
            poseStack.m_252781_(Axis.f_252403_.m_252977_(roll));
            poseStack.m_252880_(0.0F, -pivotY, 0.0F);
        }

        // Pose model parts before rendering
        model.m_6973_(entity, 0.0F, 0.0F, entity.f_19797_ + partialTick, 0.0F, 0.0F);

        // Stall tint: dim body and lights when stalled
        boolean stalled = entity.isStalled();
        // The tint multiplies all three colour channels, so a stalled body is drawn at 30%
        // brightness with full alpha.
        float bodyTint = stalled ? 0.3f : 1.0f;

        VertexConsumer vertexConsumer = buffer.m_6299_(RenderType.m_110458_(TEXTURE));

        model.m_7695_(poseStack, vertexConsumer, packedLight, OverlayTexture.f_118083_,
                bodyTint, bodyTint, bodyTint, 1.0F);

        // Koguty na dachu: lewy i prawy migają naprzemiennie ze środkowym.
        poseStack.m_85836_();
        // The lamps are drawn individually, so the root bone and roof bar transforms must be
        // applied by hand first to place them where they sit in the full model.
        model.getBone().m_104299_(poseStack);
        model.getPatolight().m_104299_(poseStack);

        // Kolor wyłączonych lamp
        float offR = 0.4F, offG = 0.08F, offB = 0.05F;
        // Kolor włączonych lamp
        float activeR = 1.0F, activeG = 0.15F, activeB = 0.05F;

        // When off, all three roof lamps share the off colour, scaled by 0.3 when stalled, and are
        // drawn with world light at alpha 0.8.
        if (stalled || !entity.isAnyLightOn()) {
            float dim = stalled ? 0.3f : 1.0f;
            offR *= dim; offG *= dim; offB *= dim;
            VertexConsumer flatConsumer = buffer.m_6299_(RenderType.m_234338_(TEXTURE));
            model.getPatolightLeft().m_104306_(poseStack, flatConsumer, packedLight,
                    OverlayTexture.f_118083_, offR, offG, offB, 0.8F);
            model.getPatolightCenter().m_104306_(poseStack, flatConsumer, packedLight,
                    OverlayTexture.f_118083_, offR, offG, offB, 0.8F);
            model.getPatolightRight().m_104306_(poseStack, flatConsumer, packedLight,
                    OverlayTexture.f_118083_, offR, offG, offB, 0.8F);
        } else {
            // The phase steps every 2.5 ticks and only its parity is used, so one flash cycle is 5
            // ticks; at age 7.4 it is 2 (even), lighting the left and right lamps, and at age 8 it
            // is 3, lighting the centre lamp.
            int tick = (int) ((entity.f_19797_ + partialTick) / 2.5F) % 4;
            boolean invert = (tick % 2 == 0);

            float lr = invert ? activeR : offR;
            float lg = invert ? activeG : offG;
            float lb = invert ? activeB : offB;

            float cr = invert ? offR : activeR;
            float cg = invert ? offG : activeG;
            float cb = invert ? offB : activeB;

            VertexConsumer emitConsumer = buffer.m_6299_(RenderType.m_234338_(TEXTURE));

            // 0xF000F0 packs full block and sky light, so active lamps glow regardless of
            // surroundings; the left and right lamps share one colour.
            model.getPatolightLeft().m_104306_(poseStack, emitConsumer, 0xF000F0,
                    OverlayTexture.f_118083_, lr, lg, lb, 0.95F);
            model.getPatolightCenter().m_104306_(poseStack, emitConsumer, 0xF000F0,
                    OverlayTexture.f_118083_, cr, cg, cb, 0.95F);
            model.getPatolightRight().m_104306_(poseStack, emitConsumer, 0xF000F0,
                    OverlayTexture.f_118083_, lr, lg, lb, 0.95F);
        }
        poseStack.m_85849_();

        // Front lights: alternate L/R, or flash together when siren 3 is on
        poseStack.m_85836_();
        // The front lamps need only the root bone transform, not the roof bar.
        model.getBone().m_104299_(poseStack);

        float offLR = 0.4F, offLG = 0.08F, offLB = 0.05F;
        float onR = 1.0F, onG = 0.15F, onB = 0.05F;

        if (stalled || !entity.isAnyLightOn()) {
            float dim = stalled ? 0.3f : 1.0f;
            VertexConsumer flatConsumer = buffer.m_6299_(RenderType.m_234338_(TEXTURE));
            model.getPatolightFrontL().m_104306_(poseStack, flatConsumer, packedLight,
                    OverlayTexture.f_118083_, offLR * dim, offLG * dim, offLB * dim, 0.8F);
            model.getPatolightFrontR().m_104306_(poseStack, flatConsumer, packedLight,
                    OverlayTexture.f_118083_, offLR * dim, offLG * dim, offLB * dim, 0.8F);
        } else {
            // This uses the same phase formula as the roof lamps, so front and roof lamps flash in
            // step.
            int tick2 = (int) ((entity.f_19797_ + partialTick) / 2.5F) % 4;
            boolean invert2 = (tick2 % 2 == 0);
            VertexConsumer emitConsumer2 = buffer.m_6299_(RenderType.m_234338_(TEXTURE));

            // With siren 3 on, both front lamps share one colour: on at even phases and off at odd
            // ones.
            if (entity.isSiren3On()) {
                float r3 = invert2 ? onR : offLR;
                float g3 = invert2 ? onG : offLG;
                float b3 = invert2 ? onB : offLB;
                model.getPatolightFrontL().m_104306_(poseStack, emitConsumer2, 0xF000F0,
                        OverlayTexture.f_118083_, r3, g3, b3, 0.95F);
                model.getPatolightFrontR().m_104306_(poseStack, emitConsumer2, 0xF000F0,
                        OverlayTexture.f_118083_, r3, g3, b3, 0.95F);
            } else {
                // L and R alternate
                float lr2 = invert2 ? onR : offLR;
                float lg2 = invert2 ? onG : offLG;
                float lb2 = invert2 ? onB : offLB;
                float rr2 = invert2 ? offLR : onR;
                float rg2 = invert2 ? offLG : onG;
                float rb2 = invert2 ? offLB : onB;

                model.getPatolightFrontL().m_104306_(poseStack, emitConsumer2, 0xF000F0,
                        OverlayTexture.f_118083_, lr2, lg2, lb2, 0.95F);
                model.getPatolightFrontR().m_104306_(poseStack, emitConsumer2, 0xF000F0,
                        OverlayTexture.f_118083_, rr2, rg2, rb2, 0.95F);
            }
        }
        poseStack.m_85849_();

        // Headlights
        poseStack.m_85836_();
        model.getBone().m_104299_(poseStack);
        VertexConsumer lightConsumer = buffer.m_6299_(RenderType.m_234338_(TEXTURE));
        float hlTint = stalled ? 0.3f : 1.0f;
        // The headlight is near-white at full brightness, or scaled by 0.3 and lit by the world
        // when stalled.
        model.getHeadLight().m_104306_(poseStack, lightConsumer, stalled ? packedLight : 0xF000F0,
                OverlayTexture.f_118083_, 1.0F * hlTint, hlTint, 0.95F * hlTint, 0.9F);
        poseStack.m_85849_();

        // Tail Light
        poseStack.m_85836_();
        model.getBone().m_104299_(poseStack);
        VertexConsumer tlConsumer = buffer.m_6299_(RenderType.m_234338_(TEXTURE));
        float tlTint = stalled ? 0.3f : 1.0f;
        // The red tail light follows the same stalled rule as the headlight.
        model.getTailLight().m_104306_(poseStack, tlConsumer, stalled ? packedLight : 0xF000F0,
                OverlayTexture.f_118083_, 1.0F * tlTint, 0.1F * tlTint, 0.05F * tlTint, 0.9F);
        poseStack.m_85849_();

        // The outermost transform is popped before calling the superclass, so its drawing sees the
        // caller's pose unchanged.
        poseStack.m_85849_();
        super.m_7392_(entity, entityYaw, partialTick, poseStack, buffer, packedLight);
    }

    @Override public ResourceLocation m_5478_(DoctorCarEntity entity) { return TEXTURE; }
    /**
     * Ignores the frustum and camera position and returns true.
     */
    @Override public boolean m_5523_(DoctorCarEntity entity, Frustum frustum, double camX, double camY, double camZ) { return true; }
}
