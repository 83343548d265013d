// Stand-in for Forge's NetworkHooks (not available here): only what this mod calls.
package net.minecraftforge.network;

public class NetworkHooks {
}
