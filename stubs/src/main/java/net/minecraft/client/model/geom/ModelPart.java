// Stand-in for Minecraft's ModelPart (not available here): only what this mod calls.
package net.minecraft.client.model.geom;

public class ModelPart {
}
