/*
 * Draws an IV stand panel with two item slots and a status area driven by f_97732_.getMode().
 * m_7286_ paints the background, border and slot frames in screen coordinates. m_280003_ writes
 * the title, slot labels and a per-mode message, using offsets from the panel corner. Modes 1 to 3
 * also show a drip progress bar, mode 4 shows a two-line error, and any other value shows no
 * status line.
 */
package com.example.examplemod.client.screen;

import com.example.examplemod.menu.IVStandMenu;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

/**
 * Interface screen for IV Stand.
 */
public class IVStandScreen extends AbstractContainerScreen<IVStandMenu> {
    private static final int COL_BG = 0xFF0D1117;
    private static final int COL_BORDER = 0xFF30363D;
    private static final int COL_TITLE = 0xFF58A6FF;
    private static final int COL_WHITE = 0xFFE6EDF3;
    private static final int COL_GREEN = 0xFF3FB950;
    private static final int COL_YELLOW = 0xFFD29922;
    private static final int COL_RED = 0xFFFF5555;
    private static final int COL_GRAY = 0xFF8B949E;
    private static final int COL_SLOT_BG = 0xFF161B22;
    private static final int COL_SLOT_BD = 0xFF30363D;
    private static final int COL_BAR_BG = 0xFF21262D;
    private static final int COL_BAR_FILL = 0xFF1F6FEB;

    public IVStandScreen(IVStandMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        this.f_97726_ = 176;
        this.f_97727_ = 166;
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(g);
        super.m_88315_(g, mouseX, mouseY, partialTick);
        // m_280072_ is called after super, so whatever it draws sits above the slots and labels.
        this.m_280072_(g, mouseX, mouseY);
    }

    @Override
    protected void m_7286_(GuiGraphics g, float partialTick, int mouseX, int mouseY) {
        int x = this.f_97735_;
        int y = this.f_97736_;
        int w = this.f_97726_;
        int h = this.f_97727_;

        // Background
        g.m_280509_(x, y, x + w, y + h, COL_BG);
        drawBorder(g, x, y, x + w, y + h, COL_BORDER);

        // Slot backgrounds
        drawSlotBg(g, x + 61, y + 34);
        // Slot frames sit at panel offsets 61 and 97 on row 34. The labels at 55 and 91 in
        // m_280003_ are placed relative to these positions.
        drawSlotBg(g, x + 97, y + 34);
    }

    @Override
    protected void m_280003_(GuiGraphics g, int mouseX, int mouseY) {
        // Coordinates here leave out f_97735_ and f_97736_, unlike m_7286_. They line up with the
        // slot frames only as offsets from the panel corner, and drawDripBar receives offsets in
        // the same way.
        g.m_280614_(this.f_96547_, Component.m_237115_("gui.medicalmod.iv_stand.title"), 10, 8, COL_TITLE, false);
        int mode = this.f_97732_.getMode();
        
        // Slot Labels
        g.m_280614_(this.f_96547_, Component.m_237115_("gui.medicalmod.iv_stand.slot_1"), 55, 25, COL_GRAY, false);
        g.m_280614_(this.f_96547_, Component.m_237115_("gui.medicalmod.iv_stand.slot_2"), 91, 25, COL_GRAY, false);
        
        switch (mode) {
            case 0: // STANDBY
                g.m_280614_(this.f_96547_, Component.m_237115_("gui.medicalmod.common.standby"), 10, 58, COL_GRAY, false);
                g.m_280614_(this.f_96547_, Component.m_237115_("gui.medicalmod.iv_stand.insert_item_hint"), 10, 70, COL_GRAY, false);
                break;
            case 1: // TRANSFUSION
                g.m_280614_(this.f_96547_, Component.m_237115_("gui.medicalmod.iv_stand.mode_transfusion"), 10, 58, COL_GREEN, false);
                drawDripBar(g, 10, 70);
                break;
            case 2: // DRIP
                g.m_280614_(this.f_96547_, Component.m_237115_("gui.medicalmod.iv_stand.mode_drip"), 10, 58, COL_GREEN, false);
                drawDripBar(g, 10, 70);
                break;
            case 3: // BOTH
                g.m_280614_(this.f_96547_, Component.m_237115_("gui.medicalmod.iv_stand.mode_both"), 10, 58, COL_GREEN, false);
                drawDripBar(g, 10, 70);
                break;
            case 4: // ERROR
                g.m_280614_(this.f_96547_, Component.m_237115_("gui.medicalmod.iv_stand.mode_error"), 10, 58, COL_RED, false);
                g.m_280614_(this.f_96547_, Component.m_237115_("gui.medicalmod.iv_stand.error_line_1"), 10, 70, COL_RED, false);
                g.m_280614_(this.f_96547_, Component.m_237115_("gui.medicalmod.iv_stand.error_line_2"), 10, 80, COL_RED, false);
                break;
            default:
                break;
        }
    }

    private void drawDripBar(GuiGraphics g, int x, int y) {
        float progress = this.f_97732_.getDripProgress();
        int barWidth = 100;
        int barHeight = 6;
        g.m_280509_(x, y, x + barWidth, y + barHeight, COL_BAR_BG);
        if (progress > 0) {
            // Scales the 100-pixel bar by progress: 0.42 gives 42 pixels. A progress of 0 or below
            // draws only the empty track.
            int fillWidth = (int) (barWidth * progress);
            g.m_280509_(x, y, x + fillWidth, y + barHeight, COL_BAR_FILL);
        }
    }

    private void drawSlotBg(GuiGraphics g, int x, int y) {
        // The frame is 18 by 18 starting at x-1. The 16 by 16 interior is then painted over it,
        // leaving a one-pixel edge, so this order must be kept.
        g.m_280509_(x - 1, y - 1, x + 17, y + 17, COL_SLOT_BD);
        g.m_280509_(x, y, x + 16, y + 16, COL_SLOT_BG);
    }

    private void drawBorder(GuiGraphics g, int x1, int y1, int x2, int y2, int color) {
        // Draws four one-pixel strips along the inner edges of the rectangle, treating x2 and y2
        // as exclusive.
        g.m_280509_(x1, y1, x2, y1 + 1, color);
        g.m_280509_(x1, y2 - 1, x2, y2, color);
        g.m_280509_(x1, y1, x1 + 1, y2, color);
        g.m_280509_(x2 - 1, y1, x2, y2, color);
    }
}
