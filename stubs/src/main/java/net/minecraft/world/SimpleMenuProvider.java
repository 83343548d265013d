// Stand-in for Minecraft's SimpleMenuProvider (not available here): only what this mod calls.
package net.minecraft.world;

public class SimpleMenuProvider {
}
