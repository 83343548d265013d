// Stand-in for Minecraft's MapColor (not available here): only what this mod calls.
package net.minecraft.world.level.material;

public class MapColor {
}
