/*
 * Draws the control panel for a mobile power vehicle entirely from coloured rectangles and text,
 * and turns left clicks on its nine buttons into action packets sent to the server. Every frame,
 * m_7286_ reads the running flag, breaker flag, output level, live FE output, fuel, hatch state
 * and health from the menu f_97732_, and colours labels by those values. m_6375_ repeats the same
 * button geometry to hit-test clicks, so the two methods must change together. The screen changes
 * no state itself: it only reports clicks and redraws from whatever the menu holds.
 */
package com.example.examplemod.client.screen;

import com.example.examplemod.MedicalModNetwork;
import com.example.examplemod.menu.MobilePowerVehicleMenu;
import com.example.examplemod.network.MobilePowerVehicleActionPacket;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * 高能重型发电车 GUI。
 * 196×184。纯程序绘制，无外部纹理。
 *
 * [标题栏]
 * [状态行：运行中/未运行/断路器OFF  + FE 实际输出量]
 * [输出等级 ×5] Lv1 ~ Lv5
 * [启停按钮] [断路器按钮]
 * [燃料槽 + 数值]
 * [仓门按钮] [线缆仓按钮]
 * [HP 显示]
 */
@OnlyIn(Dist.CLIENT)
public class MobilePowerVehicleScreen extends AbstractContainerScreen<MobilePowerVehicleMenu> {

    /**
     * Colours are packed ARGB ints with alpha FF, so every fill is opaque; the hover shade
     * COL_BTN_H has the same value as COL_BORDER.
     */
    private static final int COL_BG         = 0xFF1E1E1E;
    private static final int COL_BORDER     = 0xFF30363D;
    private static final int COL_TITLE      = 0xFF58A6FF;
    private static final int COL_WHITE      = 0xFFE6EDF3;
    private static final int COL_GRAY       = 0xFF8B949E;
    private static final int COL_GREEN      = 0xFF3FB950;
    private static final int COL_RED        = 0xFFDA3633;
    private static final int COL_YELLOW     = 0xFFD4A017;
    private static final int COL_BTN        = 0xFF21262D;
    private static final int COL_BTN_H      = 0xFF30363D;

    public MobilePowerVehicleScreen(MobilePowerVehicleMenu menu, Inventory inv, Component title) {
        super(menu, inv, title);
        // 196 fits the level row: five 32-pixel buttons plus four 4-pixel gaps take 176, leaving
        // 10 pixels on each side when centred.
        this.f_97726_ = 196;   // wide enough for 5 level buttons
        this.f_97727_ = 184;
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // m_280273_ runs before super, so everything super draws lands on top of it.
        m_280273_(g);
        super.m_88315_(g, mouseX, mouseY, partialTick);

    }

