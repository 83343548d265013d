// Stand-in for Minecraft's ArmorMaterial (not available here): only what this mod calls.
package net.minecraft.world.item;

public interface ArmorMaterial {
}
