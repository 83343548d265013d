/*
 * Draws the medical bed menu's panel: a translucent background with a border, then text lines for
 * rest progress toward five, the current continuous session, a countdown on a global timer, the
 * rests still needed, and connected equipment decoded from a bit mask. Every value is reread from
 * the menu on each text pass, and the screen stores nothing. A running y cursor advances by fixed
 * steps whether or not a line was drawn, so the rows stay in place. The equipment list is the
 * exception and advances only for entries it draws.
 */
package com.example.examplemod.client.screen;

import com.example.examplemod.menu.MedicalBedMenu;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

/**
 * Screen corresponding to MedicalBedMenu
 * Displays rest progress, timer, and medical equipment status
 */
public class MedicalBedScreen extends AbstractContainerScreen<MedicalBedMenu> {

    private static final int COLOR_TITLE = 0xFFFFFF;
    private static final int COLOR_NORMAL = 0x00FF00;
    private static final int COLOR_WARNING = 0xFFAA00;
    private static final int COLOR_COMPLETE = 0x55FF55;
    private static final int COLOR_INACTIVE = 0x888888;
    private static final int COLOR_LABEL = 0xAABBCC;

    public MedicalBedScreen(MedicalBedMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        this.f_97726_ = 200;
        this.f_97727_ = 160;
    }

    @Override
    protected void m_7286_(GuiGraphics g, float partialTick, int mouseX, int mouseY) {
        int x = f_97735_;
        int y = f_97736_;
        int w = f_97726_;
        int h = f_97727_;

        // Main panel: semi-transparent dark background
        g.m_280509_(x, y, x + w, y + h, 0xCC1A1A2E);

        // Outer border
        g.m_280509_(x, y, x + w, y + 1, 0xFF444466);
        g.m_280509_(x, y + h - 1, x + w, y + h, 0xFF444466);
        g.m_280509_(x, y, x + 1, y + h, 0xFF444466);
        g.m_280509_(x + w - 1, y, x + w, y + h, 0xFF444466);
    }

    @Override
    protected void m_280003_(GuiGraphics g, int mouseX, int mouseY) {
        int accumulation = f_97732_.getRestAccumulation();
        int contTicks = f_97732_.getContinuousTicks();
        int globalTicks = f_97732_.getGlobalTimerTicks();
        boolean active = f_97732_.isGlobalTimerActive();
        boolean rested = f_97732_.isRested();
        int equipment = f_97732_.getConnectedEquipment();

        // The fixed increments after each block keep later rows at the same height even when a
        // conditional line is skipped.
        int y = 8;

        // Title
        g.m_280614_(f_96547_, Component.m_237115_("gui.medicalmod.medical_bed.title"), 8, y, COLOR_TITLE, false);
        y += 16;

        // Rest progress
        if (rested) {
            g.m_280614_(f_96547_, Component.m_237115_("gui.medicalmod.medical_bed.rest_achieved"), 8, y, COLOR_COMPLETE, false);
        } else {
            // The target of 5 is also hard-coded in the rest-requirement hint below, so both must
            // change together.
            g.m_280614_(f_96547_, Component.m_237110_("gui.medicalmod.medical_bed.rest_progress", accumulation, 5), 8, y, COLOR_NORMAL, false);
        }
        y += 12;

        // Current session continuous occupancy time
        if (!rested && contTicks > 0) {
            // Integer division by 20 converts ticks to whole seconds. For example, 1250 ticks
            // shows 62 against the required 60.
            int contSeconds = contTicks / 20;
            int contRequired = 60;
            g.m_280614_(f_96547_, Component.m_237110_("gui.medicalmod.medical_bed.current_session", contSeconds, contRequired), 8, y, COLOR_NORMAL, false);
        }
        y += 12;

        // Global timer
        if (active && !rested) {
            // 14400 ticks is 720 seconds, or 12:00. With globalTicks at 12000, 2400 ticks remain,
            // which is 120 seconds shown as 2:00 in the normal colour. At 12001, 2399 / 20 = 119
            // seconds, which switches to the warning colour. Math.max clamps the display at 0:00
            // once the timer overruns.
            int remainingTicks = 14400 - globalTicks;
            int remainingSeconds = Math.max(0, remainingTicks / 20);
            int minutes = remainingSeconds / 60;
            int seconds = remainingSeconds % 60;
            int color = remainingSeconds < 120 ? COLOR_WARNING : COLOR_NORMAL;
            g.m_280614_(f_96547_, Component.m_237110_("gui.medicalmod.medical_bed.time_remaining", minutes, seconds), 8, y, color, false);
        } else if (!active && !rested) {
            g.m_280614_(f_96547_, Component.m_237115_("gui.medicalmod.medical_bed.timer_start_hint"), 8, y, COLOR_INACTIVE, false);
        }
        y += 12;

        // Rest requirement hint
        if (!rested && accumulation < 5) {
            int remaining = 5 - accumulation;
            g.m_280614_(f_96547_, Component.m_237110_("gui.medicalmod.medical_bed.rest_needed", remaining), 8, y, COLOR_LABEL, false);
        }
        y += 18;

        // Equipment list header
        g.m_280614_(f_96547_, Component.m_237115_("gui.medicalmod.medical_bed.connected_equipment"), 8, y, COLOR_TITLE, false);
        y += 12;

        boolean anyConnected = false;

        // Each of the five low bits adds one 10-unit line, so a mask of 0x05 lists ECG and
        // artificial lung. Bits above 0x10 are ignored.
        if ((equipment & 0x01) != 0) {
            g.m_280614_(f_96547_, Component.m_237115_("gui.medicalmod.medical_bed.equip_ecg"), 8, y, COLOR_NORMAL, false);
            y += 10;
            anyConnected = true;
        }
        if ((equipment & 0x02) != 0) {
            g.m_280614_(f_96547_, Component.m_237115_("gui.medicalmod.medical_bed.equip_iv_drip"), 8, y, COLOR_NORMAL, false);
            y += 10;
            anyConnected = true;
        }
        if ((equipment & 0x04) != 0) {
            g.m_280614_(f_96547_, Component.m_237115_("gui.medicalmod.medical_bed.equip_artificial_lung"), 8, y, COLOR_NORMAL, false);
            y += 10;
            anyConnected = true;
        }
        if ((equipment & 0x08) != 0) {
            g.m_280614_(f_96547_, Component.m_237115_("gui.medicalmod.medical_bed.equip_dialysis"), 8, y, COLOR_NORMAL, false);
            y += 10;
            anyConnected = true;
        }
        if ((equipment & 0x10) != 0) {
            g.m_280614_(f_96547_, Component.m_237115_("gui.medicalmod.medical_bed.equip_oxygen"), 8, y, COLOR_NORMAL, false);
            y += 10;
            anyConnected = true;
        }
        // The none line appears only when none of the five checked bits is set.
        if (!anyConnected) {
            g.m_280614_(f_96547_, Component.m_237115_("gui.medicalmod.medical_bed.equip_none"), 8, y, COLOR_INACTIVE, false);
        }
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        m_280273_(g);
        super.m_88315_(g, mouseX, mouseY, partialTick);
        m_280072_(g, mouseX, mouseY);
    }
}
