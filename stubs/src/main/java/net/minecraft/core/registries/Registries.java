// Stand-in for Minecraft's Registries (not available here): only what this mod calls.
package net.minecraft.core.registries;

public class Registries {
}
