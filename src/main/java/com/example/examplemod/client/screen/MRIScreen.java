/*
 * Draws a client panel for the MRI menu with an overall progress bar, a per-phase progress bar, a
 * five-row phase checklist and three result lines. The state id from m_182424_ runs from 0 to 6 in
 * the order of STATE_KEYS: idle, five listed phases, then done. Overall progress adds the fixed
 * tick budgets of the completed phases to the current state tick and divides by TOTAL_TICKS.
 * m_7286_ draws bars, markers and the no-power overlay, adding f_97735_ and f_97736_ to each
 * position. m_280003_ draws text at the bare offsets. Both methods share the Y_ constants, so
 * their layouts line up.
 */
package com.example.examplemod.client.screen;

import com.example.examplemod.menu.MRIMenu;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

public class MRIScreen extends AbstractContainerScreen<MRIMenu> {

    private static final int COL_BG          = 0xFF0D1117;
    private static final int COL_BORDER      = 0xFF30363D;
    private static final int COL_TITLE       = 0xFF58A6FF;
    private static final int COL_WHITE       = 0xFFE6EDF3;
    private static final int COL_GRAY        = 0xFF8B949E;
    private static final int COL_GREEN       = 0xFF3FB950;
    private static final int COL_YELLOW      = 0xFFD29922;
    private static final int COL_RED         = 0xFFF85149;
    private static final int COL_BAR_BG      = 0xFF21262D;
    private static final int COL_BAR_BLUE    = 0xFF1F6FEB;
    private static final int COL_BAR_DONE    = 0xFF238636;

    /**
     * Indexed directly by state id. m_280003_ falls back to state_unknown for any id outside 0 to
     * 6.
     */
    private static final String[] STATE_KEYS = {
            "gui.medicalmod.mri.state_idle",
            "gui.medicalmod.mri.state_jack_up",
            "gui.medicalmod.mri.state_slide_in",
            "gui.medicalmod.mri.state_scanning",
            "gui.medicalmod.mri.state_slide_out",
            "gui.medicalmod.mri.state_jack_down",
            "gui.medicalmod.mri.state_done"
    };
    /**
     * LIST_IDS[i] pairs with LIST_KEYS[i], so both arrays must keep the same length and order.
     * States 0 and 6 have no checklist row.
     */
    private static final int[] LIST_IDS = { 1, 2, 3, 4, 5 };
    private static final String[] LIST_KEYS = {
            "gui.medicalmod.mri.list_jack_up",
            "gui.medicalmod.mri.list_slide_in",
            "gui.medicalmod.mri.list_scanning",
            "gui.medicalmod.mri.list_slide_out",
            "gui.medicalmod.mri.list_jack_down"
    };
    /**
     * Tick budgets indexed by state id, with 0 for idle and done. Entries 1 to 5 sum to 100 + 160
     * + 400 + 160 + 100 = 920, which equals TOTAL_TICKS. Changing one without the other skews the
     * overall bar.
     */
    private static final int[] PHASE_TICKS = { 0, 100, 160, 400, 160, 100, 0 };
    private static final int TOTAL_TICKS = 920;

    /**
     * Offsets from the top of the panel. Checklist rows step by 14 from Y_LIST_START, so the fifth
     * row sits at 77 + 4 * 14 = 133, above the separator at Y_SEP2.
     */
    private static final int Y_TITLE        = 5;
    private static final int Y_SEP1         = 18;
    private static final int Y_OVERALL_LBL  = 22;
    private static final int Y_OVERALL_BAR  = 31;
    private static final int Y_PHASE_LBL    = 43;
    private static final int Y_PHASE_BAR    = 52;
    private static final int Y_LIST_HDR     = 66;
    private static final int Y_LIST_START   = 77;
    private static final int Y_SEP2         = 152;
    private static final int Y_RESULT_HDR   = 157;
    private static final int Y_RESULT1      = 169;
    private static final int Y_RESULT2      = 181;
    private static final int Y_RESULT3      = 193;

