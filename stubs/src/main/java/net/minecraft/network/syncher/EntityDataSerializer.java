// Stand-in for Minecraft's EntityDataSerializer (not available here): only what this mod calls.
package net.minecraft.network.syncher;

public interface EntityDataSerializer<T> {
}
