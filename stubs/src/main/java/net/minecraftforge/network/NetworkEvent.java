// Stand-in for Forge's NetworkEvent (not available here): only what this mod calls.
package net.minecraftforge.network;

public class NetworkEvent {
}
