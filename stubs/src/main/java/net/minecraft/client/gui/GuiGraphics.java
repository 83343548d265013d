// Stand-in for Minecraft's GuiGraphics (not available here): only what this mod calls.
package net.minecraft.client.gui;

public class GuiGraphics {
}
