// Stand-in for Minecraft's InteractionResult (not available here): only what this mod calls.
package net.minecraft.world;

public enum InteractionResult {
    ;
}
