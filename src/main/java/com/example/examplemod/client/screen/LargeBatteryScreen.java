/*
 * Draws a client-side panel for the large battery menu with an energy bar, a percentage, formatted
 * energy totals, an output-state line, and a button that sends a BatteryOutputPacket with the
 * menu's block position over MedicalModNetwork.CHANNEL. The screen stores no energy state. Each
 * frame it rereads energy, capacity and the output flag from the menu. outputButton is assigned
 * only in m_7856_, so m_88315_ depends on that method having run first.
 */
package com.example.examplemod.client.screen;

import com.example.examplemod.MedicalModNetwork;
import com.example.examplemod.menu.LargeBatteryMenu;
import com.example.examplemod.network.BatteryOutputPacket;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class LargeBatteryScreen extends AbstractContainerScreen<LargeBatteryMenu> {

    private static final int COL_BG = 0xFF1E1E1E;
    private static final int COL_BORDER = 0xFF30363D;
    private static final int COL_TITLE = 0xFF58A6FF;
    private static final int COL_WHITE = 0xFFE6EDF3;
    private static final int COL_GRAY = 0xFF8B949E;

    /**
     * Created in m_7856_ and relabelled on every m_88315_ call from the menu's isOutputEnabled
     * flag.
     */
    private Button outputButton;

    public LargeBatteryScreen(LargeBatteryMenu menu, Inventory inv, Component title) {
        super(menu, inv, title);
        // Every position in m_7286_ is derived from these two values (176 and 120), so changing
        // them moves the whole layout.
        this.f_97726_ = 176;
        this.f_97727_ = 120;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        int btnW = 60;
        int btnH = 16;
        // The button starts with the empty m_237119_ label, which m_88315_ overwrites. Its x is
        // f_97735_ + 88 - 30, which centres the 60-wide button on the 176-wide panel. Clicking
        // changes no local state, so the label changes only when the menu's isOutputEnabled
        // returns a different value.
        this.outputButton = Button.m_253074_(
                Component.m_237119_(),
                button -> MedicalModNetwork.CHANNEL.sendToServer(new BatteryOutputPacket(this.f_97732_.getBlockPos()))
        ).m_252987_(f_97735_ + f_97726_ / 2 - btnW / 2, f_97736_ + 96, btnW, btnH).m_253136_();
        m_142416_(this.outputButton);
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        m_280273_(g);
        boolean on = this.f_97732_.isOutputEnabled();
        // Rebuilt every frame, so the label follows the menu's flag without a separate update
        // hook.
        this.outputButton.m_93666_(Component.m_237115_(on
                ? "gui.medicalmod.battery.output_on" : "gui.medicalmod.battery.output_off"));
        super.m_88315_(g, mouseX, mouseY, partialTick);
    }

    @Override
    protected void m_7286_(GuiGraphics g, float partialTick, int mouseX, int mouseY) {
        int lx = f_97735_;
        int ty = f_97736_;

        g.m_280509_(lx, ty, lx + f_97726_, ty + f_97727_, COL_BG);

        g.m_280509_(lx, ty, lx + f_97726_, ty + 1, COL_BORDER);
        g.m_280509_(lx, ty + f_97727_ - 1, lx + f_97726_, ty + f_97727_, COL_BORDER);
        g.m_280509_(lx, ty, lx + 1, ty + f_97727_, COL_BORDER);
        g.m_280509_(lx + f_97726_ - 1, ty, lx + f_97726_, ty + f_97727_, COL_BORDER);

        g.m_280653_(f_96547_, Component.m_237115_("gui.medicalmod.large_battery.title"),
                lx + f_97726_ / 2, ty + 6, COL_TITLE);

        g.m_280509_(lx + 1, ty + 18, lx + f_97726_ - 1, ty + 19, COL_BORDER);

        int energy = f_97732_.getEnergy();
        int maxEnergy = f_97732_.getMaxEnergy();
        // The capacity guard keeps ratio at 0 instead of NaN or infinity when maxEnergy is zero or
        // negative.
        float ratio = maxEnergy > 0 ? (float) energy / maxEnergy : 0.0f;

        int barX = lx + 14;
        int barY = ty + 28;
        int barW = f_97726_ - 28;
        int barH = 20;

        g.m_280509_(barX, barY, barX + barW, barY + barH, 0xFF373737);

        // The fill colour is chosen by ratio: above 0.5 green, above 0.2 amber, otherwise red. For
        // example, 300 of 1000 gives ratio 0.3, which is amber, and a fill width of (int)(148 *
        // 0.3) = 44.
        if (energy > 0) {
            int fillW = (int) (barW * ratio);
            int color;
            if (ratio > 0.5f) {
                color = 0xFF3FB950;
            } else if (ratio > 0.2f) {
                color = 0xFFD29922;
            } else {
                color = 0xFFDA3633;
            }
            g.m_280509_(barX, barY, barX + fillW, barY + barH, color);
        }

        // The outline is drawn after the fill so the fill never covers it.
        g.m_280509_(barX, barY, barX + barW, barY + 1, 0xFF555555);
        g.m_280509_(barX, barY + barH - 1, barX + barW, barY + barH, 0xFF555555);
        g.m_280509_(barX, barY, barX + 1, barY + barH, 0xFF555555);
        g.m_280509_(barX + barW - 1, barY, barX + barW, barY + barH, 0xFF555555);

        // The cast truncates, so 99.9% displays as 99%.
        int percent = (int) (ratio * 100);
        g.m_280137_(f_96547_, percent + "%", lx + f_97726_ / 2, barY + 6, COL_WHITE);

        String energyText = formatEnergy(energy) + " / " + formatEnergy(maxEnergy) + " FE";
        g.m_280137_(f_96547_, energyText, lx + f_97726_ / 2, ty + 56, COL_GRAY);

        boolean on = f_97732_.isOutputEnabled();
        Component stateText = Component.m_237115_(on
                ? "gui.medicalmod.battery.output_on" : "gui.medicalmod.battery.output_off");
        int stateColor = on ? 0xFF3FB950 : 0xFFDA3633;
        g.m_280614_(f_96547_, stateText, lx + 10, ty + 72, stateColor, false);
    }

    /**
     * Scales by thresholds. 1,234,567 becomes "1.23 M", 1500 becomes "1.5 K", and 999 stays "999".
     * String.format uses the default locale, so the decimal separator can differ between clients.
     */
    private static String formatEnergy(int energy) {
        if (energy >= 1_000_000) {
            return String.format("%.2f M", energy / 1_000_000.0);
        } else if (energy >= 1000) {
            return String.format("%.1f K", energy / 1000.0);
        }
        return String.valueOf(energy);
    }

    /**
     * The empty body stops the superclass version from running, so the title text comes only from
     * m_7286_.
     */
    @Override
    protected void m_280003_(GuiGraphics g, int mouseX, int mouseY) {
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        // The f_96541_ null check guards the chained field reads. A key that matches f_92092_
        // calls m_7379_ and consumes the event. Any other key goes to the superclass.
        if (this.f_96541_ != null && this.f_96541_.f_91066_.f_92092_.m_90832_(keyCode, scanCode)) {
            this.m_7379_();
            return true;
        }
        return super.m_7933_(keyCode, scanCode, modifiers);
    }
}
