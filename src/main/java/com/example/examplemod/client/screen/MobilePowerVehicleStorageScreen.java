/*
 * Paints the background of the vehicle's cable storage menu: a bordered panel with a titled
 * header, one cable slot outlined in COL_CABLE, a 5×3 storage grid, and the 3×9 and 1×9 player
 * inventory rows. All slot boxes are drawn at hard-coded offsets rather than read from the menu,
 * so moving a slot means editing these numbers.
 */
package com.example.examplemod.client.screen;

import com.example.examplemod.menu.MobilePowerVehicleStorageMenu;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * 高能重型发电车线缆仓 GUI。
 * 176×173。纯程序绘制，无外部纹理。
 *
 * [标题]
 * [线缆槽 18×18]  [5×3 槽位区 = 15 格]
 * [主玩家物品栏 27 槽 3×9]
 * [快捷栏 9 槽 1×9]
 */
@OnlyIn(Dist.CLIENT)
public class MobilePowerVehicleStorageScreen extends AbstractContainerScreen<MobilePowerVehicleStorageMenu> {

    private static final int COL_BG         = 0xFF1E1E1E;
    private static final int COL_BORDER     = 0xFF30363D;
    private static final int COL_TITLE      = 0xFF58A6FF;
    private static final int COL_GRAY       = 0xFF8B949E;
    private static final int COL_SLOT       = 0xFF373737;
    private static final int COL_SLOT_BORDER = 0xFF555555;
    private static final int COL_CABLE      = 0xFFE3B341;

    public MobilePowerVehicleStorageScreen(MobilePowerVehicleStorageMenu menu, Inventory inv, Component title) {
        super(menu, inv, title);
        this.f_97726_  = 176;
        this.f_97727_ = 173;
        this.f_97731_ = 80;
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        m_280273_(g);
        super.m_88315_(g, mouseX, mouseY, partialTick);
        // m_280072_ runs after super with the mouse position, so whatever it draws lies above the
        // slots and the panel.
        m_280072_(g, mouseX, mouseY);
    }

    @Override
    protected void m_7286_(GuiGraphics g, float partialTick, int mouseX, int mouseY) {
        int lx = this.f_97735_, ty = this.f_97736_;

        // ── 背景板 ────────────────────────────────────────────────────
        g.m_280509_(lx, ty, lx + f_97726_, ty + f_97727_, COL_BG);
        g.m_280509_(lx,               ty,               lx + f_97726_, ty + 1,            COL_BORDER);
        g.m_280509_(lx,               ty + f_97727_-1, lx + f_97726_, ty + f_97727_, COL_BORDER);
        g.m_280509_(lx,               ty,               lx + 1,           ty + f_97727_, COL_BORDER);
        g.m_280509_(lx + f_97726_-1, ty,              lx + f_97726_, ty + f_97727_, COL_BORDER);

        // ── 标题 ──────────────────────────────────────────────────────
        g.m_280653_(f_96547_, Component.m_237115_("gui.medicalmod.mobile_power_vehicle.storage_title"),
                lx + f_97726_ / 2, ty + 6, COL_TITLE);
        g.m_280509_(lx + 1, ty + 18, lx + f_97726_ - 1, ty + 19, COL_BORDER);

        // ── 线缆槽（1 格，左上角）─────────────────────────────────
        int csX = lx + 25, csY = ty + 19;
        // The cable box spans ty + 19 to ty + 37, so its label at ty + 40 falls just beneath it.
        g.m_280509_(csX, csY, csX + 18, csY + 18, COL_SLOT);
        g.m_280509_(csX,        csY,          csX + 18, csY + 1,         COL_CABLE);
        g.m_280509_(csX,        csY + 17,     csX + 18, csY + 18,        COL_CABLE);
        g.m_280509_(csX,        csY,          csX + 1,  csY + 18,        COL_CABLE);
        g.m_280509_(csX + 17,   csY,          csX + 18, csY + 18,        COL_CABLE);

        // ── 槽位 5×3 = 15 格（线缆槽右侧）──────────────────────
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 5; col++) {
                // Columns begin at 61, 18 pixels after the cable box ends at 43, and step by 18
                // with no gap: x runs from 61 to 151 and y from 19 to 73.
                int sx = lx + 61 + col * 18;
                int sy = ty + 19 + row * 18;
                g.m_280509_(sx, sy, sx + 18, sy + 18, COL_SLOT);
                drawSlotBorder(g, sx, sy);
            }
        }

        // ── 线缆槽标签 ────────────────────────────────────────────────
        g.m_280614_(f_96547_, Component.m_237115_("gui.medicalmod.mobile_power_vehicle.cable_slot"),
                lx + 8, ty + 40, COL_CABLE, false);

        // ── 主物品栏 3×9（玩家背包，y=90 起）────────────────────────
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                // The inventory grid spans x 7 to 169 inside the 176-pixel panel, leaving 7 pixels
                // on each side, with rows at 90, 108 and 126.
                int sx = lx + 7 + col * 18;
                int sy = ty + 90 + row * 18;
                g.m_280509_(sx, sy, sx + 18, sy + 18, COL_SLOT);
                drawSlotBorder(g, sx, sy);
            }
        }

        // ── 快捷栏 1×9（y=148）───────────────────────────────────────
        for (int col = 0; col < 9; col++) {
            int sx = lx + 7 + col * 18;
            // The hotbar starts at 148, four pixels below the last inventory row's end at 144, and
            // ends at 166 inside the 173-pixel height.
            int sy = ty + 148;
            g.m_280509_(sx, sy, sx + 18, sy + 18, COL_SLOT);
            drawSlotBorder(g, sx, sy);

        }
    }

    /**
     * Each slot is 18 pixels square, and its border is four one-pixel strips on the outer edge,
     * leaving a 16-pixel interior.
     */
    private void drawSlotBorder(GuiGraphics g, int x, int y) {
        g.m_280509_(x,      y,      x + 18, y + 1,  COL_SLOT_BORDER);
        g.m_280509_(x,      y + 17, x + 18, y + 18, COL_SLOT_BORDER);
        g.m_280509_(x,      y,      x + 1,  y + 18, COL_SLOT_BORDER);
        g.m_280509_(x + 17, y,      x + 18, y + 18, COL_SLOT_BORDER);
    }

    @Override
    protected void m_280003_(GuiGraphics g, int mouseX, int mouseY) {}

}
