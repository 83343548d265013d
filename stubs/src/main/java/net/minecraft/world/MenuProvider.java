// Stand-in for Minecraft's MenuProvider (not available here): only what this mod calls.
package net.minecraft.world;

public interface MenuProvider {
}
