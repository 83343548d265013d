/*
 * Shows a status panel for EcmoMenu with no slot grids. m_7286_ draws the box, a centred title, a
 * separator and three centred status lines. Power shows green or red and the bed connection green
 * or gray, both read from the menu on each background pass. The label pass is empty, and m_7933_
 * closes the screen on one key mapping.
 */
package com.example.examplemod.client.screen;

import com.example.examplemod.menu.EcmoMenu;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class EcmoScreen extends AbstractContainerScreen<EcmoMenu> {

    private static final int COL_BG = 0xFF1E1E1E;
    private static final int COL_BORDER = 0xFF30363D;
    private static final int COL_TITLE = 0xFF58A6FF;
    private static final int COL_WHITE = 0xFFE6EDF3;
    private static final int COL_GREEN = 0xFF3FB950;
    private static final int COL_RED = 0xFFDA3633;
    private static final int COL_GRAY = 0xFF8B949E;

    public EcmoScreen(EcmoMenu menu, Inventory inv, Component title) {
        super(menu, inv, title);
        this.f_97726_ = 180;
        this.f_97727_ = 80;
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

        g.m_280509_(lx, ty, lx + this.f_97726_, ty + this.f_97727_, COL_BG);
        g.m_280509_(lx, ty, lx + this.f_97726_, ty + 1, COL_BORDER);
        g.m_280509_(lx, ty + this.f_97727_ - 1, lx + this.f_97726_, ty + this.f_97727_, COL_BORDER);
        g.m_280509_(lx, ty, lx + 1, ty + this.f_97727_, COL_BORDER);
        g.m_280509_(lx + this.f_97726_ - 1, ty, lx + this.f_97726_, ty + this.f_97727_, COL_BORDER);

        // Every text line is given the horizontal midpoint lx + 90 of the 180 px panel; the rows
        // sit at y offsets 6, 30, 48 and 64, with the separator at 18.
        g.m_280653_(this.f_96547_,
                Component.m_237115_("gui.medicalmod.ecmo.title"),
                lx + this.f_97726_ / 2, ty + 6, COL_TITLE);

        g.m_280509_(lx + 1, ty + 18, lx + this.f_97726_ - 1, ty + 19, COL_BORDER);

        // Both flags are read from the menu on every background pass, so the two status lines
        // track the menu's current values.
        boolean powered = f_97732_.hasPower();
        boolean bedConnected = f_97732_.hasBedConnection();

        if (!powered) {
            g.m_280653_(this.f_96547_,
                    Component.m_237115_("gui.medicalmod.common.no_power"),
                    lx + this.f_97726_ / 2, ty + 30, COL_RED);
        } else {
            g.m_280653_(this.f_96547_,
                    Component.m_237115_("gui.medicalmod.ecmo.power_supplied"),
                    lx + this.f_97726_ / 2, ty + 30, COL_GREEN);
        }

        if (bedConnected) {
            g.m_280653_(this.f_96547_,
                    Component.m_237115_("gui.medicalmod.ecmo.bed_connected"),
                    lx + this.f_97726_ / 2, ty + 48, COL_GREEN);
        } else {
            g.m_280653_(this.f_96547_,
                    Component.m_237115_("gui.medicalmod.ecmo.bed_disconnected"),
                    lx + this.f_97726_ / 2, ty + 48, COL_GRAY);
        }

        g.m_280653_(this.f_96547_,
                Component.m_237115_("gui.medicalmod.ecmo.consumption"),
                lx + this.f_97726_ / 2, ty + 64, COL_GRAY);
    }

    /**
     * Empty, so this pass adds nothing; all text, including the title, comes from m_7286_.
     */
    @Override
    protected void m_280003_(GuiGraphics g, int mouseX, int mouseY) {
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        // When f_96541_ is present and the key matches the mapping at f_96541_.f_91066_.f_92092_,
        // it calls m_7379_ and returns true, so super never sees that key. Any other key, or a
        // null f_96541_, goes to super.
        if (this.f_96541_ != null && this.f_96541_.f_91066_.f_92092_.m_90832_(keyCode, scanCode)) {
            this.m_7379_();
            return true;
        }
        return super.m_7933_(keyCode, scanCode, modifiers);
    }
}
