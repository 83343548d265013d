package com.example.examplemod.client;

import com.example.examplemod.entity.MobilePowerVehicleEntity;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Renders the Mobile Power Vehicle status bars (HP + Fuel) in the top-left corner.
 * Only draws when the player is seated in a MobilePowerVehicleEntity.
 *
 * Left bar  = vehicle HP  (green → yellow → red).
 * Right bar = vehicle Fuel (green → orange → red, only visible to the driver).
 */
@Mod.EventBusSubscriber(modid = "medicalmod", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public class MobilePowerVehicleHudOverlay {

    @SubscribeEvent
    public static void onRenderGui(RenderGuiOverlayEvent.Post event) {
        // Draw once, after the HOTBAR layer.
        if (event.getOverlay() != VanillaGuiOverlay.HOTBAR.type()) return;

        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) return;

        if (!(mc.f_91074_.m_20202_() instanceof MobilePowerVehicleEntity vehicle)) return;

        GuiGraphics gg = event.getGuiGraphics();

        // ── Layout constants ─────────────────────────────────────────────────
        final int BAR_W   = 102;   // HP bar width
        final int BAR_H   = 8;     // bar height
        final int PAD     = 4;     // left/top padding from screen edge
        final int GAP     = 8;     // horizontal gap between the two bars
        final int FUEL_W  = 52;    // fuel bar width

        int baseY = PAD;
        int leftX  = PAD;
        int rightX = leftX + BAR_W + GAP;

        // ── Vehicle HP bar ───────────────────────────────────────────────────
        float hp    = vehicle.getVehicleHealth();
        float maxHp = vehicle.getMaxHealth();
        // A max of zero or less gives an empty bar instead of dividing by zero.
        float hpRatio = maxHp > 0 ? hp / maxHp : 0f;

        // Background
        gg.m_280509_(leftX, baseY, leftX + BAR_W, baseY + BAR_H, 0xAA333333);
        // Fill colour: green → yellow → red
        int hpColor;
        // Above half is green, above a quarter yellow, otherwise red.
        if (hpRatio > 0.5f)       hpColor = 0xFF00CC00;
        else if (hpRatio > 0.25f) hpColor = 0xFFCCCC00;
        else                      hpColor = 0xFFCC0000;
        // Truncated to whole pixels; for example 0.5 of 102 gives 51.
        int hpFill = (int)(BAR_W * hpRatio);
        if (hpFill > 0) gg.m_280509_(leftX, baseY, leftX + hpFill, baseY + BAR_H, hpColor);
        // Outline
        gg.m_280637_(leftX, baseY, BAR_W, BAR_H, 0xFFFFFFFF);

        // Label
        Component hpLabel = Component.m_237110_("hud.medicalmod.mobile_power_vehicle.hp",
                (int) hp, (int) maxHp);
        // Labels sit 2 pixels below the bar.
        gg.m_280614_(mc.f_91062_, hpLabel, leftX, baseY + BAR_H + 2, 0xFFFFFFFF, true);

        // ── Fuel bar (driver only) ────────────────────────────────────────────
        if (vehicle.getDriver() == mc.f_91074_) {
            int fuel    = vehicle.getVehicleFuel();
            int maxFuel = vehicle.getMaxVehicleFuel();
            // The ratio has no guard, so a max fuel of 0 gives a non-finite ratio.
            float fuelRatio = (float) fuel / maxFuel;

            int fuelPct = (int)(fuelRatio * 100f);
            int fuelColor;
            // Above 25% green, above 10% orange, otherwise red; the label uses the same colour.
            if (fuelPct > 25) fuelColor = 0xFF00CC00;
            else if (fuelPct > 10) fuelColor = 0xFFFFAA00;
            else fuelColor = 0xFFFF3333;

            // Background
            gg.m_280509_(rightX, baseY, rightX + FUEL_W, baseY + BAR_H, 0xAA333333);
            // Fill inset by one pixel inside the outline
            int fuelFill = (int)(50f * fuelPct / 100f);
            // The fill is scaled to 50, the 52-pixel bar less a pixel each side; for example 40%
            // gives 20 pixels.
            if (fuelFill > 0) gg.m_280509_(rightX + 1, baseY + 1, rightX + 1 + fuelFill, baseY + BAR_H - 1, fuelColor);
            gg.m_280637_(rightX, baseY, FUEL_W, BAR_H, 0xFFFFFFFF);

            // Label
            Component fuelLabel = Component.m_237110_("hud.medicalmod.mobile_power_vehicle.fuel", fuelPct);
            gg.m_280614_(mc.f_91062_, fuelLabel, rightX, baseY + BAR_H + 2, fuelColor, true);
        }
    }
}
