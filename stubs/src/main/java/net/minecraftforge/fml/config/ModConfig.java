// Stand-in for Forge's ModConfig (not available here): only what this mod calls.
package net.minecraftforge.fml.config;

public class ModConfig {
}
