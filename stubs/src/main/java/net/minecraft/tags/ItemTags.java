// Stand-in for Minecraft's ItemTags (not available here): only what this mod calls.
package net.minecraft.tags;

public class ItemTags {
}
