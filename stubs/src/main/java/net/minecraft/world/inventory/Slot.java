// Stand-in for Minecraft's Slot (not available here): only what this mod calls.
package net.minecraft.world.inventory;

public class Slot {
}
