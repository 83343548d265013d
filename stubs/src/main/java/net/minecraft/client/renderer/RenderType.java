// Stand-in for Minecraft's RenderType (not available here): only what this mod calls.
package net.minecraft.client.renderer;

import net.minecraft.resources.ResourceLocation;

/** Names a kind of draw (and its texture); nothing is drawn here. */
public class RenderType {
    private static final RenderType SOLID = new RenderType("solid", null);
    private static final RenderType CUTOUT = new RenderType("cutout", null);
    private static final RenderType TRANSLUCENT = new RenderType("translucent", null);

    public final String name;
    public final ResourceLocation texture;

    protected RenderType(String name, ResourceLocation texture) {
        this.name = name;
        this.texture = texture;
    }

    public static RenderType m_110451_() { return SOLID; }

    public static RenderType m_110463_() { return CUTOUT; }

    public static RenderType m_110466_() { return TRANSLUCENT; }

    public static RenderType m_110458_(ResourceLocation texture) { return new RenderType("entity_textured", texture); }

    public static RenderType m_234338_(ResourceLocation texture) { return new RenderType("entity_glowing", texture); }

    @Override
    public String toString() {
        return texture == null ? name : name + "[" + texture + "]";
    }
}
