// Stand-in for Minecraft's RegistryAccess (not available here): only what this mod calls.
package net.minecraft.core;

public interface RegistryAccess {
}
