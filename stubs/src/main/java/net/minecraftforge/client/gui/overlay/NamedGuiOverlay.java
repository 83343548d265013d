// Stand-in for Forge's NamedGuiOverlay (not available here): only what this mod calls.
package net.minecraftforge.client.gui.overlay;

/** A HUD layer; compared by identity. */
public final class NamedGuiOverlay {
    NamedGuiOverlay() {
    }
}
