// Stand-in for Minecraft's OverlayTexture (not available here): only what this mod calls.
package net.minecraft.client.renderer.texture;

/**
 * In Minecraft this value is 10 << 16; this stub uses 0.
 */
public class OverlayTexture {
    /** Packed overlay coordinates meaning "no overlay". */
    public static final int f_118083_ = 0;
}
