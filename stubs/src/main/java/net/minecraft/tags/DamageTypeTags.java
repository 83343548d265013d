// Stand-in for Minecraft's DamageTypeTags (not available here): only what this mod calls.
package net.minecraft.tags;

public class DamageTypeTags {
}
