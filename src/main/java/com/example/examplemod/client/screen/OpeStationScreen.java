/*
 * Screen for the operating station menu. It lays out seven supply slots and a player inventory
 * grid, shows four equipment indicators, and lays a no-power overlay over the panel. One button
 * sends a StartSurgeryPacket carrying the menu's block position to the server. Every frame
 * m_88315_ reads getSurgeryProgress from the menu. A non-negative value hides the button and draws
 * a progress bar in the same 100x16 rectangle; a negative value restores the button, enabled only
 * when the menu reports both hasPower and canStartSurgery. Everything shown is read from the menu
 * each frame, and the screen itself keeps only the button reference.
 */
package com.example.examplemod.client.screen;

import com.example.examplemod.MedicalModNetwork;
import com.example.examplemod.menu.OpeStationMenu;
import com.example.examplemod.network.StartSurgeryPacket;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

public class OpeStationScreen extends AbstractContainerScreen<OpeStationMenu> {

    private static final int BG_COLOR = 0xFF1E1E2E;
    private static final int SLOT_BG = 0xFF2A2A3A;
    private static final int SLOT_BORDER = 0xFF444455;
    private static final int GREEN = 0xFF00FF00;
    private static final int RED = 0xFFFF4444;
    private static final int GRAY = 0xFF888888;
    private static final int WHITE = 0xFFFFFFFF;
    private static final int YELLOW = 0xFFFFFF00;

    /**
     * Created in m_7856_, then read by m_88315_, which sets its f_93624_ and f_93623_ on every
     * frame; it stays null until m_7856_ has run.
     */
    private Button surgeryButton;

    public OpeStationScreen(OpeStationMenu menu, Inventory playerInv, Component title) {
        super(menu, playerInv, title);
        // Fixed 176x166 panel; m_7856_ derives the title offset and f_97731_ from these two
        // values.
        this.f_97726_ = 176;
        this.f_97727_ = 166;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        // Half of what remains after subtracting m_92852_ of f_96539_ from f_97726_; for example,
        // a width of 56 gives (176 - 56) / 2 = 60.
        this.f_97728_ = (this.f_97726_ - this.f_96547_.m_92852_(this.f_96539_)) / 2;
        this.f_97729_ = 4;
        // 166 - 94 = 72.
        this.f_97731_ = this.f_97727_ - 94;

        // Placed at offset (38, 54) with size 100x16, exactly the rectangle the progress bar fills
        // in m_88315_.
        surgeryButton = Button.m_253074_(
                Component.m_237115_("gui.medicalmod.ope_station.start_button"),
                btn -> onSurgeryButtonPress()
        ).m_252987_(this.f_97735_ + 38, this.f_97736_ + 54, 100, 16).m_253136_();
        this.m_142416_(surgeryButton);
    }

    private void onSurgeryButtonPress() {
        // Readiness is checked again at press time, so nothing is sent if the menu no longer
        // reports that surgery can start.
        if (this.f_97732_.canStartSurgery()) {
            MedicalModNetwork.CHANNEL.sendToServer(
                    new StartSurgeryPacket(this.f_97732_.getBlockPos()));
        }
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTicks) {
        this.m_280273_(graphics);
        super.m_88315_(graphics, mouseX, mouseY, partialTicks);
        this.m_280072_(graphics, mouseX, mouseY);

        int progress = this.f_97732_.getSurgeryProgress();
        // Any value from 0 upward counts as a running surgery, and the button is hidden so the bar
        // can take over its rectangle.
        if (progress >= 0) {
            surgeryButton.f_93624_ = false;

            int barX = this.f_97735_ + 38;
            int barY = this.f_97736_ + 54;
            int barWidth = 100;
            int barHeight = 16;
            graphics.m_280509_(barX, barY, barX + barWidth, barY + barHeight, 0xFF333333);
            // surgery takes 300 scan cycles of 20 ticks, so each unit left is one second
            int progressWidth = (int) ((float) barWidth * progress / 300.0f);
            graphics.m_280509_(barX, barY, barX + progressWidth, barY + barHeight, 0xFF3FB950);

            // Example: progress 150 fills 100 * 150 / 300 = 50 of the 100 pixels and shows 150
            // seconds remaining.
            int remainSec = 300 - progress;
            graphics.m_280653_(this.f_96547_,
                    Component.m_237110_("gui.medicalmod.ope_station.surgery_in_progress", remainSec),
                    this.f_97735_ + this.f_97726_ / 2, barY + 4, 0xFFFFFF);
        } else {
            surgeryButton.f_93624_ = true;
            // Re-evaluated every frame, so the button follows changes in power and readiness
            // without m_7856_ running again.
            surgeryButton.f_93623_ = this.f_97732_.hasPower() && this.f_97732_.canStartSurgery();
        }
    }

