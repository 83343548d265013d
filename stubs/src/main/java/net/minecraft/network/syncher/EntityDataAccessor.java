// Stand-in for Minecraft's EntityDataAccessor (not available here): only what this mod calls.
package net.minecraft.network.syncher;

public class EntityDataAccessor<T> {
}
