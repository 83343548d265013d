// Stand-in for Minecraft's Connection (not available here): only what this mod calls.
package net.minecraft.network;

public class Connection {
}
