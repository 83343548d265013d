// Stand-in for Forge's NamedGuiOverlay (not available here): only what this mod calls.
package net.minecraftforge.client.gui.overlay;

import net.minecraft.resources.ResourceLocation;

/** A HUD layer identified by its id. */
public final class NamedGuiOverlay {
    private final ResourceLocation id;

    NamedGuiOverlay(ResourceLocation id) {
        this.id = id;
    }

    public ResourceLocation id() {
        return id;
    }
}
