// Stand-in for Forge's MinecraftForge (not available here): only what this mod calls.
package net.minecraftforge.common;

public class MinecraftForge {
}
