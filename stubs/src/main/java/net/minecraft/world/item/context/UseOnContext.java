// Stand-in for Minecraft's UseOnContext (not available here): only what this mod calls.
package net.minecraft.world.item.context;

public class UseOnContext {
}
