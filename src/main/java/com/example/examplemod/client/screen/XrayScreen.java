/*
 * Shows a read-only monitor for the scanner menu: two progress bars, a five-row phase list and
 * four finding rows, all recomputed each frame from getters on f_97732_. m_7286_ draws fills, bars
 * and markers at screen positions offset by f_97735_ and f_97736_, while m_280003_ draws text at
 * panel-relative positions from the same Y_ constants, so a row's marker and label share one
 * constant. The state id from m_182424_, 0 to 6, sets list colours, overall progress through
 * PHASE_TICKS, and which form the results take. When hasPower() is false, a dark overlay with an
 * enlarged message covers the panel.
 */
package com.example.examplemod.client.screen;

import com.example.examplemod.menu.XrayMenu;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

@SuppressWarnings("null")

/**
 * Monitoring skanera rentgenowskiego — tryb read-only.
 *
 * Layout (240 × 220 px):
 * ┌─────────────────────────────────────────────┐
 * │ [X]  X-Ray Scanner  — Monitoring           │ y=5
 * ├─────────────────────────────────────────────┤ y=18
 * │                                             │
 * │ ── POSTĘP SKANOWANIA (całość) ──  y=22      │
 * │ [████████████████░░░░░░░░░░░]  72%  y=31   │
 * │                                             │
 * │ ── FAZA: Ruch stołu ──  y=43               │
 * │ [█████████░░░░░░░░░░░░░░░░░]  9/40  y=52   │
 * │                                             │
 * │ ── PRZEBIEG FAZ ──  y=66                    │
 * │ ✓  1. Pochylanie rynny         done        │ y=77
 * │ ▶  2. Ruch stołu              active       │ y=91
 * │ ○  3. Skanowanie promieniami  pending      │ y=105
 * │ ○  4. Powrót stołu            pending      │ y=119
 * │ ○  5. Cofanie rynny           pending      │ y=133
 * │                                             │
 * ├─────────────────────────────────────────────┤ y=152
 * │ ── WYNIKI SKANOWANIA ──  y=157             │
 * │ Złamanie kości:    [TAK] / [NIE]   y=169   │
 * │ Krwawienie wew.:   [TAK] / [NIE]  y=181    │
 * │ Zapalenie płuc:    [TAK] / [NIE]  y=193    │
 * │ Guz nowotworowy:   [TAK] / [NIE]  y=205    │
 * └─────────────────────────────────────────────┘
 */
public class XrayScreen extends AbstractContainerScreen<XrayMenu> {

    // ── Kolory UI ────────────────────────────────────────────────────
    private static final int COL_BG         = 0xFF0D1117;
    /**
     * COL_RED marks detected findings; COL_GREEN marks finished phases and negative findings;
     * COL_YELLOW marks the active phase.
     */
    private static final int COL_BORDER     = 0xFF30363D;
    private static final int COL_TITLE      = 0xFF58A6FF;
    private static final int COL_WHITE      = 0xFFE6EDF3;
    private static final int COL_GRAY       = 0xFF8B949E;
    private static final int COL_GREEN      = 0xFF3FB950;
    private static final int COL_YELLOW     = 0xFFD29922;
    private static final int COL_RED        = 0xFFF85149;

    /**
     * COL_BAR_BLUE fills a bar while it is partly done, and COL_BAR_DONE replaces it once progress
     * reaches 1.
     */
    private static final int COL_BAR_BG     = 0xFF21262D;
    private static final int COL_BAR_BLUE   = 0xFF1F6FEB;
    private static final int COL_BAR_DONE   = 0xFF238636;

    // ── Nazwy stanów ─────────────────────────────────────────────────
    private static final String[] STATE_KEYS = {
        "gui.medicalmod.xray.state_idle",
        "gui.medicalmod.xray.state_tilting_in",
        "gui.medicalmod.xray.state_sliding",
        "gui.medicalmod.xray.state_scanning",
        "gui.medicalmod.xray.state_returning",
        "gui.medicalmod.xray.state_tilting_out",
        "gui.medicalmod.xray.state_done"
    };

