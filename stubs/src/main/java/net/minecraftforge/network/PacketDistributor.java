// Stand-in for Forge's PacketDistributor (not available here): only what this mod calls.
package net.minecraftforge.network;

public class PacketDistributor {
}
