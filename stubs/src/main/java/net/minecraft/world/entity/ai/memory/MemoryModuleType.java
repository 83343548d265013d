// Stand-in for Minecraft's MemoryModuleType (not available here): only what this mod calls.
package net.minecraft.world.entity.ai.memory;

public class MemoryModuleType<T> {
}
