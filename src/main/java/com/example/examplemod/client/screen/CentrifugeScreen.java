/*
 * Client view of CentrifugeMenu on a 210x182 panel. m_7286_ paints the frame, a 2x2 input grid, an
 * arrow that fills while spinning, a 4x3 output grid inside its own frame, a full-width progress
 * bar, and the player's 3x9 inventory plus hotbar. m_280003_ then adds labels and status text.
 * Everything it shows is read from the menu on each frame (isSpinning, getProgress,
 * getRemainingTicks, hasPower and slots 0 to 3), and the screen sends no packets. The grids here
 * are only painted boxes; slot contents are not drawn by this code.
 */
package com.example.examplemod.client.screen;

import com.example.examplemod.menu.CentrifugeMenu;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

public class CentrifugeScreen extends AbstractContainerScreen<CentrifugeMenu> {

    /**
     * Shares the palette values of CancerTreatmentScreen and adds slot, arrow and output-frame
     * colours.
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
    private static final int COL_SLOT_BG     = -15328478;
    private static final int COL_SLOT_BORDER = -13617603;
    private static final int COL_ARROW       = -12038312;
    private static final int COL_ARROW_ACTIVE = -10967297;
    private static final int COL_OUTPUT_BORDER = -14716949;

    /**
     * Base positions are panel-local. Each slot box is drawn from base - 1 and is 18 wide with an
     * 18 step, so neighbouring boxes touch and their borders form a two-pixel line.
     */
    private static final int INPUT_BASE_X = 18;
    private static final int INPUT_BASE_Y = 32;
    private static final int OUTPUT_BASE_X = 102;
    private static final int OUTPUT_BASE_Y = 26;
    /**
     * Inventory rows start at y 100 with an 18 step, so the third row's box ends at 153; the
     * hotbar box starts at 157.
     */
    private static final int PLAYER_INV_X = 24;
    private static final int PLAYER_INV_Y = 100;
    private static final int HOTBAR_Y = 158;

    public CentrifugeScreen(CentrifugeMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        // The panel is 210 by 182; the hotbar box ending at 175 leaves a few pixels above the
        // bottom border.
        this.f_97726_ = 210;
        this.f_97727_ = 182;
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        m_280273_(g);
        super.m_88315_(g, mouseX, mouseY, partialTick);
        m_280072_(g, mouseX, mouseY);
    }

