/*
 * Draws the ambulance storage container as a flat grey panel with a darker 18-pixel square behind
 * each slot. The squares use the same grid formulas as AmbulanceStorageMenu uses to place its
 * slots, so each frame sits under its item. The vanilla container render then draws the items over
 * these frames.
 */
package com.example.examplemod.client.screen;

import com.example.examplemod.menu.AmbulanceStorageMenu;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/** Plain ambulance storage screen: a grey panel with a frame under every slot. */
@OnlyIn(Dist.CLIENT)
public class AmbulanceStorageScreen extends AbstractContainerScreen<AmbulanceStorageMenu> {

    public AmbulanceStorageScreen(AmbulanceStorageMenu menu, Inventory inv, Component title) {
        super(menu, inv, title);
        this.f_97726_ = 176;
        this.f_97727_ = 150;
        // The inventory label sits 94 pixels above the panel bottom, so with a height of 150 it
        // lands at y = 56, just above the inventory rows at y = 67.
        this.f_97731_ = this.f_97727_ - 94;
    }

    @Override
    protected void m_7286_(GuiGraphics g, float partialTick, int mouseX, int mouseY) {
        g.m_280509_(f_97735_, f_97736_, f_97735_ + f_97726_, f_97736_ + f_97727_, 0xFFC6C6C6);
        for (int i = 0; i < AmbulanceStorageMenu.STORAGE_SLOTS; i++) {
            // Nine per row, so storage slot 10 lands at column 1 of the second row: (8 + 18, 18 +
            // 18) = (26, 36).
            slotFrame(g, 8 + (i % 9) * 18, 18 + (i / 9) * 18);
        }
        for (int i = 0; i < 36; i++) {
            // Indexes 0-26 are the three inventory rows from y = 67, and 27-35 are the hotbar on
            // its own row at y = 125.
            slotFrame(g, 8 + (i % 9) * 18, i < 27 ? 67 + (i / 9) * 18 : 125);
        }
    }

    private void slotFrame(GuiGraphics g, int x, int y) {
        // A slot's item is drawn 16 pixels wide at (x, y), so starting one pixel up and left with
        // an 18-pixel square leaves a one-pixel border round it.
        int sx = f_97735_ + x - 1;
        int sy = f_97736_ + y - 1;
        g.m_280509_(sx, sy, sx + 18, sy + 18, 0xFF8B8B8B);
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // The darkened backdrop goes first, the container and its items next, and tooltips last so
        // they draw over everything.
        this.m_280273_(g);
        super.m_88315_(g, mouseX, mouseY, partialTick);
        this.m_280072_(g, mouseX, mouseY);
    }
}
