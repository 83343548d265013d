// Stand-in for Minecraft's ClientboundBlockEntityDataPacket (not available here): only what this mod calls.
package net.minecraft.network.protocol.game;

public class ClientboundBlockEntityDataPacket {
}
