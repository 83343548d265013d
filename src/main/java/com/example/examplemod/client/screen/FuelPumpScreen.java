/*
 * Draws a fuel pump panel with two layouts, chosen by confirmMode. The normal layout shows a fuel
 * gauge, the selected-fuel text and a refuel button, plus a progress bar while f_97732_ reports
 * refueling. The other layout is a yes/no prompt shown after the refuel button is clicked. m_7856_
 * builds the buttons for the current layout and m_7286_ paints the matching graphics; both read
 * confirmMode, so the click handlers flip that flag before calling m_232761_. Only the yes button
 * sends FuelPumpRefuelPacket, carrying the pump position, to the server. A dark no-power overlay
 * covers either layout whenever f_97732_.hasPower() is false.
 */
package com.example.examplemod.client.screen;

import com.example.examplemod.MedicalModNetwork;
import com.example.examplemod.menu.FuelPumpMenu;
import com.example.examplemod.network.FuelPumpRefuelPacket;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class FuelPumpScreen extends AbstractContainerScreen<FuelPumpMenu> {

    private boolean confirmMode = false;
    private String selectedFuelName;

    /**
     * Resolves the default fuel translation on the first call and caches it in selectedFuelName.
     * Nothing in this class assigns another value, so the selector, the selected-fuel line and the
     * confirm prompt all show the same text.
     */
    private String getSelectedFuelName() {
        if (selectedFuelName == null) {
            selectedFuelName = Component.m_237115_("gui.medicalmod.fuel_pump.fuel_default").getString();
        }
        return selectedFuelName;
    }

    public FuelPumpScreen(FuelPumpMenu menu, Inventory inv, Component title) {
        super(menu, inv, title);
        // Panel width and height. Every rectangle in m_7286_ and every button offset is measured
        // from these and from the panel corner f_97735_, f_97736_.
        this.f_97726_ = 176;
        this.f_97727_ = 140;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        this.m_169413_();
        // Horizontal center of the panel; buttons are placed symmetrically around it. For example,
        // yes spans cx-95 to cx-5 and no spans cx+5 to cx+95, leaving a 10-pixel gap.
        int cx = this.f_97735_ + this.f_97726_ / 2;

        if (this.confirmMode) {
            // Confirmation dialog
            this.m_142416_(Button.m_253074_(
                    Component.m_237115_("gui.medicalmod.fuel_pump.yes"), (btn) -> {
                MedicalModNetwork.CHANNEL.sendToServer(new FuelPumpRefuelPacket(this.f_97732_.getPumpPos()));
                this.confirmMode = false;
                this.m_7379_();
            }).m_252987_(cx - 95, this.f_97736_ + 80, 90, 20).m_253136_());

            this.m_142416_(Button.m_253074_(
                    Component.m_237115_("gui.medicalmod.fuel_pump.no"), (btn) -> {
                this.confirmMode = false;
                // m_232761_ follows the flag change because m_7856_ picks its buttons from
                // confirmMode only when it runs, while m_7286_ reads the flag every frame.
                this.m_232761_();
            }).m_252987_(cx + 5, this.f_97736_ + 80, 90, 20).m_253136_());
        } else {
            // Fuel selector label (display only)
            String fuelName = getSelectedFuelName();
            this.m_142416_(Button.m_253074_(
                    Component.m_237110_("gui.medicalmod.fuel_pump.fuel_selector", fuelName), (b) -> {
            }).m_252987_(cx - 80, this.f_97736_ + 70, 160, 20).m_253136_());

            // Refuel button
            Button refuelBtn = this.m_142416_(Button.m_253074_(
                    this.f_97732_.isRefueling()
                            ? Component.m_237115_("gui.medicalmod.fuel_pump.refueling")
                            : Component.m_237115_("gui.medicalmod.fuel_pump.refuel_button"),
                    (btn) -> {
                        // The button label was chosen from isRefueling() when the button was
                        // built, so it can be out of date. This check reads the state again at
                        // click time and ignores clicks while a refuel runs.
                        if (!this.f_97732_.isRefueling()) {
                            this.confirmMode = true;
                            this.m_232761_();
                        }
                    }).m_252987_(cx - 40, this.f_97736_ + 95, 80, 20).m_253136_());
        }
    }

    @Override
    protected void m_7286_(GuiGraphics g, float partialTick, int mouseX, int mouseY) {
        // Background
        g.m_280509_(this.f_97735_, this.f_97736_,
               this.f_97735_ + this.f_97726_, this.f_97736_ + this.f_97727_, 0xFF1E1E1E);
        g.m_280509_(this.f_97735_, this.f_97736_,
               this.f_97735_ + this.f_97726_, this.f_97736_ + 1, 0xFF444444);
        g.m_280509_(this.f_97735_, this.f_97736_ + this.f_97727_ - 1,
               this.f_97735_ + this.f_97726_, this.f_97736_ + this.f_97727_, 0xFF444444);
        g.m_280509_(this.f_97735_, this.f_97736_,
               this.f_97735_ + 1, this.f_97736_ + this.f_97727_, 0xFF444444);
        g.m_280509_(this.f_97735_ + this.f_97726_ - 1, this.f_97736_,
               this.f_97735_ + this.f_97726_, this.f_97736_ + this.f_97727_, 0xFF444444);

        int cx = this.f_97735_ + this.f_97726_ / 2;

        if (this.confirmMode) {
            // Confirmation prompt
            g.m_280653_(this.f_96547_,
                    Component.m_237110_("gui.medicalmod.fuel_pump.confirm_prompt", getSelectedFuelName()),
                    cx, this.f_97736_ + 55, 0xFFFFFF);
        } else {
            // Title
            g.m_280653_(this.f_96547_,
                    Component.m_237115_("gui.medicalmod.fuel_pump.title"),
                    cx, this.f_97736_ + 8, 0xE0E0E0);

            // Divider
            g.m_280509_(this.f_97735_ + 10, this.f_97736_ + 20,
                    this.f_97735_ + this.f_97726_ - 10, this.f_97736_ + 21, 0xFF444444);

            // Fuel gauge
            int fuel = this.f_97732_.getFuel();
            int maxFuel = this.f_97732_.getMaxFuel();

            // Gauge frame
            int barX = this.f_97735_ + 20;
            int barY = this.f_97736_ + 28;
            int barW = this.f_97726_ - 40;
            int barH = 16;
            g.m_280509_(barX, barY, barX + barW, barY + barH, 0xFF373737);

            // Fill
            if (maxFuel > 0 && fuel > 0) {
                // Scales barW, which is panel width minus 40 (136 pixels), by fuel/maxFuel: 500 of
                // 1000 gives 68 pixels. The maxFuel > 0 test keeps the ratio finite.
                int fillW = (int)((float) fuel / maxFuel * barW);
                g.m_280509_(barX, barY, barX + fillW, barY + barH, 0xFFD4A017);
            }

            // Border on gauge
            g.m_280509_(barX, barY, barX + barW, barY + 1, 0xFF555555);
            g.m_280509_(barX, barY + barH - 1, barX + barW, barY + barH, 0xFF555555);
            g.m_280509_(barX, barY, barX + 1, barY + barH, 0xFF555555);
            g.m_280509_(barX + barW - 1, barY, barX + barW, barY + barH, 0xFF555555);

            // Fuel text
            String fuelText = fuel + " / " + maxFuel + " mB";
            g.m_280137_(this.f_96547_, fuelText, cx, barY + 4, 0xFFFFFF);

            // Selected fuel display
            g.m_280653_(this.f_96547_,
                    Component.m_237110_("gui.medicalmod.fuel_pump.selected_fuel", getSelectedFuelName()),
                    cx, this.f_97736_ + 52, 0xAAAAAA);

            // Progress bar (if refueling)
            if (this.f_97732_.isRefueling()) {
                int progBarX = this.f_97735_ + 20;
                int progBarY = this.f_97736_ + 120;
                int progBarW = this.f_97726_ - 40;
                int progBarH = 6;
                g.m_280509_(progBarX, progBarY, progBarX + progBarW, progBarY + progBarH, 0xFF373737);

                int dur = this.f_97732_.getRefuelDuration();
                int prog = this.f_97732_.getRefuelProgress();
                if (dur > 0) {
                    // Uses the same proportion as the fuel fill: prog 50 of dur 200 on the
                    // 136-pixel bar gives 34 pixels. The dur > 0 test keeps the ratio finite.
                    int fillW = (int)((float) prog / dur * progBarW);
                    g.m_280509_(progBarX, progBarY, progBarX + fillW, progBarY + progBarH, 0xFF00CC00);
                }

                // Timer text
                int remainSec = (dur - prog) / 20;
                // remainSec is (dur - prog) / 20 using integer division, so dur 200 and prog 50
                // show 7, not 7.5.
                g.m_280653_(this.f_96547_,
                        Component.m_237110_("gui.medicalmod.fuel_pump.refueling_progress", remainSec),
                        cx, progBarY - 10, 0x00CC00);
            }
        }

        // Power-off overlay
        if (!this.f_97732_.hasPower()) {
            // Drawn last in m_7286_, so it covers whichever layout was painted. The one-pixel
            // inset leaves the panel border visible.
            g.m_280509_(this.f_97735_ + 1, this.f_97736_ + 1,
                    this.f_97735_ + this.f_97726_ - 1, this.f_97736_ + this.f_97727_ - 1,
                    0xC0000000);
            String noPower = Component.m_237115_("gui.medicalmod.common.no_power").getString();
            int npW = this.f_96547_.m_92895_(noPower);
            g.m_280168_().m_85836_();
            // The text is drawn with the 2.0 factors passed to m_85841_, so its width on screen is
            // 2*npW. Starting npW left of the center centers it: a center of 188 with npW 40 runs
            // from 148 to 228.
            g.m_280168_().m_252880_(
                this.f_97735_ + this.f_97726_ / 2.0f - npW,
                this.f_97736_ + this.f_97727_ / 2.0f - 8, 100);
            g.m_280168_().m_85841_(2.0f, 2.0f, 1.0f);
            g.m_280056_(this.f_96547_, noPower, 0, 0, 0xFF4444, true);
            g.m_280168_().m_85849_();
        }
    }

    @Override
    protected void m_280003_(GuiGraphics g, int mouseX, int mouseY) {
        // Drawn in renderBg
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(g);
        super.m_88315_(g, mouseX, mouseY, partialTick);
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        // A key matching f_92092_ of f_96541_.f_91066_ calls m_7379_ and returns true, so the base
        // handler never sees it. The null check skips this test when f_96541_ is unset.
        if (this.f_96541_ != null && this.f_96541_.f_91066_.f_92092_.m_90832_(keyCode, scanCode)) {
            this.m_7379_();
            return true;
        }
        return super.m_7933_(keyCode, scanCode, modifiers);
    }
}
