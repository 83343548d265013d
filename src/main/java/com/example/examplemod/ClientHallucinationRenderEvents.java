/*
 * Draws the hallucinated sheep on the client during the AFTER_ENTITIES render stage. It only draws
 * while ClientHallucinationState reports the sheep as visible. It keeps one Sheep instance per
 * level, moves it to the stored position and turns it to face opposite the yaw of f_91074_. It
 * then draws the sheep through the entity render dispatcher, using a pose stack offset from the
 * camera. This code renders the sheep directly and does not add it to the level.
 */
package com.example.examplemod;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Sheep;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "medicalmod", value = Dist.CLIENT)
public class ClientHallucinationRenderEvents {
    /**
     * One reused sheep, created lazily on first render and kept afterwards, recreated when the
     * level changes.
     */
    private static Sheep previewSheep = null;
    /**
     * Level the cached sheep was built for; the check below compares it by reference with !=, so
     * any new level object forces a rebuild.
     */
    private static ClientLevel previewSheepLevel = null;

    @SubscribeEvent
    public static void onRenderLevelStage(RenderLevelStageEvent event) {
        // The sheep is drawn only at this one stage, so it is drawn once per frame, alongside the
        // real entities.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_ENTITIES) {
            return;
        }
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null || mc.f_91073_ == null) {
            return;
        }
        // This is false while inactive or once the countdown reaches zero, so no sheep is ever
        // built before the first spawn.
        if (!ClientHallucinationState.shouldRenderSheep()) {
            return;
        }
        ClientLevel level = mc.f_91073_;
        if (previewSheep == null || previewSheepLevel != level) {
            // The sheep is built with the current level, dyed PINK and given two flags set to
            // true; later frames only move and turn it.
            previewSheep = new Sheep(EntityType.f_20520_, level);
            previewSheepLevel = level;
            previewSheep.m_29855_(DyeColor.PINK);
            previewSheep.m_21557_(true);
            previewSheep.m_20225_(true);
        }
        Vec3 pos = ClientHallucinationState.getSheepPos();
        previewSheep.m_6034_(pos.f_82479_, pos.f_82480_, pos.f_82481_);
        previewSheep.f_19797_ = mc.f_91074_.f_19797_;
        // The yaw is that of f_91074_ plus 180, so yaw 30 gives 210; the next two lines copy the
        // same value into m_5616_ and f_20883_ so all three agree.
        previewSheep.m_146922_(mc.f_91074_.m_146908_() + 180.0F);
        previewSheep.m_5616_(previewSheep.m_146908_());
        previewSheep.f_20883_ = previewSheep.m_146908_();
        Vec3 cam = event.getCamera().m_90583_();
        PoseStack poseStack = event.getPoseStack();
        // Push here and pop at the end so that the camera-relative translation does not leak into
        // later rendering that shares this pose stack.
        poseStack.m_85836_();
        // The translation is the sheep position minus the camera position, which is why the
        // dispatcher gets 0,0,0; a sheep at x 105 with the camera at x 100 shifts by 5.
        poseStack.m_85837_(pos.f_82479_ - cam.f_82479_, pos.f_82480_ - cam.f_82480_, pos.f_82481_ - cam.f_82481_);
        EntityRenderDispatcher dispatcher = mc.m_91290_();
        MultiBufferSource.BufferSource buffer = mc.m_91269_().m_110104_();
    // Full-bright packed light
    int light = 0xF000F0;
        dispatcher.m_114384_(previewSheep, 0.0D, 0.0D, 0.0D, previewSheep.m_146908_(), event.getPartialTick(), poseStack, buffer, light);
        // Flushing draws the buffered sheep now, before the pose stack is popped.
        buffer.m_109911_();
        poseStack.m_85849_();
    }
}
