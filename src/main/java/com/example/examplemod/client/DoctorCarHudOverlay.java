/*
 * Draws the doctor car HUD for the local player while they ride a car: a health bar in the
 * top-left corner with a label under it, and, for the driver only, a fuel bar to its right. It
 * draws after the hotbar overlay, so that the bars appear once per frame. Both bars change colour
 * at fixed thresholds.
 */
package com.example.examplemod.client;

import com.example.examplemod.entity.DoctorCarEntity;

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
@Mod.EventBusSubscriber(Dist.CLIENT)
public class DoctorCarHudOverlay {

    @SubscribeEvent
    public static void onRenderGui(RenderGuiOverlayEvent.Post event) {
        // The post event fires for every overlay, so filtering on the hotbar keeps the bars from
        // being drawn more than once per frame.
        if (event.getOverlay() != VanillaGuiOverlay.HOTBAR.type()) return;

        Minecraft mc = Minecraft.m_91087_();
        LocalPlayer player = mc.f_91074_;
        if (player == null) return;

        if (player.m_20202_() instanceof DoctorCarEntity car) {
            GuiGraphics gui = event.getGuiGraphics();
            float hp = car.getVehicleHealth();
            float maxHp = car.getMaxHealth();
            float ratio = hp / maxHp;

            // health bar in the top-left corner
            int x = 4;
            int y = 4;
            int barWidth = 102;
            int barHeight = 8;

            // bg
            gui.m_280509_(x, y, x + barWidth, y + barHeight, 0xAA333333);

            // fill color based on health
            int color = ratio > 0.5f ? 0xFF00CC00 : (ratio > 0.25f ? 0xFFCCCC00 : 0xFFCC0000);
            // Truncated to whole pixels, e.g. 102 × 0.3 = 30.6 gives 30; a width of zero skips the
            // fill so that only the background shows.
            int filledWidth = (int)(barWidth * ratio);
            if (filledWidth > 0) {
                gui.m_280509_(x, y, x + filledWidth, y + barHeight, color);
            }

            // border
            gui.m_280637_(x, y, barWidth, barHeight, 0xFFFFFFFF);

            // label
            gui.m_280614_(mc.f_91062_,
                    Component.m_237110_("hud.medicalmod.doctor_car.hp", (int)hp, (int)maxHp),
                    x, y + barHeight + 2, 0xFFFFFFFF, true);

            // fuel bar next to health bar (driver only)
            if (car.getDriver() == player) {
                // Whole percent, truncated, e.g. 37 of 200 fuel is 18.5, shown as 18, which is
                // orange since it is at most 25; at 10 or less the bar is red.
                int fuelPercent = (int)((float)car.getVehicleFuel() / car.getMaxVehicleFuel() * 100f);
                int fuelColor = fuelPercent <= 10 ? 0xFFFF3333 : fuelPercent <= 25 ? 0xFFFFAA00 : 0xFF00CC00;
                // The fuel bar starts 8 pixels right of the health bar, at x = 114.
                int fuelX = x + barWidth + 8;
                int fuelY = y;
                int fuelBarWidth = 52;

                gui.m_280509_(fuelX, fuelY, fuelX + fuelBarWidth, fuelY + barHeight, 0xAA333333);
                // The fill sits 1 pixel inside the border on every side, so it spans 50 pixels at
                // most; e.g. 18 percent fills 9 pixels.
                int fuelFilled = (int)((fuelBarWidth - 2) * fuelPercent / 100f);
                if (fuelFilled > 0) {
                    gui.m_280509_(fuelX + 1, fuelY + 1, fuelX + 1 + fuelFilled, fuelY + barHeight - 1, fuelColor);
                }
                gui.m_280637_(fuelX, fuelY, fuelBarWidth, barHeight, 0xFFFFFFFF);
                // The percentage label uses the fill colour, so the warning colour shows in the
                // text as well.
                gui.m_280614_(mc.f_91062_,
                        Component.m_237110_("hud.medicalmod.doctor_car.fuel", fuelPercent),
                        fuelX, fuelY + barHeight + 2, fuelColor, true);
            }
        }
    }
}
