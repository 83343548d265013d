// Stand-in for Forge's ObfuscationReflectionHelper (not available here): only what this mod calls.
package net.minecraftforge.fml.util;

public class ObfuscationReflectionHelper {
}