    public MRIScreen(MRIMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        // With a width of 240, the overall bar at lx + 10 with width 220 leaves a 10-unit margin
        // on each side.
        this.f_97726_  = 240;
        this.f_97727_ = 208;
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        m_280273_(g);
        super.m_88315_(g, mouseX, mouseY, partialTick);
        m_280072_(g, mouseX, mouseY);
    }

    @Override
    protected void m_7286_(GuiGraphics g, float partialTick, int mouseX, int mouseY) {
        int lx = f_97735_, ty = f_97736_;
        int rx = lx + f_97726_, by = ty + f_97727_;

        g.m_280509_(lx, ty, rx, by, COL_BG);
        drawBorder(g, lx, ty, rx, by, COL_BORDER);

        g.m_280509_(lx + 1, ty + Y_SEP1, rx - 1, ty + Y_SEP1 + 1, COL_BORDER);

        drawProgressBar(g, lx + 10, ty + Y_OVERALL_BAR, 220, 7, getOverallProgress());

        int maxTick = f_97732_.getMaxTick();
        // The phase fraction is clamped to 1 so a tick count past maxTick cannot overfill the bar.
        // It is 0 when maxTick is zero or negative.
        float phaseProgress = maxTick > 0
                ? Math.min((float) f_97732_.getStateTick() / maxTick, 1f) : 0f;
        drawProgressBar(g, lx + 10, ty + Y_PHASE_BAR, 200, 6, phaseProgress);

        int stateId = f_97732_.m_182424_();
        for (int i = 0; i < LIST_IDS.length; i++) {
            int phaseId = LIST_IDS[i];
            // The +2 shifts each 5-unit marker down beside its text row, which m_280003_ draws at
            // x 20, right of the marker's x range of 12 to 17.
            int markerY = ty + Y_LIST_START + i * 14 + 2;
            // A row is complete once the state id has passed it, and the current phase is yellow.
            // For example, state 3 marks rows 1 and 2 green, row 3 yellow, and leaves rows 4 and 5
            // unmarked.
            if (stateId > phaseId || stateId == 6) {
                g.m_280509_(lx + 12, markerY, lx + 17, markerY + 5, COL_GREEN);
            } else if (stateId == phaseId) {
                g.m_280509_(lx + 12, markerY, lx + 17, markerY + 5, COL_YELLOW);
            }
        }

        g.m_280509_(lx + 10, ty + Y_SEP2, rx - 10, ty + Y_SEP2 + 1, COL_BORDER);

        if (!f_97732_.hasPower()) {
            // A translucent fill (alpha 0xC0) dims the whole interior before the message is drawn.
            g.m_280509_(lx + 1, ty + 1, rx - 1, by - 1, 0xC0000000);
            String noPower = Component.m_237115_("gui.medicalmod.common.no_power").getString();
            int npW = f_96547_.m_92895_(noPower);
            g.m_280168_().m_85836_();
            // The offset subtracts the full text width rather than half because the text is then
            // scaled by 2. With npW = 50, the text starts at 120 - 50 = 70 and spans 100 units,
            // which centres it on 120. The pose changes stay between m_85836_ and m_85849_ so they
            // do not leak into later drawing.
            g.m_280168_().m_252880_(lx + f_97726_ / 2f - npW, ty + f_97727_ / 2f - 8f, 100f);
            g.m_280168_().m_85841_(2.0f, 2.0f, 1f);
            g.m_280056_(f_96547_, noPower, 0, 0, 0xFF4444, true);
            g.m_280168_().m_85849_();
        }
    }

