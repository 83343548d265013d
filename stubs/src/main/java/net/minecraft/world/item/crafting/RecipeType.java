// Stand-in for Minecraft's RecipeType (not available here): only what this mod calls.
package net.minecraft.world.item.crafting;

/** A kind of recipe (smelting, ...); the mod only passes null where one is asked for. */
public interface RecipeType<T> {
}
