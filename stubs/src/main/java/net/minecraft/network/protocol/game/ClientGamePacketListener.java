// Stand-in for Minecraft's ClientGamePacketListener (not available here): only what this mod calls.
package net.minecraft.network.protocol.game;

public interface ClientGamePacketListener {
}
