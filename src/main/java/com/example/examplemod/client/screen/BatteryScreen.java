/*
 * Shows the battery's stored energy and a button that switches its output. The button only sends a
 * BatteryOutputPacket with the block position, and the server makes the change. The button's label
 * is re-read from the menu's synced flag every frame, so it shows the new state once that flag
 * comes back. The title is drawn in the background pass because the label pass is left empty.
 */
package com.example.examplemod.client.screen;

import com.example.examplemod.MedicalModNetwork;
import com.example.examplemod.menu.BatteryMenu;
import com.example.examplemod.network.BatteryOutputPacket;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/** Plain battery screen: stored energy and an output button, as in LargeBatteryScreen. */
@OnlyIn(Dist.CLIENT)
public class BatteryScreen extends AbstractContainerScreen<BatteryMenu> {

    private Button outputButton;

    public BatteryScreen(BatteryMenu menu, Inventory inv, Component title) {
        super(menu, inv, title);
        this.f_97726_ = 176;
        this.f_97727_ = 80;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        // The button starts without a label because render sets one every frame; it is 60 wide and
        // centred, at leftPos + 88 - 30.
        this.outputButton = Button.m_253074_(
                Component.m_237119_(),
                button -> MedicalModNetwork.CHANNEL.sendToServer(new BatteryOutputPacket(this.f_97732_.getBlockPos()))
        ).m_252987_(f_97735_ + f_97726_ / 2 - 30, f_97736_ + 56, 60, 16).m_253136_();
        m_142416_(this.outputButton);
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        m_280273_(g);
        // The label is set before super draws the widgets, so the frame that draws the button
        // already shows the current output flag.
        this.outputButton.m_93666_(Component.m_237115_(this.f_97732_.isOutputEnabled()
                ? "gui.medicalmod.battery.output_on" : "gui.medicalmod.battery.output_off"));
        super.m_88315_(g, mouseX, mouseY, partialTick);
    }

    @Override
    protected void m_7286_(GuiGraphics g, float partialTick, int mouseX, int mouseY) {
        g.m_280509_(f_97735_, f_97736_, f_97735_ + f_97726_, f_97736_ + f_97727_, 0xFF1E1E1E);
        g.m_280653_(f_96547_, this.f_96539_, f_97735_ + f_97726_ / 2, f_97736_ + 6, 0xFF58A6FF);
        // Stored energy is rebuilt by BatteryMenu from two synced 16-bit halves and shown as
        // "energy / max FE".
        g.m_280137_(f_96547_, f_97732_.getEnergy() + " / " + f_97732_.getMaxEnergy() + " FE",
                f_97735_ + f_97726_ / 2, f_97736_ + 30, 0xFFE6EDF3);
    }

    @Override
    protected void m_280003_(GuiGraphics g, int mouseX, int mouseY) {
    }
}