    // ── Lista faz w panelu (id → nazwa) ──────────────────────────────
    private static final int[] LIST_IDS  = {1, 2, 3, 4, 5};
    /**
     * Parallel to LIST_IDS: entry i labels phase id LIST_IDS[i], so both arrays must keep the same
     * length and order.
     */
    private static final String[] LIST_KEYS = {
        "gui.medicalmod.xray.list_tilting_in",
        "gui.medicalmod.xray.list_sliding",
        "gui.medicalmod.xray.list_scanning",
        "gui.medicalmod.xray.list_returning",
        "gui.medicalmod.xray.list_tilting_out"
    };

    // ── Stałe czasowe ────────────────────────────────────────────────
    // Kolejność ticków: idle=0, tiltingIn=1, sliding=2, scanning=3,
    // returning=4, tiltingOut=5, done=6
    private static final int[] PHASE_TICKS = { 0, 40, 100, 100, 100, 40, 0 };
    /**
     * Hand-written sum of PHASE_TICKS, 40 + 100 + 100 + 100 + 40 = 380; it must be updated with
     * any phase length or the overall bar no longer ends at exactly 1.
     */
    private static final int TOTAL_TICKS   = 380;

    // ── Y-koordynaty (explicit — nie latają gdy zmieniasz sekcję) ───
    private static final int Y_TITLE        =   5;
    private static final int Y_SEP1         =  18;
    private static final int Y_OVERALL_LBL  =  22;
    private static final int Y_OVERALL_BAR  =  31;
    private static final int Y_PHASE_LBL    =  43;
    private static final int Y_PHASE_BAR    =  52;
    private static final int Y_LIST_HDR     =  66;
    /**
     * List rows sit 14 pixels apart from here, so the fifth lands at 77 + 4 × 14 = 133, above the
     * separator at 152.
     */
    private static final int Y_LIST_START   =  77;   // pierwsza pozycja listy
    private static final int Y_SEP2         = 152;
    private static final int Y_RESULT_HDR   = 157;
    private static final int Y_RESULT1      = 169;
    private static final int Y_RESULT2      = 181;
    private static final int Y_RESULT3      = 193;
    private static final int Y_RESULT4      = 205;

    public XrayScreen(XrayMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        // The 240 × 220 size bounds every Y_ constant; the last result row at 205 stays inside the
        // bottom edge at 220.
        this.f_97726_ = 240;
        this.f_97727_ = 220;
    }

