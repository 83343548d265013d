// Stand-in for Forge's VanillaGuiOverlay (not available here): only what this mod calls.
package net.minecraftforge.client.gui.overlay;

public enum VanillaGuiOverlay {
    ;
}
