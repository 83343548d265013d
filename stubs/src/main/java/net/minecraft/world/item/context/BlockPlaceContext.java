// Stand-in for Minecraft's BlockPlaceContext (not available here): only what this mod calls.
package net.minecraft.world.item.context;

public class BlockPlaceContext {
}