    @Override
    protected void m_280003_(GuiGraphics g, int mouseX, int mouseY) {
        int stateId = f_97732_.m_182424_();
        Component stateName = (stateId >= 0 && stateId < STATE_KEYS.length)
                ? Component.m_237115_(STATE_KEYS[stateId])
                : Component.m_237115_("gui.medicalmod.mri.state_unknown");

        float overall = getOverallProgress();

        g.m_280614_(f_96547_, Component.m_237115_("gui.medicalmod.mri.title"),
                8, Y_TITLE, COL_TITLE, false);

        g.m_280614_(f_96547_,
                Component.m_237110_("gui.medicalmod.mri.overall_progress",
                        (int)(overall * 100)),
                10, Y_OVERALL_LBL, COL_WHITE, false);

        int maxTick  = f_97732_.getMaxTick();
        int curTick  = f_97732_.getStateTick();
        // Shows "--" when maxTick is zero or negative. The text value is not clamped like the bar,
        // so a tick count of 120 against a maxTick of 100 prints "120%".
        String phasePct = maxTick > 0
                ? String.format("%d%%", (int)((float)curTick / maxTick * 100))
                : "--";
        g.m_280614_(f_96547_,
                Component.m_237110_("gui.medicalmod.mri.current_phase", stateName, phasePct),
                10, Y_PHASE_LBL, COL_YELLOW, false);

        g.m_280614_(f_96547_,
                Component.m_237115_("gui.medicalmod.mri.phase_list_header"),
                10, Y_LIST_HDR, COL_GRAY, false);

        for (int i = 0; i < LIST_IDS.length; i++) {
            int phaseId = LIST_IDS[i];
            int textColor;
            String prefixKey;
            // Uses the same rule as the markers in m_7286_, so the text colour and the marker
            // always agree.
            if (stateId > phaseId || stateId == 6) {
                textColor = COL_GREEN;
                prefixKey = "gui.medicalmod.mri.list_prefix_done";
            } else if (stateId == phaseId) {
                textColor = COL_YELLOW;
                prefixKey = "gui.medicalmod.mri.list_prefix_active";
            } else {
                textColor = COL_GRAY;
                prefixKey = "gui.medicalmod.mri.list_prefix_pending";
            }
            g.m_280614_(f_96547_,
                    Component.m_237115_(prefixKey).m_7220_(Component.m_237115_(LIST_KEYS[i])),
                    20, Y_LIST_START + i * 14, textColor, false);
        }

        g.m_280614_(f_96547_, Component.m_237115_("gui.medicalmod.mri.results_header"),
                10, Y_RESULT_HDR, COL_TITLE, false);

        // noData applies only to idle with no stored results. Idle with results, done, and any id
        // outside 0 to 6 all reach the final branch and show findings. States 1 to 5 show a
        // placeholder, which reads "scanning" only in state 3 and "preparing" in the others.
        boolean noData = (stateId == 0) && !f_97732_.hasResults();
        boolean scanning = stateId > 0 && stateId < 6;

        Component labelFracture = Component.m_237115_("gui.medicalmod.mri.label_fracture");
        Component labelBleeding = Component.m_237115_("gui.medicalmod.mri.label_internal_bleeding");
        Component labelTumor    = Component.m_237115_("gui.medicalmod.mri.label_tumor");

        if (noData) {
            Component notScanned = Component.m_237115_("gui.medicalmod.mri.status_not_scanned");
            g.m_280614_(f_96547_, Component.m_237110_("gui.medicalmod.mri.result_line", labelFracture, notScanned),
                    10, Y_RESULT1, COL_GRAY, false);
            g.m_280614_(f_96547_, Component.m_237110_("gui.medicalmod.mri.result_line", labelBleeding, notScanned),
                    10, Y_RESULT2, COL_GRAY, false);
            g.m_280614_(f_96547_, Component.m_237110_("gui.medicalmod.mri.result_line", labelTumor, notScanned),
                    10, Y_RESULT3, COL_GRAY, false);
        } else if (scanning) {
            Component scanStatus = stateId == 3
                    ? Component.m_237115_("gui.medicalmod.mri.status_scanning")
                    : Component.m_237115_("gui.medicalmod.mri.status_preparing");
            g.m_280614_(f_96547_, Component.m_237110_("gui.medicalmod.mri.result_line", labelFracture, scanStatus),
                    10, Y_RESULT1, COL_GRAY, false);
            g.m_280614_(f_96547_, Component.m_237110_("gui.medicalmod.mri.result_line", labelBleeding, scanStatus),
                    10, Y_RESULT2, COL_GRAY, false);
            g.m_280614_(f_96547_, Component.m_237110_("gui.medicalmod.mri.result_line", labelTumor, scanStatus),
                    10, Y_RESULT3, COL_GRAY, false);
        } else {
            // Each finding is red when detected and green when not.
            boolean fracture = f_97732_.hasBoneFracture();
            boolean bleeding = f_97732_.hasInternalBleeding();
            boolean tumor    = f_97732_.hasMalignantTumor();
            Component detected    = Component.m_237115_("gui.medicalmod.mri.status_detected");
            Component notDetected = Component.m_237115_("gui.medicalmod.mri.status_not_detected");
            g.m_280614_(f_96547_, Component.m_237110_("gui.medicalmod.mri.result_line", labelFracture, fracture ? detected : notDetected),
                    10, Y_RESULT1, fracture ? COL_RED : COL_GREEN, false);
            g.m_280614_(f_96547_, Component.m_237110_("gui.medicalmod.mri.result_line", labelBleeding, bleeding ? detected : notDetected),
                    10, Y_RESULT2, bleeding ? COL_RED : COL_GREEN, false);
            g.m_280614_(f_96547_, Component.m_237110_("gui.medicalmod.mri.result_line", labelTumor, tumor ? detected : notDetected),
                    10, Y_RESULT3, tumor ? COL_RED : COL_GREEN, false);
        }
    }

