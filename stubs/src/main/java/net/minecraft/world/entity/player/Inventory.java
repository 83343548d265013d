// Stand-in for Minecraft's Inventory (not available here): only what this mod calls.
package net.minecraft.world.entity.player;

public class Inventory {
}
