/*
 * Draws the client-side panel for the small generator menu and turns a click on its ON/OFF button
 * into a packet to the server. m_7286_ paints everything, text included, from values read off
 * f_97732_ each frame: the running flag, output FE, and current and maximum fuel ticks. m_6375_
 * tests the same 50×16 rectangle at lx + 10, ty + 22 that m_7286_ draws as the button, so the two
 * must change together. The screen keeps no state of its own beyond the fixed 176×176 panel size.
 */
package com.example.examplemod.client.screen;

import com.example.examplemod.MedicalModNetwork;
import com.example.examplemod.menu.SmallGeneratorMenu;
import com.example.examplemod.network.SmallGeneratorActionPacket;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * Ekran generatora stylizowany na jednolity motyw UI modu.
 *
 * TYTUŁ  [Small Generator]
 * ─────────────────────────────────────────────────────
 * STATUS  ●●Stan: Pracuje   Moc: 24 FE/t
 * PALIWO  [Items]  ████████░░  1:20 / 4:00
 * ─────────────────────────────────────────────────────
 *
 * Przycisk ON/OFF wysyła SmallGeneratorActionPacket z pozycją bloku.
 */
@OnlyIn(Dist.CLIENT)
public class SmallGeneratorScreen extends AbstractContainerScreen<SmallGeneratorMenu> {

    // ── Palette ─────────────────────────────────────────────────────
    private static final int COL_BG      = 0xFF1E1E1E;
    private static final int COL_BORDER  = 0xFF30363D;
    private static final int COL_TITLE   = 0xFF58A6FF;
    private static final int COL_WHITE   = 0xFFE6EDF3;
    private static final int COL_GRAY    = 0xFF8B949E;
    private static final int COL_GREEN   = 0xFF3FB950;   // zielony HUD
    private static final int COL_RED     = 0xFFDA3633;   // czerwony akcent
    private static final int COL_BTN     = 0xFF21262D;   // tło przycisku
    private static final int COL_BTN_H   = 0xFF30363D;   // hover

    public SmallGeneratorScreen(SmallGeneratorMenu menu, Inventory inv, Component title) {
        super(menu, inv, title);
        // The panel is 176 by 176; every offset in m_7286_ and m_6375_ is measured from f_97735_
        // and f_97736_ inside that square.
        this.f_97726_ = 176;
        this.f_97727_ = 176;
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // m_280273_ runs before super so its output lies beneath the container contents, and
        // m_280072_ runs after so it is drawn on top of them.
        m_280273_(g);
        super.m_88315_(g, mouseX, mouseY, partialTick);
        m_280072_(g, mouseX, mouseY);
    }

