// Stand-in for Minecraft's BooleanProperty (not available here): only what this mod calls.
package net.minecraft.world.level.block.state.properties;

public class BooleanProperty {
}
