// Stand-in for Minecraft's CubeDeformation (not available here): only what this mod calls.
package net.minecraft.client.model.geom.builders;

/** How far each box grows on every side, in 1/16 block. */
public class CubeDeformation {
    public static final CubeDeformation f_171458_ = new CubeDeformation(0.0F);

    private final float grow;

    public CubeDeformation(float grow) {
        this.grow = grow;
    }

    public float grow() {
        return grow;
    }
}
