// Stand-in for Minecraft's MinecraftServer (not available here): only what this mod calls.
package net.minecraft.server;

public class MinecraftServer {
}