    @Override
    protected void m_7286_(GuiGraphics g, float partialTick, int mouseX, int mouseY) {
        int lx = f_97735_;
        int ty = f_97736_;

        // ── Tło ───────────────────────────────────────────────
        g.m_280509_(lx, ty, lx + f_97726_, ty + f_97727_, COL_BG);
        // Four one-pixel strips along the top, bottom, left and right edges form the frame over
        // the background just filled.
        g.m_280509_(lx,             ty,              lx + f_97726_, ty + 1,          COL_BORDER);
        g.m_280509_(lx,             ty + f_97727_ - 1, lx + f_97726_, ty + f_97727_, COL_BORDER);
        g.m_280509_(lx,             ty,              lx + 1, ty + f_97727_,         COL_BORDER);
        g.m_280509_(lx + f_97726_ - 1, ty,         lx + f_97726_, ty + f_97727_, COL_BORDER);

        // ── Tytuł ─────────────────────────────────────────────
        g.m_280653_(f_96547_,
                Component.m_237115_("gui.medicalmod.small_generator.title"),
                lx + f_97726_ / 2, ty + 6, COL_TITLE);

        // ── Separator ─────────────────────────────────────────
        g.m_280509_(lx + 1, ty + 18, lx + f_97726_ - 1, ty + 19, COL_BORDER);

        // ── Przycisk ON/OFF ───────────────────────────────────
        boolean running = f_97732_.isRunning();
        int btnW = 50, btnH = 16;
        int btnX = lx + 10, btnY = ty + 22;
        // The hover test uses half-open bounds, so x from btnX to btnX + 49 counts; it only
        // changes the fill colour, since the click itself is handled in m_6375_.
        boolean btnHover = mouseX >= btnX && mouseX < btnX + btnW
                        && mouseY >= btnY && mouseY < btnY + btnH;
        g.m_280509_(btnX, btnY, btnX + btnW, btnY + btnH, btnHover ? COL_BTN_H : COL_BTN);
        g.m_280509_(btnX,           btnY,           btnX + btnW, btnY + 1,          COL_BORDER);
        g.m_280509_(btnX,           btnY + btnH - 1, btnX + btnW, btnY + btnH,      COL_BORDER);
        g.m_280509_(btnX,           btnY,           btnX + 1, btnY + btnH,          COL_BORDER);
        g.m_280509_(btnX + btnW - 1, btnY,          btnX + btnW, btnY + btnH,       COL_BORDER);
        // The label names the action a click would request: the off key in red while running, the
        // on key in green while stopped.
        g.m_280653_(f_96547_,
                running ? Component.m_237115_("gui.medicalmod.common.off") : Component.m_237115_("gui.medicalmod.common.on"),
                btnX + btnW / 2, btnY + 4,
                running ? COL_RED : COL_GREEN);

        // ── Status ────────────────────────────────────────────
        Component statusText = running
                ? Component.m_237115_("gui.medicalmod.common.running")
                : Component.m_237115_("gui.medicalmod.common.stopped");
        g.m_280614_(f_96547_, statusText, lx + 65, ty + 26,
                running ? COL_GREEN : COL_GRAY, false);

        int outputFE = f_97732_.getOutputFE();
        // Output goes through formatFE, so 24 shows as "24 FE/t" and 1500 as "1,500 FE/t" in an
        // English locale; zero or negative output is drawn in gray.
        g.m_280056_(f_96547_, formatFE(outputFE) + " FE/t", lx + 110, ty + 26,
                outputFE > 0 ? COL_GREEN : COL_GRAY, false);

        // ── Slot paliwa (renderowany przez Minecraft, tu tylko tło) ──
        // Minecraft renderuje sloty automatycznie — tylko etykieta
        int slotX = lx + 80, slotY = ty + 44;
        // This frame is one pixel larger on every side than the 16×16 well drawn next, giving an
        // 18×18 outline.
        g.m_280509_(slotX - 1, slotY - 1, slotX + 17, slotY + 17, COL_BORDER);
        g.m_280509_(slotX, slotY, slotX + 16, slotY + 16, 0xFF373737);
        g.m_280614_(f_96547_, Component.m_237115_("gui.medicalmod.small_generator.fuel_label"), slotX - 28, slotY + 4, COL_GRAY, false);

        // ── Pasek paliwa ──────────────────────────────────────
        int fuel    = f_97732_.getFuelTicks();
        int maxFuel = f_97732_.getMaxFuelTicks();
        // A maximum of zero or less yields ratio 0 instead of a division by zero.
        float ratio = maxFuel > 0 ? (float) fuel / maxFuel : 0f;

        int barX = lx + 10, barY = ty + 66;
        // The bar spans the panel minus 10 pixels on each side: 176 − 20 = 156 wide.
        int barW = f_97726_ - 20, barH = 14;

        g.m_280509_(barX, barY, barX + barW, barY + barH, 0xFF373737);
        if (fuel > 0) {
            // Fill width truncates toward zero, e.g. ratio 0.5 gives 78 of 156 pixels; no fill is
            // drawn at all once fuel reaches zero.
            int fillW = (int)(barW * ratio);
            // Above half the fill takes the first colour, above 0.2 the second, and 0.2 or less
            // falls to COL_RED; 1600 of 4800 ticks gives 0.333 and picks the second.
            int barColor = ratio > 0.5f ? 0xFFD4A017
                         : ratio > 0.2f ? 0xFFD29922
                         :                 COL_RED;
            g.m_280509_(barX, barY, barX + fillW, barY + barH, barColor);
        }
        // Obrys
        g.m_280509_(barX,         barY,         barX + barW, barY + 1,         0xFF555555);
        g.m_280509_(barX,         barY + barH-1, barX + barW, barY + barH,    0xFF555555);
        g.m_280509_(barX,         barY,         barX + 1,    barY + barH,    0xFF555555);
        g.m_280509_(barX + barW-1, barY,        barX + barW, barY + barH,     0xFF555555);

        // Ticks become m:ss by dividing by 20: 1600 ticks → 80 s → 1:20, and a maximum of 4800 →
        // 240 s → 4:00, giving "1:20 / 4:00".
        int secs = fuel / 20;
        int mins = secs / 60; secs %= 60;
        String fuelText = String.format("%d:%02d / %d:%02d",
                mins, secs, maxFuel / 20 / 60, maxFuel / 20 % 60);
        g.m_280137_(f_96547_, fuelText, lx + f_97726_ / 2, barY + 3, COL_WHITE);

        // ── Separator dolny ───────────────────────────────────
        g.m_280509_(lx + 1, ty + 86, lx + f_97726_ - 1, ty + 87, COL_BORDER);
    }

    /**
     * The empty body keeps the parent from drawing its own labels at this stage, since all text is
     * already painted in m_7286_.
     */
    @Override
    protected void m_280003_(GuiGraphics g, int mouseX, int mouseY) {
        // Brak etykiet — nagłówki są już w m_7286_
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // Only button 0 is checked; other buttons, and clicks outside the rectangle, fall through
        // to the parent handler.
        if (button == 0) {
            int btnW = 50, btnH = 16;
            int btnX = f_97735_ + 10, btnY = f_97736_ + 22;
            if (mouseX >= btnX && mouseX < btnX + btnW
                    && mouseY >= btnY && mouseY < btnY + btnH) {
                // Only the block position is sent and no local state changes, so the label and
                // status switch only when isRunning() returns a new value on a later frame.
                MedicalModNetwork.CHANNEL.sendToServer(
                        new SmallGeneratorActionPacket(f_97732_.getBlockPos()));
                // Returning true consumes the click so the parent does not process it as well.
                return true;
            }
        }
        return super.m_6375_(mouseX, mouseY, button);
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        // The null check on f_96541_ guards the binding lookup; a matching key calls m_7379_ and
        // returns true, so the parent never receives that key.
        if (f_96541_ != null && f_96541_.f_91066_.f_92092_.m_90832_(keyCode, scanCode)) {
            m_7379_(); return true;
        }
        return super.m_7933_(keyCode, scanCode, modifiers);
    }

    // ── Helpers ──────────────────────────────────────────────────────

    private static String formatFE(int fe) {
        // Values of 1000 and up get the default locale's grouping separators with no decimals;
        // smaller values, negatives included, print as plain integers.
        if (fe >= 1000) return String.format("%,.0f", (double) fe);
        return String.valueOf(fe);
    }

}
