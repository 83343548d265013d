/*
 * A container screen for MedicineMakerMenu, drawn with filled shapes instead of a texture. m_7286_
 * draws the panel, four input slot frames, the output frame, the inventory backdrop and a progress
 * bar from the menu's progress values. It dims the panel with a scaled warning when hasPower is
 * false. m_280003_ writes the title, a minutes:seconds countdown or a prompt, and the inventory
 * label. m_88315_ runs m_280273_, then the superclass, then m_280072_.
 */
package com.example.examplemod.client.screen;

import com.example.examplemod.menu.MedicineMakerMenu;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

/**
 * MedicineMakerScreen — 医薬品作成機 GUI 画面 (176×166px)
 *
 * レイアウト:
 * - 入力スロット ×4 (26,17) (44,17) (26,35) (44,35)
 * - 出力スロット (115, 25)
 * - プレイヤーインベントリ背景 (7, 83) - (169, 159)
 *
 * 進捗バー: (66, 30) - (112, 36) を右方向に伸びる緑バー
 * 処理状態テキスト: 進捗バーの下に表示
 */
public class MedicineMakerScreen extends AbstractContainerScreen<MedicineMakerMenu> {

    public MedicineMakerScreen(MedicineMakerMenu menu, Inventory inv, Component title) {
        super(menu, inv, title);
        // Sets the panel size; the slot and bar offsets below assume 176×166.
        this.f_97726_ = 176;
        this.f_97727_ = 166;
    }

    @Override
    protected void m_7286_(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        int x = this.f_97735_;
        int y = this.f_97736_;

        // ── 背景パネル ──
        // 背景 (ダーク)
        graphics.m_280509_(x, y, x + f_97726_, y + f_97727_, 0xFF1E1E2E);
        // 枠線
        int borderColor = 0xFF44475A;
        graphics.m_280509_(x,                    y,                    x + f_97726_, y + 1,              borderColor); // 上
        graphics.m_280509_(x,                    y + f_97727_ - 1,  x + f_97726_, y + f_97727_,    borderColor); // 下
        graphics.m_280509_(x,                    y,                    x + 1, y + f_97727_,      borderColor); // 左
        graphics.m_280509_(x + f_97726_ - 1,   y,                    x + f_97726_, y + f_97727_,   borderColor); // 右

        // ── スロット背景 (入力スロット 4つ) ──
        int[][] slotPositions = {{26, 17}, {44, 17}, {26, 35}, {44, 35}};
        for (int[] pos : slotPositions) {
            // Each frame starts one pixel up and left of the listed position and spans 18×18.
            int sx = x + pos[0] - 1;
            int sy = y + pos[1] - 1;
            // スロット枠 (18×18)
            graphics.m_280509_(sx, sy, sx + 18, sy + 18, 0xFF44475A);
        }

        // ── 出力スロット ──
        int outX = x + 115;
        int outY = y + 25;
        graphics.m_280509_(outX, outY, outX + 18, outY + 18, 0xFF44475A);

        // ── プレイヤーインベントリ背景 ──
        int invX = x + 7;
        int invY = y + 83;
        graphics.m_280509_(invX, invY, invX + 162, invY + 76, 0xFF282A36);

        // ── 進捗バー背景 (66,30)〜(112,36) ──
        int barX  = x + 66;
        int barY  = y + 30;
        int barW  = 46;
        int barH  = 6;
        graphics.m_280509_(barX, barY, barX + barW, barY + barH, 0xFF44475A);

        // ── 進捗バー進捗 ──
        int progress    = this.f_97732_.getProgress();
        int maxProgress = this.f_97732_.getMaxProgress();
        // Requiring maxProgress > 0 avoids dividing by zero, and progress > 0 skips an empty fill.
        // For example, 100 of 200 fills 23 of the 46 px.
        if (maxProgress > 0 && progress > 0) {
            int fillW = (int) ((float) (barW) * progress / maxProgress);
            graphics.m_280509_(barX, barY, barX + fillW, barY + barH, 0xFF50FA7B);
        }

        // ── 電力なし警告オーバーレイ ──
        if (!this.f_97732_.hasPower()) {
            // Inset by one pixel so the border stays uncovered by the dark overlay.
            graphics.m_280509_(x + 1, y + 1, x + f_97726_ - 1, y + f_97727_ - 1, 0xC0000000);
            String warn = Component.m_237115_("gui.medicalmod.common.no_power").getString();
            int warnW = this.f_96547_.m_92895_(warn);
            // 2倍に拡大して中央に描画
            graphics.m_280168_().m_85836_();
            // The text is drawn at 2× scale, so its width doubles; shifting left by warnW rather
            // than half of it keeps it centred.
            graphics.m_280168_().m_252880_(x + f_97726_ / 2.0f - warnW, y + f_97727_ / 2.0f - 8, 100);
            graphics.m_280168_().m_85841_(2.0f, 2.0f, 1.0f);
            graphics.m_280056_(this.f_96547_, warn, 0, 0, 0xFF4444, true);
            // Pops the pose pushed above so the translation and scale do not affect later drawing.
            graphics.m_280168_().m_85849_();
        }
    }

    @Override
    protected void m_280003_(GuiGraphics graphics, int mouseX, int mouseY) {
        // タイトル
        graphics.m_280614_(this.f_96547_,
                Component.m_237115_("gui.medicalmod.medicine_maker.title"),
                (int) this.f_97728_, (int) this.f_97729_, 0xFFF8F8F2, false);

        // 処理状態テキスト (進捗バーの下)
        int progress    = this.f_97732_.getProgress();
        int maxProgress = this.f_97732_.getMaxProgress();
        // Uses the same test as the bar, so the countdown shows only while the bar has a fill.
        if (maxProgress > 0 && progress > 0) {
            int remainTicks = maxProgress - progress;
            // Divides by 20 ticks per second; 1500 remaining ticks is 75 s, shown as 1 min 15 s.
            int remainSec   = remainTicks / 20;
            int min = remainSec / 60;
            int sec = remainSec % 60;
            // Offsets here are panel-relative, unlike m_7286_, which adds f_97735_ and f_97736_
            // itself.
            graphics.m_280614_(this.f_96547_,
                    Component.m_237110_("gui.medicalmod.medicine_maker.processing", min, sec),
                    62, 42, 0xFF50FA7B, false);
        } else {
            graphics.m_280614_(this.f_96547_,
                    Component.m_237115_("gui.medicalmod.medicine_maker.insert_materials"),
                    56, 42, 0xFF6272A4, false);
        }

        // インベントリラベル
        graphics.m_280614_(this.f_96547_,
                Component.m_237115_("gui.medicalmod.common.inventory"),
                this.f_97730_, this.f_97731_, 0xFFF8F8F2, false);
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(graphics);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
        // Runs after the superclass so it draws over the finished screen.
        this.m_280072_(graphics, mouseX, mouseY);
    }
}
