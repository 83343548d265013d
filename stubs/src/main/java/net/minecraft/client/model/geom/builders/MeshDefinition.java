// Stand-in for Minecraft's MeshDefinition (not available here): only what this mod calls.
package net.minecraft.client.model.geom.builders;

public class MeshDefinition {
}
