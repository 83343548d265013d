// Stand-in for Forge's ForgeCapabilities (not available here): only what this mod calls.
package net.minecraftforge.common.capabilities;

public class ForgeCapabilities {
}