    @Override
    protected void m_7286_(GuiGraphics g, float partialTick, int mouseX, int mouseY) {
        // lx and ty are the panel's top-left corner, and every coordinate below is an offset from
        // them, so moving the panel never touches the layout.
        int lx = this.f_97735_;
        int ty = this.f_97736_;

        // ── 背景板 ────────────────────────────────────────────────────
        g.m_280509_(lx, ty, lx + f_97726_, ty + f_97727_, COL_BG);
        // Four one-pixel strips along the panel edges form the border over the background fill.
        g.m_280509_(lx,                    ty, lx + f_97726_, ty + 1,           COL_BORDER);
        g.m_280509_(lx,                    ty + f_97727_ - 1, lx + f_97726_,  ty + f_97727_, COL_BORDER);
        g.m_280509_(lx,                    ty, lx + 1,           ty + f_97727_, COL_BORDER);
        g.m_280509_(lx + f_97726_ - 1,   ty, lx + f_97726_,  ty + f_97727_, COL_BORDER);

        // ── 标题 ──────────────────────────────────────────────────────
        g.m_280653_(f_96547_, Component.m_237115_("gui.medicalmod.mobile_power_vehicle.title"),
                lx + f_97726_ / 2, ty + 6, COL_TITLE);
        // The divider under the title is inset by one pixel so that it meets the side borders.
        g.m_280509_(lx + 1, ty + 18, lx + f_97726_ - 1, ty + 19, COL_BORDER);

        // ── 状态行 ────────────────────────────────────────────────────
        boolean running  = f_97732_.isRunning();
        boolean breakerOn = f_97732_.isBreakerOn();
        int outputLevel  = f_97732_.getOutputLevel();
        int currentOut   = f_97732_.getOutputFE();

        Component statusText;
        // The breaker is checked first, so a running vehicle with its breaker off still reads as
        // breaker-off; green is used only when both flags are true.
        if (!breakerOn)
            statusText = Component.m_237115_("gui.medicalmod.mobile_power_vehicle.status_breaker_off");
        else if (running)
            statusText = Component.m_237115_("gui.medicalmod.common.running");
        else
            statusText = Component.m_237115_("gui.medicalmod.common.stopped");

        int statusColor = (running && breakerOn) ? COL_GREEN : COL_GRAY;
        g.m_280653_(f_96547_, statusText, lx + f_97726_ / 2, ty + 24, statusColor);

        // 实际输出量行
        Component outputText = Component.m_237110_(
                "gui.medicalmod.mobile_power_vehicle.output_now",
                String.format("%,d", currentOut));
        // The output is printed with grouping separators from %,d (for example, 12000 becomes
        // 12,000 in an English locale) and turns green only while it is above zero.
        int outputColor = currentOut > 0 ? COL_GREEN : COL_GRAY;
        g.m_280653_(f_96547_, outputText, lx + f_97726_ / 2, ty + 36, outputColor);

        // ── 输出等级按钮 ×5 ──────────────────────────────────────────
        int[] levels = MobilePowerVehicleLevelHelper.getLevelsFE();
        int btnW = 32, btnH = 18, gap = 4;
        // 5×32 + 4×4 = 176, so startX sits 10 pixels inside the 196 panel; m_6375_ recomputes
        // these same numbers, so any change here must be copied there.
        int totalW = btnW * 5 + gap * 4;
        int startX = lx + (f_97726_ - totalW) / 2;
        int btnY = ty + 50;

        for (int i = 0; i < 5; i++) {
            int bx = startX + i * (btnW + gap);
            // outputLevel is zero-based while the labels read Lv1 to Lv5, so level 0 highlights
            // the first button; selection beats hover, and the selected label turns black for
            // contrast on yellow.
            boolean selected = (outputLevel == i);
            // Hit tests are half-open, so the pixel at bx + btnW belongs to the gap, not to this
            // button.
            boolean hover = mouseX >= bx && mouseX < bx + btnW
                         && mouseY >= btnY && mouseY < btnY + btnH;
            int col = selected ? COL_YELLOW : (hover ? COL_BTN_H : COL_BTN);
            g.m_280509_(bx, btnY, bx + btnW, btnY + btnH, col);
            g.m_280509_(bx,              btnY,            bx + btnW, btnY + 1,   COL_BORDER);
            g.m_280509_(bx,              btnY + btnH-1,   bx + btnW, btnY+btnH,  COL_BORDER);
            g.m_280509_(bx,              btnY,            bx + 1,    btnY+btnH,  COL_BORDER);
            g.m_280509_(bx + btnW - 1,  btnY,            bx + btnW, btnY+btnH,  COL_BORDER);
            g.m_280137_(f_96547_, "Lv" + (i + 1), bx + btnW / 2, btnY + 5,
                    selected ? 0xFF000000 : COL_WHITE);
        }


        // 等级数值文字
        Component levelDesc = Component.m_237110_(
                "gui.medicalmod.mobile_power_vehicle.level_value",
                String.format("%,d", levels[outputLevel]));
        // levels[outputLevel] gives the FE figure for the selected level, printed 4 pixels below
        // the button row.
        g.m_280653_(f_96547_, levelDesc, lx + f_97726_ / 2, btnY + btnH + 4, COL_GRAY);

        // ── 按钮行：启/停 + 断路器 ───────────────────────────────────
        int btnRowY = ty + 86;
        int twoBtnW = 70, twoBtnH = 18;
        int btn1X = lx + 16;
        // The second button is mirrored from the right edge: 196 - 16 - 70 = 110 from lx, so both
        // buttons sit 16 pixels in from their side.
        int btn2X = lx + f_97726_ - 16 - twoBtnW;

        boolean h1 = mouseX >= btn1X && mouseX < btn1X + twoBtnW
                  && mouseY >= btnRowY && mouseY < btnRowY + twoBtnH;
        // The label names the action a click will take, not the current state: a running vehicle
        // offers off in red, and a stopped one offers on in green.
        drawButton(g, btn1X, btnRowY, twoBtnW, twoBtnH, h1,
                running ? Component.m_237115_("gui.medicalmod.common.off")
                        : Component.m_237115_("gui.medicalmod.common.on"),
                running ? COL_RED : COL_GREEN);

        boolean h2 = mouseX >= btn2X && mouseX < btn2X + twoBtnW
                  && mouseY >= btnRowY && mouseY < btnRowY + twoBtnH;
        // The breaker label also names the next action, but its colour follows the current state:
        // green while the breaker is on, red while it is off.
        drawButton(g, btn2X, btnRowY, twoBtnW, twoBtnH, h2,
                breakerOn ? Component.m_237115_("gui.medicalmod.mobile_power_vehicle.breaker_off")
                          : Component.m_237115_("gui.medicalmod.mobile_power_vehicle.breaker_on"),
                breakerOn ? COL_GREEN : COL_RED);

        // ── 燃料槽 ────────────────────────────────────────────────────
        int fuel    = f_97732_.getFuel();
        int maxFuel = f_97732_.getMaxFuel();
        // A maxFuel of zero or less gives a ratio of 0 instead of dividing by zero, which leaves
        // the bar empty.
        float ratio = maxFuel > 0 ? (float) fuel / maxFuel : 0f;
        int barX = lx + 14, barY = ty + 116;
        int barW = f_97726_ - 28, barH = 14;

        g.m_280509_(barX, barY, barX + barW, barY + barH, 0xFF373737);
        if (fuel > 0) {
            // Fill width truncates: with barW 168, fuel 3000 of 8000 gives ratio 0.375 and fillW
            // 63, and takes the middle colour because 0.375 is above 0.2 but not above 0.5.
            int fillW = (int) (barW * ratio);
            int fcol = ratio > 0.5f ? COL_YELLOW : (ratio > 0.2f ? 0xFFD29922 : COL_RED);
            g.m_280509_(barX, barY, barX + fillW, barY + barH, fcol);
        }
        // The outline is drawn after the fill so that the fill never covers the bar's edge.
        drawBoxOutline(g, barX, barY, barW, barH, 0xFF555555);
        String fuelStr = String.format("%,d / %,d mB", fuel, maxFuel);
        g.m_280137_(f_96547_, fuelStr, lx + f_97726_ / 2, barY + 3, COL_WHITE);
        // The label sits 10 pixels above the bar, in the gap between the breaker row's bottom at
        // ty + 104 and the bar at ty + 116.
        g.m_280614_(f_96547_, Component.m_237115_("gui.medicalmod.mobile_power_vehicle.fuel_label"), barX, barY - 10, COL_GRAY, false);

        // ── 第三行按钮：内侧仓门 + 线缆仓 ──────────────────────────
        int btnRow3Y = ty + 138;
        int btn3X = lx + 16;
        int btn4X = lx + f_97726_ - 16 - twoBtnW;

        // 内侧仓门按钮（开启/关闭切换）
        boolean h3 = mouseX >= btn3X && mouseX < btn3X + twoBtnW
                  && mouseY >= btnRow3Y && mouseY < btnRow3Y + twoBtnH;
        // The hatch label is chosen from isHatchOpen so that it offers the opposite action; both
        // third-row buttons use white text whatever the state.
        drawButton(g, btn3X, btnRow3Y, twoBtnW, twoBtnH, h3,
                Component.m_237115_(f_97732_.isHatchOpen()
                        ? "gui.medicalmod.mobile_power_vehicle.hatch_close"
                        : "gui.medicalmod.mobile_power_vehicle.hatch_open"),
                COL_WHITE);

        // 线缆仓按钮
        boolean h4 = mouseX >= btn4X && mouseX < btn4X + twoBtnW
                  && mouseY >= btnRow3Y && mouseY < btnRow3Y + twoBtnH;
        drawButton(g, btn4X, btnRow3Y, twoBtnW, twoBtnH, h4,
                Component.m_237115_("gui.medicalmod.mobile_power_vehicle.open_storage"),
                COL_WHITE);

        // ── HP 显示 ───────────────────────────────────────────────────
        int hp = f_97732_.getHealth();
        Component hpLabel = Component.m_237110_("gui.medicalmod.mobile_power_vehicle.hp", hp);
        // The thresholds are strict: 251 and up is green, 101 to 250 is yellow, and 100 and below
        // is red.
        int hpColor = hp > 250 ? COL_GREEN : (hp > 100 ? COL_YELLOW : COL_RED);
        g.m_280653_(f_96547_, hpLabel, lx + f_97726_ / 2, ty + 164, hpColor);
    }

