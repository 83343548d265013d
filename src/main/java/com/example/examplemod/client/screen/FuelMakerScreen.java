/*
 * Draws the fuel maker panel for FuelMakerMenu with flat rectangles: coal, charcoal and plant
 * input slots, a column of four container slots, a vertical synthetic oil gauge, a progress arrow,
 * a vertical fuel tank gauge and the player inventory. m_7286_ builds this with drawSlotBg,
 * drawVerticalGauge and drawProgressArrow, which all frame with drawBorder. When the menu reports
 * no power, it covers the panel with a warning. m_280003_ adds captions, numeric readouts and a
 * countdown while processing, reading every value from the menu on each frame.
 */
package com.example.examplemod.client.screen;

import com.example.examplemod.menu.FuelMakerMenu;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

public class FuelMakerScreen extends AbstractContainerScreen<FuelMakerMenu> {

    private static final int COL_BG = 0xFF0D1117;
    private static final int COL_BORDER = 0xFF30363D;
    private static final int COL_TITLE = 0xFF58A6FF;
    private static final int COL_WHITE = 0xFFE6EDF3;
    private static final int COL_GRAY = 0xFF8B949E;
    private static final int COL_GREEN = 0xFF3FB950;
    private static final int COL_YELLOW = 0xFFD29922;

    // Gauge colors
    private static final int COL_BAR_BG = 0xFF21262D;
    private static final int COL_BAR_BLUE = 0xFF1F6FEB;
    private static final int COL_BAR_DONE = 0xFF238636;

    // Slot colors
    private static final int COL_SLOT_BG = 0xFF161B22;
    private static final int COL_SLOT_BORDER = 0xFF30363D;

    // Gauge accent colors
    private static final int COL_OIL = 0xFFD4A017; // Gold
    private static final int COL_FUEL = 0xFF2EA043; // Green
    private static final int COL_ORANGE = 0xFFE3B341; // Orange

    public FuelMakerScreen(FuelMakerMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        this.f_97726_ = 176;
        this.f_97727_ = 176;
        this.f_97731_ = this.f_97727_ - 94;
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(g);
        super.m_88315_(g, mouseX, mouseY, partialTick);
        this.m_280072_(g, mouseX, mouseY);
    }

