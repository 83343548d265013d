/*
 * Builds the badge as two columns of buttons from the lists in Badge929ClientData: received calls
 * on the left, saved hospitals on the right with a remove button beside each. The buttons are made
 * only when the widgets are built, so every handler that changes the data (add, remove, stop
 * navigation, clear false alarm) rebuilds the widgets to show the new lists. Clicking a call or
 * hospital entry starts navigation and closes the screen. render draws the headings and any false
 * alarm text before super draws the buttons. The game keeps running while the screen is open.
 */
package com.example.examplemod.client.screen;

import com.example.examplemod.client.Badge929ClientData;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * The 929 badge: received calls on the left, saved hospitals on the right; clicking an entry
 * starts the HUD navigation to it. All data is client-local (Badge929ClientData).
 */
@OnlyIn(Dist.CLIENT)
public class Badge929Screen extends Screen {

    private static final Component TITLE = Component.m_237115_("gui.medicalmod.badge929.title");

    public Badge929Screen() {
        super(TITLE);
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        // Each column is 200 wide, and the columns are placed 205 left and 5 right of centre,
        // which leaves a 10-pixel gap between them.
        int left = f_96543_ / 2 - 205;
        int right = f_96543_ / 2 + 5;

        // Rows step 22 pixels for 20-pixel buttons, a 2-pixel gap, and there are as many rows as
        // the list has entries.
        int y = 40;
        for (Badge929ClientData.CoordEntry e : Badge929ClientData.getReceivedCoords()) {
            m_142416_(Button.m_253074_(Component.m_237113_(e.toShortString()), b -> navigate(e.x, e.z, e.playerName))
                    .m_252987_(left, y, 200, 20).m_253136_());
            y += 22;
        }

        y = 40;
        List<Badge929ClientData.HospitalEntry> hospitals = Badge929ClientData.getHospitals();
        for (int i = 0; i < hospitals.size(); i++) {
            Badge929ClientData.HospitalEntry h = hospitals.get(i);
            // The lambda needs an effectively final copy of i; the index stays valid because every
            // removal rebuilds the buttons from the new list.
            int index = i;
            m_142416_(Button.m_253074_(Component.m_237113_(h.toShortString()), b -> navigate(h.x, h.z, h.name))
                    .m_252987_(right, y, 176, 20).m_253136_());
            // The 176-wide entry plus a 4-pixel gap puts the 20-wide remove button at right + 180,
            // ending at the same right + 200 as the add button.
            m_142416_(Button.m_253074_(Component.m_237113_("x"), b -> {
                Badge929ClientData.removeHospital(index);
                m_232761_();
            }).m_252987_(right + 180, y, 20, 20).m_253136_());
            y += 22;
        }
        // A new hospital is the player's current block, named by its number in the list.
        m_142416_(Button.m_253074_(Component.m_237115_("gui.medicalmod.badge929.add_hospital"), b -> {
            BlockPos p = f_96541_.f_91074_.m_20183_();
            // The number in the name is the list size plus one, so with three hospitals saved the
            // new one is numbered 4.
            String name = Component.m_237110_("gui.medicalmod.badge929.hospital_name", hospitals.size() + 1).getString();
            Badge929ClientData.addHospital(name, p.m_123341_(), p.m_123342_(), p.m_123343_());
            m_232761_();
        }).m_252987_(right, y, 200, 20).m_253136_());

        // Both optional buttons sit 28 pixels above the bottom; the false alarm text is drawn at
        // height - 42, just above them.
        int bottom = f_96544_ - 28;
        // The stop button exists only while navigation is active, and the clear button only while
        // a false alarm message is set.
        if (Badge929ClientData.isNavActive()) {
            m_142416_(Button.m_253074_(Component.m_237115_("gui.medicalmod.badge929.stop_nav"), b -> {
                Badge929ClientData.stopNav();
                m_232761_();
            }).m_252987_(left, bottom, 200, 20).m_253136_());
        }
        if (Badge929ClientData.getFalseAlarmMessage() != null) {
            m_142416_(Button.m_253074_(Component.m_237115_("gui.medicalmod.badge929.clear_false_alarm"), b -> {
                Badge929ClientData.clearFalseAlarm();
                m_232761_();
            }).m_252987_(right, bottom, 200, 20).m_253136_());
        }
    }

    private void navigate(int x, int z, String label) {
        Badge929ClientData.startNav(x, z, label);
        m_7379_();
    }

    @Override
    public void m_88315_(GuiGraphics gui, int mouseX, int mouseY, float partialTick) {
        m_280273_(gui);
        int cx = f_96543_ / 2;
        gui.m_280653_(f_96547_, TITLE, cx, 10, 0xFFFFFF);
        gui.m_280653_(f_96547_, Component.m_237115_("gui.medicalmod.badge929.received_calls"), cx - 105, 28, 0xAAAAAA);
        gui.m_280653_(f_96547_, Component.m_237115_("gui.medicalmod.badge929.hospitals"), cx + 105, 28, 0xAAAAAA);
        String falseAlarm = Badge929ClientData.getFalseAlarmMessage();
        if (falseAlarm != null) {
            gui.m_280653_(f_96547_, Component.m_237113_(falseAlarm), cx, f_96544_ - 42, 0xFF5555);
        }
        // Drawn after the headings so the buttons render on top of the background text.
        super.m_88315_(gui, mouseX, mouseY, partialTick);
    }

    @Override
    public boolean m_7043_() {
        // Returning false keeps the world ticking underneath the screen.
        return false;
    }
}
