// Stand-in for Minecraft's GlobalPos (not available here): only what this mod calls.
package net.minecraft.core;

public class GlobalPos {
}
