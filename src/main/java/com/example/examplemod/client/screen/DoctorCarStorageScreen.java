/*
 * Draws the client-side panel for DoctorCarStorageMenu from flat filled rectangles: a row of seven
 * colour-framed equipment slots, a 3 by 5 storage grid, a 3 by 9 player grid and a 9-slot hotbar.
 * m_7286_ lays out those rectangles from the panel origin f_97735_/f_97736_. m_88315_ runs
 * m_280273_, super and m_280072_ in that order, then adds half-size labels under the equipment
 * slots. m_280003_ draws the two title strings. SLOT_KEYS and SLOT_COLORS are parallel arrays read
 * by the same index.
 */
package com.example.examplemod.client.screen;

import com.example.examplemod.menu.DoctorCarStorageMenu;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class DoctorCarStorageScreen extends AbstractContainerScreen<DoctorCarStorageMenu> {

    /**
     * Label keys for the equipment slots; entry i pairs with SLOT_COLORS[i], and both loops read
     * indices 0 to 6, so each array needs at least seven entries.
     */
    private static final String[] SLOT_KEYS = {
            "gui.medicalmod.doctor_car_storage.slot_portable_device",
            "gui.medicalmod.doctor_car_storage.slot_stethoscope",
            "gui.medicalmod.doctor_car_storage.slot_bandage",
            "gui.medicalmod.doctor_car_storage.slot_blood_pack",
            "gui.medicalmod.doctor_car_storage.slot_aed",
            "gui.medicalmod.doctor_car_storage.slot_mask",
            "gui.medicalmod.doctor_car_storage.slot_epinephrine",
    };

    private static final int[] SLOT_COLORS = {
            0xFF4488CC, // Blue
            0xFF44CC88, // Green
            0xFFCCCC44, // Yellow
            0xFFCC4444, // Red
            0xFFCC8844, // Orange
            0xFF88AACC, // Light blue
            0xFFCC44CC, // Purple
    };

    public DoctorCarStorageScreen(DoctorCarStorageMenu menu, Inventory inv, Component title) {
        super(menu, inv, title);
        this.f_97726_ = 230;
        this.f_97727_ = 198;
        // 198 - 94 sets f_97731_ to 104, the y that m_280003_ uses for the f_169604_ label.
        this.f_97731_ = this.f_97727_ - 94;
    }

    @Override
    protected void m_7286_(GuiGraphics gui, float partialTick, int mouseX, int mouseY) {
        int x = this.f_97735_;
        int y = this.f_97736_;
        int w = this.f_97726_;
        int h = this.f_97727_;

        // Background
        gui.m_280509_(x, y, x + w, y + h, 0xFF1E1E1E);
        // Border
        gui.m_280509_(x, y, x + w, y + 1, 0xFF444444);
        gui.m_280509_(x, y + h - 1, x + w, y + h, 0xFF444444);
        gui.m_280509_(x, y, x + 1, y + h, 0xFF444444);
        gui.m_280509_(x + w - 1, y, x + w, y + h, 0xFF444444);

        // === Medical equipment slot colored backgrounds ===
        for (int i = 0; i < 7; i++) {
            // Slots sit 29 px apart starting 13 px in, so slot 6 starts at x + 187. Its frame is
            // one pixel wider than the inner square on each side and ends at x + 206, inside the
            // 230 px width.
            int sx = x + 13 + i * 29;
            int sy = y + 19;
            // Colored border
            gui.m_280509_(sx - 1, sy - 1, sx + 19, sy + 19, SLOT_COLORS[i]);
            // Inner dark background
            gui.m_280509_(sx, sy, sx + 18, sy + 18, 0xFF2A2A2A);
        }

        // === Storage slots (3 rows x 5 cols) ===
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 5; col++) {
                int sx = x + 42 + col * 18;
                int sy = y + 49 + row * 18;
                gui.m_280509_(sx, sy, sx + 18, sy + 18, 0xFF373737);
                gui.m_280509_(sx + 1, sy + 1, sx + 17, sy + 17, 0xFF2A2A2A);
            }
        }

        // === Player inventory (3 rows x 9 cols) ===
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                int sx = x + 7 + col * 18;
                int sy = y + 115 + row * 18;
                gui.m_280509_(sx, sy, sx + 18, sy + 18, 0xFF373737);
                gui.m_280509_(sx + 1, sy + 1, sx + 17, sy + 17, 0xFF2A2A2A);
            }
        }

        // === Hotbar ===
        for (int col = 0; col < 9; col++) {
            int sx = x + 7 + col * 18;
            // The hotbar starts at y + 173, four pixels below the bottom edge of the last
            // inventory row (151 + 18 = 169), and ends at y + 191.
            int sy = y + 173;
            gui.m_280509_(sx, sy, sx + 18, sy + 18, 0xFF373737);
            gui.m_280509_(sx + 1, sy + 1, sx + 17, sy + 17, 0xFF2A2A2A);
        }
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(guiGraphics);
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
        this.m_280072_(guiGraphics, mouseX, mouseY);

        // Draw slot labels below each equipment slot
        for (int i = 0; i < 7; i++) {
            int sx = this.f_97735_ + 14 + i * 29;
            int sy = this.f_97736_ + 39;
            // Small label text below slot
            String label = Component.m_237115_(SLOT_KEYS[i]).getString();
            // Scale down to fit
            guiGraphics.m_280168_().m_85836_();
            guiGraphics.m_280168_().m_252880_(sx, sy, 0.0F);
            // Inside this m_85836_/m_85849_ pair, the translate to (sx, sy) and the 0.5 scale
            // halve the label's local x. So x 9 - labelW / 2 lands at sx + 4.5 - labelW / 4; a
            // label measuring 40 px starts at sx - 5.5 and spans 20 px.
            guiGraphics.m_280168_().m_85841_(0.5f, 0.5f, 1.0f);
            int labelW = this.f_96547_.m_92895_(label);
            guiGraphics.m_280056_(this.f_96547_, label, 9 - labelW / 2, 0, 0xFF888888, false);
            guiGraphics.m_280168_().m_85849_();
        }
    }

    @Override
    protected void m_280003_(GuiGraphics gui, int mouseX, int mouseY) {
        gui.m_280614_(this.f_96547_, this.f_96539_, this.f_97728_, this.f_97729_, 0xE0E0E0, false);
        gui.m_280614_(this.f_96547_, this.f_169604_, this.f_97730_, this.f_97731_, 0xA0A0A0, false);
    }
}
