// Stand-in for Minecraft's StateDefinition (not available here): only what this mod calls.
package net.minecraft.world.level.block.state;

public class StateDefinition {
}