    private void drawButton(GuiGraphics g, int x, int y, int w, int h,
                             boolean hover, Component label, int textColor) {
        int col = hover ? COL_BTN_H : COL_BTN;
        g.m_280509_(x, y, x + w, y + h, col);
        drawBoxOutline(g, x, y, w, h, COL_BORDER);
        g.m_280653_(f_96547_, label, x + w / 2, y + 5, textColor);
    }

    private void drawBoxOutline(GuiGraphics g, int x, int y, int w, int h, int color) {
        g.m_280509_(x,         y,         x + w,     y + 1,     color);
        g.m_280509_(x,         y + h - 1, x + w,     y + h,     color);
        g.m_280509_(x,         y,         x + 1,     y + h,     color);
        g.m_280509_(x + w - 1, y,         x + w,     y + h,     color);
    }

    @Override
    protected void m_280003_(GuiGraphics g, int mouseX, int mouseY) {}

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // Only button 0 is handled here; other buttons, and left clicks that miss every button, go
        // to super.
        if (button == 0) {
            int lx = this.f_97735_, ty = this.f_97736_;
            int btnW = 32, btnH = 18, gap = 4;
            int totalW = btnW * 5 + gap * 4;
            int startX = lx + (f_97726_ - totalW) / 2;
            int btnY = ty + 50;

            // 等级按钮 (0-4) - 发送循环步进
            for (int i = 0; i < 5; i++) {
                int bx = startX + i * (btnW + gap);
                if (mouseX >= bx && mouseX < bx + btnW
                 && mouseY >= btnY && mouseY < btnY + btnH) {
                    // 发送多次 cycle 包到目标等级
                    int cur = f_97732_.getOutputLevel();
                    // A level click sends action 2 once per forward step from the current level to
                    // the target, wrapping past Lv5. From level 3 to level 1, diff = (1 - 3 + 5) %
                    // 5 = 3 packets; clicking the current level sends none but still consumes the
                    // click. cur is read once, so every packet in one click counts from the same
                    // starting level.
                    int diff = (i - cur + 5) % 5;
                    for (int k = 0; k < diff; k++) {
                        MedicalModNetwork.CHANNEL.sendToServer(
                                new MobilePowerVehicleActionPacket(f_97732_.getBlockPos(), 2));
                    }
                    // Once a click lands on a level button it is consumed, and none of the buttons
                    // below are tested.
                    return true;
                }
            }

            // 行1按钮
            int btnRowY = ty + 86;
            int twoBtnW = 70, twoBtnH = 18;
            int btn1X = lx + 16;
            int btn2X = lx + f_97726_ - 16 - twoBtnW;
            // Action codes by button are 0 for start/stop, 1 for the breaker, 3 for the hatch and
            // 4 for the cable storage; 2 is the level step above.
            if (inBox(mouseX, mouseY, btn1X, btnRowY, twoBtnW, twoBtnH)) {
                MedicalModNetwork.CHANNEL.sendToServer(new MobilePowerVehicleActionPacket(f_97732_.getBlockPos(), 0));
                return true;
            }
            if (inBox(mouseX, mouseY, btn2X, btnRowY, twoBtnW, twoBtnH)) {
                MedicalModNetwork.CHANNEL.sendToServer(new MobilePowerVehicleActionPacket(f_97732_.getBlockPos(), 1));
                return true;
            }

            // 第三行按钮
            int btnRow3Y = ty + 138;
            int btn3X = lx + 16;
            int btn4X = lx + f_97726_ - 16 - twoBtnW;
            if (inBox(mouseX, mouseY, btn3X, btnRow3Y, twoBtnW, twoBtnH)) {
                MedicalModNetwork.CHANNEL.sendToServer(
                        new MobilePowerVehicleActionPacket(f_97732_.getBlockPos(), 3));
                return true;
            }
            if (inBox(mouseX, mouseY, btn4X, btnRow3Y, twoBtnW, twoBtnH)) {
                MedicalModNetwork.CHANNEL.sendToServer(
                        new MobilePowerVehicleActionPacket(f_97732_.getBlockPos(), 4));
                return true;
            }
        }
        return super.m_6375_(mouseX, mouseY, button);
    }

    private boolean inBox(double mx, double my, int x, int y, int w, int h) {
        // This is the same half-open test as the hover checks in m_7286_, taking doubles so that
        // fractional mouse positions compare directly against the integer edges.
        return mx >= x && mx < x + w && my >= y && my < y + h;
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        // When f_96541_ is present and its f_91066_.f_92092_ mapping matches the key, the screen
        // calls m_7379_ and consumes the key instead of passing it to super.
        if (this.f_96541_ != null
                && this.f_96541_.f_91066_.f_92092_.m_90832_(keyCode, scanCode)) {
            this.m_7379_();
            return true;
        }
        return super.m_7933_(keyCode, scanCode, modifiers);
    }

}
