// Stand-in for Minecraft's MapColor (not available here): only what this mod calls.
package net.minecraft.world.level.material;

public class MapColor {
    public static final MapColor f_283818_ = new MapColor();
    public static final MapColor f_283906_ = new MapColor();
    public static final MapColor f_283913_ = new MapColor();

    private MapColor() { }
}
