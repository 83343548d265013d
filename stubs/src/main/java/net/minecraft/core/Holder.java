// Stand-in for Minecraft's Holder (not available here): only what this mod calls.
package net.minecraft.core;

public interface Holder<T> {
}
