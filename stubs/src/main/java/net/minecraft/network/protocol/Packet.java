// Stand-in for Minecraft's Packet (not available here): only what this mod calls.
package net.minecraft.network.protocol;

/**
 * No write or handle here, unlike the game's Packet.
 */
public interface Packet<T> {
}