    /**
     * Adds the budgets of the earlier phases to the current tick. For example, state 3 at tick 200
     * gives 100 + 160 + 200 = 460, and 460 / 920 = 0.5. State 6 returns exactly 1, while idle and
     * unknown ids return 0. The tick is not clamped, so the result can run ahead of the phase's
     * budget.
     */
    private float getOverallProgress() {
        int stateId = f_97732_.m_182424_();
        int tick = f_97732_.getStateTick();
        int cumulative = switch (stateId) {
            case 1 -> tick;
            case 2 -> PHASE_TICKS[1] + tick;
            case 3 -> PHASE_TICKS[1] + PHASE_TICKS[2] + tick;
            case 4 -> PHASE_TICKS[1] + PHASE_TICKS[2] + PHASE_TICKS[3] + tick;
            case 5 -> PHASE_TICKS[1] + PHASE_TICKS[2] + PHASE_TICKS[3] + PHASE_TICKS[4] + tick;
            case 6 -> TOTAL_TICKS;
            default -> 0;
        };
        return (float) cumulative / TOTAL_TICKS;
    }

    /**
     * The fill width is clamped to the bar, and zero or negative progress draws no fill. The done
     * colour appears only at progress of 1 or more. The border sits one unit outside the bar, so
     * it never covers the fill.
     */
    private void drawProgressBar(GuiGraphics g, int x, int y, int width, int height, float progress) {
        g.m_280509_(x, y, x + width, y + height, COL_BAR_BG);
        int fillW = (int)(width * Math.min(progress, 1f));
        int fillCol = progress >= 1f ? COL_BAR_DONE : COL_BAR_BLUE;
        if (fillW > 0) g.m_280509_(x, y, x + fillW, y + height, fillCol);
        drawBorder(g, x - 1, y - 1, x + width + 1, y + height + 1, COL_BORDER);
    }

    /**
     * Draws four one-unit strips just inside the corners (x1, y1) and (x2, y2).
     */
    private void drawBorder(GuiGraphics g, int x1, int y1, int x2, int y2, int color) {
        g.m_280509_(x1, y1, x2, y1 + 1, color);
        g.m_280509_(x1, y2 - 1, x2, y2, color);
        g.m_280509_(x1, y1, x1 + 1, y2, color);
        g.m_280509_(x2 - 1, y1, x2, y2, color);
    }
}
