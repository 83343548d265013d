// Stand-in for Minecraft's Window (not available here): only what this mod calls.
package com.mojang.blaze3d.platform;

/** The game window: no real window exists, so the handle is 0; the size is the GUI-scaled size screens get. */
public class Window {
    private final int guiScaledWidth = 427;
    private final int guiScaledHeight = 240;

    public long m_85439_() {
        return 0L;
    }

    public int getGuiScaledWidth() {
        return guiScaledWidth;
    }

    public int getGuiScaledHeight() {
        return guiScaledHeight;
    }
}