    // ─────────────────────────────────────────────────────────────────

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // m_280273_ runs first and m_280072_ last, so the latter's output lands on top of
        // everything super draws.
        m_280273_(g);
        super.m_88315_(g, mouseX, mouseY, partialTick);
        m_280072_(g, mouseX, mouseY);
    }

    @Override
    protected void m_7286_(GuiGraphics g, float partialTick, int mouseX, int mouseY) {
        int lx = f_97735_;
        int ty = f_97736_;
        // rx and by are the exclusive right and bottom edges shared by the background, the border
        // and the overlay.
        int rx = lx + f_97726_;
        int by = ty + f_97727_;

        // ── Tło główne ────────────────────────────────────────────────
        g.m_280509_(lx, ty, rx, by, COL_BG);
        // drawBorder paints inside the given bounds, so the frame covers the outermost pixel ring
        // of the background.
        drawBorder(g, lx, ty, rx, by, COL_BORDER);

        // ── Separator góra ────────────────────────────────────────────
        g.m_280509_(lx + 1, ty + Y_SEP1, rx - 1, ty + Y_SEP1 + 1, COL_BORDER);

        // ── Pasek postępu ogólny ──────────────────────────────────────
        drawProgressBar(g, lx + 10, ty + Y_OVERALL_BAR, 220, 7, getOverallProgress());

        // ── Pasek postępu bieżącej fazy ───────────────────────────────
        int maxTick = f_97732_.getMaxTick();
        // The phase fraction is capped at 1 and falls back to 0 when getMaxTick() is zero or less;
        // tick 9 of 40 gives 0.225, filling 45 of the 200 pixels.
        float phaseProgress = maxTick > 0
                ? Math.min((float) f_97732_.getStateTick() / maxTick, 1.0f)
                : 0f;
        // The phase bar is 200 × 6, slightly shorter and thinner than the 220 × 7 overall bar
        // above it.
        drawProgressBar(g, lx + 10, ty + Y_PHASE_BAR, 200, 6, phaseProgress);

        // ── Mini-wskaźniki stanu listy (kolorowy pasek po lewej) ──────
        int stateId = f_97732_.m_182424_();
        // Each phase row gets a 5×5 block at x 12–17: green when the state has passed it or is 6,
        // yellow when it is the current state, nothing while pending, so state 0 leaves all five
        // empty.
        for (int i = 0; i < LIST_IDS.length; i++) {
            int phaseId = LIST_IDS[i];
            // The +2 places the block two pixels below the y at which m_280003_ draws that row's
            // text.
            int markerY = ty + Y_LIST_START + i * 14 + 2;
            if (stateId > phaseId || stateId == 6) {
                // Done — zielony blok
                g.m_280509_(lx + 12, markerY, lx + 17, markerY + 5, COL_GREEN);
            } else if (stateId == phaseId) {
                // Active — żółty blok
                g.m_280509_(lx + 12, markerY, lx + 17, markerY + 5, COL_YELLOW);
            }
            // pending: nic (tylko etykieta w m_280003_)
        }

        // ── Separator przed wynikami ──────────────────────────────────
        g.m_280509_(lx + 10, ty + Y_SEP2, rx - 10, ty + Y_SEP2 + 1, COL_BORDER);

        // ── Overlay braku zasilania ────────────────────────────────────
        if (!f_97732_.hasPower()) {
            // The overlay stops one pixel inside each edge, leaving the frame visible around it.
            g.m_280509_(lx + 1, ty + 1, rx - 1, by - 1, 0xC0000000);
            String noPower = Component.m_237115_("gui.medicalmod.common.no_power").getString();
            int npW = f_96547_.m_92895_(noPower);
            
            // Tekst w skali 2x, wyśrodkowany w poziomie
            g.m_280168_().m_85836_();
            // The string is measured at normal size but drawn at twice that width after the 2.0f
            // scale, so starting npW left of the centre centres it; for npW = 60 it spans centre −
            // 60 to centre + 60.
            g.m_280168_().m_252880_(lx + f_97726_ / 2.0f - npW, ty + f_97727_ / 2.0f - 8.0f, 100.0f);
            g.m_280168_().m_85841_(2.0f, 2.0f, 1.0f);
            // Drawing at 0, 0 puts the text at the translated origin set just above.
            g.m_280056_(f_96547_, noPower, 0, 0, 0xFF4444, true);
            g.m_280168_().m_85849_();
        }
    }

    @Override
    protected void m_280003_(GuiGraphics g, int mouseX, int mouseY) {
        // State ids index STATE_KEYS directly, 0 for idle through 6 for done; an id outside 0–6
        // gets the unknown-state key instead of an array error.
        int stateId  = f_97732_.m_182424_();
        Component stateName = stateId >= 0 && stateId < STATE_KEYS.length
                ? Component.m_237115_(STATE_KEYS[stateId])
                : Component.m_237115_("gui.medicalmod.xray.state_unknown");

        // Feeds the percentage label below; state 3 at tick 50 gives (40 + 100 + 50) / 380 = 0.5,
        // printed as 50.
        float overall    = getOverallProgress();

        // ── NAGŁÓWEK ─────────────────────────────────────────────────
        g.m_280614_(f_96547_, Component.m_237115_("gui.medicalmod.xray.title"), 8, Y_TITLE, COL_TITLE, false);

        // ── POSTĘP SKANOWANIA ─────────────────────────────────────────
        g.m_280614_(f_96547_, Component.m_237110_("gui.medicalmod.xray.overall_progress", (int)(overall * 100)), 10, Y_OVERALL_LBL, COL_WHITE, false);

        // ── BIEŻĄCA FAZA ──────────────────────────────────────────────
        int maxTick   = f_97732_.getMaxTick();
        int curTick   = f_97732_.getStateTick();
        // The percentage truncates toward zero: tick 9 of 40 prints 22%, and a maximum of zero or
        // less prints "--" instead.
        String phasePct = maxTick > 0 ? String.format("%d%%", (int)((float)curTick / maxTick * 100)) : "--";
        g.m_280614_(f_96547_, Component.m_237110_("gui.medicalmod.xray.current_phase", stateName, phasePct), 10, Y_PHASE_LBL, COL_YELLOW, false);

        // ── LISTA FAZ ────────────────────────────────────────────────
        g.m_280614_(f_96547_, Component.m_237115_("gui.medicalmod.xray.phase_list_header"), 10, Y_LIST_HDR, COL_GRAY, false);
        for (int i = 0; i < LIST_IDS.length; i++) {
            int phaseId   = LIST_IDS[i];
            int textColor;
            String prefixKey;
            // Uses the same three-way test as the markers in m_7286_, so each row's prefix and
            // colour agree with its block; both must change together.
            if (stateId > phaseId || stateId == 6) {
                textColor = COL_GREEN;  prefixKey = "gui.medicalmod.xray.list_prefix_done";
            } else if (stateId == phaseId) {
                textColor = COL_YELLOW; prefixKey = "gui.medicalmod.xray.list_prefix_active";
            } else {
                textColor = COL_GRAY;   prefixKey = "gui.medicalmod.xray.list_prefix_pending";
            }
            // Each line is the prefix text followed directly by the phase name, with no separator
            // added here.
            Component line = Component.m_237115_(prefixKey).m_7220_(Component.m_237115_(LIST_KEYS[i]));
            g.m_280614_(f_96547_, line, 20, Y_LIST_START + i * 14, textColor, false);
        }

        // ── WYNIKI SKANOWANIA ────────────────────────────────────────
        g.m_280614_(f_96547_, Component.m_237115_("gui.medicalmod.xray.results_header"), 10, Y_RESULT_HDR, COL_TITLE, false);

        // No data only when idle and the menu reports no stored results; idle with results falls
        // through to showing them.
        boolean noData   = stateId == 0 && !f_97732_.hasResults();
        // States 1–5 count as in progress; state 3 shows the scanning status and the others the
        // preparing status, all four rows in gray.
        boolean scanning = stateId > 0 && stateId < 6;

        Component labelFracture = Component.m_237115_("gui.medicalmod.xray.label_fracture");
        Component labelBleeding = Component.m_237115_("gui.medicalmod.xray.label_internal_bleeding");
        Component labelPneumonia = Component.m_237115_("gui.medicalmod.xray.label_pneumonia");
        Component labelTumor = Component.m_237115_("gui.medicalmod.xray.label_tumor");

        if (noData) {
            Component notScanned = Component.m_237115_("gui.medicalmod.xray.status_not_scanned");
            g.m_280614_(f_96547_, Component.m_237110_("gui.medicalmod.xray.result_line", labelFracture, notScanned), 10, Y_RESULT1, COL_GRAY, false);
            g.m_280614_(f_96547_, Component.m_237110_("gui.medicalmod.xray.result_line", labelBleeding, notScanned), 10, Y_RESULT2, COL_GRAY, false);
            g.m_280614_(f_96547_, Component.m_237110_("gui.medicalmod.xray.result_line", labelPneumonia, notScanned), 10, Y_RESULT3, COL_GRAY, false);
            g.m_280614_(f_96547_, Component.m_237110_("gui.medicalmod.xray.result_line", labelTumor, notScanned), 10, Y_RESULT4, COL_GRAY, false);
        } else if (scanning) {
            Component scanStatus = stateId == 3 ? Component.m_237115_("gui.medicalmod.xray.status_scanning") : Component.m_237115_("gui.medicalmod.xray.status_preparing");
            g.m_280614_(f_96547_, Component.m_237110_("gui.medicalmod.xray.result_line", labelFracture, scanStatus), 10, Y_RESULT1, COL_GRAY, false);
            g.m_280614_(f_96547_, Component.m_237110_("gui.medicalmod.xray.result_line", labelBleeding, scanStatus), 10, Y_RESULT2, COL_GRAY, false);
            g.m_280614_(f_96547_, Component.m_237110_("gui.medicalmod.xray.result_line", labelPneumonia, scanStatus), 10, Y_RESULT3, COL_GRAY, false);
            g.m_280614_(f_96547_, Component.m_237110_("gui.medicalmod.xray.result_line", labelTumor, scanStatus), 10, Y_RESULT4, COL_GRAY, false);
        } else {
            // Any remaining case (state 6, idle with results, or an id outside 0–6) shows the four
            // flags, red when detected and green when not.
            boolean fracture  = f_97732_.hasBoneFracture();
            boolean bleeding  = f_97732_.hasInternalBleeding();
            boolean pneumonia = f_97732_.hasPneumonia();
            boolean tumor     = f_97732_.hasMalignantTumor();

            Component detected = Component.m_237115_("gui.medicalmod.xray.status_detected");
            Component notDetected = Component.m_237115_("gui.medicalmod.xray.status_not_detected");

            g.m_280614_(f_96547_, Component.m_237110_("gui.medicalmod.xray.result_line", labelFracture, fracture ? detected : notDetected), 10, Y_RESULT1, fracture ? COL_RED : COL_GREEN, false);
            g.m_280614_(f_96547_, Component.m_237110_("gui.medicalmod.xray.result_line", labelBleeding, bleeding ? detected : notDetected), 10, Y_RESULT2, bleeding ? COL_RED : COL_GREEN, false);
            g.m_280614_(f_96547_, Component.m_237110_("gui.medicalmod.xray.result_line", labelPneumonia, pneumonia ? detected : notDetected), 10, Y_RESULT3, pneumonia ? COL_RED : COL_GREEN, false);
            g.m_280614_(f_96547_, Component.m_237110_("gui.medicalmod.xray.result_line", labelTumor, tumor ? detected : notDetected), 10, Y_RESULT4, tumor ? COL_RED : COL_GREEN, false);
        }
    }

    // ── Helpers ──────────────────────────────────────────────────────

    private float getOverallProgress() {
        int stateId = f_97732_.m_182424_();
        int tick    = f_97732_.getStateTick();
        // Cumulative ticks add the full lengths of all earlier phases to the tick within the
        // current one; state 6 counts as all 380, and idle or unknown ids count as 0.
        int cumulative = switch (stateId) {
            case 1  -> tick;
            case 2  -> PHASE_TICKS[1] + tick;
            case 3  -> PHASE_TICKS[1] + PHASE_TICKS[2] + tick;
            case 4  -> PHASE_TICKS[1] + PHASE_TICKS[2] + PHASE_TICKS[3] + tick;
            case 5  -> PHASE_TICKS[1] + PHASE_TICKS[2] + PHASE_TICKS[3] + PHASE_TICKS[4] + tick;
            case 6  -> TOTAL_TICKS;
            default -> 0;
        };
        // Example: state 4 at tick 20 gives 40 + 100 + 100 + 20 = 260, and 260 / 380 ≈ 0.684.
        return (float) cumulative / TOTAL_TICKS;
    }

    /**
     * Draws a background, a fill proportional to progress, and a frame one pixel outside the bar
     * on every side.
     */
    private void drawProgressBar(GuiGraphics g, int x, int y, int width, int height, float progress) {
        g.m_280509_(x, y, x + width, y + height, COL_BAR_BG);
        // Progress above 1 fills only the full width; truncation turns 0.72 of 220 into 158
        // pixels, and anything under one pixel draws no fill.
        int fillW = (int)(width * Math.min(progress, 1.0f));
        // The colour switches only at progress 1 or more, so the overall bar changes in state 6
        // and at tick 40 of state 5, where 340 + 40 = 380.
        int fillColor = progress >= 1.0f ? COL_BAR_DONE : COL_BAR_BLUE;
        if (fillW > 0) g.m_280509_(x, y, x + fillW, y + height, fillColor);
        drawBorder(g, x - 1, y - 1, x + width + 1, y + height + 1, COL_BORDER);
    }

    /**
     * Four one-pixel strips, top, bottom, left and right, all lying inside x1..x2 and y1..y2 with
     * the far edges exclusive.
     */
    private void drawBorder(GuiGraphics g, int x1, int y1, int x2, int y2, int color) {
        g.m_280509_(x1,   y1,   x2,   y1+1, color);
        g.m_280509_(x1,   y2-1, x2,   y2,   color);
        g.m_280509_(x1,   y1,   x1+1, y2,   color);
        g.m_280509_(x2-1, y1,   x2,   y2,   color);
    }
}
