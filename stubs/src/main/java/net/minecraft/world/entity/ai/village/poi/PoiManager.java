// Stand-in for Minecraft's PoiManager (not available here): only what this mod calls.
package net.minecraft.world.entity.ai.village.poi;

public class PoiManager {
}
