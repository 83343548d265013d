// Stand-in for Forge's ModList (not available here): only what this mod calls.
package net.minecraftforge.fml;

public class ModList {
}