    @Override
    protected void m_7286_(GuiGraphics g, float partialTick, int mouseX, int mouseY) {
        int lx = f_97735_;
        int ty = f_97736_;
        int rx = lx + f_97726_;
        int by = ty + f_97727_;

        g.m_280509_(lx, ty, rx, by, COL_BG);
        drawBorder(g, lx, ty, rx, by, COL_BORDER);

        g.m_280509_(lx + 1, ty + 18, rx - 1, ty + 19, COL_BORDER);

        for (int row = 0; row < 2; row++) {
            for (int col = 0; col < 2; col++) {
                // For col 1, row 0: sx = lx + 18 + 18 - 1 = lx + 35, so the grid's right edge is
                // lx + 53.
                int sx = lx + INPUT_BASE_X + col * 18 - 1;
                int sy = ty + INPUT_BASE_Y + row * 18 - 1;
                g.m_280509_(sx, sy, sx + 18, sy + 18, COL_SLOT_BG);
                drawBorder(g, sx, sy, sx + 18, sy + 18, COL_SLOT_BORDER);
            }
        }

        boolean spinning = f_97732_.isSpinning();
        int arrowColor = spinning ? COL_ARROW_ACTIVE : COL_ARROW;
        int arrowX = lx + 62;
        int arrowY = ty + 40;
        // The arrow spans lx + 62..lx + 94, between the input grid ending at lx + 53 and the
        // output frame starting at lx + 98. When not spinning it gets 0 fill, whatever getProgress
        // returns.
        drawArrow(g, arrowX, arrowY, 32, arrowColor, spinning ? f_97732_.getProgress() : 0f);

        // The frame starts 4 pixels before the output base. The 4x3 boxes span 72 by 54 from lx +
        // 101, ty + 25, so the 78x60 frame (98..176, 22..82) leaves a margin around them.
        int outAreaX = lx + OUTPUT_BASE_X - 4;
        int outAreaY = ty + OUTPUT_BASE_Y - 4;
        int outAreaW = 78;
        int outAreaH = 60;
        g.m_280509_(outAreaX, outAreaY, outAreaX + outAreaW, outAreaY + outAreaH, -15789288);
        drawBorder(g, outAreaX, outAreaY, outAreaX + outAreaW, outAreaY + outAreaH, COL_OUTPUT_BORDER);

        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 4; col++) {
                int sx = lx + OUTPUT_BASE_X + col * 18 - 1;
                int sy = ty + OUTPUT_BASE_Y + row * 18 - 1;
                g.m_280509_(sx, sy, sx + 18, sy + 18, COL_SLOT_BG);
                drawBorder(g, sx, sy, sx + 18, sy + 18, COL_SLOT_BORDER);
            }
        }

        // Inset 8 on each side and drawn in every state, so the bar shows whatever getProgress
        // returns even when idle.
        float progress = f_97732_.getProgress();
        int barX = lx + 8;
        int barY = ty + 82;
        int barW = f_97726_ - 16;
        int barH = 6;
        drawProgressBar(g, barX, barY, barW, barH, progress);

        // Divider at y 92 separating the machine area from the player inventory.
        g.m_280509_(lx + 1, ty + 92, rx - 1, ty + 93, COL_BORDER);

        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                int sx = lx + PLAYER_INV_X + col * 18 - 1;
                int sy = ty + PLAYER_INV_Y + row * 18 - 1;
                g.m_280509_(sx, sy, sx + 18, sy + 18, COL_SLOT_BG);
                drawBorder(g, sx, sy, sx + 18, sy + 18, COL_SLOT_BORDER);
            }
        }

        // A single row at HOTBAR_Y that reuses the inventory column positions.
        for (int col = 0; col < 9; col++) {
            int sx = lx + PLAYER_INV_X + col * 18 - 1;
            int sy = ty + HOTBAR_Y - 1;
            g.m_280509_(sx, sy, sx + 18, sy + 18, COL_SLOT_BG);
            drawBorder(g, sx, sy, sx + 18, sy + 18, COL_SLOT_BORDER);
        }

        // Drawn last in the background pass, so when power is missing the overlay covers every
        // grid, the arrow and the bar.
        if (!f_97732_.hasPower()) {
            g.m_280509_(lx + 1, ty + 1, rx - 1, by - 1, 0xC0000000);
            String noPower = Component.m_237115_("gui.medicalmod.common.no_power").getString();
            int npW = f_96547_.m_92895_(noPower);
            // text is drawn at double scale, so its on-screen width is 2 * npW
            g.m_280168_().m_85836_();
            g.m_280168_().m_252880_(lx + f_97726_ / 2.0f - npW, ty + f_97727_ / 2.0f - 8, 100);
            g.m_280168_().m_85841_(2, 2, 1);
            g.m_280056_(f_96547_, noPower, 0, 0, 0xFF4444, true);
            g.m_280168_().m_85849_();
        }
    }

    @Override
    protected void m_280003_(GuiGraphics g, int mouseX, int mouseY) {
        // Title left-aligned at 8,6, above the divider at y 18.
        g.m_280614_(f_96547_,
                Component.m_237115_("gui.medicalmod.centrifuge.title"),
                8, 6, COL_TITLE, false);

        String inputLabel = Component.m_237115_("gui.medicalmod.centrifuge.input_label").getString();
        // The label is centred on x 27 by subtracting half its width, and placed 10 above the
        // input base.
        int inputCenterX = 27;
        g.m_280056_(f_96547_, inputLabel,
                inputCenterX - f_96547_.m_92895_(inputLabel) / 2,
                INPUT_BASE_Y - 10, COL_GRAY, false);

        String outputLabel = Component.m_237115_("gui.medicalmod.centrifuge.output_label").getString();
        // Centred on x 138 the same way, 10 above the output base.
        int outputCenterX = 138;
        g.m_280056_(f_96547_, outputLabel,
                outputCenterX - f_96547_.m_92895_(outputLabel) / 2,
                OUTPUT_BASE_Y - 10, COL_GRAY, false);

        boolean spinning = f_97732_.isSpinning();
        if (spinning) {
            // Same conversion as the treatment screen: 1300 ticks give 65 s, so min 1 and sec 5.
            int remaining = f_97732_.getRemainingTicks();
            int totalSec = remaining / 20;
            int min = totalSec / 60;
            int sec = totalSec % 60;
            String timeStr = Component.m_237110_("gui.medicalmod.common.remaining_time", min, sec).getString();

            g.m_280614_(f_96547_,
                    Component.m_237115_("gui.medicalmod.common.processing"),
                    8, 72, COL_YELLOW, false);
            g.m_280056_(f_96547_, timeStr,
                    f_97726_ - 8 - f_96547_.m_92895_(timeStr), 72, COL_WHITE, false);
        } else {
            // When idle, the status depends only on slots 0 to 3: any non-empty one shows the
            // start_on_close line in green; otherwise standby shows in gray.
            boolean hasItem = hasAnyInput();
            if (hasItem) {
                g.m_280614_(f_96547_,
                        Component.m_237115_("gui.medicalmod.centrifuge.start_on_close"),
                        8, 72, COL_GREEN, false);
            } else {
                g.m_280614_(f_96547_,
                        Component.m_237115_("gui.medicalmod.common.standby"),
                        8, 72, COL_GRAY, false);
            }
            // Right-aligned with an 8-pixel margin, the same as the remaining-time string while
            // spinning.
            String durationStr = Component.m_237115_("gui.medicalmod.centrifuge.process_time").getString();
            g.m_280056_(f_96547_, durationStr,
                    f_97726_ - 8 - f_96547_.m_92895_(durationStr), 72, COL_GRAY, false);
        }

        // Drawn 6 above the first inventory row, at y 94, just under the divider at 92.
        g.m_280614_(f_96547_,
                Component.m_237115_("gui.medicalmod.common.inventory"),
                PLAYER_INV_X, PLAYER_INV_Y - 6, COL_GRAY, false);
    }

    private boolean hasAnyInput() {
        // Checks menu slots 0 to 3 and returns true at the first stack whose m_41619_ is false;
        // with all four failing that test it returns false.
        for (int i = 0; i < 4; i++) {
            if (!f_97732_.m_38853_(i).m_7993_().m_41619_()) return true;
        }
        return false;
    }

    private void drawProgressBar(GuiGraphics g, int x, int y, int width, int height, float progress) {
        g.m_280509_(x, y, x + width, y + height, COL_BAR_BG);
        // Progress above 1 is clamped, and 1 or more switches to the done colour; with barW 194 at
        // 0.25 the fill is 48.
        int fillW = (int)(width * Math.min(progress, 1.0f));
        int fillColor = progress >= 1.0f ? COL_BAR_DONE : COL_BAR_BLUE;
        if (fillW > 0) {
            g.m_280509_(x, y, x + fillW, y + height, fillColor);
        }
        drawBorder(g, x - 1, y - 1, x + width + 1, y + height + 1, COL_BORDER);
    }

    /**
     * Paints a gray track (a 4-high shaft and a triangular head), then overlays the fill in color
     * from the left. With width 32 and headW 8, the shaft is 24 long. Progress 0.5 fills 16 shaft
     * pixels only, while 0.9 fills 28: the whole shaft plus up to 4 pixels of each head row.
     */
    private void drawArrow(GuiGraphics g, int x, int y, int width, int color, float progress) {
        int shaftH = 4;
        int headW = 8;
        int headH = 10;

        int shaftW = width - headW;
        int shaftY = y - shaftH / 2;
        g.m_280509_(x, shaftY, x + shaftW, shaftY + shaftH, COL_BAR_BG);

        int headX = x + shaftW;
        int headY = y - headH / 2;
        for (int i = 0; i < headH; i++) {
            // Head rows taper away from the middle: with headH 10, row 5 gives 8, row 2 gives 8 -
            // 4 = 4, row 9 gives 2, and row 0 gives 0, so it is skipped.
            int rowW = headW - (int)(headW * Math.abs(i - headH / 2.0f) / (headH / 2.0f));
            if (rowW > 0) {
                g.m_280509_(headX, headY + i, headX + rowW, headY + i + 1, COL_BAR_BG);
            }
        }

        if (progress > 0) {
            int fillTotal = (int)(width * progress);
            int shaftFill = Math.min(fillTotal, shaftW);
            if (shaftFill > 0) {
                g.m_280509_(x, shaftY, x + shaftFill, shaftY + shaftH, color);
            }
            if (fillTotal > shaftW) {
                int headFill = fillTotal - shaftW;
                for (int i = 0; i < headH; i++) {
                    int rowW = headW - (int)(headW * Math.abs(i - headH / 2.0f) / (headH / 2.0f));
                    // Each head row fills up to headFill but never past its own width, so the
                    // short rows near the tip fill completely before the middle rows do.
                    int rowFill = Math.min(headFill, rowW);
                    if (rowFill > 0) {
                        g.m_280509_(headX, headY + i, headX + rowFill, headY + i + 1, color);
                    }
                }
            }
        }
    }

    /**
     * Same strip border as CancerTreatmentScreen, drawn inside the given rectangle.
     */
    private void drawBorder(GuiGraphics g, int x1, int y1, int x2, int y2, int color) {
        g.m_280509_(x1, y1, x2, y1 + 1, color);
        g.m_280509_(x1, y2 - 1, x2, y2, color);
        g.m_280509_(x1, y1, x1 + 1, y2, color);
        g.m_280509_(x2 - 1, y1, x2, y2, color);
    }
}
