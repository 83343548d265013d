// Stand-in for Forge's Capability (not available here): only what this mod calls.
package net.minecraftforge.common.capabilities;

public class Capability<T> {
}
