// Stand-in for Minecraft's Registry (not available here): only what this mod calls.
package net.minecraft.core;

public interface Registry<T> {
}
