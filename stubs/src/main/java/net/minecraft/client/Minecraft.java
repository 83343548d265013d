// Stand-in for Minecraft's Minecraft (not available here): only what this mod calls.
package net.minecraft.client;

public class Minecraft {
}
