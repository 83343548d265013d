// Stand-in for Minecraft's ArmorItem (not available here): only what this mod calls.
package net.minecraft.world.item;

public class ArmorItem extends Item {
}
