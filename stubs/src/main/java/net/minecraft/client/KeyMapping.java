// Stand-in for Minecraft's KeyMapping (not available here): only what this mod calls.
package net.minecraft.client;

/** A named key binding with its key code. */
public class KeyMapping {
    private final String name;
    private final int keyCode;
    private boolean down;

    public KeyMapping(String name, int keyCode, String category) {
        this.name = name;
        this.keyCode = keyCode;
    }

    /** Whether the key is held. */
    public boolean m_90857_() {
        return down;
    }

    /** Holds (true) or releases (false) the key. */
    public void m_7249_(boolean down) {
        this.down = down;
    }

    /** Whether a key event (GLFW key code, scan code) is this binding's key. */
    public boolean m_90832_(int keyCode, int scanCode) {
        // The scan code is ignored; Minecraft compares it when the key code is unknown.
        return keyCode == this.keyCode;
    }

    @Override
    public String toString() {
        return name;
    }
}
