// Stand-in for Minecraft's Mth (not available here): only what this mod calls.
package net.minecraft.util;

public class Mth {
}
