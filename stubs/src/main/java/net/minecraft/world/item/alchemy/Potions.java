// Stand-in for Minecraft's Potions (not available here): only what this mod calls.
package net.minecraft.world.item.alchemy;

public class Potions {
    /**
     * Carries no effect here, unlike vanilla weakness.
     */
    public static final Potion f_43593_ = new Potion("weakness");
}
