// Stand-in for Minecraft's ItemEntity (not available here): only what this mod calls.
package net.minecraft.world.entity.item;

import net.minecraft.world.entity.Entity;

public class ItemEntity extends Entity {
}
