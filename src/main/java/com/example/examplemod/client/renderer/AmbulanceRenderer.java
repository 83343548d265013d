/*
 * Draws the ambulance entity each frame. The pose is placed, flipped and turned by yaw, lowered
 * when stalled, and tilted by interpolated pitch and roll. The body is then drawn, darkened when
 * stalled, and the light parts are drawn a second time in exactly one of two passes. When stalled
 * or with no light on, they get a dim red overlay; otherwise they flash red and blue with a fixed
 * light value. The flash timing comes from the entity's tick count plus partialTicks.
 */
package com.example.examplemod.client.renderer;

import com.example.examplemod.client.model.AmbulanceModel;
import com.example.examplemod.entity.AmbulanceEntity;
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
public class AmbulanceRenderer extends EntityRenderer<AmbulanceEntity> {

    private static final ResourceLocation TEXTURE = new ResourceLocation("medicalmod", "textures/entity/ambulance.png");
    private final AmbulanceModel model;

    public AmbulanceRenderer(EntityRendererProvider.Context ctx) {
        super(ctx);
        this.f_114477_ = 1.0F;
        this.model = new AmbulanceModel(ctx.m_174023_(AmbulanceModel.LAYER_LOCATION));
    }

    @Override
    public void m_7392_(AmbulanceEntity entity, float entityYaw, float partialTicks,
                         PoseStack ps, MultiBufferSource buffers, int packedLight) {
        // This m_85836_ is matched by the m_85849_ just before the super call, so none of the
        // transforms below leak into drawing that happens afterwards.
        ps.m_85836_();
        // Penjet karoseri saat stalled
        double stallDrop = entity.isStalled() ? -0.27 : 0.0;
        // The body is raised 2.0 normally, or 1.73 when stalled (2.0 - 0.27), so the body visibly
        // sinks when stalled.
        ps.m_85837_(0.0, 2.0 + stallDrop, 0.0);
        // The -1 scale flips X and Y, so from here on positive Y in the model points back down.
        ps.m_85841_(-1.0f, -1.0f, 1.0f);
        ps.m_252781_(com.mojang.math.Axis.f_252436_.m_252977_(entityYaw + 180.0F));

        float pitch = entity.getBodyPitch(partialTicks);
        float roll = entity.getBodyRoll(partialTicks);
        // The tilt is skipped when both angles are zero. Otherwise the pose is moved to pivotY,
        // rotated, and moved back, so the body tilts around height 2.0 in this flipped space
        // instead of around the origin.
        if (pitch != 0.0F || roll != 0.0F) {
            float pivotY = 2.0f; // titik putar pitch/roll
            ps.m_252880_(0.0f, pivotY, 0.0f);
            ps.m_252781_(com.mojang.math.Axis.f_252529_.m_252977_(-pitch));
            ps.m_252781_(com.mojang.math.Axis.f_252403_.m_252977_(roll));
            ps.m_252880_(0.0f, -pivotY, 0.0f);
        }

        // The model's animation time is the entity's tick count plus partialTicks; all the other
        // arguments are passed as zero.
        model.m_6973_(entity, 0.0f, 0.0f, entity.f_19797_ + partialTicks, 0.0f, 0.0f);

        boolean stalled = entity.isStalled();
        // Kalau stalled: model digelapkan
        float tint = stalled ? 0.3f : 1.0f;
        VertexConsumer solidBuf = buffers.m_6299_(RenderType.m_110458_(TEXTURE));
        model.m_7695_(ps, solidBuf, packedLight, OverlayTexture.f_118083_, tint, tint, tint, 1.0f);

        // === Pato redup (stalled / semua lampu mati) ===
        ps.m_85836_();
        // The bone's transform is applied first so that the light parts, drawn one by one below,
        // sit where they belong in the full model.
        model.getBone().m_104299_(ps);

        // This test is the exact complement of the bright pass below, so on any frame only one of
        // the two light passes runs.
        if (stalled || !entity.isAnyLightOn()) {
            VertexConsumer brokenBuf = buffers.m_6299_(RenderType.m_234338_(TEXTURE));
            // The dim factor is 0.3 when stalled, giving 0.12, 0.024 and 0.015. When the lights
            // are merely off, the colour stays at 0.4, 0.08 and 0.05.
            float dim = stalled ? 0.3f : 1.0f;
            float r = 0.4f * dim, g = 0.08f * dim, b = 0.05f * dim; // lebih gelap lagi
            model.getPatoEnds() .m_104306_(ps, brokenBuf, packedLight, OverlayTexture.f_118083_, r, g, b, 0.8f);
            model.getPatoOuter().m_104306_(ps, brokenBuf, packedLight, OverlayTexture.f_118083_, r, g, b, 0.8f);
            model.getPatoInner().m_104306_(ps, brokenBuf, packedLight, OverlayTexture.f_118083_, r, g, b, 0.8f);
            model.getRearLightsA().m_104306_(ps, brokenBuf, packedLight, OverlayTexture.f_118083_, r, g, b, 0.8f);
            model.getRearLightsB().m_104306_(ps, brokenBuf, packedLight, OverlayTexture.f_118083_, r, g, b, 0.8f);
            model.getPatoFrontA().m_104306_(ps, brokenBuf, packedLight, OverlayTexture.f_118083_, r, g, b, 0.8f);
            model.getPatoFrontB().m_104306_(ps, brokenBuf, packedLight, OverlayTexture.f_118083_, r, g, b, 0.8f);
        }
        // This closes the bone transform pushed for the dim pass, so the bright pass starts again
        // from the body pose.
        ps.m_85849_();

        // === Pato normal (menyala terang bila tidak rusak) ===
        if (!stalled && entity.isAnyLightOn()) {
            // These parts are drawn with the fixed 0xF000F0 light instead of packedLight, so their
            // brightness does not follow the world's lighting.
            VertexConsumer patoBuf = buffers.m_6299_(RenderType.m_234338_(TEXTURE));
            // flash flips every 10 ticks. For example, tick count 25 gives 2.5, which truncates to
            // 2, which is even, so flash is true.
            float tick = (entity.f_19797_ + partialTicks) / 10.0f;
            boolean flash = ((int) tick % 2 == 0);
            // phase advances every 2.5 ticks. For example, 6 ticks gives (int) 2.4 = 2, so phaseA
            // is true, and 8 ticks gives (int) 3.2 = 3, so phaseA is false.
            int phase = ((int) ((entity.f_19797_ + partialTicks) / 2.5f)) % 4;

            ps.m_85836_();
            model.getBone().m_104299_(ps);

            // Saat siren 3 aktif: semua lampu atap berganti merah-biru bersamaan.
            if (entity.isSiren3On()) {
                // Merah/biru berganti tiap 2.5 tick
                boolean phaseA = (phase % 2 == 0);
                // phaseA selects red (1.0, 0.05, 0.1), otherwise blue (0.1, 0.6, 1.0). All five
                // front and roof parts share this one colour.
                float rr = phaseA ? 1.0f : 0.1f;
                float gg = phaseA ? 0.05f : 0.6f;
                float bb = phaseA ? 0.1f  : 1.0f;
                model.getPatoEnds() .m_104306_(ps, patoBuf, 0xF000F0, OverlayTexture.f_118083_, rr, gg, bb, 0.95f);
                model.getPatoOuter().m_104306_(ps, patoBuf, 0xF000F0, OverlayTexture.f_118083_, rr, gg, bb, 0.95f);
                model.getPatoInner().m_104306_(ps, patoBuf, 0xF000F0, OverlayTexture.f_118083_, rr, gg, bb, 0.95f);
                model.getPatoFrontA().m_104306_(ps, patoBuf, 0xF000F0, OverlayTexture.f_118083_, rr, gg, bb, 0.95f);
                model.getPatoFrontB().m_104306_(ps, patoBuf, 0xF000F0, OverlayTexture.f_118083_, rr, gg, bb, 0.95f);
            } else {
                // 1. Ujung: merah/biru berganti tiap 2.5 tick
                boolean phaseA = (phase % 2 == 0);
                // In normal mode only the ends follow the fast 2.5-tick phase. The other parts use
                // the slower flash, and each pair is drawn in opposite colours.
                float rr1 = phaseA ? 1.0f : 0.1f;
                float gg1 = phaseA ? 0.05f : 0.6f;
                float bb1 = phaseA ? 0.1f  : 1.0f;
                model.getPatoEnds() .m_104306_(ps, patoBuf, 0xF000F0, OverlayTexture.f_118083_, rr1, gg1, bb1, 0.95f);
                // 2. Luar: merah-biru mengikuti flash
                model.getPatoOuter().m_104306_(ps, patoBuf, 0xF000F0, OverlayTexture.f_118083_, flash ? 1.0f : 0.1f, flash ? 0.15f : 0.6f, flash ? 0.0f : 1.0f, 0.95f);
                // 3. Merah-biru berkebalikan → pato
                model.getPatoInner().m_104306_(ps, patoBuf, 0xF000F0, OverlayTexture.f_118083_, flash ? 0.1f : 1.0f, flash ? 0.6f : 0.05f, flash ? 1.0f : 0.1f, 0.95f);
                // 4. Merah-biru berkebalikan → w2 depan
                model.getPatoFrontA().m_104306_(ps, patoBuf, 0xF000F0, OverlayTexture.f_118083_, flash ? 1.0f : 0.1f, flash ? 0.05f : 0.6f, flash ? 0.1f : 1.0f, 0.95f);
                // 5. Biru-merah berkebalikan → w2 depan2
                model.getPatoFrontB().m_104306_(ps, patoBuf, 0xF000F0, OverlayTexture.f_118083_, flash ? 0.1f : 1.0f, flash ? 0.6f : 0.05f, flash ? 1.0f : 0.1f, 0.95f);
            }
            // 6. Merah-biru berkebalikan → belakang (selalu flash-driven)
            model.getRearLightsA().m_104306_(ps, patoBuf, 0xF000F0, OverlayTexture.f_118083_, flash ? 1.0f : 0.1f, flash ? 0.05f : 0.6f, flash ? 0.1f : 1.0f, 0.95f);
            // 7. Biru-merah berkebalikan → kanan belakang
            model.getRearLightsB().m_104306_(ps, patoBuf, 0xF000F0, OverlayTexture.f_118083_, flash ? 0.1f : 1.0f, flash ? 0.6f : 0.05f, flash ? 1.0f : 0.1f, 0.95f);

            // This closes the bone transform pushed for the bright pass.
            ps.m_85849_();
        }

        ps.m_85849_();

        // The super call runs after the outer m_85849_, so it receives the pose as it was before
        // this method changed it.
        super.m_7392_(entity, entityYaw, partialTicks, ps, buffers, packedLight);
    }

    @Override
    public ResourceLocation m_5478_(AmbulanceEntity entity) { return TEXTURE; }

    @Override
    public boolean m_5523_(AmbulanceEntity entity, net.minecraft.client.renderer.culling.Frustum frustum, double x, double y, double z) {
        // This returns true for every ambulance, without looking at the frustum or the
        // coordinates.
        return true;
    }
}
