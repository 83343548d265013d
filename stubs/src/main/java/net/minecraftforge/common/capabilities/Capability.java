// Stand-in for Forge's Capability (not available here): only what this mod calls.
package net.minecraftforge.common.capabilities;

/** A kind of capability; compared by identity. */
public class Capability<T> {
}
