// Stand-in for Minecraft's InteractionHand (not available here): only what this mod calls.
package net.minecraft.world;

public enum InteractionHand {
    MAIN_HAND,
    OFF_HAND
}
