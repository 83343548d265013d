// Stand-in for Minecraft's UseAnim (not available here): only what this mod calls.
package net.minecraft.world.item;

public enum UseAnim {
    /**
     * Vanilla has further values, such as BLOCK and SPEAR.
     */
    NONE,
    EAT,
    DRINK,
    BOW
}
