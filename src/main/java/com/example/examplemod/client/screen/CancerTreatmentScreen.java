/*
 * Client view of CancerTreatmentMenu: a 176x80 panel with a start button, a progress bar and
 * status text, all read from the menu on every frame. The button sends a StartRadiationPacket
 * carrying the menu's block position, and the screen changes no treatment state itself. The
 * button's two flags are recomputed on each m_88315_ call from isTreating, isBedReady and
 * hasPower, so they follow the menu as its values change. m_7286_ draws at absolute positions
 * offset by f_97735_ and f_97736_, while m_280003_ uses panel-local positions such as x = f_97726_
 * / 2.
 */
package com.example.examplemod.client.screen;

import com.example.examplemod.MedicalModNetwork;
import com.example.examplemod.menu.CancerTreatmentMenu;
import com.example.examplemod.network.StartRadiationPacket;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

public class CancerTreatmentScreen extends AbstractContainerScreen<CancerTreatmentMenu> {

    /**
     * These values match CentrifugeScreen's constants of the same names, so the two panels share
     * one palette.
     */
    private static final int COL_BG          = -15920873;
    private static final int COL_BORDER      = -13617603;
    private static final int COL_TITLE       = -10967297;
    private static final int COL_WHITE       = -1643021;
    private static final int COL_GRAY        = -7629666;
    private static final int COL_GREEN       = -12601008;
    private static final int COL_YELLOW      = -2975454;
    private static final int COL_BAR_BG      = -14604755;
    private static final int COL_BAR_BLUE    = -14716949;
    private static final int COL_BAR_DONE    = -14449098;

    /**
     * Kept as a field because m_88315_ rewrites its f_93624_ and f_93623_ flags on every frame.
     */
    private Button startButton;

    public CancerTreatmentScreen(CancerTreatmentMenu menu, Inventory playerInv, Component title) {
        super(menu, playerInv, title);
        // The panel is 176 by 80; the bar at x + 10 with width 156 leaves 10 pixels free on each
        // side.
        this.f_97726_ = 176;
        this.f_97727_ = 80;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();

        startButton = Button.m_253074_(
                Component.m_237115_("gui.medicalmod.cancer_treatment.start_button"),
                btn -> onStartButtonPress()
        ).m_252987_(this.f_97735_ + 38, this.f_97736_ + 22, 100, 20).m_253136_();

        this.m_142416_(startButton);
    }

    private void onStartButtonPress() {
        // A guard on the client only: while treating, a press sends nothing.
        if (!this.f_97732_.isTreating()) {
            MedicalModNetwork.CHANNEL.sendToServer(new StartRadiationPacket(this.f_97732_.getBlockPos()));
        }
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(graphics);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
        this.m_280072_(graphics, mouseX, mouseY);

        // Set after drawing, so a change shows from the next frame on. f_93624_ follows only "not
        // treating", while f_93623_ also needs isBedReady and hasPower; with power but no ready
        // bed, the first is true and the second false.
        startButton.f_93624_ = !this.f_97732_.isTreating();
        startButton.f_93623_ = !this.f_97732_.isTreating() && this.f_97732_.isBedReady() && this.f_97732_.hasPower();
    }

    @Override
    protected void m_7286_(GuiGraphics g, float partialTick, int mouseX, int mouseY) {
        int lx = this.f_97735_;
        int ty = this.f_97736_;
        int rx = lx + this.f_97726_;
        int by = ty + this.f_97727_;

        g.m_280509_(lx, ty, rx, by, COL_BG);
        drawBorder(g, lx, ty, rx, by, COL_BORDER);
        // One-pixel divider at y + 16 under the title row, inset by the border.
        g.m_280509_(lx + 1, ty + 16, rx - 1, ty + 17, COL_BORDER);

        // Only the bar is drawn here; its percent label comes from m_280003_ at panel-local y 36,
        // inside the bar's 34..44 span.
        if (this.f_97732_.isTreating()) {
            float progress = this.f_97732_.getProgress();
            int barX = lx + 10;
            int barY = ty + 34;
            int barW = 156;
            int barH = 10;
            drawProgressBar(g, barX, barY, barW, barH, progress);
        }

        if (!this.f_97732_.hasPower()) {
            // The overlay is drawn after the bar, so when power is missing it covers the whole
            // panel inside the border, bar included.
            g.m_280509_(lx + 1, ty + 1, rx - 1, by - 1, 0xC0000000);
            String noPower = Component.m_237115_("gui.medicalmod.common.no_power").getString();
            int npW = this.f_96547_.m_92895_(noPower);
            // text is drawn at double scale, so its on-screen width is 2 * npW
            g.m_280168_().m_85836_();
            // Subtracting npW from the centre x centres the scaled text: with npW 40, the text is
            // 80 wide and starts 40 left of centre.
            g.m_280168_().m_252880_(lx + this.f_97726_ / 2.0f - npW, ty + this.f_97727_ / 2.0f - 8, 100);
            g.m_280168_().m_85841_(2, 2, 1);
            g.m_280056_(this.f_96547_, noPower, 0, 0, 0xFF4444, true);
            // Pairs with the m_85836_ call above, so the translate and 2x scale apply to this one
            // string only.
            g.m_280168_().m_85849_();
        }
    }

