// Stand-in for Minecraft's SinglePoolElement (not available here): only what this mod calls.
package net.minecraft.world.level.levelgen.structure.pools;

public class SinglePoolElement {
}
