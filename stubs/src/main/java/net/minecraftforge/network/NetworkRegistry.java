// Stand-in for Forge's NetworkRegistry (not available here): only what this mod calls.
package net.minecraftforge.network;

public class NetworkRegistry {
}
