// Stand-in for Minecraft's CubeDeformation (not available here): only what this mod calls.
package net.minecraft.client.model.geom.builders;

public class CubeDeformation {
}
