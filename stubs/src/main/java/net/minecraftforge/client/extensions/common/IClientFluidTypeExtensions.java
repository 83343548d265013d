// Stand-in for Forge's IClientFluidTypeExtensions (not available here): only what this mod calls.
package net.minecraftforge.client.extensions.common;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;

/** Client-side look of a fluid type, given through FluidType.initializeClient. */
public interface IClientFluidTypeExtensions {
    ResourceLocation getStillTexture();

    ResourceLocation getFlowingTexture();

    default ResourceLocation getRenderOverlayTexture(Minecraft minecraft) {
        return null;
    }

    /** ARGB multiplied over the textures; white leaves them as they are. */
    default int getTintColor() {
        return 0xFFFFFFFF;
    }
}
