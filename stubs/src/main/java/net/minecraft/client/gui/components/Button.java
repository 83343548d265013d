// Stand-in for Minecraft's Button (not available here): only what this mod calls.
package net.minecraft.client.gui.components;

public class Button {
}
