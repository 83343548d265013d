// Stand-in for Minecraft's InteractionResult (not available here): only what this mod calls.
package net.minecraft.world;

public enum InteractionResult {
    SUCCESS,
    CONSUME,
    PASS,
    FAIL;

    /** SUCCESS on the client side, CONSUME on the server side. */
    public static InteractionResult m_19078_(boolean clientSide) {
        return clientSide ? SUCCESS : CONSUME;
    }

    /** Whether the action happened (so nothing else should handle the click). */
    public boolean consumesAction() {
        return this == SUCCESS || this == CONSUME;
    }
}
