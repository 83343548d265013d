// Stand-in for Minecraft's Connection (not available here): only what this mod calls.
package net.minecraft.network;

/** The network link a packet came over; nothing goes over a network here. */
public class Connection {
}
