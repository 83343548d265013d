// Stand-in for Forge's ForgeConfigSpec (not available here): only what this mod calls.
package net.minecraftforge.common;

public class ForgeConfigSpec {
}
