// Stand-in for Minecraft's MapColor (not available here): only what this mod calls.
package net.minecraft.world.level.material;

public class MapColor {
    public static final MapColor f_283808_ = new MapColor(0);
    public static final MapColor f_283818_ = new MapColor(0x999999);
    public static final MapColor f_283906_ = new MapColor(0xA7A7A7);
    public static final MapColor f_283913_ = new MapColor(0xFFFFFF);

    private final int color;
    private MapColor(int color) { this.color = color; }
}
