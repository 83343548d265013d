// Stand-in for Forge's LazyOptional (not available here): only what this mod calls.
package net.minecraftforge.common.util;

public class LazyOptional<T> {
}
