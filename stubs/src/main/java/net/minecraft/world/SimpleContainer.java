// Stand-in for Minecraft's SimpleContainer (not available here): only what this mod calls.
package net.minecraft.world;

public class SimpleContainer implements Container {
}
