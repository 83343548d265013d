// Stand-in for Minecraft's FoodData (not available here): only what this mod calls.
package net.minecraft.world.food;

public class FoodData {
}
