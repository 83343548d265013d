// Stand-in for Minecraft's BiomeTags (not available here): only what this mod calls.
package net.minecraft.tags;

public class BiomeTags {
}
