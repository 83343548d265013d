// Stand-in for Minecraft's PoiType (not available here): only what this mod calls.
package net.minecraft.world.entity.ai.village.poi;

public class PoiType {
}
