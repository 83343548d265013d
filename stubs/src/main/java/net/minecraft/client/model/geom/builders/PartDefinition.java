// Stand-in for Minecraft's PartDefinition (not available here): only what this mod calls.
package net.minecraft.client.model.geom.builders;

public class PartDefinition {
}
