// Stand-in for Forge's VanillaGuiOverlay (not available here): only what this mod calls.
package net.minecraftforge.client.gui.overlay;

/** The vanilla HUD layers. */
public enum VanillaGuiOverlay {
    HOTBAR;

    private final NamedGuiOverlay type = new NamedGuiOverlay();

    public NamedGuiOverlay type() {
        return type;
    }
}