    @Override
    protected void m_7286_(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        graphics.m_280509_(this.f_97735_, this.f_97736_,
                this.f_97735_ + this.f_97726_, this.f_97736_ + this.f_97727_, BG_COLOR);
        graphics.m_280637_(this.f_97735_, this.f_97736_, this.f_97726_, this.f_97727_, SLOT_BORDER);

        // Offsets step by 22, and each square starts one pixel left of its offset and is 18 wide,
        // so the first spans 16 to 34 from f_97735_. slotLabels must stay index-aligned with these
        // seven offsets; the blood and thread labels are each used by two slots.
        int[] itemSlotXs = {17, 39, 61, 83, 105, 127, 149};
        int itemSlotY = 35;
        Component[] slotLabels = {
            Component.m_237115_("gui.medicalmod.ope_station.slot_tool"),
            Component.m_237115_("gui.medicalmod.ope_station.slot_anesthesia"),
            Component.m_237115_("gui.medicalmod.ope_station.slot_blood"),
            Component.m_237115_("gui.medicalmod.ope_station.slot_blood"),
            Component.m_237115_("gui.medicalmod.ope_station.slot_thread"),
            Component.m_237115_("gui.medicalmod.ope_station.slot_thread"),
            Component.m_237115_("gui.medicalmod.ope_station.slot_antibiotic"),
        };

        for (int i = 0; i < 7; i++) {
            int sx = this.f_97735_ + itemSlotXs[i] - 1;
            int sy = this.f_97736_ + itemSlotY;
            graphics.m_280509_(sx, sy, sx + 18, sy + 18, SLOT_BG);
            graphics.m_280637_(sx, sy, 18, 18, SLOT_BORDER);
            // The label is centred over the square at sx + 9 and sits 9 pixels above it.
            graphics.m_280653_(this.f_96547_, slotLabels[i], sx + 9, sy - 9, GRAY);
        }

        // Three rows of nine 18-pixel squares start at (7, 83), so the grid's bottom edge is at 83
        // + 3 * 18 = 137.
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                int sx = this.f_97735_ + 7 + col * 18;
                int sy = this.f_97736_ + 83 + row * 18;
                graphics.m_280509_(sx, sy, sx + 18, sy + 18, SLOT_BG);
                graphics.m_280637_(sx, sy, 18, 18, SLOT_BORDER);
            }
        }

        // A separate row of nine at 141 leaves a four-pixel gap below the grid.
        for (int col = 0; col < 9; col++) {
            int sx = this.f_97735_ + 7 + col * 18;
            int sy = this.f_97736_ + 141;
            graphics.m_280509_(sx, sy, sx + 18, sy + 18, SLOT_BG);
            graphics.m_280637_(sx, sy, 18, 18, SLOT_BORDER);
        }

        // Without power, a translucent dark layer covers the panel inside its one-pixel edge. It
        // is drawn after the slots, so it lies over them.
        if (!this.f_97732_.hasPower()) {
            graphics.m_280509_(this.f_97735_ + 1, this.f_97736_ + 1,
                    this.f_97735_ + this.f_97726_ - 1, this.f_97736_ + this.f_97727_ - 1,
                    0xC0000000);
            String noPower = Component.m_237115_("gui.medicalmod.common.no_power").getString();
            int textW = this.f_96547_.m_92895_(noPower);
            graphics.m_280168_().m_85836_();
            // The 2.0f factors passed to m_85841_ make the text 2 * textW wide, so subtracting
            // textW from the horizontal middle centres it; the text is then drawn at (0, 0) in
            // that shifted space.
            graphics.m_280168_().m_252880_(
                    this.f_97735_ + this.f_97726_ / 2.0f - textW,
                    this.f_97736_ + this.f_97727_ / 2.0f - 8,
                    100);
            graphics.m_280168_().m_85841_(2.0f, 2.0f, 1.0f);
            graphics.m_280056_(this.f_96547_, noPower, 0, 0, 0xFF4444, true);
            graphics.m_280168_().m_85849_();
        }
    }

    @Override
    protected void m_280003_(GuiGraphics graphics, int mouseX, int mouseY) {
        // Coordinates here are relative to the panel, unlike m_7286_, which adds f_97735_ and
        // f_97736_ itself.
        graphics.m_280653_(this.f_96547_,
                Component.m_237115_("gui.medicalmod.ope_station.title"),
                this.f_97726_ / 2, 4, WHITE);

        // Four indicators sit 40 pixels apart on a single row.
        int statusY = 14;
        drawStatus(graphics, Component.m_237115_("gui.medicalmod.ope_station.equip_ecg"),
                this.f_97732_.hasEcg(), 5, statusY);
        drawStatus(graphics, Component.m_237115_("gui.medicalmod.ope_station.equip_oxygen"),
                this.f_97732_.hasOxygen(), 45, statusY);
        drawStatus(graphics, Component.m_237115_("gui.medicalmod.ope_station.equip_iv"),
                this.f_97732_.hasIv(), 85, statusY);
        drawStatus(graphics, Component.m_237115_("gui.medicalmod.ope_station.equip_pump"),
                this.f_97732_.hasPump(), 125, statusY);

        if (!this.f_97732_.needsSurgery()) {
            graphics.m_280653_(this.f_96547_,
                    Component.m_237115_("gui.medicalmod.ope_station.no_surgery_needed"),
                    this.f_97726_ / 2, 56, YELLOW);
        }
    }

    /**
     * Prefixes the text with a filled dot when positive and a hollow dot otherwise, and draws the
     * whole line, dot and text, in GREEN or RED to match.
     */
    private void drawStatus(GuiGraphics graphics, Component text, boolean positive, int x, int y) {
        int color = positive ? GREEN : RED;
        String dot = positive ? "●" : "○";
        graphics.m_280614_(this.f_96547_, Component.m_237113_(dot).m_7220_(text), x, y, color, false);
    }
}
