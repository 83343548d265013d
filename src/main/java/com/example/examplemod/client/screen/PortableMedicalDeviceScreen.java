/*
 * Read-only vitals panel for the portable medical device menu; it lays out no slots, only a
 * 200x172 bordered background and rows of text. m_280003_ reads every value from the menu each
 * frame and maps each status code to a translation key and colour. It then draws a white value
 * followed by a coloured status suffix that starts where the measured value ends. A patient id of
 * -1 skips all of this and shows a single no-patient message. The patient's name comes not from
 * the menu but from the PortableMedicalDeviceBlockEntity found in the client level at the menu's
 * block position.
 */
package com.example.examplemod.client.screen;

import com.example.examplemod.blockentity.PortableMedicalDeviceBlockEntity;
import com.example.examplemod.menu.PortableMedicalDeviceMenu;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class PortableMedicalDeviceScreen extends AbstractContainerScreen<PortableMedicalDeviceMenu> {

    private static final int COL_BG = 0xFF1E1E1E;
    private static final int COL_BORDER = 0xFF30363D;
    private static final int COL_TITLE = 0xFF58A6FF;
    private static final int COL_WHITE = 0xFFE6EDF3;
    private static final int COL_GRAY = 0xFF8B949E;
    private static final int COL_GREEN = 0xFF3FB950;
    private static final int COL_YELLOW = 0xFFD29922;
    private static final int COL_RED = 0xFFF85149;
    private static final int COL_DARK_RED = 0xFFDA3633;

    public PortableMedicalDeviceScreen(PortableMedicalDeviceMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
        this.f_97726_ = 200;
        this.f_97727_ = 172;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTicks) {
        this.m_280273_(graphics);
        super.m_88315_(graphics, mouseX, mouseY, partialTicks);
        this.m_280072_(graphics, mouseX, mouseY);
    }

    @Override
    protected void m_7286_(GuiGraphics g, float partialTicks, int mouseX, int mouseY) {
        // Absolute corners of the panel; rx and by are the exclusive right and bottom edges.
        int lx = f_97735_;
        int ty = f_97736_;
        int rx = lx + f_97726_;
        int by = ty + f_97727_;

        g.m_280509_(lx, ty, rx, by, COL_BG);
        drawBorder(g, lx, ty, rx, by, COL_BORDER);

        // One-pixel separator under the title at row 16, inset one pixel from each side edge.
        g.m_280509_(lx + 1, ty + 16, rx - 1, ty + 17, COL_BORDER);
    }

    @Override
    protected void m_280003_(GuiGraphics g, int mouseX, int mouseY) {
        g.m_280653_(f_96547_,
                Component.m_237115_("gui.medicalmod.portable_medical_device.title"),
                f_97726_ / 2, 4, COL_TITLE);

        int patientId = f_97732_.getPatientEntityId();
        // Only -1 is treated as no patient; any other id, including other negative values, falls
        // through to the full readout.
        if (patientId == -1) {
            g.m_280653_(f_96547_,
                    Component.m_237115_("gui.medicalmod.portable_medical_device.no_patient"),
                    f_97726_ / 2, 70, COL_GRAY);
            return;
        }

        String patientName = getPatientName();
        // Rows: the name at 22, a separator at 36, then vitals every 12 pixels from 41 (pulse 41,
        // temperature 53, SpO2 65, blood pressure 77, bleeding 89, fracture 101).
        int y = 22;
        int labelX = 8;
        g.m_280614_(f_96547_,
                Component.m_237110_("gui.medicalmod.portable_medical_device.patient_name", patientName),
                labelX, y, COL_WHITE, false);

        y += 14;
        // Uses panel-relative x from 1 to f_97726_ - 1, matching the inset of the separator drawn
        // in m_7286_.
        g.m_280509_(1, y, f_97726_ - 1, y + 1, COL_BORDER);

        y += 5;

        int bpm = f_97732_.getPulseBpm();
        int pulseStatus = f_97732_.getPulseStatus();
        String pulseStatusKey;
        int pulseColor;
        // Codes are not ordered by severity: 1 and 4 show yellow and 2 shows red. 3 shows dark red
        // and also forces the displayed rate to 0, whatever getPulseBpm returned. Any other code,
        // 0 included, reads as normal.
        switch (pulseStatus) {
            case 1 -> { pulseStatusKey = "gui.medicalmod.portable_medical_device.pulse_tachycardia"; pulseColor = COL_YELLOW; }
            case 4 -> { pulseStatusKey = "gui.medicalmod.portable_medical_device.pulse_bradycardia"; pulseColor = COL_YELLOW; }
            case 2 -> { pulseStatusKey = "gui.medicalmod.portable_medical_device.pulse_arrhythmia"; pulseColor = COL_RED; }
            case 3 -> { pulseStatusKey = "gui.medicalmod.portable_medical_device.pulse_cardiac_arrest"; pulseColor = COL_DARK_RED; bpm = 0; }
            default -> { pulseStatusKey = "gui.medicalmod.portable_medical_device.pulse_normal"; pulseColor = COL_GREEN; }
        }
        String pulseMain = Component.m_237110_("gui.medicalmod.portable_medical_device.pulse_value", bpm).getString();
        g.m_280056_(f_96547_, pulseMain, labelX, y, COL_WHITE, false);
        // The suffix starts at labelX plus the measured width of pulseMain, so value and status
        // read as one line in two colours; each vital below repeats this pattern.
        String pulseSuffix = " — " + Component.m_237115_(pulseStatusKey).getString();
        g.m_280056_(f_96547_, pulseSuffix, labelX + f_96547_.m_92895_(pulseMain), y, pulseColor, false);
        y += 12;

        int tempX10 = f_97732_.getTemperatureX10();
        int tStatus = f_97732_.getTempStatus();
        // The menu supplies tenths of a degree as an int, so 384 becomes "38.4". String.format
        // uses the default locale, so the decimal separator can be a comma.
        String tempStr = String.format("%.1f", tempX10 / 10.0);
        String tempStatusKey;
        int tempColor;
        // Codes 1 and 2 are mild and high fever; any other code falls back to normal.
        switch (tStatus) {
            case 1 -> { tempStatusKey = "gui.medicalmod.portable_medical_device.temp_mild_fever"; tempColor = COL_YELLOW; }
            case 2 -> { tempStatusKey = "gui.medicalmod.portable_medical_device.temp_high_fever"; tempColor = COL_RED; }
            default -> { tempStatusKey = "gui.medicalmod.portable_medical_device.temp_normal"; tempColor = COL_GREEN; }
        }
        String tempMain = Component.m_237110_("gui.medicalmod.portable_medical_device.temp_value", tempStr).getString();
        g.m_280056_(f_96547_, tempMain, labelX, y, COL_WHITE, false);
        String tempSuffix = " — " + Component.m_237115_(tempStatusKey).getString();
        g.m_280056_(f_96547_, tempSuffix, labelX + f_96547_.m_92895_(tempMain), y, tempColor, false);
        y += 12;

        int spo2Val = f_97732_.getSpo2();
        int spo2Status = f_97732_.getSpo2Status();
        String spo2StatusKey;
        int spo2Color;
        // The three low levels rise from yellow to red to dark red, and unknown codes show as
        // normal.
        switch (spo2Status) {
            case 1 -> { spo2StatusKey = "gui.medicalmod.portable_medical_device.spo2_mild_low"; spo2Color = COL_YELLOW; }
            case 2 -> { spo2StatusKey = "gui.medicalmod.portable_medical_device.spo2_low"; spo2Color = COL_RED; }
            case 3 -> { spo2StatusKey = "gui.medicalmod.portable_medical_device.spo2_severe_low"; spo2Color = COL_DARK_RED; }
            default -> { spo2StatusKey = "gui.medicalmod.portable_medical_device.spo2_normal"; spo2Color = COL_GREEN; }
        }
        String spo2Main = Component.m_237110_("gui.medicalmod.portable_medical_device.spo2_value", spo2Val).getString();
        g.m_280056_(f_96547_, spo2Main, labelX, y, COL_WHITE, false);
        String spo2Suffix = " — " + Component.m_237115_(spo2StatusKey).getString();
        g.m_280056_(f_96547_, spo2Suffix, labelX + f_96547_.m_92895_(spo2Main), y, spo2Color, false);
        y += 12;

        int sysBP = f_97732_.getBpSystolic();
        int diaBP = f_97732_.getBpDiastolic();
        int bpSt = f_97732_.getBpStatus();
        String bpStatusKey;
        int bpColor;
        switch (bpSt) {
            // Codes 1 and 2 are low and high; anything else is normal, and both pressures are
            // shown regardless of the code.
            case 1 -> { bpStatusKey = "gui.medicalmod.portable_medical_device.bp_low"; bpColor = COL_YELLOW; }
            case 2 -> { bpStatusKey = "gui.medicalmod.portable_medical_device.bp_high"; bpColor = COL_RED; }
            default -> { bpStatusKey = "gui.medicalmod.portable_medical_device.bp_normal"; bpColor = COL_GREEN; }
        }
        String bpMain = Component.m_237110_("gui.medicalmod.portable_medical_device.bp_value", sysBP, diaBP).getString();
        g.m_280056_(f_96547_, bpMain, labelX, y, COL_WHITE, false);
        String bpSuffix = " — " + Component.m_237115_(bpStatusKey).getString();
        g.m_280056_(f_96547_, bpSuffix, labelX + f_96547_.m_92895_(bpMain), y, bpColor, false);
        y += 12;

        // bleeding flags: 1 = external, 2 = shock, 4 = internal
        int bleedFlags = f_97732_.getBleedingFlags();
        String bleedKey;
        int bleedColor;
        // Checked in priority order, so only one label shows: shock beats internal, and internal
        // beats external. For example, flags 5 (external plus internal) show the internal label in
        // red, and a value with none of bits 1, 2 or 4 set shows none.
        if ((bleedFlags & 2) != 0) {
            bleedKey = "gui.medicalmod.portable_medical_device.bleed_shock"; bleedColor = COL_RED;
        } else if ((bleedFlags & 4) != 0) {
            bleedKey = "gui.medicalmod.portable_medical_device.bleed_internal"; bleedColor = COL_RED;
        } else if ((bleedFlags & 1) != 0) {
            bleedKey = "gui.medicalmod.portable_medical_device.bleed_present"; bleedColor = COL_YELLOW;
        } else {
            bleedKey = "gui.medicalmod.portable_medical_device.bleed_none"; bleedColor = COL_GREEN;
        }
        String bleedLabel = Component.m_237115_("gui.medicalmod.portable_medical_device.bleed_label").getString();
        g.m_280056_(f_96547_, bleedLabel, labelX, y, COL_WHITE, false);
        g.m_280614_(f_96547_, Component.m_237115_(bleedKey), labelX + f_96547_.m_92895_(bleedLabel), y, bleedColor, false);
        y += 12;

        int fracture = f_97732_.getFractureFlag();
        String fractureKey;
        int fractureColor;
        // Any non-zero value counts as a fracture.
        if (fracture != 0) {
            fractureKey = "gui.medicalmod.portable_medical_device.fracture_present";
            fractureColor = COL_RED;
        } else {
            fractureKey = "gui.medicalmod.portable_medical_device.fracture_none";
            fractureColor = COL_GREEN;
        }
        String fractureLabel = Component.m_237115_("gui.medicalmod.portable_medical_device.fracture_label").getString();
        g.m_280056_(f_96547_, fractureLabel, labelX, y, COL_WHITE, false);
        g.m_280614_(f_96547_, Component.m_237115_(fractureKey), labelX + f_96547_.m_92895_(fractureLabel), y, fractureColor, false);
    }

    /**
     * Returns "???" when the client level is null or the block entity at the menu's position is
     * not a PortableMedicalDeviceBlockEntity.
     */
    private String getPatientName() {
        if (Minecraft.m_91087_().f_91073_ != null) {
            BlockEntity be = Minecraft.m_91087_().f_91073_.m_7702_(f_97732_.getBlockPos());
            if (be instanceof PortableMedicalDeviceBlockEntity pmdBe) {
                return pmdBe.getPatientName();
            }
        }
        return "???";
    }

    /**
     * Four one-pixel strips along the inside of the rectangle (top, bottom, left, right), with x2
     * and y2 exclusive.
     */
    private void drawBorder(GuiGraphics g, int x1, int y1, int x2, int y2, int color) {
        g.m_280509_(x1, y1, x2, y1 + 1, color);
        g.m_280509_(x1, y2 - 1, x2, y2, color);
        g.m_280509_(x1, y1, x1 + 1, y2, color);
        g.m_280509_(x2 - 1, y1, x2, y2, color);
    }
}
