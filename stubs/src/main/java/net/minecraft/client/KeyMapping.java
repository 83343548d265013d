// Stand-in for Minecraft's KeyMapping (not available here): only what this mod calls.
package net.minecraft.client;

/** A named key binding with its key code. */
public class KeyMapping {
    private final String name;
    private final int keyCode;

    public KeyMapping(String name, int keyCode, String category) {
        this.name = name;
        this.keyCode = keyCode;
    }

    /** Whether the key is held: the headless client has no keyboard, so never. */
    public boolean m_90857_() {
        return false;
    }

    /** Whether a key event (GLFW key code, scan code) is this binding's key. */
    public boolean m_90832_(int keyCode, int scanCode) {
        return keyCode == this.keyCode;
    }

    @Override
    public String toString() {
        return name;
    }
}
