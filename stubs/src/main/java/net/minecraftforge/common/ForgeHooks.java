// Stand-in for Forge's ForgeHooks (not available here): only what this mod calls.
package net.minecraftforge.common;

public class ForgeHooks {
}
