// Stand-in for Minecraft's ServerGamePacketListenerImpl (not available here): only what this mod calls.
package net.minecraft.server.network;

import net.minecraft.server.level.ServerPlayer;

/** A player's server-side connection; here only the teleport the mod asks of it. */
public class ServerGamePacketListenerImpl {
    private final ServerPlayer player;

    public ServerGamePacketListenerImpl(ServerPlayer player) { this.player = player; }

    public void m_9774_(double x, double y, double z, float yRot, float xRot) {
        // Moves at once; sends no packet.
        player.m_7678_(x, y, z, yRot, xRot);
    }
}