    @Override
    protected void m_7286_(GuiGraphics g, float partialTick, int mouseX, int mouseY) {
        int lx = this.f_97735_;
        int ty = this.f_97736_;
        int rx = lx + this.f_97726_;
        int by = ty + this.f_97727_;

        // Main background
        g.m_280509_(lx, ty, rx, by, COL_BG);
        drawBorder(g, lx, ty, rx, by, COL_BORDER);

        // Header separator
        g.m_280509_(lx + 1, ty + 18, rx - 1, ty + 19, COL_BORDER);

        // Slot backgrounds - Input and Fuel container
        drawSlotBg(g, lx + 26 - 1, ty + 28 - 1); // Coal
        // Each slot square is drawn one pixel up and left of its nominal position, so charcoal at
        // (26, 50) covers lx + 25 to lx + 43 and ty + 49 to ty + 67.
        drawSlotBg(g, lx + 26 - 1, ty + 50 - 1); // Charcoal
        drawSlotBg(g, lx + 62 - 1, ty + 39 - 1); // Plant
        // Four container slots stacked 18 px apart at x 140 from 20 px down; the last ends at ty +
        // 91, just above the inventory separator at ty + 92.
        for (int i = 0; i < 4; i++)
            drawSlotBg(g, lx + 140 - 1, ty + 20 + i * 18 - 1); // Container ×4

        // Synthetic oil gauge (center)
        int oilGaugeX = lx + 86;
        int oilGaugeY = ty + 24;
        int oilGaugeW = 10;
        int oilGaugeH = 60;
        // Oil is scaled against 80_000 and fuel below against 40_000; both gauges are 10 by 60, so
        // 20_000 oil gives ratio 0.25 and fills 15 px from the bottom.
        drawVerticalGauge(g, oilGaugeX, oilGaugeY, oilGaugeW, oilGaugeH,
                f_97732_.getSyntheticOil(), 80_000, COL_OIL);

        // Progress arrow (center)
        int arrowX = lx + 100;
        int arrowY = ty + 47;
        // The menu's progress ratio fills an 18 by 8 bar at lx + 100, between the two gauges.
        drawProgressArrow(g, arrowX, arrowY, 18, 8, f_97732_.getProgressRatio());

        // Fuel tank gauge (right side, next to container)
        int fuelGaugeX = lx + 122;
        int fuelGaugeY = ty + 24;
        int fuelGaugeW = 10;
        int fuelGaugeH = 60;
        drawVerticalGauge(g, fuelGaugeX, fuelGaugeY, fuelGaugeW, fuelGaugeH,
                f_97732_.getFuelTank(), 40_000, COL_FUEL);

        // Inventory separator
        g.m_280509_(lx + 1, ty + 92, rx - 1, ty + 93, COL_BORDER);

        // Player inventory slot backgrounds
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                drawSlotBg(g, lx + 8 + col * 18 - 1, ty + 94 + row * 18 - 1);
            }
        }
        // Hotbar
        for (int col = 0; col < 9; col++) {
            drawSlotBg(g, lx + 8 + col * 18 - 1, ty + 152 - 1);
        }

        // No power overlay
        if (!f_97732_.hasPower()) {
            g.m_280509_(lx + 1, ty + 1, rx - 1, by - 1, 0xC0000000);
            String noPower = Component.m_237115_("gui.medicalmod.common.no_power").getString();
            int npW = f_96547_.m_92895_(noPower);
            g.m_280168_().m_85836_();
            g.m_280168_().m_252880_(lx + f_97726_ / 2f - npW, ty + f_97727_ / 2f - 8, 100);
            g.m_280168_().m_85841_(2f, 2f, 1f);
            g.m_280056_(f_96547_, noPower, 0, 0, 0xFF4444, true);
            g.m_280168_().m_85849_();
        }
    }

    @Override
    protected void m_280003_(GuiGraphics g, int mouseX, int mouseY) {
        // Title
        g.m_280614_(f_96547_, Component.m_237115_("gui.medicalmod.fuel_maker.title"),
                8, 6, COL_TITLE, false);

        // Slot labels
        String lblCoal = Component.m_237115_("gui.medicalmod.fuel_maker.slot_coal").getString();
        String lblCharcoal = Component.m_237115_("gui.medicalmod.fuel_maker.slot_charcoal").getString();
        String lblPlant = Component.m_237115_("gui.medicalmod.fuel_maker.slot_plant").getString();
        String lblContainer = Component.m_237115_("gui.medicalmod.fuel_maker.slot_container").getString();

        g.m_280056_(f_96547_, lblCoal, 10, 30, COL_GRAY, false);
        g.m_280056_(f_96547_, lblCharcoal, 10, 52, COL_GRAY, false);
        // Plant and container captions are centred by subtracting half their measured width from x
        // 62 and x 140; coal and charcoal captions are left-aligned at x 10.
        g.m_280056_(f_96547_, lblPlant, 62 - f_96547_.m_92895_(lblPlant) / 2, 30, COL_GRAY, false);
        g.m_280056_(f_96547_, lblContainer, 140 - f_96547_.m_92895_(lblContainer) / 2, 12, COL_GRAY, false);

        // Gauge labels & value text
        String oilLabel = Component.m_237115_("gui.medicalmod.fuel_maker.synthetic_oil").getString();
        g.m_280056_(f_96547_, oilLabel, 91 - f_96547_.m_92895_(oilLabel) / 2, 86, COL_GRAY, false);
        // Oil is shown in thousands with integer division, so 45_500 reads as 45/80; the 80 is
        // 80_000 / 1000, the gauge maximum.
        int oilDisplay = f_97732_.getSyntheticOil() / 1000;
        int oilMax = 80;
        String oilVal = oilDisplay + "/" + oilMax;
        g.m_280056_(f_96547_, oilVal, 91 - f_96547_.m_92895_(oilVal) / 2, 94, COL_WHITE, false);

        String fuelLabel = Component.m_237115_("gui.medicalmod.fuel_maker.fuel").getString();
        g.m_280056_(f_96547_, fuelLabel, 127 - f_96547_.m_92895_(fuelLabel) / 2, 86, COL_GRAY, false);
        String fuelVal = f_97732_.getFuelTank() + "mB";
        g.m_280056_(f_96547_, fuelVal, 127 - f_96547_.m_92895_(fuelVal) / 2, 94, COL_WHITE, false);

        // Machine status (top-center)
        boolean processing = f_97732_.isProcessing();
        if (processing) {
            // remaining is 600 - progress and totalSec is remaining / 20, so progress 200 gives
            // 400 and 20. That number fills the translated processing text, which is centred on
            // the panel width.
            int remaining = 600 - f_97732_.getProgress();
            int totalSec = remaining / 20;
            int sec = totalSec % 60;
            String timeStr = Component.m_237110_("gui.medicalmod.fuel_maker.processing", totalSec).getString();
            g.m_280056_(f_96547_, timeStr, f_97726_ / 2 - f_96547_.m_92895_(timeStr) / 2, 6, COL_YELLOW, false);
        }

        // Inventory label
        g.m_280614_(f_96547_, Component.m_237115_("gui.medicalmod.common.inventory"),
                8, 70, COL_GRAY, false);
    }

    // === Helper drawing methods ===

    private void drawSlotBg(GuiGraphics g, int x, int y) {
        g.m_280509_(x, y, x + 18, y + 18, COL_SLOT_BG);
        drawBorder(g, x, y, x + 18, y + 18, COL_SLOT_BORDER);
    }

    /**
     * The border is drawn one pixel outside the gauge. The fill grows up from the bottom edge by h
     * * min(value / max, 1), truncated, and is skipped when max or value is not positive; with h
     * 60, 50_000 against 40_000 clamps to 1 and fills all 60 px.
     */
    private void drawVerticalGauge(GuiGraphics g, int x, int y, int w, int h,
            int value, int max, int fillColor) {
        // Background
        g.m_280509_(x, y, x + w, y + h, COL_BAR_BG);
        // Border
        drawBorder(g, x - 1, y - 1, x + w + 1, y + h + 1, COL_BORDER);
        // Fill (from bottom)
        if (max > 0 && value > 0) {
            float ratio = Math.min((float) value / max, 1f);
            int fillH = (int) (h * ratio);
            if (fillH > 0) {
                g.m_280509_(x, y + h - fillH, x + w, y + h, fillColor);
            }
        }
        // Scale lines (9 lines = 10 divisions)
        for (int i = 1; i < 10; i++) {
            // Integer math puts ticks at y + 6, 12 up to 54 for h 60; each is 2 px wide on the
            // left edge and drawn after the fill, so it shows over it.
            int lineY = y + h * i / 10;
            g.m_280509_(x, lineY, x + 2, lineY + 1, COL_BORDER);
        }
    }

    /**
     * Fill width is w * min(progress, 1) truncated, so 0.5 on 18 gives 9 px; at 1 or more the fill
     * switches from blue to the done green, and a negative progress gives no fill.
     */
    private void drawProgressArrow(GuiGraphics g, int x, int y, int w, int h, float progress) {
        // Background bar
        g.m_280509_(x, y, x + w, y + h, COL_BAR_BG);
        // Border
        drawBorder(g, x - 1, y - 1, x + w + 1, y + h + 1, COL_BORDER);
        // Progress fill
        int fillW = (int) (w * Math.min(progress, 1f));
        if (fillW > 0) {
            int color = progress >= 1f ? COL_BAR_DONE : COL_BAR_BLUE;
            g.m_280509_(x, y, x + fillW, y + h, color);
        }
        // Arrow head at the end
        int triX = x + w + 2;
        // Arrow head: four 1 px columns starting two pixels past the bar, with heights 1, 3, 5 and
        // 7 centred on y + h / 2, forming a right-pointing triangle.
        int triMid = y + h / 2;
        for (int i = 0; i < 4; i++) {
            g.m_280509_(triX, triMid - i, triX + 1, triMid + i + 1, COL_GRAY);
            triX++;
        }
    }

    /**
     * The four 1 px edges lie inside x1..x2 and y1..y2, so callers pass bounds one pixel outside
     * an area to frame it from outside.
     */
    private void drawBorder(GuiGraphics g, int x1, int y1, int x2, int y2, int color) {
        g.m_280509_(x1, y1, x2, y1 + 1, color);
        g.m_280509_(x1, y2 - 1, x2, y2, color);
        g.m_280509_(x1, y1, x1 + 1, y2, color);
        g.m_280509_(x2 - 1, y1, x2, y2, color);
    }
}
