/*
 * Draws a generator panel with a hand-drawn on/off toggle, a running or stopped label, a fuel
 * gauge whose color depends on how full it is, and the output from f_97732_.getOutputFE(). The
 * toggle is not a widget. m_7286_ paints it and computes hover from the mouse position, and
 * m_6375_ repeats the same rectangle to catch a left click and send GeneratorActionPacket with the
 * block position to the server. The screen keeps no state of its own: everything shown is read
 * from f_97732_ each time m_7286_ runs.
 */
package com.example.examplemod.client.screen;

import com.example.examplemod.MedicalModNetwork;
import com.example.examplemod.menu.GeneratorMenu;
import com.example.examplemod.network.GeneratorActionPacket;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class GeneratorScreen extends AbstractContainerScreen<GeneratorMenu> {

    private static final int COL_BG = 0xFF1E1E1E;
    private static final int COL_BORDER = 0xFF30363D;
    private static final int COL_TITLE = 0xFF58A6FF;
    private static final int COL_WHITE = 0xFFE6EDF3;
    private static final int COL_GRAY = 0xFF8B949E;
    private static final int COL_GREEN = 0xFF3FB950;
    private static final int COL_RED = 0xFFDA3633;
    private static final int COL_BTN = 0xFF21262D;
    private static final int COL_BTN_H = 0xFF30363D;

    public GeneratorScreen(GeneratorMenu menu, Inventory inv, Component title) {
        super(menu, inv, title);
        this.f_97726_ = 176;
        this.f_97727_ = 130;
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(g);
        super.m_88315_(g, mouseX, mouseY, partialTick);
    }

    @Override
    protected void m_7286_(GuiGraphics g, float partialTick, int mouseX, int mouseY) {
        int lx = this.f_97735_;
        int ty = this.f_97736_;

        // Background
        g.m_280509_(lx, ty, lx + this.f_97726_, ty + this.f_97727_, COL_BG);

        // Border
        g.m_280509_(lx, ty, lx + this.f_97726_, ty + 1, COL_BORDER);
        g.m_280509_(lx, ty + this.f_97727_ - 1, lx + this.f_97726_, ty + this.f_97727_, COL_BORDER);
        g.m_280509_(lx, ty, lx + 1, ty + this.f_97727_, COL_BORDER);
        g.m_280509_(lx + this.f_97726_ - 1, ty, lx + this.f_97726_, ty + this.f_97727_, COL_BORDER);

        // Title
        g.m_280653_(this.f_96547_, Component.m_237115_("gui.medicalmod.generator.title"),
                lx + this.f_97726_ / 2, ty + 6, COL_TITLE);

        // Divider
        g.m_280509_(lx + 1, ty + 18, lx + this.f_97726_ - 1, ty + 19, COL_BORDER);

        // ON/OFF button — centered
        boolean running = this.f_97732_.isRunning();
        int btnW = 60;
        int btnH = 16;
        // Centers the 60-wide toggle: (176 - 60) / 2 puts it 58 pixels from the left edge. These
        // constants are repeated in m_6375_ and must match there, or clicks will miss the button
        // as drawn.
        int btnX = lx + (this.f_97726_ - btnW) / 2;
        int btnY = ty + 24;
        // Half-open test, so a pointer at exactly btnX + btnW is already outside. The click test
        // in m_6375_ uses the same bounds.
        boolean hover = mouseX >= btnX && mouseX < btnX + btnW
                     && mouseY >= btnY && mouseY < btnY + btnH;
        g.m_280509_(btnX, btnY, btnX + btnW, btnY + btnH, hover ? COL_BTN_H : COL_BTN);
        g.m_280509_(btnX, btnY, btnX + btnW, btnY + 1, COL_BORDER);
        g.m_280509_(btnX, btnY + btnH - 1, btnX + btnW, btnY + btnH, COL_BORDER);
        g.m_280509_(btnX, btnY, btnX + 1, btnY + btnH, COL_BORDER);
        g.m_280509_(btnX + btnW - 1, btnY, btnX + btnW, btnY + btnH, COL_BORDER);

        // Status text
        Component btnText = running ? Component.m_237115_("gui.medicalmod.common.off") : Component.m_237115_("gui.medicalmod.common.on");
        // The toggle shows the action it will take, off while running and on while stopped. The
        // label below states the current state instead.
        int btnTextColor = running ? COL_RED : COL_GREEN;
        g.m_280653_(this.f_96547_, btnText, btnX + btnW / 2, btnY + 4, btnTextColor);

        // Center status label
        Component statusText = running ? Component.m_237115_("gui.medicalmod.common.running") : Component.m_237115_("gui.medicalmod.common.stopped");
        int statusColor = running ? COL_GREEN : COL_GRAY;
        g.m_280653_(this.f_96547_, statusText, lx + this.f_97726_ / 2, ty + 44, statusColor);

        // Fuel gauge
        int fuel = this.f_97732_.getFuel();
        int maxFuel = this.f_97732_.getMaxFuel();
        // The ratio is zero when maxFuel is not positive, which also makes the fill width zero
        // even if fuel is above zero.
        float ratio = maxFuel > 0 ? (float) fuel / maxFuel : 0f;

        int barX = lx + 14;
        int barY = ty + 58;
        int barW = this.f_97726_ - 28;
        int barH = 16;
        g.m_280509_(barX, barY, barX + barW, barY + barH, 0xFF373737);

        // Fill
        if (fuel > 0) {
            int fillW = (int)(barW * ratio);
            // Picks one of three colors by ratio: above 0.5, above 0.2, or anything lower. For
            // example, 300 of 1000 gives 0.3 and the middle color; exactly 0.5 also takes the
            // middle one.
            int color = ratio > 0.5f ? 0xFFD4A017 : (ratio > 0.2f ? 0xFFD29922 : 0xFFDA3633);
            g.m_280509_(barX, barY, barX + fillW, barY + barH, color);
        }

        // Border
        g.m_280509_(barX, barY, barX + barW, barY + 1, 0xFF555555);
        g.m_280509_(barX, barY + barH - 1, barX + barW, barY + barH, 0xFF555555);
        g.m_280509_(barX, barY, barX + 1, barY + barH, 0xFF555555);
        g.m_280509_(barX + barW - 1, barY, barX + barW, barY + barH, 0xFF555555);

        // Fuel text
        String fuelText = fuel + " / " + maxFuel + " mB";
        g.m_280137_(this.f_96547_, fuelText, lx + this.f_97726_ / 2, barY + 4, COL_WHITE);

        // Fuel label
        g.m_280614_(this.f_96547_, Component.m_237115_("gui.medicalmod.generator.fuel_label"), lx + 14, barY - 10, COL_GRAY, false);

        // FE output display (centered, below fuel gauge)
        int outputFE = this.f_97732_.getOutputFE();
        Component outputText = Component.m_237110_("gui.medicalmod.generator.output",
                formatFE(outputFE));
        int outputColor = outputFE > 0 ? COL_GREEN : COL_GRAY;
        g.m_280653_(this.f_96547_, outputText, lx + this.f_97726_ / 2, ty + 82, outputColor);

        // Max rate info
        g.m_280653_(this.f_96547_, Component.m_237115_("gui.medicalmod.generator.max_output"),
                lx + this.f_97726_ / 2, ty + 94, COL_GRAY);

        // Refill hint
        g.m_280653_(this.f_96547_, Component.m_237115_("gui.medicalmod.generator.refuel_hint"),
                lx + this.f_97726_ / 2, ty + 114, 0xFF555555);
    }

    /**
     * Values of 1000 or more get the default locale's grouping separators and no decimals, e.g.
     * 12345 becomes 12,345 in an English locale. Smaller and negative values are printed as they
     * are.
     */
    private static String formatFE(int fe) {
        if (fe >= 1000) {
            return String.format("%,.0f", (double) fe);
        }
        return String.valueOf(fe);
    }

    /**
     * Left empty, so this hook adds nothing; all text is painted in m_7286_.
     */
    @Override
    protected void m_280003_(GuiGraphics g, int mouseX, int mouseY) {
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // Only button 0 is checked; other buttons, and clicks outside the toggle, go to the base
        // handler. Nothing changes locally here: the new state appears only once
        // f_97732_.isRunning() reports it.
        if (button == 0) {
            int btnW = 60;
            int btnH = 16;
            int btnX = this.f_97735_ + (this.f_97726_ - btnW) / 2;
            int btnY = this.f_97736_ + 24;
            if (mouseX >= btnX && mouseX < btnX + btnW && mouseY >= btnY && mouseY < btnY + btnH) {
                MedicalModNetwork.CHANNEL.sendToServer(new GeneratorActionPacket(this.f_97732_.getBlockPos()));
                return true;
            }
        }
        return super.m_6375_(mouseX, mouseY, button);
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        // A key matching f_92092_ calls m_7379_ and is consumed by returning true. The null check
        // guards f_96541_.
        if (this.f_96541_ != null && this.f_96541_.f_91066_.f_92092_.m_90832_(keyCode, scanCode)) {
            this.m_7379_();
            return true;
        }
        return super.m_7933_(keyCode, scanCode, modifiers);
    }
}
