// Stand-in for Minecraft's Font (not available here): only what this mod calls.
package net.minecraft.client.gui;

import net.minecraft.network.chat.Component;

/** Text metrics of a fixed-width font: every character is 6 pixels wide, lines are 9 high. */
public class Font {
    /**
     * Minecraft's glyph widths vary by character.
     */
    private static final int CHAR_WIDTH = 6;

    public final int f_92710_ = 9;

    public int m_92895_(String text) {
        return text == null ? 0 : text.length() * CHAR_WIDTH;
    }

    public int m_92852_(Component text) {
        return m_92895_(text.getString());
    }
}
