// Stand-in for Minecraft's BlockTags (not available here): only what this mod calls.
package net.minecraft.tags;

public class BlockTags {
}
