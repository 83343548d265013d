/*
 * Full-screen menu of seven paramedic actions. Each button sends a ParamedicActionPacket carrying
 * its action's index to the server and then calls m_7379_. The buttons form a column centred both
 * ways, and m_88315_ draws the title and a divider line above it before the widgets are drawn. The
 * key matched through f_96541_.f_91066_.f_92092_ also calls m_7379_, and m_7043_ returns false.
 */
package com.example.examplemod.client.screen;

import com.example.examplemod.MedicalModNetwork;
import com.example.examplemod.network.ParamedicActionPacket;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class ParamedicScreen extends Screen {

    private static final Component TITLE = Component.m_237115_("gui.medicalmod.paramedic.title");

    /**
     * An entry's array index is the id sent in the packet, so reordering or inserting entries
     * changes the id that each action sends.
     */
    private static final String[] ACTION_KEYS = {
            "gui.medicalmod.paramedic.check_bleeding",
            "gui.medicalmod.paramedic.check_pulse",
            "gui.medicalmod.paramedic.check_temperature",
            "gui.medicalmod.paramedic.check_oxygen",
            "gui.medicalmod.paramedic.use_aed",
            "gui.medicalmod.paramedic.administer_adrenaline",
            "gui.medicalmod.paramedic.stop_bleeding",
    };

    public ParamedicScreen() {
        super(TITLE);
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();

        int buttonWidth = 200;
        int buttonHeight = 20;
        int spacing = 24;
        // Example: with f_96544_ at 240, the column is 7 * 24 = 168 tall, so startY is 36 and the
        // buttons sit at 36, 60, and so on up to 180.
        int startY = (this.f_96544_ - ACTION_KEYS.length * spacing) / 2;
        int centerX = (this.f_96543_ - buttonWidth) / 2;

        for (int i = 0; i < ACTION_KEYS.length; i++) {
            // Copied into a final local because the lambda cannot capture the changing loop
            // variable i.
            final int actionId = i;
            Button button = Button.m_253074_(
                    Component.m_237115_(ACTION_KEYS[i]),
                    btn -> {
                        MedicalModNetwork.CHANNEL.sendToServer(
                                new ParamedicActionPacket(actionId));
                        this.m_7379_();
                    })
                    .m_252987_(centerX, startY + i * spacing, buttonWidth, buttonHeight)
                    .m_253136_();
            this.m_142416_(button);
        }
    }

    @Override
    public void m_88315_(GuiGraphics gui, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(gui);
        gui.m_280653_(this.f_96547_, TITLE, this.f_96543_ / 2, 20, 0xFFFFFF);

        // Repeats the layout from m_7856_ with the spacing 24 written literally, so any change to
        // spacing there must be mirrored here; the 220-wide line sits 10 pixels above the first
        // button.
        int lineY = (this.f_96544_ - ACTION_KEYS.length * 24) / 2 - 10;
        gui.m_280509_(this.f_96543_ / 2 - 110, lineY,
                this.f_96543_ / 2 + 110, lineY + 1, 0x80FFFFFF);

        super.m_88315_(gui, mouseX, mouseY, partialTick);
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        if (this.f_96541_ != null && this.f_96541_.f_91066_.f_92092_.m_90832_(keyCode, scanCode)) {
            this.m_7379_();
            return true;
        }
        return super.m_7933_(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean m_7043_() {
        return false;
    }
}
