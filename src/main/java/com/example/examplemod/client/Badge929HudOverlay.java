/*
 * Draws a navigation panel after the hotbar overlay renders, but only while Badge929ClientData
 * reports an active target. The panel shows the target label, the player's block X/Z and the
 * target's X/Z with the horizontal distance between them.
 */
package com.example.examplemod.client;

import com.example.examplemod.entity.AmbulanceEntity;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@OnlyIn(Dist.CLIENT)
@Mod.EventBusSubscriber(modid = "medicalmod", value = Dist.CLIENT)
public class Badge929HudOverlay {

    @SubscribeEvent
    public static void onRenderGui(RenderGuiOverlayEvent.Post event) {
        // Filtering to one overlay type makes the panel draw once per frame rather than once per
        // overlay.
        if (event.getOverlay() != VanillaGuiOverlay.HOTBAR.type()) return;
        if (!Badge929ClientData.isNavActive()) return;

        Minecraft mc = Minecraft.m_91087_();
        LocalPlayer player = mc.f_91074_;
        if (player == null) return;

        GuiGraphics gui = event.getGuiGraphics();
        int x = 4, y = 20;
        // Shift the panel down while riding the ambulance
        if (player.m_20202_() instanceof AmbulanceEntity) {
            y = 40;
        }

        // Flooring converts the player's exact position to the block they stand in, so -0.5
        // becomes -1, not 0.
        int cx = (int) Math.floor(player.m_20185_());
        int cz = (int) Math.floor(player.m_20189_());
        int tx = Badge929ClientData.getNavTargetX();
        int tz = Badge929ClientData.getNavTargetZ();
        String label = Badge929ClientData.getNavTargetLabel();

        int dx = tx - cx;
        int dz = tz - cz;
        // Height is ignored: dx 30 and dz 40 give 50; the int cast truncates, so 50.9 shows as 50.
        int dist = (int) Math.sqrt(dx * dx + dz * dz);

        int width = 160, height = 42;
        // Translucent black background, 160 by 42 pixels, behind three text rows spaced 12 pixels
        // apart.
        gui.m_280509_(x, y, x + width, y + height, 0xAA000000);

        gui.m_280430_(mc.f_91062_, Component.m_237110_("hud.medicalmod.badge929.target", label), x + 4, y + 3, 0xFFFFFF);
        gui.m_280430_(mc.f_91062_, Component.m_237110_("hud.medicalmod.badge929.current_pos", cx, cz), x + 4, y + 3 + 12, 0xFFFFFF);
        gui.m_280430_(mc.f_91062_, Component.m_237110_("hud.medicalmod.badge929.destination", tx, tz, dist), x + 4, y + 3 + 24, 0xFFFFFF);
    }
}
