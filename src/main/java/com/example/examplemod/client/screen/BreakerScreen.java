/*
 * Shows BreakerMenu's synced values as four text lines on a dark panel: supply, demand, maximum
 * transfer and whether the breaker is tripped or closed. There are no buttons, and every line is
 * re-read from the menu data each frame, so the screen changes as the server sends updates.
 */
package com.example.examplemod.client.screen;

import com.example.examplemod.menu.BreakerMenu;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/** Plain breaker screen: supply, demand, max transfer and the breaker's state. */
@OnlyIn(Dist.CLIENT)
public class BreakerScreen extends AbstractContainerScreen<BreakerMenu> {

    public BreakerScreen(BreakerMenu menu, Inventory inv, Component title) {
        super(menu, inv, title);
        this.f_97726_ = 176;
        this.f_97727_ = 80;
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        m_280273_(g);
        super.m_88315_(g, mouseX, mouseY, partialTick);
    }

    @Override
    protected void m_7286_(GuiGraphics g, float partialTick, int mouseX, int mouseY) {
        g.m_280509_(f_97735_, f_97736_, f_97735_ + f_97726_, f_97736_ + f_97727_, 0xFF1E1E1E);
        g.m_280653_(f_96547_, this.f_96539_, f_97735_ + f_97726_ / 2, f_97736_ + 6, 0xFF58A6FF);
        int x = f_97735_ + 10;
        // Lines step 12 pixels from topPos + 22 to topPos + 58, so the last one fits inside the
        // 80-pixel panel; shadow is off.
        g.m_280614_(f_96547_, Component.m_237110_("gui.medicalmod.breaker.supply", f_97732_.getSupply()), x, f_97736_ + 22, 0xFFE6EDF3, false);
        g.m_280614_(f_96547_, Component.m_237110_("gui.medicalmod.breaker.demand", f_97732_.getDemand()), x, f_97736_ + 34, 0xFFE6EDF3, false);
        g.m_280614_(f_96547_, Component.m_237110_("gui.medicalmod.breaker.max_transfer", f_97732_.getMaxTransfer()), x, f_97736_ + 46, 0xFFE6EDF3, false);
        // The tripped flag picks one of two translation keys instead of showing a number.
        g.m_280614_(f_96547_, Component.m_237115_(f_97732_.isTripped()
                ? "gui.medicalmod.breaker.tripped" : "gui.medicalmod.breaker.closed"), x, f_97736_ + 58, 0xFFE6EDF3, false);
    }

    @Override
    protected void m_280003_(GuiGraphics g, int mouseX, int mouseY) {
    }
}
