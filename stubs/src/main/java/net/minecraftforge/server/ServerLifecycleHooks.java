// Stand-in for Forge's ServerLifecycleHooks (not available here): only what this mod calls.
package net.minecraftforge.server;

public class ServerLifecycleHooks {
}
