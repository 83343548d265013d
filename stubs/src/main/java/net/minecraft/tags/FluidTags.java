// Stand-in for Minecraft's FluidTags (not available here): only what this mod calls.
package net.minecraft.tags;

public class FluidTags {
}
