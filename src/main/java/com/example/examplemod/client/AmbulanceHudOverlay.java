/*
 * Draws ambulance status on the HUD after the hotbar overlay, only while the local player rides an
 * AmbulanceEntity. Every rider sees a health bar with a numeric label below it. The driver also
 * sees a fuel bar to its right, whose fill and label share a color chosen from the fuel
 * percentage.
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
@Mod.EventBusSubscriber(Dist.CLIENT)
public class AmbulanceHudOverlay {

    @SubscribeEvent
    public static void onRenderGui(RenderGuiOverlayEvent.Post event) {
        // Only the hotbar's Post event passes, so the bars are drawn once per frame rather than
        // after every overlay.
        if (event.getOverlay() != VanillaGuiOverlay.HOTBAR.type()) return;

        Minecraft mc = Minecraft.m_91087_();
        LocalPlayer player = mc.f_91074_;
        if (player == null) return;
        if (!(player.m_20202_() instanceof AmbulanceEntity ambulance)) return;

        GuiGraphics gui = event.getGuiGraphics();

        // ── Полоска HP ──────────────────────────────────────────────────
        float hp    = ambulance.getHealth();
        float maxHp = ambulance.getMaxHealth();
        // ratio drives both color and fill width; e.g. 30 of 100 HP gives 0.3, a yellow band 30
        // pixels wide.
        float ratio = hp / maxHp;

        int x = 4, y = 4, barWidth = 102, barHeight = 8;

        gui.m_280509_(x, y, x + barWidth, y + barHeight, 0xAA333333);

        int color;
        if      (ratio > 0.5f)  color = 0xFF00CC00; // зелёный
        else if (ratio > 0.25f) color = 0xFFCCCC00; // жёлтый
        else                    color = 0xFFCC0000; // красный

        int filledWidth = (int)(barWidth * ratio);
        if (filledWidth > 0)
            gui.m_280509_(x, y, x + filledWidth, y + barHeight, color);

        // Одинарная белая рамка вокруг полоски HP
        gui.m_280637_(x, y, barWidth, barHeight, 0xFFFFFFFF);

        // The label shows whole numbers, so 12.7 HP shows as 12; it sits 2 pixels below the bar.
        gui.m_280614_(mc.f_91062_,
            Component.m_237110_("hud.medicalmod.ambulance.hp", (int)hp, (int)maxHp),
            x, y + barHeight + 2, 0xFFFFFFFF, true);

        // ── Полоска топлива (только для водителя) ───────────────────────
        boolean isDriver = ambulance.getDriver() == player;
        if (isDriver) {
            // The float cast keeps the division from truncating to 0 before scaling; e.g. 37 of
            // 200 fuel gives 18.5, stored as 18, which falls in the orange band.
            int fuelPct    = (int)((float) ambulance.getVehicleFuel() / ambulance.getMaxVehicleFuel() * 100);
            // The fuel bar starts 8 pixels right of the HP bar, at x 114.
            int fuelX      = x + barWidth + 8;
            int fuelY      = y;
            int fuelWidth  = 52;

            // Цвет: зелёный → оранжевый → красный
            int fuelColor;
            if      (fuelPct > 25) fuelColor = 0xFF00CC00;
            else if (fuelPct > 10) fuelColor = 0xFFFFAA00;
            else                   fuelColor = 0xFFFF3333;

            gui.m_280509_(fuelX, fuelY, fuelX + fuelWidth, fuelY + barHeight, 0xAA333333);
            // The fill is inset 1 pixel on each side, so 100% fills 50 of 52 pixels; 18% gives
            // (int)(50*18/100f) = 9.
            int filledFuel = (int)((fuelWidth - 2) * fuelPct / 100f);
            if (filledFuel > 0)
                gui.m_280509_(fuelX + 1, fuelY + 1, fuelX + 1 + filledFuel, fuelY + barHeight - 1, fuelColor);

            gui.m_280637_(fuelX, fuelY, fuelWidth, barHeight, 0xFFFFFFFF);

            // Unlike the HP label, this text is drawn in fuelColor.
            gui.m_280614_(mc.f_91062_,
                Component.m_237110_("hud.medicalmod.ambulance.fuel", fuelPct),
                fuelX, fuelY + barHeight + 2, fuelColor, true);
        }
    }
}
