// Stand-in for Minecraft's DirectionProperty (not available here): only what this mod calls.
package net.minecraft.world.level.block.state.properties;

public class DirectionProperty {
}
