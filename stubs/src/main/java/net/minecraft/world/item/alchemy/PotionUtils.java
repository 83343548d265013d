// Stand-in for Minecraft's PotionUtils (not available here): only what this mod calls.
package net.minecraft.world.item.alchemy;

public class PotionUtils {
}
