// Stand-in for Minecraft's PushReaction (not available here): only what this mod calls.
package net.minecraft.world.level.material;

public enum PushReaction {
    /**
     * Only BLOCK exists in this stub; Minecraft's also has NORMAL, DESTROY, IGNORE and PUSH_ONLY.
     */
    BLOCK
}
