// Stand-in for Minecraft's Potion (not available here): only what this mod calls.
package net.minecraft.world.item.alchemy;

public class Potion {
    private final String name;

    /**
     * Holds no effects, unlike vanilla's Potion.
     */
    public Potion(String name) { this.name = name; }

    public String getName() { return name; }
}
