// Stand-in for Minecraft's ClipContext (not available here): only what this mod calls.
package net.minecraft.world.level;

public class ClipContext {
}
