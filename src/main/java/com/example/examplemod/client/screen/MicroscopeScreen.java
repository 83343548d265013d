/*
 * Drives the microscope only through MicroscopeActionPacket: each button sends the block position,
 * an action code and a data value, and the screen changes nothing itself until the menu data syncs
 * back. Mode 0 shows the analyse and record buttons and the analysis progress. Any other mode
 * shows the two vaccine selectors, the make button and the crafting progress. Button visibility is
 * reset every frame in render, before the widgets draw, so the buttons swap as soon as the
 * server's new mode arrives. The label pass lists both pathogen slots, progress and a power
 * warning.
 */
package com.example.examplemod.client.screen;

import com.example.examplemod.MedicalModNetwork;
import com.example.examplemod.blockentity.MicroscopeBlockEntity;
import com.example.examplemod.menu.MicroscopeMenu;
import com.example.examplemod.network.MicroscopeActionPacket;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * Microscope screen: its buttons send the five MicroscopeActionPacket actions (0 mode, 1 analyse,
 * 2 record to USB, 3 select vaccine 1 or 2, 4 make vaccine); the lines show what the menu data says.
 */
@OnlyIn(Dist.CLIENT)
public class MicroscopeScreen extends AbstractContainerScreen<MicroscopeMenu> {

    /**
     * Kept as fields so render can relabel the mode button and show or hide the others each frame.
     */
    private Button modeButton, analyseButton, recordButton, select1Button, select2Button, craftButton;

    public MicroscopeScreen(MicroscopeMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        this.f_97726_ = MicroscopeMenu.GUI_WIDTH;
        this.f_97727_ = MicroscopeMenu.GUI_HEIGHT;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        int lx = f_97735_, ty = f_97736_;
        // The mode button starts without a label because render sets it from the current mode
        // every frame.
        modeButton = button(Component.m_237119_(), 0, 0, lx + 146, ty + 2, 50);
        analyseButton = button(Component.m_237115_("gui.medicalmod.microscope.analyse"), 1, 0, lx + 50, ty + 18, 60);
        recordButton = button(Component.m_237115_("gui.medicalmod.microscope.record_usb"), 2, 0, lx + 114, ty + 18, 60);
        // Both selectors send action 3 and differ only in the data value 0 or 1, the same 0-based
        // index pathogenLine compares with getSelectedVaccineIdx.
        select1Button = button(Component.m_237113_("#1"), 3, 0, lx + 130, ty + 40, 30);
        select2Button = button(Component.m_237113_("#2"), 3, 1, lx + 164, ty + 40, 30);
        craftButton = button(Component.m_237115_("gui.medicalmod.microscope.make_vaccine"), 4, 0, lx + 140, ty + 110, 56);
    }

    /**
     * All buttons are 16 pixels tall; the block position is read from the menu when the button is
     * clicked.
     */
    private Button button(Component label, int action, int data, int x, int y, int width) {
        Button button = Button.m_253074_(label, b -> MedicalModNetwork.CHANNEL.sendToServer(
                new MicroscopeActionPacket(f_97732_.getBlockPos(), action, data))).m_252987_(x, y, width, 16).m_253136_();
        m_142416_(button);
        return button;
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        m_280273_(g);
        boolean plain = f_97732_.getMode() == 0;
        modeButton.m_93666_(Component.m_237115_(plain ? "gui.medicalmod.microscope.mode_plain" : "gui.medicalmod.microscope.mode_ste"));
        // An invisible button is neither drawn nor clickable, so only the controls for the current
        // mode can send packets.
        analyseButton.f_93624_ = plain;
        recordButton.f_93624_ = plain;
        select1Button.f_93624_ = !plain;
        select2Button.f_93624_ = !plain;
        craftButton.f_93624_ = !plain;
        // Super draws the background, slots, labels and widgets; tooltips are drawn after it so
        // they appear on top.
        super.m_88315_(g, mouseX, mouseY, partialTick);
        m_280072_(g, mouseX, mouseY);
    }

    @Override
    protected void m_7286_(GuiGraphics g, float partialTick, int mouseX, int mouseY) {
        g.m_280509_(f_97735_, f_97736_, f_97735_ + f_97726_, f_97736_ + f_97727_, 0xFF1E1E1E);
    }

    @Override
    protected void m_280003_(GuiGraphics g, int mouseX, int mouseY) {
        // Coordinates here are relative to the panel's top-left corner, because the container
        // screen translates before it draws labels.
        g.m_280614_(f_96547_, f_96539_, 8, 6, 0xFFFFFF, false);
        g.m_280614_(f_96547_, pathogenLine(1, f_97732_.getPathogenId1()), 8, 44, 0xFFFFFF, false);
        g.m_280614_(f_96547_, pathogenLine(2, f_97732_.getPathogenId2()), 8, 56, 0xFFFFFF, false);
        if (f_97732_.getMode() == 0) {
            // A finished analysis (state 2) shows 100 whatever the counter holds; otherwise
            // integer division rounds down, so with ANALYSIS_TICKS at 200 a progress of 50 gives
            // 25.
            int percent = f_97732_.getAnalysisState() == 2 ? 100 : f_97732_.getAnalysisProgress() * 100 / MicroscopeBlockEntity.ANALYSIS_TICKS;
            g.m_280614_(f_96547_, Component.m_237110_("gui.medicalmod.microscope.analysis", percent), 8, 76, 0xAAAAAA, false);
            if (f_97732_.getUsbHasRecord() != 0) {
                g.m_280614_(f_96547_, Component.m_237115_("gui.medicalmod.microscope.usb_recorded"), 8, 88, 0xAAAAAA, false);
            }
        } else if (f_97732_.isCrafting()) {
            // Same rounding down as the analysis line, measured against CRAFT_TICKS.
            int percent = f_97732_.getCraftProgress() * 100 / MicroscopeBlockEntity.CRAFT_TICKS;
            g.m_280614_(f_96547_, Component.m_237110_("gui.medicalmod.microscope.crafting", percent), 8, 136, 0xAAAAAA, false);
        }
        if (!f_97732_.hasPower()) {
            g.m_280614_(f_96547_, Component.m_237115_("gui.medicalmod.common.no_power"), 8, 148, 0xFF4444, false);
        }
    }

    /** "#n name" of a found pathogen, marked when it is the chosen vaccine; "#n -" when none. */
    private Component pathogenLine(int n, int id) {
        // Pathogen ids are 1-based, so id 3 reads PATHOGENS[2]; 0 or below means nothing was found
        // and shows "-".
        Component name = id > 0 ? Component.m_237115_("disease.medicalmod." + MicroscopeBlockEntity.PATHOGENS[id - 1]) : Component.m_237113_("-");
        String mark = f_97732_.getSelectedVaccineIdx() == n - 1 ? "> #" : "#";
        return Component.m_237113_(mark + n + " ").m_7220_(name);
    }
}
