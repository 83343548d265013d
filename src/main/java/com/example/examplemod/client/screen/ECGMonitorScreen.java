/*
 * Renders the ECG monitor panel for ECGMonitorMenu. m_7286_ draws a dark green-bordered box and,
 * when the menu reports no power, a translucent cover with large centred warning text. m_280003_
 * writes a title plus a block of vitals chosen by the menu's heartbeat type. The vitals are fixed
 * strings per type, not measured values. The patient line comes from getConnectedPlayerName, which
 * looks up the block entity at the menu's position in the client level on every call.
 */
package com.example.examplemod.client.screen;

import com.example.examplemod.blockentity.ECGMonitorBlockEntity;
import com.example.examplemod.menu.ECGMonitorMenu;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.level.block.entity.BlockEntity;

public class ECGMonitorScreen extends AbstractContainerScreen<ECGMonitorMenu> {

    public ECGMonitorScreen(ECGMonitorMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        this.f_97726_ = 176;
        this.f_97727_ = 100;
    }

    @Override
    protected void m_7286_(GuiGraphics g, float partialTick, int mouseX, int mouseY) {
        // Simple dark background
        g.m_280509_(f_97735_, f_97736_, f_97735_ + f_97726_, f_97736_ + f_97727_, 0xE0101010);
        // Border
        g.m_280509_(f_97735_, f_97736_, f_97735_ + f_97726_, f_97736_ + 1, 0xFF00FF00);
        g.m_280509_(f_97735_, f_97736_ + f_97727_ - 1, f_97735_ + f_97726_, f_97736_ + f_97727_, 0xFF00FF00);
        g.m_280509_(f_97735_, f_97736_, f_97735_ + 1, f_97736_ + f_97727_, 0xFF00FF00);
        g.m_280509_(f_97735_ + f_97726_ - 1, f_97736_, f_97735_ + f_97726_, f_97736_ + f_97727_, 0xFF00FF00);

        // Covers everything inside the one pixel border with black at alpha 0xC0 before drawing
        // the warning on top.
        if (!f_97732_.hasPower()) {
            g.m_280509_(f_97735_ + 1, f_97736_ + 1, f_97735_ + f_97726_ - 1, f_97736_ + f_97727_ - 1, 0xC0000000);
            String noPower = Component.m_237115_("gui.medicalmod.common.no_power").getString();
            int npW = f_96547_.m_92895_(noPower);
            g.m_280168_().m_85836_();
            // After the 2x scale the text is 2 * npW wide, so starting npW left of the midpoint
            // centres it; with npW 40 on the 176 px panel it spans f_97735_ + 48 to + 128. The
            // third argument places it at z 100.
            g.m_280168_().m_252880_(f_97735_ + f_97726_ / 2f - npW, f_97736_ + f_97727_ / 2f - 8, 100);
            g.m_280168_().m_85841_(2f, 2f, 1f);
            g.m_280056_(f_96547_, noPower, 0, 0, 0xFF4444, true);
            g.m_280168_().m_85849_();
        }
    }

    @Override
    protected void m_280003_(GuiGraphics g, int mouseX, int mouseY) {
        // Title
        g.m_280614_(f_96547_, Component.m_237115_("gui.medicalmod.ecg_monitor.title"), 10, 8, 0x00FF00, false);

        // Type 0 shows a disconnected message, types 1 to 4 each pick a fixed colour and fixed
        // heart rate, status and SpO2 text, and any other value draws nothing below the title.
        int heartbeatType = f_97732_.getHeartbeatType();
        String playerName = getConnectedPlayerName();

        switch (heartbeatType) {
            case 0 -> // No connection
                g.m_280614_(f_96547_, Component.m_237115_("gui.medicalmod.ecg_monitor.disconnected"), 10, 35, 0xFF5555, false);
            case 1 -> { // Normal
                // An empty name skips only the patient line; the three vitals lines still draw.
                if (!playerName.isEmpty())
                    g.m_280056_(f_96547_, "Patient: " + playerName, 10, 22, 0x00CC00, false);
                g.m_280056_(f_96547_, "Heart Rate : 72 bpm", 10, 38, 0x00FF00, false);
                g.m_280056_(f_96547_, "Status     : Normal", 10, 53, 0x00FF00, false);
                g.m_280056_(f_96547_, "SpO2       : 98 %", 10, 68, 0x00FF00, false);
            }
            case 2 -> { // Tachycardia
                if (!playerName.isEmpty())
                    g.m_280056_(f_96547_, "Patient: " + playerName, 10, 22, 0xCCCC00, false);
                g.m_280056_(f_96547_, "Heart Rate : 128 bpm", 10, 38, 0xFFFF00, false);
                g.m_280056_(f_96547_, "Status     : Tachycardia", 10, 53, 0xFFFF00, false);
                g.m_280056_(f_96547_, "SpO2       : 94 %", 10, 68, 0xFFFF00, false);
            }
            case 3 -> { // Bradycardia
                if (!playerName.isEmpty())
                    g.m_280056_(f_96547_, "Patient: " + playerName, 10, 22, 0xCC8800, false);
                g.m_280056_(f_96547_, "Heart Rate : 42 bpm", 10, 38, 0xFFAA00, false);
                g.m_280056_(f_96547_, "Status     : Bradycardia", 10, 53, 0xFFAA00, false);
                g.m_280056_(f_96547_, "SpO2       : 90 %", 10, 68, 0xFFAA00, false);
            }
            case 4 -> { // Flatline
                if (!playerName.isEmpty())
                    g.m_280056_(f_96547_, "Patient: " + playerName, 10, 22, 0xCC0000, false);
                g.m_280056_(f_96547_, "Heart Rate : 0 bpm", 10, 38, 0xFF0000, false);
                g.m_280056_(f_96547_, "Status     : FLATLINE", 10, 53, 0xFF0000, false);
                g.m_280056_(f_96547_, "SpO2       : -- %", 10, 68, 0xFF0000, false);
            }
            default -> {
            }
        }
    }

    /**
     * Re-queried each time labels are drawn. It takes the level f_91073_ from Minecraft.m_91087_()
     * and returns an empty string when that is null or the block entity at the menu's position is
     * not an ECGMonitorBlockEntity. Otherwise it returns that entity's connected player name.
     */
    private String getConnectedPlayerName() {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null) return "";
        BlockPos pos = f_97732_.getBlockPos();
        BlockEntity be = mc.f_91073_.m_7702_(pos);
        if (be instanceof ECGMonitorBlockEntity ecg) {
            return ecg.getConnectedPlayerName();
        }
        return "";
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(guiGraphics);
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
    }
}
