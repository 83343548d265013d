// Stand-in for Forge's SimpleChannel (not available here): only what this mod calls.
package net.minecraftforge.network.simple;

public class SimpleChannel {
}