    @Override
    protected void m_280003_(GuiGraphics g, int mouseX, int mouseY) {
        g.m_280653_(this.f_96547_,
                Component.m_237115_("gui.medicalmod.cancer_treatment.title"),
                this.f_97726_ / 2, 4, COL_TITLE);

        if (this.f_97732_.isTreating()) {
            // Ticks become min:sec at 20 ticks per second with integer division; 2450 ticks give
            // 122 s, so min is 2 and sec is 2.
            int remaining = this.f_97732_.getRemainingTicks();
            int totalSec = remaining / 20;
            int min = totalSec / 60;
            int sec = totalSec % 60;
            String timeStr = Component.m_237110_("gui.medicalmod.common.remaining_time", min, sec).getString();

            g.m_280614_(this.f_96547_,
                    Component.m_237115_("gui.medicalmod.cancer_treatment.treating"),
                    10, 24, COL_YELLOW, false);
            // Right-aligned: x is the panel width minus a 10-pixel margin minus the string's
            // width.
            g.m_280056_(this.f_96547_, timeStr,
                    this.f_97726_ - 10 - this.f_96547_.m_92895_(timeStr), 24, COL_WHITE, false);

            // The cast truncates, so progress 0.999 shows 99%; 100% appears only once progress
            // reaches 1.0, the same test that shows the complete line.
            int pct = (int)(this.f_97732_.getProgress() * 100);
            String pctStr = pct + "%";
            g.m_280137_(this.f_96547_, pctStr, this.f_97726_ / 2, 36, COL_WHITE);

            if (this.f_97732_.getProgress() >= 1.0f) {
                g.m_280653_(this.f_96547_,
                        Component.m_237115_("gui.medicalmod.cancer_treatment.complete"),
                        this.f_97726_ / 2, 54, COL_GREEN);
            }
        } else {
            // Idle text; the waiting line below it appears only while isBedReady is false.
            g.m_280653_(this.f_96547_,
                    Component.m_237115_("gui.medicalmod.cancer_treatment.duration"),
                    this.f_97726_ / 2, 50, COL_GRAY);
            if (!this.f_97732_.isBedReady()) {
                g.m_280653_(this.f_96547_,
                        Component.m_237115_("gui.medicalmod.cancer_treatment.waiting_patient"),
                        this.f_97726_ / 2, 62, COL_YELLOW);
            }
        }
    }

    private void drawProgressBar(GuiGraphics g, int x, int y, int width, int height, float progress) {
        g.m_280509_(x, y, x + width, y + height, COL_BAR_BG);
        // Progress above 1 is clamped so the fill never passes the width; width 156 at 0.5 fills
        // 78. A negative progress gives fillW ≤ 0, so no fill rectangle is drawn.
        int fillW = (int)(width * Math.min(progress, 1.0f));
        int fillColor = progress >= 1.0f ? COL_BAR_DONE : COL_BAR_BLUE;
        if (fillW > 0) {
            g.m_280509_(x, y, x + fillW, y + height, fillColor);
        }
        // The border lies one pixel outside the bar on every side, so it never covers the fill.
        drawBorder(g, x - 1, y - 1, x + width + 1, y + height + 1, COL_BORDER);
    }

    private void drawBorder(GuiGraphics g, int x1, int y1, int x2, int y2, int color) {
        // Draws four one-pixel strips just inside x1..x2 and y1..y2 (top, bottom, left, right);
        // each corner is painted twice.
        g.m_280509_(x1, y1, x2, y1 + 1, color);
        g.m_280509_(x1, y2 - 1, x2, y2, color);
        g.m_280509_(x1, y1, x1 + 1, y2, color);
        g.m_280509_(x2 - 1, y1, x2, y2, color);
    }
}
