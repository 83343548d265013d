/*
 * A fixed 180×212 panel with one button per entry of ACTION_KEYS, stacked top to bottom. Clicking
 * a button sends a MedicineBoxActionPacket carrying the box's BlockPos and that button's index
 * through MedicalModNetwork.CHANNEL, then calls m_7379_. Each render reads the
 * MedicineBoxBlockEntity at that position from the client's f_91073_ and shows its remaining uses
 * out of 100 in green, yellow or red.
 */
package com.example.examplemod.client.screen;

import com.example.examplemod.MedicalModNetwork;
import com.example.examplemod.blockentity.MedicineBoxBlockEntity;
import com.example.examplemod.network.MedicineBoxActionPacket;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * MedicineBoxScreen — 医療箱によるアクションを選択・実行するGUI。
 * ボタンを押すとサーバーへパケットを送信して画面を閉じる。
 */
@OnlyIn(Dist.CLIENT)
public class MedicineBoxScreen extends Screen {

    private static final int COL_BG        = 0xFF1E1E1E;
    private static final int COL_BORDER    = 0xFF30363D;
    private static final int COL_TITLE     = 0xFF58A6FF;
    private static final int COL_GRAY      = 0xFF8B949E;
    private static final int COL_GREEN     = 0xFF3FB950;
    private static final int COL_YELLOW    = 0xFFD29922;
    private static final int COL_RED       = 0xFFF85149;

    private final BlockPos blockPos;

    private int guiLeft, guiTop;
    private static final int GUI_WIDTH  = 180;
    private static final int GUI_HEIGHT = 212;

    /**
     * Each entry's array index is the action id sent for its button, so reordering entries changes
     * which id a label sends.
     */
    private static final String[] ACTION_KEYS = {
        "gui.medicalmod.medicine_box.action_take_mask",
        "gui.medicalmod.medicine_box.action_measure_temp",
        "gui.medicalmod.medicine_box.action_measure_bp",
        "gui.medicalmod.medicine_box.action_cold_medicine",
        "gui.medicalmod.medicine_box.action_stomach_medicine",
        "gui.medicalmod.medicine_box.action_antiemetic",
        "gui.medicalmod.medicine_box.action_cough_suppressant",
        "gui.medicalmod.medicine_box.action_bandage"
    };

    public MedicineBoxScreen(BlockPos pos) {
        super(Component.m_237115_("gui.medicalmod.medicine_box.title"));
        this.blockPos = pos;
    }

    /**
     * Static helper that creates the screen for the given position and hands it to the Minecraft
     * client instance.
     */
    public static void open(BlockPos pos) {
        Minecraft.m_91087_().m_91152_(new MedicineBoxScreen(pos));
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        guiLeft = (this.f_96543_ - GUI_WIDTH) / 2;
        // Centres the fixed-size panel; recomputed in each m_7856_ call.
        guiTop  = (this.f_96544_ - GUI_HEIGHT) / 2;

        int btnWidth  = GUI_WIDTH - 20;
        int btnHeight = 18;
        int startY    = guiTop + 22;

        for (int i = 0; i < ACTION_KEYS.length; i++) {
            // A per-iteration final copy lets each button's lambda capture its own index.
            final int actionId = i;
            Button btn = Button.m_253074_(
                    Component.m_237115_(ACTION_KEYS[i]),
                    b -> {
                        MedicalModNetwork.CHANNEL.sendToServer(
                                new MedicineBoxActionPacket(blockPos, actionId));
                        m_7379_();
                    })
                .m_252987_(guiLeft + 10, startY + i * (btnHeight + 2), btnWidth, btnHeight)
                .m_253136_();
            this.m_142416_(btn);
        }
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(g);

        // 背景
        g.m_280509_(guiLeft, guiTop, guiLeft + GUI_WIDTH, guiTop + GUI_HEIGHT, COL_BG);
        // 外枠
        g.m_280509_(guiLeft, guiTop, guiLeft + GUI_WIDTH, guiTop + 1, COL_BORDER);
        g.m_280509_(guiLeft, guiTop + GUI_HEIGHT - 1, guiLeft + GUI_WIDTH, guiTop + GUI_HEIGHT, COL_BORDER);
        g.m_280509_(guiLeft, guiTop, guiLeft + 1, guiTop + GUI_HEIGHT, COL_BORDER);
        g.m_280509_(guiLeft + GUI_WIDTH - 1, guiTop, guiLeft + GUI_WIDTH, guiTop + GUI_HEIGHT, COL_BORDER);
        // タイトルエリア区切り
        g.m_280509_(guiLeft + 1, guiTop + 16, guiLeft + GUI_WIDTH - 1, guiTop + 17, COL_BORDER);

        // タイトル
        g.m_280653_(this.f_96547_, this.f_96539_, guiLeft + GUI_WIDTH / 2, guiTop + 4, COL_TITLE);

        // 残り使用回数（フッター）
        int uses = getUsesRemaining();
        // More than 50 is green, 21 to 50 is yellow, and 20 or less is red; 50 therefore shows
        // yellow.
        int usesColor = uses > 50 ? COL_GREEN : (uses > 20 ? COL_YELLOW : COL_RED);
        // The maximum shown is the constant 100, not a value read from the block entity.
        Component usesComp = Component.m_237110_("gui.medicalmod.medicine_box.uses_remaining", uses, 100);
        g.m_280653_(this.f_96547_, usesComp, guiLeft + GUI_WIDTH / 2, guiTop + GUI_HEIGHT - 14, usesColor);

        super.m_88315_(g, mouseX, mouseY, partialTick);
    }

    /**
     * Returns 0 when there is no f_91073_ or the block entity at blockPos is not a
     * MedicineBoxBlockEntity, so the footer then shows a red 0.
     */
    private int getUsesRemaining() {
        if (Minecraft.m_91087_().f_91073_ != null) {
            BlockEntity be =
                Minecraft.m_91087_().f_91073_.m_7702_(blockPos);
            if (be instanceof MedicineBoxBlockEntity mbe) {
                return mbe.getUsesRemaining();
            }
        }
        return 0;
    }

    @Override
    public boolean m_7043_() { return false; }
}
