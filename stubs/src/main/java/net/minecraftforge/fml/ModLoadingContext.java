// Stand-in for Forge's ModLoadingContext (not available here): only what this mod calls.
package net.minecraftforge.fml;

public class ModLoadingContext {
}
