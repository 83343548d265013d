/*
 * Client-only two-step dialog: the first layout offers a request button and a false-alarm button,
 * and the request button flips a flag so that the next layout built has yes and no buttons
 * instead. Yes sends a Badge929Packet over MedicalModNetwork.CHANNEL and, when the client player
 * exists, shows a local message. False alarm sends a Badge929FalseAlarmPacket. Both then call
 * m_7379_. The confirmMode field is the only state, and it is read both when widgets are built and
 * when text is drawn.
 */
package com.example.examplemod.client.screen;

import com.example.examplemod.MedicalModNetwork;
import com.example.examplemod.network.Badge929FalseAlarmPacket;
import com.example.examplemod.network.Badge929Packet;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class Call929Screen extends Screen {

    private static final Component TITLE = Component.m_237115_("gui.medicalmod.call929.title");

    public Call929Screen() {
        super(TITLE);
    }

    /**
     * Chooses which layout m_7856_ builds and which text m_88315_ draws; it starts false, so every
     * new instance opens on the main layout.
     */
    private boolean confirmMode = false;

    @Override
    protected void m_7856_() {
        super.m_7856_();
        if (confirmMode) {
            buildConfirmScreen();
        } else {
            buildMainScreen();
        }
    }

    private void buildMainScreen() {
        m_169413_();

        int cx = f_96543_ / 2;
        int cy = f_96544_ / 2;
        // The two buttons are 200 wide and centred, with their left edge at cx - 100; the first
        // sits at cy - 20 and the second at cy + 10, leaving a 10-pixel gap between the 20-high
        // buttons.
        int btnW = 200;
        int btnH = 20;

        m_142416_(Button.m_253074_(Component.m_237115_("gui.medicalmod.call929.call_ambulance"), b -> {
            // Only flips the flag; nothing is sent until yes is pressed on the confirm layout.
            confirmMode = true;
            m_232761_();
        }).m_252987_(cx - btnW / 2, cy - 20, btnW, btnH).m_253136_());

        m_142416_(Button.m_253074_(Component.m_237115_("gui.medicalmod.call929.false_alarm"), b -> {
            MedicalModNetwork.CHANNEL.sendToServer(new Badge929FalseAlarmPacket());
            m_7379_();
        }).m_252987_(cx - btnW / 2, cy + 10, btnW, btnH).m_253136_());
    }

    private void buildConfirmScreen() {
        m_169413_();

        int cx = f_96543_ / 2;
        int cy = f_96544_ / 2;
        // Two 90-wide buttons sit side by side 10 pixels apart; on a 400-wide screen cx is 200, so
        // yes spans 105..195 and no spans 205..295.
        int btnW = 90;
        int btnH = 20;

        m_142416_(Button.m_253074_(Component.m_237115_("gui.medicalmod.call929.yes"), b -> {
            MedicalModNetwork.CHANNEL.sendToServer(new Badge929Packet());
            // The packet above goes out regardless of this check; only the local message depends
            // on f_96541_ and its player being present.
            if (f_96541_ != null && f_96541_.f_91074_ != null) {
                f_96541_.f_91074_.m_5661_(Component.m_237115_("gui.medicalmod.call929.requested_message"), false);
            }
            m_7379_();
        }).m_252987_(cx - btnW - 5, cy + 10, btnW, btnH).m_253136_());

        m_142416_(Button.m_253074_(Component.m_237115_("gui.medicalmod.call929.no"), b -> {
            // Going back clears the flag so the main layout and title return, and no packet is
            // sent.
            confirmMode = false;
            m_232761_();
        }).m_252987_(cx + 5, cy + 10, btnW, btnH).m_253136_());
    }

    @Override
    public void m_88315_(GuiGraphics gui, int mouseX, int mouseY, float partialTick) {
        m_280273_(gui);
        int cx = f_96543_ / 2;
        // The prompt sits 15 above centre, over the confirm buttons at cy + 10; the title sits 45
        // above centre, over the main buttons that start at cy - 20.
        if (confirmMode) {
            gui.m_280653_(f_96547_, Component.m_237115_("gui.medicalmod.call929.confirm_prompt"),
                    cx, f_96544_ / 2 - 15, 0xFFFFFF);
        } else {
            gui.m_280653_(f_96547_, TITLE, cx, f_96544_ / 2 - 45, 0xFFFFFF);
        }
        super.m_88315_(gui, mouseX, mouseY, partialTick);
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        // A key matching the f_92092_ mapping calls m_7379_ and is consumed here; every other key
        // goes to the superclass.
        if (f_96541_ != null && f_96541_.f_91066_.f_92092_.m_90832_(keyCode, scanCode)) {
            m_7379_();
            return true;
        }
        return super.m_7933_(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean m_7043_() {
        return false;
    }
}
